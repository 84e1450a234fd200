/*
 * Turns the full-screen events of a loaded interstitial into mediation listener calls: a show
 * becomes zzarc.onAdOpened and a dismissal becomes zzarc.onAdClosed, each passing the adapter cast
 * to MediationInterstitialAdapter. zzc creates one of these for each loaded ad.
 */
package com.google.ads.mediation;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.ads.zzarc;

public final class zzd extends FullScreenContentCallback {
    public final AbstractAdViewAdapter zza;
    public final com.google.android.gms.ads.mediation.MediationInterstitialListener zzb;

    @Override
    public final void onAdDismissedFullScreenContent() {
        ((zzarc) zzb).onAdClosed((com.google.android.gms.ads.mediation.MediationInterstitialAdapter) zza);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        ((zzarc) zzb).onAdOpened((com.google.android.gms.ads.mediation.MediationInterstitialAdapter) zza);
    }

    public zzd(AbstractAdViewAdapter abstractAdViewAdapter, com.google.android.gms.ads.mediation.MediationInterstitialListener mediationInterstitialListener) {
        zza = abstractAdViewAdapter;
        zzb = mediationInterstitialListener;
    }
}
