/*
 * Handles the result of the splash screen's interstitial load. On a failure while isSplash is set,
 * it clears the ad and the flag, opens MainActivity and finishes the splash. On a success it
 * stores the ad in every case, and while isSplash is set it reveals a Start VPN button whose click
 * goes to SplashClickListener.
 */
package com.evmevia.korea.vpn.proxy

import android.content.Intent
import android.view.View
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import unnamed.SplashClickListener

class SplashLoadAdCallback(val activity: SplashActivity) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {

        if (activity.isSplash) {
            activity.mInterstitialAd = null
            activity.isSplash = false
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {

        activity.mInterstitialAd = interstitialAd
        if (activity.isSplash) {

            activity.button!!.setText("Start VPN")
            activity.button!!.visibility = View.VISIBLE
            activity.button!!.setOnClickListener(SplashClickListener(1, this))
        }
    }
}
