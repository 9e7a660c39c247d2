package delegate

import android.app.Activity
import delegate.BaseActivityDelegate

/** Which delegate class every base activity makes for itself. */
object ActivityDelegates {
    var baseDelegateClass: Class<out BaseActivityDelegate> = BaseActivityDelegate::class.java

    fun create(activity: Activity): BaseActivityDelegate =
        baseDelegateClass.getConstructor(Activity::class.java).newInstance(activity)
}
