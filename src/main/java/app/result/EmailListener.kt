/*
 * On click, opens an email composer addressed to the value in emailHolder, with an empty subject
 * and body. The holder is read at click time, so a value set after the listener was built is the
 * one used.
 */
package app.result

import android.content.Intent
import android.net.Uri
import android.view.View
import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity
import kotlin.jvm.internal.Ref

class EmailListener(
    val context: ResultNewActivity,
    val emailHolder: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val emailStr = emailHolder.element
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$emailStr")
            putExtra(Intent.EXTRA_EMAIL, emailStr)
            putExtra(Intent.EXTRA_SUBJECT, "")
            putExtra(Intent.EXTRA_TEXT, "")
        }
        // Starts the composer only when some installed app handles the mailto intent; otherwise
        // the click does nothing.
        if (emailIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(emailIntent)
        }
    }
}
