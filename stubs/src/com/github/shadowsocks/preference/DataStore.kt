package com.github.shadowsocks.preference

import android.content.SharedPreferences
import com.github.shadowsocks.aidl.ShadowsocksConnection

/** Settings of the core stand-in (see Core.kt); Core.init opens publicStore. */
object DataStore {
    lateinit var publicStore: RoomPreferenceDataStore
    var connection: ShadowsocksConnection? = null
    val serviceMode get() = publicStore.getString("serviceMode") ?: "vpn"
    var profileId: Long
        get() = publicStore.getLong("profileId", 0)
        set(value) = publicStore.putLong("profileId", value)
}

interface OnPreferenceDataStoreChangeListener {
    fun onPreferenceDataStoreChanged(store: RoomPreferenceDataStore, key: String)
}

/** A key-value store that tells its listeners of each change. */
class RoomPreferenceDataStore(private val prefs: SharedPreferences) {
    private val listeners = mutableSetOf<OnPreferenceDataStoreChangeListener>()

    fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)
    fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)
    fun getString(key: String): String? = prefs.getString(key, null)
    /**
     * In this stub, values go to SharedPreferences, whereas the shadowsocks store keeps them as
     * rows of its Room database.
     */
    fun putLong(key: String, value: Long) = changed(key, prefs.edit().putLong(key, value))
    fun putString(key: String, value: String) = changed(key, prefs.edit().putString(key, value))

    private fun changed(key: String, editor: SharedPreferences.Editor) {
        editor.apply()
        for (listener in listeners.toList()) listener.onPreferenceDataStoreChanged(this, key)
    }

    fun registerChangeListener(listener: OnPreferenceDataStoreChangeListener) = listeners.add(listener)
    fun unregisterChangeListener(listener: OnPreferenceDataStoreChangeListener) = listeners.remove(listener)
}
