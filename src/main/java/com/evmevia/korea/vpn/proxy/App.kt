/*
 * Initializes the shadowsocks Core with this application as soon as the process creates it.
 */
package com.evmevia.korea.vpn.proxy

import android.app.Application
import com.github.shadowsocks.Core

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Core.init(this)
    }
}
