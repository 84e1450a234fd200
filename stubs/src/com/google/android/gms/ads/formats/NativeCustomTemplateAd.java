/* Ads stand-in (see MobileAds.java): a native ad of a custom template. */
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
    interface OnCustomTemplateAdLoadedListener {}

    interface OnCustomClickListener {}
}
