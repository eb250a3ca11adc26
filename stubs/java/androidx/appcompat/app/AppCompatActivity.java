// Stand-in for AppCompat's AppCompatActivity: the framework action bar through
// getSupportActionBar() and the default back handling through mOnBackPressedDispatcher.
package androidx.appcompat.app;

public class AppCompatActivity extends androidx.fragment.app.FragmentActivity {
    /** Runs the default back behaviour, whatever a subclass does in onBackPressed. */
    public final OnBackPressedDispatcher mOnBackPressedDispatcher = new OnBackPressedDispatcher();

    /** The action bar of the window, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        // A new wrapper each call, unlike AppCompat's.
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public final class OnBackPressedDispatcher {
        public void onBackPressed() {
            AppCompatActivity.super.onBackPressed();
        }
    }
}
