package com.free.qrcode.barcode.scanner.create

import mvp.BaseView

/** The create form: shows the fields and labels of its kind. */
interface CreateView : BaseView {
    fun updateTypeLayout()
    fun updateWifiLayout()
    fun updateTwoFieldLayout()
}
