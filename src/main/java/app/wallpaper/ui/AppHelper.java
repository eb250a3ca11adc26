package app.wallpaper.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.milazo.wallpaperchanger.R;

import java.util.Random;

/**
 * The app's helper: the banners' ad request, bottom bars that show every label, and the solid
 * colour wallpapers with their quote.
 */
public class AppHelper {

    public static AdRequest adRequest() {
        return new AdRequest();
    }

    public static void showAllLabels(BottomNavigationView navigationView) {
        navigationView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
    }

    /**
     * A screen-sized bitmap of the colour. With showQuote the current quote (stored as "Quote") is
     * drawn on it; newQuote first picks and stores another one. The third argument is false
     * wherever it is called and is not read.
     */
    public static Bitmap colorBitmap(Context context, int color, boolean unused, boolean showQuote, boolean newQuote) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        String[] quotes = context.getResources().getStringArray(R.array.quotes);
        SharedPreferences sp = context.getSharedPreferences("Store", Context.MODE_PRIVATE);
        // The modulo keeps an old stored index in range after the quote list shrinks: stored 7
        // with 5 quotes gives 2.
        int quote = sp.getInt("Quote", 0) % quotes.length;
        // The offset runs from 1 to length-1: with 5 quotes and current index 4, the new index is
        // 0 to 3 but never 4.
        if (newQuote) {
            // Another quote than the one shown, so a refresh always changes the text.
            quote = (quote + 1 + new Random().nextInt(quotes.length - 1)) % quotes.length;
            sp.edit().putInt("Quote", quote).apply();
        }
        if (showQuote) {
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), AppUtils.fontPaths.get(1)));
            // The text size follows the screen width: 1080 px wide gives about 77 px.
            paint.setTextSize(metrics.widthPixels / 14f);
            // Dark text on light colours, white text on dark ones.
            boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
            // The weights 299, 587 and 114 sum to 1000, so 128000 is a weighted mean of 128 out of
            // 255. Yellow (255, 255, 0) gives 221850 and gets black text.
            paint.setColor(light ? Color.BLACK : Color.WHITE);
            // The text block takes 80% of the width, which leaves 10% on each side once the
            // translate below centres it.
            int width = metrics.widthPixels * 8 / 10;
            StaticLayout layout = StaticLayout.Builder.obtain(quotes[quote], 0, quotes[quote].length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            // Centres the block: on a 1080 px screen the width is 864 and x is 108. y splits the
            // height left over by the text equally above and below.
            canvas.translate((metrics.widthPixels - width) / 2f, (metrics.heightPixels - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
        return bitmap;
    }
}
