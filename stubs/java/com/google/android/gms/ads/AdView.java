// Stand-in for AdMob's AdView: a hidden view that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Unlike AdMob, loadAd here never checks that the ad size and unit id are set.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the ad: there is no ad network here, so nothing is loaded and the view stays hidden. */
    public void loadAd(AdRequest request) {
    }
}
