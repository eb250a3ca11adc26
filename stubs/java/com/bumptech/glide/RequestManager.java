// Stand-in for Glide's RequestManager: starts a request for a model.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** A request for the model: a file://, content:// or http(s):// address, or a file path. */
    public RequestBuilder load(Object model) {
        return new RequestBuilder(context, model);
    }
}
