package app.wallpaper;

import com.milazo.wallpaperchanger.SettingsActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class AdListener implements InterstitialAdListener {

    /**
     * The activity argument is ignored; all callbacks do nothing.
     */
    public AdListener(SettingsActivity settingsActivity) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }
    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback

    }

}
