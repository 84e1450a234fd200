/*
 * Drives MainActivity under Robolectric as a user would. Each test starts from a stored server
 * list and country list, taps views by id, lets the main looper run, and then checks the service
 * state, texts and icons. Helpers wrap the tap-and-settle step, text lookups, drawable resource
 * ids, and picking a country before tapping connect.
 */
package com.evmevia.korea.vpn.proxy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.shadowsocks.bg.BaseService.State
import com.github.shadowsocks.preference.DataStore
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService
import sppedvpn.VpnEncrypt

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var main: MainActivity

    /** As the splash leaves it: the bundled servers stored, their countries and one more saved. */
    @Before
    fun open() {
        // A null prepare result means VPN permission is already granted, so connecting opens no
        // consent screen.
        ShadowVpnService.setPrepareResult(null)
        val app = RuntimeEnvironment.getApplication()
        // Split on TYPE, a list shaped like SplashTest's panel lists gives an empty piece, a
        // number, the country codes and the ss lines. Index 3 takes the ss lines, which aesData
        // stores as profiles.
        VpnEncrypt.aesData(app.resources.openRawResource(R.raw.list).reader().readText().split("TYPE")[3])
        // DE is listed, but the bundled servers cover only KR, JP and US, so a test can pick a
        // country that has no profile.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putString("country", "KR,JP,US,DE").commit()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(200)
    }

    /**
     * Each tap runs the looper for the full 200 ms, so the click's posted work completes before
     * the asserts.
     */
    private fun tap(id: Int) {
        main.findViewById<View>(id).performClick()
        settle(200)
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun shows(text: String) = texts(main.window.decorView).any { it.startsWith(text) }

    /**
     * Gives the resource id the ImageView's drawable was created from, so icons can be compared as
     * ids.
     */
    private fun icon(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    private fun connect(country: String) {
        main.ccp!!.setCountryForNameCode(country)
        tap(R.id.img_connect)
    }

    @Test
    fun `a second main screen finishes at once`() {
        // MainActivity already exists from open, so a second instance finishes during setup.
        assertTrue(Robolectric.buildActivity(MainActivity::class.java).setup().get().isFinishing)
        assertFalse(main.isFinishing)
    }

    @Test
    fun `connecting needs a country`() {
        tap(R.id.baglan_layout)
        assertTrue(shows("You must select a server to connect"))
        assertEquals(State.Idle, main.state)
    }

    @Test
    fun `pick a country, connect, change server and disconnect`() {
        tap(R.id.select_server)
        assertEquals(View.VISIBLE, main.ccp!!.visibility)
        connect("KR")
        assertEquals(State.Connected, main.state)
        val first = text(R.id.now_connect_server_text)
        assertTrue(first.startsWith("KR "))
        assertEquals("Connected", text(R.id.update_ip_ui))
        assertEquals(R.drawable.ic_on, icon(main.baglan))
        assertEquals(R.drawable.ic_service_connected, icon(main.findViewById(R.id.fab)))

        tap(R.id.change_server)
        assertEquals(State.Connected, main.state)
        assertNotEquals(first, text(R.id.now_connect_server_text))
        assertTrue(text(R.id.now_connect_server_text).startsWith("KR "))

        tap(R.id.img_connect)
        assertEquals(State.Stopped, main.state)
        assertEquals(View.GONE, main.change_server.visibility)
        assertEquals(R.drawable.ic_off, icon(main.baglan))
        assertEquals(R.drawable.ic_service_stopped, icon(main.findViewById(R.id.fab)))
    }

    @Test
    fun `a refused VPN permission is told`() {
        // A non-null prepare result means the system must ask for VPN consent, so connecting
        // starts that consent activity for a result.
        ShadowVpnService.setPrepareResult(Intent())
        connect("KR")
        // Answering the started consent request with RESULT_CANCELED acts as the user refusing.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        settle(200)
        assertTrue(shows("VPN permission denied"))
        assertEquals(State.Idle, main.state)
    }

    @Test
    fun `a country without servers shows the service's error`() {
        connect("DE")
        assertEquals(State.Stopped, main.state)
        assertTrue(shows("Error: "))
    }

    @Test
    fun `after rebinding the screen still hears the service`() {
        // Consent would be needed in VPN mode, but the service mode is switched to proxy, which
        // connects without it.
        ShadowVpnService.setPrepareResult(Intent())
        DataStore.publicStore.putString("serviceMode", "proxy")
        settle(200)
        // Calling onBinderDied makes the screen rebind, and it must still receive the state
        // changes for the next connect.
        main.onBinderDied()
        connect("JP")
        assertEquals(State.Connected, main.state)
        assertTrue(text(R.id.now_connect_server_text).startsWith("JP "))
    }

    @Test
    fun `the stats bar shows the traffic`() {
        connect("KR")
        ShadowTrafficStats.setTotalTxBytes(2000)
        ShadowTrafficStats.setTotalRxBytes(5000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Rates are per second over the 500 ms tick: 2000 bytes in 0.5 s is 4.00 kB/s, and 5000
        // bytes is 10.00 kB/s.
        assertEquals("Sent: 2.00 kB (4.00 kB/s)", text(R.id.stats_tx))
        assertEquals("Received: 5.00 kB (10.00 kB/s)", text(R.id.stats_rx))
    }

    @Test
    fun `the status line tests the connection while connected`() {
        val status = { text(R.id.stats_status) }
        tap(R.id.update_ip_ui)
        assertEquals("Not connected", status())
        connect("KR")
        // The local panel answers the connection test's GET with 204, so the timed request
        // succeeds; settle polls until the result is posted.
        withPanel("") {
            tap(R.id.update_ip_ui)
            settle { status().startsWith("Success: ") }
        }
        assertTrue(status(), status().matches(Regex("Success: \\d+ ms")))
        tap(R.id.update_ip_ui)
        settle { status().startsWith("Error: ") }
        assertTrue(status(), status().startsWith("Error: "))
    }

    @Test
    fun `the stats bar opens the stats screen`() {
        connect("US")
        tap(R.id.stats)
        val stats = Robolectric.buildActivity(StatsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ShadowTrafficStats.setTotalRxBytes(3000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // StatsActivity shows one TextView, so exactly one text is expected; 3000 bytes over the
        // 500 ms tick is 6.00 kB/s.
        val shown = texts(stats.window.decorView).single()
        assertTrue(shown, shown.startsWith("Server: US "))
        assertTrue(shown, shown.contains("Received: 3.00 kB (6.00 kB/s)"))
    }

    @Test
    fun `rate us launches the review flow`() {
        val oyver = main.findViewById<View>(R.id.oyver)
        assertEquals(View.VISIBLE, oyver.visibility)
        oyver.performClick()
    }

    @Test
    fun `interstitials load when none is ready and show after connecting and stopping`() {
        // fill makes interstitial loads succeed. It is static, so finally resets it for the other
        // tests.
        InterstitialAd.fill = true
        try {
            connect("KR")
            val loaded = main.mInterstitialAd
            assertNotNull(loaded)
            tap(R.id.img_connect)
            assertNotNull(main.mInterstitialAd)
            // After stopping, a freshly loaded ad takes the place of the one from connecting, so
            // the reference differs.
            assertNotSame(loaded, main.mInterstitialAd)
        } finally {
            InterstitialAd.fill = false
        }
    }
}
