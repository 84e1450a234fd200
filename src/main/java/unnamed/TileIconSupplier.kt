/*
 * Builds a tile icon from a drawable resource, using the captured TileService as the context.
 * Selector 0 gives busy, 1 gives active and 2 gives idle, and any other selector throws
 * NullPointerException.
 */
package unnamed

import android.graphics.drawable.Icon
import com.evmevia.korea.vpn.proxy.R
import com.evmevia.korea.vpn.proxy.bgs.TileService

class TileIconSupplier(private val selector: Int, private val captured: Any) : () -> Any {
    override fun invoke(): Any {
        return when (selector) {
            0 -> Icon.createWithResource(captured as TileService, R.drawable.ic_service_busy)
            1 -> Icon.createWithResource(captured as TileService, R.drawable.ic_service_active)
            2 -> Icon.createWithResource(captured as TileService, R.drawable.ic_service_idle)
            else -> throw NullPointerException()
        }
    }
}
