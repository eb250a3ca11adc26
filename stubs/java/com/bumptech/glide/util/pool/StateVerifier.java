// Stand-in for Glide's StateVerifier: marks a pooled object as released.
package com.bumptech.glide.util.pool;

/**
 * Nothing checks the flag here; Glide's verifier has throwIfRecycled.
 */
public abstract class StateVerifier {

    public static class DefaultStateVerifier extends StateVerifier {
        /** True while the object is released. */
        public volatile boolean isReleased;
    }
}
