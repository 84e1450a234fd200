/* Ads stand-in (see ads/MobileAds.java): hears the clicks on an ad. */
package com.google.android.gms.internal.ads;

public interface zzyi {
    void onAdClicked();
}
