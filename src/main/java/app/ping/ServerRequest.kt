package app.ping

import com.free.qrcode.barcode.scanner.base.helper.ServerEntity
import com.free.qrcode.scanner.R
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONArray
import org.json.JSONException
import remoteconfig.RemoteConfig

/**
 * The VPN server list: the remote-config value "vpn_servers", a JSON array of
 * {"country", "city", "ip", "port", "pwd"} objects.
 */
class ServerRequest {
    companion object {
        val servers = ArrayList<ServerEntity>()

        /** Reads the list into [servers] and hands it on; a missing or malformed value gives an empty list. */
        fun getNewServers(callback: (ArrayList<ServerEntity>) -> Unit) {
            val list = ArrayList<ServerEntity>()
            try {
                val json = JSONArray(RemoteConfig.getInstance().getString("vpn_servers"))
                for (i in 0 until json.length()) with(json.getJSONObject(i)) {
                    val country = getString("country")
                    val flag = when (country) {
                        "Germany" -> R.mipmap.ic_de
                        "Australia" -> R.mipmap.ic_au
                        else -> R.mipmap.ic_us
                    }
                    list += ServerEntity(country, getString("city"), getString("ip"), getInt("port"), getString("pwd"), flag)
                }
            } catch (e: JSONException) {
                list.clear()
            }
            servers.clear()
            servers += list
            callback(list)
        }
    }
}

/** Resumes the server picker with the fetched list. */
class ServerPickCallback(private val cont: CancellableContinuation<ArrayList<ServerEntity>>) :
    (ArrayList<ServerEntity>) -> Unit {
    override fun invoke(list: ArrayList<ServerEntity>) {
        if (cont.isActive) cont.resume(list)
    }
}
