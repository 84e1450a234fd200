/*
 * Checks the quick settings tile with one stored KR Seoul profile. When idle, the tile is inactive
 * with the idle icon and the app name. Each tap toggles between that and the active state with the
 * profile's name, and a start made outside the tile still reaches it.
 */
package com.evmevia.korea.vpn.proxy.bgs

import android.service.quicksettings.Tile
import com.evmevia.korea.vpn.proxy.R
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sppedvpn.VpnEncrypt

@RunWith(RobolectricTestRunner::class)
class TileServiceTest {
    @Test
    fun `the tile shows the state and a tap starts and stops the VPN`() {
        VpnEncrypt.aesData("ss://aes-128-gcm:p@kr1.example.com:8388#KR Seoul")
        // The only stored profile becomes current, so its name is the connected label.
        DataStore.profileId = PrivateDatabase.profileDao.listAll().single().id
        val service = Robolectric.setupService(TileService::class.java)
        // Listening binds to the service, which draws the first state on the tile.
        service.onStartListening()
        val tile = service.qsTile
        fun shows(state: Int, icon: Int, label: String) {
            assertEquals(state, tile.state)
            assertEquals(icon, tile.icon.resId)
            assertEquals(label, tile.label)
        }
        shows(Tile.STATE_INACTIVE, R.drawable.ic_service_idle, "Korea VPN Proxy")
        service.onClick()
        shows(Tile.STATE_ACTIVE, R.drawable.ic_service_active, "KR Seoul")
        service.onClick()
        shows(Tile.STATE_INACTIVE, R.drawable.ic_service_idle, "Korea VPN Proxy")
        Core.startService()
        shows(Tile.STATE_ACTIVE, R.drawable.ic_service_active, "KR Seoul")
    }
}
