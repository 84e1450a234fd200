/*
 * Handles clicks for several main-screen controls, with the integer selector choosing the action
 * and the captured object cast to MainActivity. Selector 0 tests the connection, and selector 1
 * sets ulkesec to 1 and ulke to "US" and swaps which views are visible. Selectors 2 and 3 read
 * every profile from PrivateDatabase, shuffle them and switch to the first suitable one through
 * Core.switchProfile, then call toggle. That search filters by ulke only once selector 1 has set
 * ulkesec to 1. Any other selector throws NullPointerException.
 */
package unnamed

import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.util.Log
import android.view.View
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.utils.printLog
import com.evmevia.korea.vpn.proxy.MainActivity
import com.evmevia.korea.vpn.proxy.R
import java.io.IOException
import java.sql.SQLException

class MainClickListener(private val selector: Int, private val captured: Any) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // This stays null when listAll throws SQLException, and the null checks below depend on
        // that.
        var profiles: List<Profile>? = null
        when (selector) {
            0 -> {
                // The test runs only in the Connected state; in any other state the click does
                // nothing.
                if ((captured as MainActivity).state === BaseService.State.Connected) {
                    captured.stats.testConnection()
                }
            }
            1 -> {
                (captured as MainActivity).select_server = captured.findViewById(
                    R.id.select_server
                )
                // Once ulkesec is 1, selectors 2 and 3 keep only profiles whose name contains
                // ulke.
                captured.ulkesec = 1
                captured.ulke = "US"
                // Hides select_server, blocks clicks on baglan_layout and shows ccp. The
                // double-bang throws if ccp is still null.
                captured.select_server.setVisibility(View.GONE)
                captured.baglan_layout.setClickable(false)
                captured.ccp!!.setVisibility(View.VISIBLE)
            }
            2 -> {
                Log.d("aaa", "change")
                try {
                    profiles = PrivateDatabase.profileDao.listAll()
                } catch (ex: SQLiteCantOpenDatabaseException) {
                    // A database that cannot be opened is rethrown as IOException and escapes
                    // onClick. Any other SQLException is only logged and leaves profiles null.
                    throw IOException(ex)
                } catch (ex: SQLException) {
                    printLog(ex)
                }
                if (profiles != null) {
                    // Shuffling makes the first match a random pick. For example, with A current
                    // and B and C stored, the order C, A, B selects C.
                    val iterator: Iterator<Profile> = profiles.shuffled().iterator()
                    while (iterator.hasNext()) {
                        val element: Profile = iterator.next()
                        // The current profile is passed over, so the toggle below restarts on
                        // another server instead of stopping this one.
                        if (element.id == DataStore.profileId) continue
                        // When ulkesec is not 1, the first profile that is not the current one is
                        // taken.
                        if ((captured as MainActivity).ulkesec != 1) {
                            if (DataStore.profileId != element.id) Core.switchProfile(
                                element.id,
                                captured.state.canStop
                            )
                            break
                        }
                        // This is a case-insensitive substring test, so ulke "US" matches any
                        // formattedName with those two letters anywhere in it.
                        if (element.formattedName.contains(captured.ulke, true)) {
                            if (DataStore.profileId != element.id) Core.switchProfile(
                                element.id,
                                captured.state.canStop
                            )
                            break
                        }
                    }
                    (captured as MainActivity).toggle()
                } else {
                    // After a failed read nothing is switched or toggled.
                    Log.d("aaa", "null")
                }
            }
            3 -> {
                // A server is chosen only while the service cannot be stopped. Otherwise the click
                // falls through to toggle alone.
                if (!(captured as MainActivity).state.canStop) {
                    if (captured.ulkesec == 0) {
                        // If randomVPNServer is null, the current profile is kept.
                        ProfileManager.randomVPNServer?.let {
                            if (DataStore.profileId != it.id) Core.switchProfile(
                                it.id,
                                captured.state.canStop
                            )
                        }
                    } else {
                        // This runs the same shuffled search as selector 2, except that the
                        // current profile can be picked here.
                        try {
                            profiles = PrivateDatabase.profileDao.listAll()
                        } catch (ex: SQLiteCantOpenDatabaseException) {
                            throw IOException(ex)
                        } catch (ex: SQLException) {
                            printLog(ex)
                        }
                        // If the read failed or no name matches, the current profile stays
                        // selected.
                        if (profiles != null) {
                            val iterator: Iterator<Profile> = profiles.shuffled().iterator()
                            while (iterator.hasNext()) {
                                val element: Profile = iterator.next()
                                if (element.formattedName.contains(
                                        captured.ulke,
                                        true
                                    )
                                ) {
                                    if (DataStore.profileId != element.id) Core.switchProfile(
                                        element.id,
                                        captured.state.canStop
                                    )
                                    break
                                }
                            }
                        }
                    }
                }
                // Toggle runs on every path of selector 3, whether or not a profile was switched.
                captured.toggle()
            }
            else -> throw NullPointerException()
        }
    }
}
