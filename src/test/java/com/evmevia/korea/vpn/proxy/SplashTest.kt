/*
 * Starts SplashActivity under Robolectric and checks where it leads. The cases are: the bundled
 * server list is imported once, a list from a local panel replaces it, an update prompt opens the
 * store or the web, and a loaded interstitial waits behind a Start VPN button. Each test reads the
 * stored country codes from shared preferences and the stored profile names from the database to
 * see what the splash imported.
 */
package com.evmevia.korea.vpn.proxy

import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.github.shadowsocks.database.PrivateDatabase
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also {
        // Waits up to 3 s for the splash to finish or show a dialog, whichever the launch leads
        // to.
        settle { it.isFinishing || ShadowDialog.getLatestDialog() != null }
    }

    private fun opensMain(splash: SplashActivity) {
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /**
     * The country codes the splash saved, joined by commas, or null if none were saved.
     */
    private fun countries() = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).getString("country", null)

    private fun servers() = PrivateDatabase.profileDao.listAll().map { it.formattedName }

    @Test
    fun `without a panel the bundled list is imported once`() {
        opensMain(launch())
        assertEquals("KR,JP,US", countries())
        assertEquals(listOf("KR Seoul", "KR Incheon", "JP Tokyo", "JP Osaka", "US New York", "US Dallas"), servers())
        // A second launch finishes again but adds no profiles, so the count stays at 6.
        opensMain(launch())
        assertEquals(6, servers().size)
    }

    @Test
    fun `the panel's list replaces the stored one`() {
        launch()
        // Split on TYPE, this reply gives an empty piece, 1, DE,FR and the server lines. The
        // second server has no #name, so its name falls back to host:port.
        withPanel("TYPE\n1\nTYPEDE,FRTYPE\nss://aes-128-gcm:p@de1.example.com:8388#DE Berlin\n" +
                "ss://aes-128-gcm:p@fr1.example.com:8389\n") { opensMain(launch()) }
        assertEquals("DE,FR", countries())
        // Only the panel's two servers remain, so the earlier bundled profiles were removed.
        assertEquals(listOf("DE Berlin", "fr1.example.com:8389"), servers())
    }

    @Test
    fun `a newer version prompts for the update from the store, else the web`() {
        // Here the number piece is 2 rather than the 1 of the previous test. The splash stops at
        // an update dialog but still stores the panel's server.
        val splash = withPanel("TYPE2TYPEKRTYPE\nss://aes-128-gcm:p@kr1.example.com:8388#KR Seoul\n") { launch() }
        assertFalse(splash.isFinishing)
        assertEquals(View.INVISIBLE, splash.button!!.visibility)
        assertEquals(listOf("KR Seoul"), servers())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("New version available" in texts(dialog.window!!.decorView))
        // Robolectric does not yet check that an activity resolves, so the market link is recorded
        // as started.
        dialog.getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=${app.packageName}", shadowOf(splash).nextStartedActivity.dataString)

        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${app.packageName}"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        // With activity checks on, the market link has no handler, so the splash falls back to the
        // web link that the added browser resolves.
        shadowOf(app).checkActivities(true)
        dialog.getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(web.dataString, shadowOf(splash).nextStartedActivity.dataString)
    }

    @Test
    fun `with an ad, Start VPN shows it and then the main screen`() {
        // fill makes interstitial loads succeed; finally resets the static flag for the other
        // tests.
        InterstitialAd.fill = true
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            settle { splash.button!!.visibility == View.VISIBLE }
            assertEquals("Start VPN", splash.button!!.text)
            assertFalse(splash.isFinishing)
            splash.button!!.performClick()
            opensMain(splash)
        } finally {
            InterstitialAd.fill = false
        }
    }
}
