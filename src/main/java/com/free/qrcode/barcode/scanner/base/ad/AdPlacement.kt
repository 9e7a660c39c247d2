/*
 * Lists the ad slots, each with a numeric position, a string name, its own AtomicBoolean request
 * flag and an optional mutable AdListener. Enum constants are singletons, so every caller that
 * uses a slot shares its flag and listener.
 */
package com.free.qrcode.barcode.scanner.base.ad

import android.text.TextUtils
import java.util.concurrent.atomic.AtomicBoolean
import ads.AdListener

/**
 * 广告位
 */
enum class AdPlacement(val position: Int, val positionName: String, val isRequesting: AtomicBoolean, var listener: AdListener? = null) {

    /**
     * 开屏
     */
    START_INTERS(1,"start_inters", AtomicBoolean(false)),

    /**
     * 首页banner
     */
    MAIN_BANNER(2,"main_banner", AtomicBoolean(false)),

    OTHER_NATIVE(3,"other_native", AtomicBoolean(false)),

    MAIN_RETURN(4,"main_return", AtomicBoolean(false)),

    CONNECT_NATIVE(5,"connect_native", AtomicBoolean(false)),

    CONNECT_INTERS(6,"connect_inters", AtomicBoolean(false)),

    ENTER_INTERS(7, "enter_inters", AtomicBoolean(false)),

    UNKNOWN(-1, "unknown", AtomicBoolean(false));

    /**
     * Checks the constants in declaration order and returns the first whose positionName matches
     * exactly, or UNKNOWN if none does.
     */
    fun parse(positionName: String): AdPlacement {
        return AdPlacement.values().firstOrNull { value ->
            TextUtils.equals(value.positionName, positionName)
        } ?: UNKNOWN
    }
}
