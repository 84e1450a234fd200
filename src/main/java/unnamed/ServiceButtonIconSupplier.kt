/*
 * Supplies the ServiceButton icon for one state, with the selector choosing among connected,
 * connecting, stopped and stopping in that order. Each icon is built by createIcon on the captured
 * button, and any other selector throws NullPointerException.
 */
package unnamed

import com.evmevia.korea.vpn.proxy.R
import com.evmevia.korea.vpn.proxy.widgets.ServiceButton

class ServiceButtonIconSupplier(private val selector: Int, private val captured: Any) :
    () -> Any {
    override fun invoke(): Any {
        return when (selector) {
            0 -> (captured as ServiceButton).createIcon(R.drawable.ic_service_connected)
            1 -> (captured as ServiceButton).createIcon(R.drawable.ic_service_connecting)
            2 -> (captured as ServiceButton).createIcon(R.drawable.ic_service_stopped)
            3 -> (captured as ServiceButton).createIcon(R.drawable.ic_service_stopping)
            else -> throw NullPointerException()
        }
    }
}
