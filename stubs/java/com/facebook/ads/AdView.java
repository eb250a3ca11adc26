// Stand-in for Audience Network's AdView: a hidden view that loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    /** There is no ad network here: nothing is loaded and the view stays hidden. */
    public void loadAd() {
    }
}
