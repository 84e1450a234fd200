/*
 * Receives the result of an interstitial load. On success it stores the ad on the adapter,
 * attaches a zzd so later show and dismiss events reach the same listener, and then reports the
 * load to zzarc. On failure it reports the error instead.
 */
package com.google.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.ads.zzarc;

public final class zzc extends InterstitialAdLoadCallback {
    public final AbstractAdViewAdapter zza;
    public final com.google.android.gms.ads.mediation.MediationInterstitialListener zzb;

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        ((zzarc) zzb).onAdFailedToLoad((com.google.android.gms.ads.mediation.MediationInterstitialAdapter) zza, (AdError) loadAdError);
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        // The ad is stored and the callback attached before onAdLoaded runs, so both are in place
        // by the time the listener hears of the load.
        zza.zzb = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new zzd(zza, zzb));
        ((zzarc) zzb).onAdLoaded((com.google.android.gms.ads.mediation.MediationInterstitialAdapter) zza);
    }

    public zzc(AbstractAdViewAdapter abstractAdViewAdapter, com.google.android.gms.ads.mediation.MediationInterstitialListener mediationInterstitialListener) {
        zza = abstractAdViewAdapter;
        zzb = mediationInterstitialListener;
    }
}
