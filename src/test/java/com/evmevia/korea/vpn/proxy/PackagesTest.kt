/*
 * Checks that the cached package and plugin lists are dropped when they go stale, and that the
 * plugin config screen's toolbar button closes it. The first test loads the installed apps,
 * installs a package and broadcasts ACTION_PACKAGE_ADDED, then expects the reloaded cache to hold
 * the new package.
 */
package com.evmevia.korea.vpn.proxy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toolbar
import com.github.shadowsocks.plugin.PluginManager
import com.github.shadowsocks.plugin.obfs_local.ConfigActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ReceiverResetAction

@RunWith(RobolectricTestRunner::class)
class PackagesTest {
    @Test
    fun `a package change drops the cached apps and reloads them`() {
        val app = RuntimeEnvironment.getApplication()
        fun cached() = AppManager.cachedApps!!.any { it.packageName == "com.example.added" }
        AppManager(app).loadApps()
        assertFalse(cached())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.added" })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")))
        // Idling the main looper delivers the broadcast to AppManager's receiver.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cached())
        assertNotNull(AppManager.receiver)
    }

    @Test
    fun `the plugin cache is dropped and the plugin screen's back tap leaves it`() {
        // A do-nothing receiver and a one-entry plugin list give the resets something to clear.
        PluginManager.receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {}
        }
        PluginManager.cachedPlugins = listOf("obfs-local")
        // INSTANCE0 must leave the plugin cache in place, while INSTANCE1 must clear both the
        // receiver and the cache.
        ReceiverResetAction.INSTANCE0()
        assertNotNull(PluginManager.cachedPlugins)
        ReceiverResetAction.INSTANCE1()
        assertNull(PluginManager.receiver)
        assertNull(PluginManager.cachedPlugins)

        val config = Robolectric.buildActivity(ConfigActivity::class.java).setup().get()
        // The first child of the content view is the toolbar, and its only ImageButton is tapped
        // as the back button.
        val toolbar = config.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as Toolbar
        (0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<ImageButton>().single().performClick()
        assertTrue(config.isFinishing)
    }
}
