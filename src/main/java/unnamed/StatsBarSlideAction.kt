/*
 * Slides the captured StatsBar up for selector 0 or down for selector 1, through its behavior()
 * with the bar passed as the view.
 */
package unnamed

import com.evmevia.korea.vpn.proxy.widgets.StatsBar

class StatsBarSlideAction(private val selector: Int, private val captured: Any) : () -> Unit {
    override fun invoke(): Unit {
        when (selector) {
            0 -> (captured as StatsBar).behavior().slideUp(captured)
            1 -> (captured as StatsBar).behavior().slideDown(captured)
            else -> throw NullPointerException()
        }
    }
}
