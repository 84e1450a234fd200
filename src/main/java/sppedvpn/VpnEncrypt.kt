package sppedvpn

import android.net.Uri
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile

object VpnEncrypt {
    /**
     * Stores one profile per line of the server list, each a shadowsocks URI
     * ss://method:password@host:port#name whose name starts with the server's country code.
     */
    fun aesData(servers: String) {
        for (line in servers.lines()) {
            val uri = Uri.parse(line.trim())
            // Blank lines and lines with any other scheme are skipped.
            if (uri.scheme != "ss") continue
            // limit = 2 keeps any ':' inside the password. A line without userInfo throws.
            val (method, password) = uri.userInfo!!.split(':', limit = 2)
            PrivateDatabase.profileDao.create(Profile(0, uri.fragment, uri.host!!, uri.port, password, method))
        }
    }
}
