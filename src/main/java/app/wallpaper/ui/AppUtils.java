/*
 * Static helpers for the UI: a list of font asset paths, a network check, and a dialog that shows
 * a crop message and lets the user turn it off through the "Store" preferences.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.milazo.wallpaperchanger.R;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Nine asset paths: the first is the Light face and the other eight are Regular.
     */
    public static List<String> fontPaths = new ArrayList<String>() {{
        add("fonts/Roboto-Light.ttf");
        add("fonts/Roboto-Regular.ttf");
        add("fonts/Roboto-Regular.ttf");
        add("fonts/Roboto-Regular.ttf");
        add("fonts/Roboto-Regular.ttf");
        add("fonts/Roboto-Regular.ttf");
        add("fonts/Roboto-Regular.ttf");
        add("fonts/Roboto-Regular.ttf");
        add("fonts/Roboto-Regular.ttf");
    }};

    /**
     * Returns true whenever the system reports an active default network; getActiveNetworkInfo
     * returns null when there is none.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        //noinspection ConstantConditions
        return systemService.getActiveNetworkInfo() != null;
    }

    /**
     * Builds the dialog by setting the builder's params directly: the title is the app name, the
     * message is msg, and OK only closes the dialog.
     */
    public static void showCropMessage(String msg, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertController.AlertParams params = builder.P;
        params.mTitle = context.getString(R.string.app_name);
        params.mMessage = msg;
        builder.setPositiveButton(R.string.ok, null);
        // "Don't show again" stores CropMessage=false in the private "Store" preferences; apply()
        // updates the in-memory value at once and writes it to disk in the background.
        DialogInterface.OnClickListener onDontShowAgain = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                SharedPreferences sf = context.getSharedPreferences("Store",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sf.edit();
                ed.putBoolean("CropMessage", false);
                ed.apply();
            }
        };
        // Neutral button: "don't show again"
        params.mNeutralButtonText = params.mContext.getText(R.string.dont_show_again);
        params.mNeutralButtonListener = onDontShowAgain;
        builder.create().show();
    }
}
