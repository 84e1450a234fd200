/*
 * Tests the mediation listeners by wiring them to a recording remote. Rec sits behind zzarc and
 * logs each remote method it receives, and it can throw RemoteException on every call. Nat
 * supplies fixed native-ad values behind zzaje, with a settable rating and a headline read that
 * can fail. Each test fires callbacks on listeners built from one adapter and the shared l, then
 * compares the recorded call names, the errors, or the fields a zza copied.
 */
package com.google.ads.mediation;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.os.RemoteException;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzahl;
import com.google.android.gms.internal.ads.zzaje;
import com.google.android.gms.internal.ads.zzarc;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * Records the forwarded call names in order and the errors passed to zzc. With fail set, each
     * call is still recorded before it throws RemoteException.
     */
    static class Rec implements zzarc.Remote {
        final List<String> calls = new ArrayList<>();
        boolean fail;
        final List<AdError> errs = new ArrayList<>();
        void rec(String m) throws RemoteException { calls.add(m); if (fail) throw new RemoteException(); }
        public void zze() throws RemoteException { rec("zze"); }
        public void zzf() throws RemoteException { rec("zzf"); }
        public void zzi() throws RemoteException { rec("zzi"); }
        public void zzj() throws RemoteException { rec("zzj"); }
        public void zzk() throws RemoteException { rec("zzk"); }
        public void zzc(AdError e) throws RemoteException { errs.add(e); rec("zzc"); }
    }

    /**
     * Native ad values the mapper reads: fixed strings, a rating that defaults to 4.5, and a media
     * object whose identity the tests check.
     */
    static class Nat implements zzaje.Remote {
        double rating = 4.5;
        boolean failHeadline;
        final Object media = new Object();
        public String zze() throws RemoteException { if (failHeadline) throw new RemoteException(); return "h"; }
        public String zzg() { return "b"; }
        public String zzi() { return "cta"; }
        public String zzj() { return "adv"; }
        public double zzk() { return rating; }
        public String zzl() { return "store"; }
        public String zzm() { return "price"; }
        public IObjectWrapper zzv() { return ObjectWrapper.wrap(media); }
        public Object zzn() { return new Object(); }
    }

    /**
     * JUnit makes a new test instance for each method, so every test starts with empty records.
     */
    final Rec rec = new Rec();
    /**
     * One zzarc is shared by every listener, so banner, interstitial and native calls all land in
     * rec.
     */
    final zzarc l = new zzarc(rec);
    final AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() {};
    final zzb banner = new zzb(adapter, l);
    final zze nat = new zze(adapter, l);
    /**
     * A one-image list and an icon are passed to every zzaje, and the mapper must keep them by
     * identity.
     */
    final List<zzahl> images = asList(new zzahl());
    final zzahl icon = new zzahl();

    zzaje ad(Nat n) { return new zzaje(n, images, icon); }

    /**
     * Checks every value the zza copied from the ad: the headline, the five texts in order, the
     * images and icon by identity, the rating, the media, and the ad's zzd.
     */
    void assertMapped(Nat n, String headline, Double rating) {
        zzaje a = ad(n);
        zza m = new zza(a);
        assertEquals(headline, m.zza$com$google$android$gms$ads$mediation$UnifiedNativeAdMapper);
        assertEquals(asList("b", "cta", "adv", "store", "price"), asList(m.zzc, m.zze, m.zzf, m.zzh, m.zzi));
        assertSame(images, m.zzb);
        assertSame(icon, m.zzd);
        assertEquals(rating, m.zzg);
        assertSame(n.media, m.zzn);
        assertSame(a.zzd, m.zzj);
    }

    // Each banner event reaches its remote method, in order.
    @Test public void bannerForwardsEvents() {
        banner.onAdClicked(); banner.onAdClosed(); banner.onAdLoaded(); banner.onAdOpened();
        // Clicked, closed, loaded and opened map to zze, zzf, zzj and zzi, in the order fired.
        assertEquals(asList("zze", "zzf", "zzj", "zzi"), rec.calls);
    }

    // A throwing remote is reached but nothing escapes the callback.
    @Test public void bannerSwallowsRemoteException() {
        rec.fail = true;
        banner.onAdClicked(); banner.onAdClosed(); banner.onAdLoaded(); banner.onAdOpened();
        // All four calls are recorded although each threw, so no exception stopped the sequence.
        assertEquals(4, rec.calls.size());
    }

    // Off the main thread every banner event throws IllegalStateException and reaches nothing.
    @Test public void bannerOffMainThreadThrows() throws Exception {
        for (Runnable r : new Runnable[] {banner::onAdClicked, banner::onAdClosed, banner::onAdLoaded, banner::onAdOpened}) {
            Throwable[] t = new Throwable[1];
            // Each event runs on a fresh thread; its throwable is carried back through the array
            // and checked after join.
            Thread th = new Thread(() -> { try { r.run(); } catch (Throwable e) { t[0] = e; } });
            th.start(); th.join();
            assertTrue(String.valueOf(t[0]), t[0] instanceof IllegalStateException);
        }
        assertTrue(rec.calls.isEmpty());
    }

    // Banner, interstitial and native load failures hand the error to zzc.
    @Test public void failedLoadsHandOnError() {
        LoadAdError e = new LoadAdError(3, "x");
        banner.onAdFailedToLoad(e); new zzc(adapter, l).onAdFailedToLoad(e); nat.onAdFailedToLoad(e);
        assertEquals(asList(e, e, e), rec.errs);
    }

    // A loaded interstitial is stored with a zzd; show reports opened then closed.
    @Test public void interstitialLoadAndShow() {
        InterstitialAd ad = new InterstitialAd();
        new zzc(adapter, l).onAdLoaded(ad);
        assertSame(ad, adapter.zzb);
        assertTrue(ad.getFullScreenContentCallback() instanceof zzd);
        // Loading alone reports zzj, the same call a banner load makes.
        assertEquals(asList("zzj"), rec.calls);
        ad.show(null);
        assertEquals(asList("zzj", "zzi", "zzf"), rec.calls);
    }

    // Every value of the native ad is copied into the mapper.
    @Test public void mapperCopiesAll() { assertMapped(new Nat(), "h", 4.5); }

    // A failed headline read leaves only the headline null.
    @Test public void mapperFailedHeadlineOnlyNull() {
        Nat n = new Nat(); n.failHeadline = true;
        assertMapped(n, null, 4.5);
    }

    // A -1 rating means no rating.
    @Test public void mapperMinusOneRatingIsNull() {
        Nat n = new Nat(); n.rating = -1;
        assertMapped(n, "h", null);
    }

    // A loaded native ad installs a mapper; click/impression reach zze/zzk.
    @Test public void nativeLoadedForwardsClickAndImpression() {
        // Loading a native ad reports zzj and puts a zza built from it on l.zzb, so its headline
        // is h.
        nat.onUnifiedNativeAdLoaded(ad(new Nat()));
        assertEquals("h", l.zzb.zza$com$google$android$gms$ads$mediation$UnifiedNativeAdMapper);
        nat.onAdClicked(); nat.onAdImpression();
        assertEquals(asList("zzj", "zze", "zzk"), rec.calls);
    }

    // With neither mapper nor custom template ad nothing is forwarded.
    @Test public void nativeWithoutAdForwardsNothing() {
        // A fresh l has no mapper in zzb and no custom template ad in zzc, so both events are
        // dropped.
        nat.onAdClicked(); nat.onAdImpression();
        assertTrue(rec.calls.isEmpty());
    }

    // A custom template ad lets click and impression through without a mapper.
    @Test public void nativeCustomTemplateForwards() {
        // Setting zzc alone lets the click through as zze and the impression as zzk, with no zzj
        // because nothing was loaded.
        l.zzc = new NativeCustomTemplateAd() {};
        nat.onAdClicked(); nat.onAdImpression();
        assertEquals(asList("zze", "zzk"), rec.calls);
    }

    // zzq gates only clicks and zzp only impressions.
    @Test public void nativeMapperFlagsGate() {
        l.zzb = new zza(ad(new Nat()));
        // With zzq false, only the impression passes and records zzk. Then zzq true and zzp false
        // let only the click through, which adds zze.
        l.zzb.zzq = false;
        nat.onAdClicked(); nat.onAdImpression();
        assertEquals(asList("zzk"), rec.calls);
        l.zzb.zzq = true; l.zzb.zzp = false;
        nat.onAdClicked(); nat.onAdImpression();
        assertEquals(asList("zzk", "zze"), rec.calls);
    }
}
