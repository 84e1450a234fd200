/*
 * Ends the splash stage once its interstitial is gone. Whether the ad is dismissed or fails to
 * show, the activity's ad reference is cleared, and while isSplash is true MainActivity is opened
 * and the splash finishes.
 */
package com.evmevia.korea.vpn.proxy

import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class SplashInterstitialCallback(private val activity: SplashActivity) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        activity.mInterstitialAd = null
        if (activity.isSplash) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
        activity.mInterstitialAd = null
        if (activity.isSplash) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }

    /**
     * Nothing happens when the ad is shown; navigation waits for it to close.
     */
    override fun onAdShowedFullScreenContent() {}
}
