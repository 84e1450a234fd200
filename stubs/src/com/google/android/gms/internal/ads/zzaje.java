/*
 * Ads stand-in (see ads/MobileAds.java): the SDK's native ad. zza is its remote side, handed in by
 * the SDK; zzb its images, zzc its icon, zzd its video controller.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.dynamic.IObjectWrapper;
import java.util.List;

public final class zzaje extends UnifiedNativeAd {
    public final Remote zza;
    public final List<zzahl> zzb;
    public final zzahl zzc;
    public final VideoController zzd = new VideoController();

    public zzaje(Remote ad, List<zzahl> images, zzahl icon) {
        zza = ad;
        zzb = images;
        zzc = icon;
    }

    /** Headline, body, call to action, advertiser, star rating, store, price, media view, video controller. */
    public interface Remote {
        String zze() throws RemoteException;

        String zzg() throws RemoteException;

        String zzi() throws RemoteException;

        String zzj() throws RemoteException;

        double zzk() throws RemoteException;

        String zzl() throws RemoteException;

        String zzm() throws RemoteException;

        IObjectWrapper zzv() throws RemoteException;

        Object zzn() throws RemoteException;
    }
}
