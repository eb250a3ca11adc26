// Stand-in for AppCompat's ActionBar: passes the calls on to the framework action bar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Sets the icon from a drawable resource. */
    public void a(int resId) {
        bar.setIcon(resId);
    }

    /** Shows or hides the home area (icon). */
    public void c(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }
}
