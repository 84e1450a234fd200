/* Stand-in for shadowsocks' plugin manager (outside code): the cache fields that ReceiverResetAction clears. */
package com.github.shadowsocks.plugin

import android.content.BroadcastReceiver

object PluginManager {
    var receiver: BroadcastReceiver? = null
    var cachedPlugins: List<String>? = null
}
