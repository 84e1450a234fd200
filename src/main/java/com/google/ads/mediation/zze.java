/*
 * Forwards native ad events to the mediation native listener, cast to zzarc. A loaded unified
 * native ad is wrapped in a new zza and passed to zzarc.onAdLoaded. Open and close events go
 * straight to the listener's zza member. Clicks and impressions are first gated by the listener's
 * zzc and by the zzq or zzp flag of the zza it holds in zzb.
 */
package com.google.ads.mediation;

import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.base.R$string;
import com.google.android.gms.internal.ads.zzarc;

import java.util.Objects;

public final class zze extends AdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener, NativeCustomTemplateAd.OnCustomClickListener {
    public final AbstractAdViewAdapter zza;
    public final MediationNativeListener zzb;

    @Override
    public final void onAdClicked() {
        zzarc adapterListener = (zzarc) zzb;
        Objects.requireNonNull(adapterListener);
        R$string.checkMainThread("#008 Must be called on the main UI thread.");
        // mNativeAdData is the zza snapshot held by the listener, and it may be null.
        zza mNativeAdData = adapterListener.zzb;
        // When zzc is set, the click-handling override check is skipped
        boolean bypassOverrideCheck = false;
        if (adapterListener.zzc != null) {
            bypassOverrideCheck = true;
        }
        // If zzc is set, the click is forwarded. If zzc is null and there is no zza, zzl gets a
        // null exception. If zzq is false, zzd_3 logs and the click is dropped; if zzq is true,
        // the click is forwarded. A zza built by its constructor has zzq true.
        if (bypassOverrideCheck || mNativeAdData != null) {
            // If bypassOverrideCheck is false, the outer test has already shown mNativeAdData is
            // non-null; if it is true, short-circuit evaluation skips reading zzq.
            if (bypassOverrideCheck || mNativeAdData.zzq) {
                R$string.zzd_3("Adapter called onAdClicked.");
                try {
                    adapterListener.zza.zze();
                } catch (RemoteException e) {
                    R$string.zzl("#007 Could not call remote method.", e);
                }
            } else {
                R$string.zzd_3("Could not call onAdClicked since setOverrideClickHandling is not set to true");
            }
        } else {
            R$string.zzl("#007 Could not call remote method.", null);
        }
    }

    @Override
    public final void onAdClosed() {
        zzarc adapterListener = (zzarc) zzb;
        Objects.requireNonNull(adapterListener);
        R$string.checkMainThread("#008 Must be called on the main UI thread.");
        R$string.zzd_3("Adapter called onAdClosed.");
        try {
            adapterListener.zza.zzf();
        } catch (RemoteException e) {
            R$string.zzl("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        ((zzarc) zzb).onAdFailedToLoad((MediationNativeAdapter) zza, (AdError) loadAdError);
    }

    @Override
    public final void onAdImpression() {
        zzarc adapterListener = (zzarc) zzb;
        Objects.requireNonNull(adapterListener);
        R$string.checkMainThread("#008 Must be called on the main UI thread.");
        zza mNativeAdData = adapterListener.zzb;
        // When zzc is set, the impression-recording override check is skipped
        boolean bypassOverrideCheck = false;
        if (adapterListener.zzc != null) {
            bypassOverrideCheck = true;
        }
        if (bypassOverrideCheck || mNativeAdData != null) {
            // This is the same gate as in onAdClicked, but it tests zzp, so a zza with zzp false
            // drops the impression after logging.
            if (bypassOverrideCheck || mNativeAdData.zzp) {
                R$string.zzd_3("Adapter called onAdImpression.");
                try {
                    adapterListener.zza.zzk();
                } catch (RemoteException e) {
                    R$string.zzl("#007 Could not call remote method.", e);
                }
            } else {
                R$string.zzd_3("Could not call onAdImpression since setOverrideImpressionRecording is not set to true");
            }
        } else {
            R$string.zzl("#007 Could not call remote method.", null);
        }
    }

    /**
     * Does nothing; the load reaches the listener through onUnifiedNativeAdLoaded below.
     */
    @Override
    public final void onAdLoaded() {
    }

    /**
     * Each call builds a fresh zza, so all of that constructor's remote reads run here on the
     * calling thread.
     */
    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        ((zzarc) zzb).onAdLoaded(zza, new zza(ad));
    }

    @Override
    public final void onAdOpened() {
        zzarc adapterListener = (zzarc) zzb;
        Objects.requireNonNull(adapterListener);
        R$string.checkMainThread("#008 Must be called on the main UI thread.");
        R$string.zzd_3("Adapter called onAdOpened.");
        try {
            adapterListener.zza.zzi();
        } catch (RemoteException e) {
            R$string.zzl("#007 Could not call remote method.", e);
        }
    }

    public zze(AbstractAdViewAdapter abstractAdViewAdapter, MediationNativeListener mediationNativeListener) {
        zza = abstractAdViewAdapter;
        zzb = mediationNativeListener;
    }
}
