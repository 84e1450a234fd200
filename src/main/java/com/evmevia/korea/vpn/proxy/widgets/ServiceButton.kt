/*
 * Floating action button that shows the VPN service's state as one of four lazily created
 * drawables. changeState shows the Connecting, Connected or Stopping icon for those states, and
 * the stopped icon for every other state, including Idle and Stopped.
 */
package com.evmevia.korea.vpn.proxy.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.github.shadowsocks.bg.BaseService
import com.google.android.material.floatingactionbutton.FloatingActionButton
import unnamed.ServiceButtonIconSupplier

/** Shows the service's state as its icon. */
class ServiceButton(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs) {
    private val iconConnected by lazy(ServiceButtonIconSupplier(0, this))
    private val iconConnecting by lazy(ServiceButtonIconSupplier(1, this))
    private val iconStopped by lazy(ServiceButtonIconSupplier(2, this))
    private val iconStopping by lazy(ServiceButtonIconSupplier(3, this))

    /**
     * Throws if the resource id yields no drawable, because of the non-null assertion.
     */
    fun createIcon(id: Int): Drawable = ContextCompat.getDrawable(context, id)!!

    fun changeState(state: BaseService.State, previousState: BaseService.State, animate: Boolean) {
        setImageDrawable(when (state) {
            BaseService.State.Connecting -> iconConnecting
            BaseService.State.Connected -> iconConnected
            BaseService.State.Stopping -> iconStopping
            else -> iconStopped
        } as Drawable)
    }
}
