/*
 * On click, copies content to the system clipboard as plain text under the label "Label", then
 * shows the activity's notice_clipboard string as a toast.
 */
package app.result

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity
import com.free.qrcode.scanner.R
import util.showToast

class CopyContentListener(
    val activity: ResultNewActivity,
    val content: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", content))
        activity.showToast(activity.getString(R.string.notice_clipboard))
    }

}
