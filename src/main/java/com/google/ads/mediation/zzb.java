/*
 * Forwards banner ad events from the AdListener callbacks to the mediation banner listener, which
 * every handler casts to zzarc. The open, close, load and click handlers each call
 * R$string.checkMainThread first and pass a message to R$string.zzd_3. Each then calls one method
 * on the listener's zza member and catches RemoteException, so a remote failure does not propagate
 * out of the callback. Load failures go instead to zzarc.onAdFailedToLoad, together with the
 * adapter.
 */
package com.google.ads.mediation;

import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.base.R$string;
import com.google.android.gms.internal.ads.zzarc;
import com.google.android.gms.internal.ads.zzyi;

import java.util.Objects;

public final class zzb extends AdListener implements zzyi {
    public final AbstractAdViewAdapter zza;
    public final com.google.android.gms.ads.mediation.MediationBannerListener zzb;

    @Override
    public final void onAdClicked() {
        // A listener that is not a zzarc throws ClassCastException here; a null listener throws
        // NullPointerException from the requireNonNull that follows.
        zzarc adapterListener = (zzarc) zzb;
        Objects.requireNonNull(adapterListener);
        R$string.checkMainThread("#008 Must be called on the main UI thread.");
        R$string.zzd_3("Adapter called onAdClicked.");
        try {
            adapterListener.zza.zze();
        } catch (RemoteException e) {
            R$string.zzl("#007 Could not call remote method.", e);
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
        ((zzarc) zzb).onAdFailedToLoad((com.google.android.gms.ads.mediation.MediationBannerAdapter) zza, (AdError) loadAdError);
    }

    @Override
    public final void onAdLoaded() {
        zzarc adapterListener = (zzarc) zzb;
        Objects.requireNonNull(adapterListener);
        R$string.checkMainThread("#008 Must be called on the main UI thread.");
        R$string.zzd_3("Adapter called onAdLoaded.");
        try {
            adapterListener.zza.zzj();
        } catch (RemoteException e) {
            R$string.zzl("#007 Could not call remote method.", e);
        }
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

    /**
     * Both references are final, so every event from this instance goes to the same adapter and
     * listener pair.
     */
    public zzb(AbstractAdViewAdapter abstractAdViewAdapter, com.google.android.gms.ads.mediation.MediationBannerListener mediationBannerListener) {
        zza = abstractAdViewAdapter;
        zzb = mediationBannerListener;
    }
}
