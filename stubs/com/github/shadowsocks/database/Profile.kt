// Stand-in for shadowsocks' Profile (com.github.shadowsocks:core, not served): the fields a subscription merge reads and copies.
package com.github.shadowsocks.database

class Profile(var id: Long, var name: String, var host: String, var remotePort: Int, var password: String, var method: String) {
    val formattedAddress get() = (if (':' in host) "[$host]" else host) + ":$remotePort"
}
