// Stand-in for Glide's Target: what a load is delivered to.
package com.bumptech.glide.request.target;

/**
 * Empty here; Glide's Target declares load, size and request callbacks.
 */
public interface Target {
}
