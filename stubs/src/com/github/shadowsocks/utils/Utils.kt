package com.github.shadowsocks.utils

import android.app.Activity
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/* Helpers of the core stand-in (see Core.kt). */

fun printLog(t: Throwable) = Log.w("shadowsocks", t)

object DirectBoot {
    /** This stand-in keeps no direct-boot copy of the profile, so there is nothing to clean. */
    fun clean() {}
}

/** Keeps one live instance of each activity class that registers. */
object SingleInstanceActivity {
    internal val active = mutableSetOf<Class<*>>()

    /** Null, with the activity finished, when one of its class is already live. */
    fun <T> register(activity: T): Unit? where T : Activity, T : LifecycleOwner {
        if (!active.add(activity.javaClass)) {
            activity.finish()
            return null
        }
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) active.remove(activity.javaClass)
        })
        return Unit
    }
}
