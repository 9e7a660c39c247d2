/*
 * Finishes the given activity on any click of the view.
 */
package language

import android.app.Activity
import android.view.View

class BackClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}
