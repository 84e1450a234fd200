/*
 * Runs a no-argument action chosen by selector, with one shared instance for each of 0, 1 and 2.
 * Selector 0 does nothing. Selector 1 clears PluginManager's receiver and cached plugins while
 * holding its lock. Selector 2 does the same for AppManager and then calls loadApps on its
 * instance, if one exists.
 */
package unnamed

import com.github.shadowsocks.plugin.PluginManager
import com.evmevia.korea.vpn.proxy.AppManager

class ReceiverResetAction(private val selector: Int) : () -> Unit {
    companion object {
        val INSTANCE0: ReceiverResetAction = ReceiverResetAction(0)
        val INSTANCE1: ReceiverResetAction = ReceiverResetAction(1)
        val INSTANCE2: ReceiverResetAction = ReceiverResetAction(2)
    }

    override fun invoke(): Unit {
        when (selector) {
            0 -> {
            }
            1 -> synchronized(PluginManager) {
                PluginManager.receiver = null
                PluginManager.cachedPlugins = null
            }
            2 -> {
                synchronized(AppManager) {
                    AppManager.receiver = null
                    AppManager.cachedApps = null
                }
                // This call happens after the AppManager lock is released.
                AppManager.instance?.loadApps()
            }
            else -> throw NullPointerException()
        }
    }
}
