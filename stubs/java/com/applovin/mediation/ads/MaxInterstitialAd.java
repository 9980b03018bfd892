/* Stand-in for the AppLovin MAX ad SDK (not served here): the called members only. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/** An interstitial: with no ad network to reach, each load fails and it is never ready. */
public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, new MaxError() { });
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
        listener.onAdDisplayFailed(null, new MaxError() { });
    }
}
