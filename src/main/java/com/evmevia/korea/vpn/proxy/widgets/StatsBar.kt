/*
 * Bottom app bar that shows the VPN's status, its sent and received traffic, and the result of a
 * connection test. A shared helper formats a byte total together with its per-second rate. The
 * three TextViews are looked up on first use rather than at construction. changeState sets the
 * status text and posts a slide action. testConnection times one HTTP request on a worker thread
 * and posts the outcome back to the status line.
 */
package com.evmevia.korea.vpn.proxy.widgets

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.widget.TextView
import com.evmevia.korea.vpn.proxy.R
import com.github.shadowsocks.bg.BaseService
import com.google.android.material.bottomappbar.BottomAppBar
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import unnamed.StatsBarSlideAction

/** A total and its rate, e.g. "3.4 MB (1.2 kB/s)". */
fun Context.traffic(total: Long, rate: Long) =
    "${Formatter.formatFileSize(this, total)} (${Formatter.formatFileSize(this, rate)}/s)"

/** Shows whether the VPN is connected, its traffic and the connection test's result. */
class StatsBar(context: Context, attrs: AttributeSet?) : BottomAppBar(context, attrs) {
    private val status by lazy { findViewById<TextView>(R.id.stats_status) }
    private val tx by lazy { findViewById<TextView>(R.id.stats_tx) }
    private val rx by lazy { findViewById<TextView>(R.id.stats_rx) }

    fun behavior(): BottomAppBar.Behavior = behavior

    fun changeState(state: BaseService.State) {
        val connected = state == BaseService.State.Connected
        status.setText(if (connected) R.string.connected else R.string.update_ip)
        post(StatsBarSlideAction(if (connected) 0 else 1, this))
    }

    fun updateTraffic(txRate: Long, rxRate: Long, txTotal: Long, rxTotal: Long) {
        tx.text = "Sent: ${context.traffic(txTotal, txRate)}"
        rx.text = "Received: ${context.traffic(rxTotal, rxRate)}"
    }

    /** Times one request to the connection-test URL off the main thread. */
    fun testConnection() {
        val url = context.getString(R.string.connection_test_url)
        thread {
            val result = try {
                val start = System.nanoTime()
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // Reading responseCode sends the request and waits for the reply's status; the
                    // body is never read.
                    connection.responseCode
                } finally {
                    connection.disconnect()
                }
                "Success: ${(System.nanoTime() - start) / 1_000_000} ms"
            } catch (e: IOException) {
                "Error: ${e.message}"
            }
            // The worker thread must not touch views, so the result is set on the UI thread
            // through post.
            post { status.text = result }
        }
    }
}
