// Stands in for shadowsocks-core's BaseService (only its connection State enum).
package com.github.shadowsocks.bg

object BaseService {
    enum class State { Idle, Connecting, Connected, Stopping, Stopped }
}
