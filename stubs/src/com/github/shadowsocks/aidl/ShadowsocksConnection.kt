package com.github.shadowsocks.aidl

import android.content.Context
import android.os.Handler
import com.github.shadowsocks.bg.BaseService

/** Binds a screen to the in-process service of the core stand-in (see Core.kt). */
class ShadowsocksConnection(private val handler: Handler, listenForDeath: Boolean = false) {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats) {}
        fun trafficPersisted(profileId: Long) {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
    }

    internal var callback: Callback? = null
    private var timeout = 0L
    private var last: TrafficStats? = null
    private val reporter = object : Runnable {
        override fun run() {
            if (BaseService.state == BaseService.State.Connected) {
                val stats = BaseService.traffic(last, timeout)
                last = stats
                callback?.trafficUpdated(0, stats)
            } else last = null
            handler.postDelayed(this, timeout)
        }
    }

    fun connect(context: Context, callback: Callback) {
        this.callback = callback
        BaseService.connections += this
        // In this stub, the callback hears onServiceConnected at once, inside connect. The
        // shadowsocks class binds its service through the platform, so that call comes later.
        callback.onServiceConnected(BaseService.binder)
        setBandwidthTimeout(timeout)
    }

    fun disconnect(context: Context) {
        BaseService.connections -= this
        callback = null
        handler.removeCallbacks(reporter)
    }

    /** Traffic reports every [timeout] ms while connected; 0 stops them. */
    fun setBandwidthTimeout(timeout: Long) {
        this.timeout = timeout
        handler.removeCallbacks(reporter)
        if (timeout > 0) handler.postDelayed(reporter, timeout)
    }
}
