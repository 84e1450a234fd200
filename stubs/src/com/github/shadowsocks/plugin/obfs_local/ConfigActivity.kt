/* Stand-in for the obfs plugin's own settings screen (outside code): a toolbar whose back tap leaves it. */
package com.github.shadowsocks.plugin.obfs_local

import android.app.Activity
import android.os.Bundle
import android.widget.Toolbar
import unnamed.SplashClickListener

class ConfigActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Toolbar(this).apply {
            setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
            setNavigationOnClickListener(SplashClickListener(0, this@ConfigActivity))
        })
    }
}
