// Stand-in for AdMob's AdView: a hidden view that loads no ad.
package b.d.b.a.a;

import android.content.Context;
import android.view.View;

public class f_2 extends View {
    private e_2 adSize;
    private String adUnitId;

    public f_2(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the ad: there is no ad network here, so nothing is loaded and the view stays hidden. */
    public void a(AdRequest request) {
    }
}
