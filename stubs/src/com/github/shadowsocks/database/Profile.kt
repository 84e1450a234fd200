package com.github.shadowsocks.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** A server profile of the core stand-in (see Core.kt), with its store on the platform's SQLite. */
class Profile(
    var id: Long = 0,
    var name: String? = null,
    var host: String = "",
    var remotePort: Int = 8388,
    var password: String = "",
    var method: String = "",
) {
    val formattedName get() = if (name.isNullOrEmpty()) "$host:$remotePort" else name!!

    class Dao(context: Context) : SQLiteOpenHelper(context, "profile.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE Profile (id INTEGER PRIMARY KEY " +
                "AUTOINCREMENT, name TEXT, host TEXT, remotePort INTEGER, password TEXT, method TEXT)")

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        fun get(id: Long) = query("id = ?", arrayOf(id.toString())).firstOrNull()

        fun listAll() = query(null, null)

        fun deleteAll() = writableDatabase.delete("Profile", null, null)

        fun create(profile: Profile) {
            profile.id = writableDatabase.insertOrThrow("Profile", null, ContentValues().apply {
                put("name", profile.name)
                put("host", profile.host)
                put("remotePort", profile.remotePort)
                put("password", profile.password)
                put("method", profile.method)
            })
        }

        private fun query(where: String?, args: Array<String>?) =
            readableDatabase.query("Profile", null, where, args, null, null, "id").use {
                generateSequence {
                    if (it.moveToNext()) Profile(it.getLong(0), it.getString(1), it.getString(2), it.getInt(3),
                        it.getString(4), it.getString(5)) else null
                }.toList()
            }
    }
}
