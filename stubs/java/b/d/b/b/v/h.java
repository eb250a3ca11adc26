// Stand-in for Material's snackbar action click listener: runs the action, then dismisses.
package b.d.b.b.v;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class h implements View.OnClickListener {
    private final Snackbar snackbar;
    private final View.OnClickListener listener;

    public h(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        snackbar.dismiss();
    }
}
