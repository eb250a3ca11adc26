// Stand-in for AndroidX's FragmentActivity: an activity whose fragments go through o().
package a.m.a;

import android.app.Activity;

public class d_2 extends Activity {
    private i fragments;

    /** The fragment manager. */
    public i o() {
        if (fragments == null) {
            fragments = new i(getFragmentManager());
        }
        return fragments;
    }
}
