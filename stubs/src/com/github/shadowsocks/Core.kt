/*
 * Stand-in for shadowsocks' core (com.github.shadowsocks.*): the VPN engine and its tunnel are a
 * device here, not rebuilt. Only the members this app calls; the service runs in process
 * (bg/BaseService.kt) and keeps its profiles in the platform's SQLite.
 */
package com.github.shadowsocks

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.preference.RoomPreferenceDataStore
import com.github.shadowsocks.utils.SingleInstanceActivity

object Core {
    /** Called by the app's Application: opens the stores and starts with no service running. */
    fun init(app: Application) {
        DataStore.publicStore = RoomPreferenceDataStore(app.getSharedPreferences("public", Context.MODE_PRIVATE))
        PrivateDatabase.profileDao = Profile.Dao(app)
        BaseService.reset()
        SingleInstanceActivity.active.clear()
    }

    fun startService() = BaseService.start()

    fun stopService() = BaseService.stop()

    /**
     * Makes [id] the current profile. A running service restarts on it: it stops now and starts
     * again on the main thread, unless the caller has started it by then.
     */
    fun switchProfile(id: Long, canStop: Boolean) {
        DataStore.profileId = id
        if (!canStop) return
        BaseService.stop()
        Handler(Looper.getMainLooper()).post { if (!BaseService.state.canStop) BaseService.start() }
    }

    /** There is no subscription server to ask here: the stored servers stay as they are. */
    fun updateBuiltinServers() {}
}
