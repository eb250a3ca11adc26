// Stand-in for AppCompat's AlertDialog (a.b.k.k) and its Builder (a.b.k.k.a_2), on the
// framework android.app.AlertDialog.
package a.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

public class k extends AlertDialog {
    protected k(Context context) {
        super(context);
    }

    public static class a_2 {
        public final AlertController.b_2 a_5;

        public a_2(Context context) {
            a_5 = new AlertController.b_2(context);
        }

        /** Sets the message. */
        public a_2 a(int messageId) {
            a_5.h = a_5.a.getText(messageId);
            return this;
        }

        /** Sets the title. */
        public a_2 b(int titleId) {
            a_5.f = a_5.a.getText(titleId);
            return this;
        }

        /** Sets the positive button. */
        public a_2 c(int textId, DialogInterface.OnClickListener listener) {
            a_5.positiveButtonText = a_5.a.getText(textId);
            a_5.positiveButtonListener = listener;
            return this;
        }

        /** Sets the negative button. */
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            a_5.negativeButtonText = a_5.a.getText(textId);
            a_5.negativeButtonListener = listener;
            return this;
        }

        /** Sets the neutral button. */
        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            a_5.o = a_5.a.getText(textId);
            a_5.q = listener;
            return this;
        }

        /** Creates the dialog. */
        public k a() {
            k dialog = new k(a_5.a);
            a_5.apply(dialog);
            return dialog;
        }

        /** Creates the dialog and shows it. */
        public k b() {
            k dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
