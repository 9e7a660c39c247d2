/*
 * Base for the app's screens. It wraps the context in the stored language, and in onCreate it
 * builds a delegate, sets the layout and makes the presenter. It then forwards each lifecycle step
 * to the delegate and tracks paused and destroyed flags that other code reads.
 */
package base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.home.ProfileConfig
import app.permission.BasePermissionPresenter
import delegate.BaseActivityDelegate
import delegate.ActivityDelegates
import language.LocaleHelper

abstract class BaseActivity : AppCompatActivity() {
    @JvmField
    val TAG: String = javaClass.simpleName
    /**
     * This is set at the start of onDestroy; later callbacks check it to skip UI work.
     */
    var destroyed = false
    @JvmField
    var isPaused = false
    var presenter: BasePermissionPresenter<*>? = null
    /**
     * It is created first in onCreate, so statusBarHelper and the lifecycle hooks need onCreate to
     * have run.
     */
    private lateinit var delegate: BaseActivityDelegate

    abstract fun getLayoutId(): Int

    open fun createPresenter(): BasePermissionPresenter<*>? = null

    /**
     * No check is made here, so P must be the presenter's actual type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <P> callPresenter(block: P.() -> Any?): Any? = (presenter as P).block()

    fun statusBarHelper(): BaseActivityDelegate = delegate

    // The stored language, as a recreated screen takes the system's configuration on a device.
    override fun attachBaseContext(newBase: Context) =
        super.attachBaseContext(LocaleHelper.wrap(newBase, ProfileConfig.getInstance().preferences.getString("current_language", "")!!))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate is made before the layout, so it exists for every later hook.
        delegate = ActivityDelegates.create(this)
        setContentView(getLayoutId())
        // The presenter is created only after the layout is set.
        presenter = createPresenter()
        delegate.onCreate()
    }

    override fun onStart() {
        super.onStart()
        delegate.onStart()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        delegate.onResume()
    }

    override fun onPause() {
        // The flag is set before super.onPause runs, while onResume clears it after super.
        isPaused = true
        super.onPause()
        delegate.onPause()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        delegate.onNewIntent(intent)
    }

    override fun onDestroy() {
        // The flag is set and the delegate is told before the framework's own destroy step.
        destroyed = true
        delegate.onDestroy()
        super.onDestroy()
    }
}
