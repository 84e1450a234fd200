package com.github.shadowsocks.bg

import android.net.TrafficStats as Stats
import android.os.Process
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore

/** The in-process VPN service of the core stand-in (see Core.kt): state, profile and traffic. */
object BaseService {
    enum class State(val canStop: Boolean = false) {
        Idle, Connecting(true), Connected(true), Stopping, Stopped
    }

    var state = State.Idle
        private set
    private var profileName: String? = null
    private var txBase = 0L
    private var rxBase = 0L
    internal val connections = mutableSetOf<ShadowsocksConnection>()
    internal val binder = object : IShadowsocksService {
        override val state get() = this@BaseService.state.ordinal
    }

    internal fun reset() {
        state = State.Idle
        connections.clear()
    }

    /**
     * Listeners hear Connecting, then Connected, before this returns. Shadowsocks instead hands
     * the start to its own service and reports Connected later.
     */
    fun start() {
        val profile = PrivateDatabase.profileDao.get(DataStore.profileId)
            ?: return change(State.Stopped, null, "No profile ${DataStore.profileId}")
        profileName = profile.formattedName
        change(State.Connecting)
        txBase = tx()
        rxBase = rx()
        change(State.Connected)
    }

    fun stop() {
        change(State.Stopping)
        change(State.Stopped)
    }

    /** Totals since the connection started, with the rates since [last] over [interval] ms. */
    internal fun traffic(last: TrafficStats?, interval: Long): TrafficStats {
        // These counts cover all the app's bytes (or the device's) since start, not just the
        // tunnel's.
        val tx = tx() - txBase
        val rx = rx() - rxBase
        return TrafficStats((tx - (last?.txTotal ?: 0)) * 1000 / interval,
            (rx - (last?.rxTotal ?: 0)) * 1000 / interval, tx, rx)
    }

    /** The app's counters, or the device's where the platform keeps none per app. */
    private fun counter(uid: Long, device: Long) = if (uid == Stats.UNSUPPORTED.toLong()) device else uid
    private fun tx() = counter(Stats.getUidTxBytes(Process.myUid()), Stats.getTotalTxBytes())
    private fun rx() = counter(Stats.getUidRxBytes(Process.myUid()), Stats.getTotalRxBytes())

    private fun change(state: State, name: String? = profileName, msg: String? = null) {
        this.state = state
        for (connection in connections.toList()) connection.callback?.stateChanged(state, name, msg)
    }
}
