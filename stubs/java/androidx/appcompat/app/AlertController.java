// Stand-in for AppCompat's AlertController: only its dialog parameters (AlertParams) are used.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AlertController {
    private AlertController() {
    }

    /** What a dialog builder has collected; apply() puts it on a framework AlertDialog. */
    public static class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;

        public AlertParams(Context context) {
            mContext = context;
        }

        /**
         * Unlike AppCompat, whose apply fills an AlertController and also handles icons, item
         * lists and custom views, this stub fills a framework AlertDialog with only title, message
         * and three buttons.
         */
        public void apply(AlertDialog dialog) {
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
            }
            if (mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
            }
            if (mNeutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener);
            }
        }
    }
}
