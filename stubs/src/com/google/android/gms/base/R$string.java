/* Ads stand-in (see ads/MobileAds.java): the SDK's logging and thread checks. */
package com.google.android.gms.base;

import android.os.Looper;
import android.util.Log;

public final class R$string {
    private static final String TAG = "Ads";

    public static void zzg(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void zzl(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void zzd_3(String message) {
        Log.d(TAG, message);
    }

    public static void checkMainThread(String message) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) throw new IllegalStateException(message);
    }
}
