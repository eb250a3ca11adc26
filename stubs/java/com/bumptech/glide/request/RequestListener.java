// Stand-in for Glide's RequestListener: told of each result or failure before the target; true
// means the listener handled it and the target is left alone.
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Not generic here, unlike Glide's RequestListener<R>.
 */
public interface RequestListener {
    /** The load succeeded. */
    boolean onResourceReady(Object result, Object model, Target target, DataSource dataSource, boolean isFirstResource);

    /** The load failed. */
    boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource);
}
