/*
 * Handles two splash and config clicks, chosen by selector. Selector 0 sends back-press to the
 * captured ConfigActivity. Selector 1 takes the SplashActivity from the captured
 * SplashLoadAdCallback. If an interstitial is loaded, it attaches a SplashInterstitialCallback for
 * that activity and then shows the ad.
 */
package unnamed

import android.view.View
import com.github.shadowsocks.plugin.obfs_local.ConfigActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.evmevia.korea.vpn.proxy.SplashActivity
import com.evmevia.korea.vpn.proxy.SplashInterstitialCallback
import com.evmevia.korea.vpn.proxy.SplashLoadAdCallback

class SplashClickListener(private val selector: Int, private val captured: Any) :
    View.OnClickListener {
    override fun onClick(v: View?): Unit {
        when (selector) {
            0 -> (captured as ConfigActivity).onBackPressed()
            1 -> {
                val activity: SplashActivity = (captured as SplashLoadAdCallback).activity
                // When mInterstitialAd is null the click does nothing.
                activity.mInterstitialAd?.let {
                    // The callback is set before show is called.
                    it.setFullScreenContentCallback(
                        SplashInterstitialCallback(
                            activity
                        )
                    )
                    activity.mInterstitialAd?.show(activity)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
