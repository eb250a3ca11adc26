// Stand-in for Glide's RequestBuilder: reads and decodes the model off the main thread (sampled
// down to the requested size, centre-cropped if asked) and delivers it on the main thread to an
// ImageView (as a BitmapDrawable) or to a target (as a Bitmap), telling the listener first.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Not generic, unlike the library's RequestBuilder<TranscodeType>: into(ImageView) always gives a
 * BitmapDrawable and into(Target) a Bitmap.
 */
public class RequestBuilder {
    /** The latest request of each view, so that an older result does not replace a newer one. */
    private static final Map<ImageView, RequestBuilder> LATEST = new WeakHashMap<>();

    private final Context context;
    private final Object model;
    private boolean centerCrop;
    private int errorResId;
    private int width;
    private int height;
    private RequestListener listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /** Crops the centre to the size's aspect ratio. */
    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    /** The drawable shown when the load fails. */
    public RequestBuilder error(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    /** Loads at about this size instead of the original one. */
    public RequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder listener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    /** Loads into the view. */
    public RequestBuilder into(ImageView view) {
        LATEST.put(view, this);
        int w = width;
        int h = height;
        // With no override and no centerCrop, w stays 0, so the image decodes at full size. With
        // centerCrop, the view's size is read at once, and it is 0 before layout. The library
        // waits for the view's laid-out size and also applies a transformation from the
        // ImageView's scale type.
        if (w <= 0 && centerCrop) {
            w = view.getWidth();
            h = view.getHeight();
        }
        start(new ImageViewTarget(view), w, h);
        return this;
    }

    /** Loads a Bitmap into the target. */
    public RequestBuilder into(Target target) {
        int w = width;
        int h = height;
        if (w <= 0 && target instanceof SimpleTarget) {
            w = ((SimpleTarget) target).width;
            h = ((SimpleTarget) target).height;
        }
        start(target, w, h);
        return this;
    }

    private void start(Target target, int w, int h) {
        Glide glide = Glide.get(context);
        String key = model + "@" + w + "x" + h + (centerCrop ? "/crop" : "");
        // There is only a memory cache: once it drops a bitmap, the model is read and decoded
        // again. The library would also look in its disk cache.
        Bitmap cached = glide.memoryCache.get(key);
        if (cached != null) {
            deliver(target, cached, DataSource.MEMORY_CACHE);
            return;
        }
        if (target instanceof ImageViewTarget) {
            ((ImageViewTarget) target).getView().setImageDrawable(null);
        }
        glide.executor.execute(() -> {
            Bitmap bitmap = null;
            GlideException error = null;
            try {
                bitmap = decode(w, h);
            } catch (GlideException e) {
                error = e;
            } catch (Exception | OutOfMemoryError e) {
                error = new GlideException("Failed to load " + model + ": " + e);
                error.initCause(e);
            }
            Bitmap result = bitmap;
            GlideException failure = error;
            glide.mainHandler.post(() -> {
                if (result != null) {
                    glide.memoryCache.put(key, result);
                    deliver(target, result, isRemote() ? DataSource.REMOTE : DataSource.LOCAL);
                } else {
                    fail(target, failure);
                }
            });
        });
    }

    private void deliver(Target target, Bitmap bitmap, DataSource dataSource) {
        if (target instanceof ImageViewTarget) {
            ImageView view = ((ImageViewTarget) target).getView();
            if (LATEST.get(view) != this) {
                return;
            }
            LATEST.remove(view);
            Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            if (listener == null || !listener.onResourceReady(drawable, model, target, dataSource, true)) {
                view.setImageDrawable(drawable);
            }
        } else if ((listener == null || !listener.onResourceReady(bitmap, model, target, dataSource, true))
                && target instanceof SimpleTarget) {
            ((SimpleTarget) target).onResourceReady(bitmap, null);
        }
    }

    private void fail(Target target, GlideException error) {
        if (target instanceof ImageViewTarget) {
            ImageView view = ((ImageViewTarget) target).getView();
            if (LATEST.get(view) != this) {
                return;
            }
            LATEST.remove(view);
            if ((listener == null || !listener.onLoadFailed(error, model, target, true)) && errorResId != 0) {
                view.setImageResource(errorResId);
            }
        } else if (listener != null) {
            listener.onLoadFailed(error, model, target, true);
        }
    }

    private boolean isRemote() {
        String address = String.valueOf(model);
        return address.startsWith("http://") || address.startsWith("https://");
    }

    private Bitmap decode(int w, int h) throws IOException, GlideException {
        if (model == null) {
            throw new GlideException("Received null model");
        }
        String address = model.toString();
        byte[] data;
        if (isRemote()) {
            data = download(address);
        } else if (address.startsWith("content:") || address.startsWith("android.resource:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(address))) {
                data = readAll(in);
            }
        } else {
            File file = new File(address.startsWith("file://") ? filePath(address) : address);
            if (!file.isFile()) {
                throw new GlideException("No such file: " + file);
            }
            try (InputStream in = new FileInputStream(file)) {
                data = readAll(in);
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new GlideException("Not an image: " + address);
        }
        int sample = 1;
        if (w > 0 && h > 0) {
            while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new GlideException("Failed to decode " + address);
        }
        return centerCrop && w > 0 && h > 0 ? crop(bitmap, w, h) : bitmap;
    }

    /** The file of a file:// address, whether its path is encoded or written as it is. */
    private static String filePath(String address) {
        String raw = address.substring("file://".length());
        return new File(raw).exists() ? raw : Uri.parse(address).getPath();
    }

    /** The largest centred part of the aspect ratio w:h, scaled down to w x h when larger. */
    private static Bitmap crop(Bitmap bitmap, int w, int h) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int cw = bw;
        int ch = bh;
        if ((long) bw * h > (long) bh * w) {
            cw = (int) Math.max(1, (long) bh * w / h);
        } else {
            ch = (int) Math.max(1, (long) bw * h / w);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bw - cw) / 2, (bh - ch) / 2, cw, ch);
        // A crop no wider than w is kept at its own size; the library's centerCrop always returns
        // exactly w by h and scales smaller images up.
        return cw > w ? Bitmap.createScaledBitmap(cropped, w, h, true) : cropped;
    }

    private static byte[] download(String address) throws IOException, GlideException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new GlideException("HTTP " + code + " for " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("No stream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
