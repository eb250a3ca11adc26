// Stand-in for AppCompat's AppCompatActivity: the framework action bar through t() and the
// default back handling through f.a().
package androidx.appcompat.app;

public class AppCompatActivity extends a.m.a.d_2 {
    /** Runs the default back behaviour, whatever a subclass does in onBackPressed. */
    public final Back f = new Back();

    /** The action bar of the window, or null when the theme has none. */
    public ActionBar t() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    private void defaultBack() {
        super.onBackPressed();
    }

    public final class Back {
        public void a() {
            defaultBack();
        }
    }
}
