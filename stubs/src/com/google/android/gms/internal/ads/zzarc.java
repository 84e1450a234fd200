/*
 * Ads stand-in (see ads/MobileAds.java): the SDK's mediation listener. zza is its remote side,
 * handed in by the SDK; zzb the loaded native ad's mapper, zzc a custom template ad.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;
import com.google.ads.mediation.zza;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.base.R$string;

public final class zzarc implements MediationBannerListener, MediationInterstitialListener, MediationNativeListener {
    public final Remote zza;
    public zza zzb;
    public NativeCustomTemplateAd zzc;

    public zzarc(Remote remote) {
        zza = remote;
    }

    /** Clicked, closed, opened, loaded, impression, failed to load. */
    public interface Remote {
        void zze() throws RemoteException;

        void zzf() throws RemoteException;

        void zzi() throws RemoteException;

        void zzj() throws RemoteException;

        void zzk() throws RemoteException;

        void zzc(AdError error) throws RemoteException;
    }

    private interface Call {
        void run() throws RemoteException;
    }

    private static void call(Call call) {
        try {
            call.run();
        } catch (RemoteException e) {
            R$string.zzl("#007 Could not call remote method.", e);
        }
    }

    public void onAdLoaded(Object adapter) {
        call(zza::zzj);
    }

    public void onAdLoaded(Object adapter, zza mapper) {
        zzb = mapper;
        call(zza::zzj);
    }

    public void onAdClosed(Object adapter) {
        call(zza::zzf);
    }

    public void onAdOpened(Object adapter) {
        call(zza::zzi);
    }

    public void onAdFailedToLoad(Object adapter, AdError error) {
        call(() -> zza.zzc(error));
    }
}
