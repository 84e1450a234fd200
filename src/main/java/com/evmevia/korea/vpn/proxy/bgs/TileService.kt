/*
 * Runs the VPN's quick settings tile. While the tile is listening, it is bound to the shadowsocks
 * service, and each state report sets the tile's icon, state and label. A tap stops the service
 * when the state allows stopping and starts it from Idle or Stopped; in any other state a tap does
 * nothing. The last reported state is kept in a field, so onClick decides without asking the
 * service.
 */
package com.evmevia.korea.vpn.proxy.bgs

import android.graphics.drawable.Icon
import android.os.Handler
import android.os.Looper
import android.service.quicksettings.Tile
import com.evmevia.korea.vpn.proxy.R
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import unnamed.TileIconSupplier

/** The VPN's quick settings tile: shows its state, and a tap starts or stops it. */
class TileService : android.service.quicksettings.TileService(), ShadowsocksConnection.Callback {
    private val iconIdle by lazy(TileIconSupplier(2, this))
    private val iconBusy by lazy(TileIconSupplier(0, this))
    private val iconConnected by lazy(TileIconSupplier(1, this))
    private val connection = ShadowsocksConnection(Handler(Looper.getMainLooper()))
    private var state = BaseService.State.Idle

    override fun onStartListening() {
        super.onStartListening()
        connection.connect(this, this)
    }

    override fun onStopListening() {
        connection.disconnect(this)
        super.onStopListening()
    }

    override fun onClick() {
        if (state.canStop) Core.stopService()
        else if (state == BaseService.State.Idle || state == BaseService.State.Stopped) Core.startService()
    }

    /**
     * On binding, the service's numeric state is looked up by ordinal in State, and the stored
     * current profile's name is read. Both are then handled as an ordinary state change.
     */
    override fun onServiceConnected(service: IShadowsocksService) = stateChanged(BaseService.State.values()[service.state],
        PrivateDatabase.profileDao.get(DataStore.profileId)?.formattedName, null)

    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
        this.state = state
        // Without a tile, the state is still recorded for onClick, but nothing is drawn.
        val tile = qsTile ?: return
        val (icon, tileState) = when (state) {
            BaseService.State.Connected -> iconConnected to Tile.STATE_ACTIVE
            BaseService.State.Idle, BaseService.State.Stopped -> iconIdle to Tile.STATE_INACTIVE
            else -> iconBusy to Tile.STATE_UNAVAILABLE
        }
        tile.icon = icon as Icon
        tile.state = tileState
        tile.label = if (state == BaseService.State.Connected) profileName else getString(R.string.app_name)
        tile.updateTile()
    }
}
