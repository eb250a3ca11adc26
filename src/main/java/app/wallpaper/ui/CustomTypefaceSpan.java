/*
 * A span that draws text in a typeface loaded from the app's "fonts/" assets. Loaded typefaces go
 * into a cache shared by all spans and keyed by file name, so repeated spans reuse them.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class CustomTypefaceSpan extends MetricAffectingSpan {

    public Typeface typeface;
    /**
     * Shared by every span; holds up to 12 typefaces and evicts the least recently used one.
     */
    public static LruCache<String, Typeface> typefaceCache = new LruCache<>(12);

    public CustomTypefaceSpan(Context context, String typefaceName) {
        typeface = typefaceCache.get(typefaceName);

        if (typeface == null) {
            typeface =
                    Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                            String.format("fonts/%s", typefaceName));

            typefaceCache.put(typefaceName, typeface);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);

        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring uses the same typeface and subpixel flag as drawing, so measured widths match
        // the drawn text.
        paint.setTypeface(typeface);

        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
