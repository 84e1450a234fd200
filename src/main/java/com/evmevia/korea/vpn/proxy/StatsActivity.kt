/*
 * Shows the selected server and the connection's sent and received traffic in one white TextView,
 * refreshed from the shadowsocks service's callbacks. onCreate builds the view and binds to the
 * service. onStart asks for traffic updates every 500 ms, onStop turns them off with a timeout of
 * 0, and onDestroy unbinds. Each callback updates the server name or the stats and then redraws
 * the whole text through show.
 */
package com.evmevia.korea.vpn.proxy

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evmevia.korea.vpn.proxy.widgets.traffic
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore

/** The current server and the connection's traffic, as the service reports them. */
class StatsActivity : AppCompatActivity(), ShadowsocksConnection.Callback {
    private val connection = ShadowsocksConnection(Handler(Looper.getMainLooper()), true)
    private lateinit var text: TextView
    /**
     * All zeros until the first update arrives, so the screen first shows zero totals and zero
     * rates.
     */
    private var stats = TrafficStats(0, 0, 0, 0)
    private var server: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text = TextView(this).apply {
            setTextColor(Color.WHITE)
            setPadding(48, 48, 48, 48)
        }
        setContentView(text)
        connection.connect(this, this)
    }

    override fun onStart() {
        super.onStart()
        connection.setBandwidthTimeout(500)
    }

    override fun onStop() {
        connection.setBandwidthTimeout(0)
        super.onStop()
    }

    override fun onDestroy() {
        connection.disconnect(this)
        super.onDestroy()
    }

    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
        server = profileName
        show()
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        server = PrivateDatabase.profileDao.get(DataStore.profileId)?.formattedName
        show()
    }

    override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
        // Only updates reported for profile id 0 are shown; those for any other id are dropped.
        if (profileId == 0L) {
            this.stats = stats
            show()
        }
    }

    /**
     * A missing server name shows as none. Each line gives the total and its rate, e.g. Sent: 2.00
     * kB (4.00 kB/s).
     */
    private fun show() {
        text.text = "Server: ${server ?: "none"}\nSent: ${traffic(stats.txTotal, stats.txRate)}\n" +
                "Received: ${traffic(stats.rxTotal, stats.rxRate)}"
    }
}
