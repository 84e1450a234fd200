package com.evmevia.korea.vpn.proxy.widgets

import android.view.View
import android.view.WindowInsets

/** Keeps the list holder clear of the system bars; the fab clears the bottom one itself. */
object ListHolderListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        // The bottom padding stays 0. The insets are returned unconsumed, so views further down
        // still receive them.
        view.setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, 0)
        return insets
    }
}
