/* Ads stand-in (see MobileAds.java): controls the video of an ad through its remote controller. */
package com.google.android.gms.ads;

public final class VideoController {
    private Object remote;

    public void zza(Object remote) {
        this.remote = remote;
    }
}
