package com.github.shadowsocks.database

/** The core stand-in's profile store (see Core.kt); Core.init opens it. */
object PrivateDatabase {
    lateinit var profileDao: Profile.Dao
}

object ProfileManager {
    val randomVPNServer get() = PrivateDatabase.profileDao.listAll().randomOrNull()
}
