/*
 * Keeps the installed packages in a cache that every manager shares through the companion,
 * together with one receiver for package additions, removals and replacements. loadApps marks this
 * manager as the shared instance, registers the receiver only when none is held, then reads the
 * installed packages afresh. On its first broadcast the receiver unregisters itself and runs
 * ReceiverResetAction.INSTANCE2.
 */
package com.evmevia.korea.vpn.proxy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import unnamed.ReceiverResetAction

/** The installed apps, cached until a package is added, removed or replaced. */
class AppManager(private val context: Context) {
    companion object {
        var receiver: BroadcastReceiver? = null
        var cachedApps: List<PackageInfo>? = null
        var instance: AppManager? = null
    }

    fun loadApps() {
        instance = this
        // Locking on the companion makes the null check and the registration one step across all
        // managers, so two calls cannot register two receivers.
        synchronized(AppManager) {
            if (receiver == null) receiver = object : BroadcastReceiver() {
                override fun onReceive(c: Context, intent: Intent) {
                    context.unregisterReceiver(this)
                    ReceiverResetAction.INSTANCE2()
                }
            }.also {
                context.registerReceiver(it, IntentFilter().apply {
                    addAction(Intent.ACTION_PACKAGE_ADDED)
                    addAction(Intent.ACTION_PACKAGE_REMOVED)
                    addAction(Intent.ACTION_PACKAGE_REPLACED)
                    addDataScheme("package")
                })
            }
            cachedApps = context.packageManager.getInstalledPackages(0)
        }
    }
}
