package core

import android.app.Application
import android.content.Context

/** Application base that keeps the process Application for code without a Context. */
open class AppContextHolder : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        instance = this
    }

    companion object {
        @JvmStatic
        var instance: Application? = null

        @JvmStatic
        fun getAppContext(): Context = instance!!

        @JvmStatic
        fun getContext(): Context = instance!!
    }
}
