/* Ads stand-in (see MobileAds.java): the mediation adapter and listener types. */
package com.google.android.gms.ads.mediation

interface MediationBannerAdapter
interface MediationInterstitialAdapter
interface MediationNativeAdapter
interface MediationBannerListener
interface MediationInterstitialListener
interface MediationNativeListener
