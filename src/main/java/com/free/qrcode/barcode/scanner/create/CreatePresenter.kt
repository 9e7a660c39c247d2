package com.free.qrcode.barcode.scanner.create

import app.permission.BasePermissionPresenter

class CreatePresenter(view: CreateView) : BasePermissionPresenter<CreateView>(view) {
    /** Appends the filled fields, one a line. */
    fun appendContents(input: Array<String>, sb: StringBuilder) {
        input.filter { it.isNotEmpty() }.joinTo(sb, "\n")
    }
}
