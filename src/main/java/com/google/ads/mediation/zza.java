/*
 * Builds a plain snapshot of a unified native ad. The constructor casts the ad to zzaje, reads
 * each text field, the star rating and a wrapped object through zzaje's zza member, and copies
 * zzaje's zzb, zzc and zzd members across as they are. Each remote read has its own try block, so
 * one RemoteException nulls only that field and the rest still load. zze builds one of these for
 * each loaded ad and hands it to zzarc.onAdLoaded.
 */
package com.google.ads.mediation;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.base.R$string;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzahl;
import com.google.android.gms.internal.ads.zzaje;

import java.util.List;
import java.util.Objects;

public final class zza {
    public List<zzahl> zzb;
    /**
     * The constructor fills these six strings with headline, body, call to action, advertiser,
     * store and price, in that order; each is null when its remote read throws.
     */
    public String zza$com$google$android$gms$ads$mediation$UnifiedNativeAdMapper, zzc, zze, zzf, zzh, zzi;
    public zzahl zzd;
    /**
     * Starts as an empty Bundle, and the constructor does not write it again.
     */
    public Bundle zzo = new Bundle();
    public Double zzg;
    public VideoController zzj;
    public Object zzn;
    /**
     * In zze, zzq gates click forwarding and zzp gates impression forwarding whenever zzarc.zzc is
     * null; the constructor sets both to true.
     */
    public boolean zzp;
    public boolean zzq;

    public zza(UnifiedNativeAd ad) {

        // A null ad passes this cast and then fails the requireNonNull below with a
        // NullPointerException; a non-null ad of another type throws ClassCastException here.
        zzaje unifiedNativeAd = (zzaje) ad;

        Objects.requireNonNull(unifiedNativeAd);

        String headline;
        try {
            headline = unifiedNativeAd.zza.zze();
        } catch (RemoteException e) {
            R$string.zzg("", e);
            headline = null;
        }
        this.zza$com$google$android$gms$ads$mediation$UnifiedNativeAdMapper = headline;

        zzb = unifiedNativeAd.zzb;

        String body;
        try {
            body = unifiedNativeAd.zza.zzg();
        } catch (RemoteException e2) {
            R$string.zzg("", e2);
            body = null;
        }
        this.zzc = body;

        this.zzd = unifiedNativeAd.zzc;

        String callToAction;
        try {
            callToAction = unifiedNativeAd.zza.zzi();
        } catch (RemoteException e3) {
            R$string.zzg("", e3);
            callToAction = null;
        }
        this.zze = callToAction;

        String advertiser;
        try {
            advertiser = unifiedNativeAd.zza.zzj();
        } catch (RemoteException e4) {
            R$string.zzg("", e4);
            advertiser = null;
        }
        this.zzf = advertiser;

        Double starRating;
        try {
            double rating = unifiedNativeAd.zza.zzk();
            // -1 stands for "no rating"
            starRating = rating != -1.0d ? Double.valueOf(rating) : null;
        } catch (RemoteException e5) {
            R$string.zzg("", e5);
            starRating = null;
        }
        this.zzg = starRating;

        String store;
        try {
            store = unifiedNativeAd.zza.zzl();
        } catch (RemoteException e6) {
            R$string.zzg("", e6);
            store = null;
        }
        this.zzh = store;

        String price;
        try {
            price = unifiedNativeAd.zza.zzm();
        } catch (RemoteException e7) {
            R$string.zzg("", e7);
            price = null;
        }
        this.zzi = price;
        Object unwrapped = null;
        try {
            // A null wrapper skips unwrapping and leaves zzn null, the same result as a failed
            // read.
            IObjectWrapper wrapper = unifiedNativeAd.zza.zzv();
            if (wrapper != null) {
                unwrapped = ObjectWrapper.unwrap(wrapper);
            }
        } catch (RemoteException e8) {
            R$string.zzg("", e8);
        }
        this.zzn = unwrapped;
        this.zzp = true;
        this.zzq = true;
        try {
            // zzj below takes unifiedNativeAd.zzd whether or not this step succeeds or throws.
            if (unifiedNativeAd.zza.zzn() != null) {
                unifiedNativeAd.zzd.zza(unifiedNativeAd.zza.zzn());
            }
        } catch (RemoteException e9) {
            R$string
                    .zzg("Exception occurred while getting video controller",
                            e9);
        }
        this.zzj = unifiedNativeAd.zzd;
    }
}
