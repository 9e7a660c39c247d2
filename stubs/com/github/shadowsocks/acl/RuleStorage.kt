// Stands in for shadowsocks-core's ACL storage: where a rule list file lives.
package com.github.shadowsocks.acl

import android.content.Context
import com.github.shadowsocks.AppGlobals
import java.io.File

class RuleStorage {
    fun getFile(id: String, context: Context = AppGlobals.instance.context) = File(context.noBackupFilesDir, "$id.acl")

    companion object {
        val storage = RuleStorage()
    }
}
