/* Ads stand-in (see ads/MobileAds.java): an image of a native ad. */
package com.google.android.gms.internal.ads;

public class zzahl {}
