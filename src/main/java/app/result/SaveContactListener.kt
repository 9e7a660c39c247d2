/*
 * On click, opens the system screen for adding a contact, prefilled with name, job title, phone,
 * email and company. Each value comes from its own Ref.ObjectRef holder and is read at click time,
 * so fields filled in after the listener was created are included.
 */
package app.result

import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity
import kotlin.jvm.internal.Ref

class SaveContactListener(
    val activity: ResultNewActivity,
    val nameHolder: Ref.ObjectRef<String>,
    val jobTitleHolder: Ref.ObjectRef<String>,
    val phoneHolder: Ref.ObjectRef<String>,
    val emailHolder: Ref.ObjectRef<String>,
    val companyHolder: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val nameStr = nameHolder.element
        val jobTitleStr = jobTitleHolder.element
        val phoneStr = phoneHolder.element
        val emailStr = emailHolder.element
        val companyStr = companyHolder.element
        // ACTION_INSERT on Contacts.CONTENT_URI asks a contacts app to create a new contact; the
        // Insert extras only prefill its form, and the user still confirms the save.
        val saveContactIntent =
            Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).apply {
                putExtra(ContactsContract.Intents.Insert.NAME, nameStr)
                putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitleStr)
                putExtra(ContactsContract.Intents.Insert.PHONE, phoneStr)
                putExtra(ContactsContract.Intents.Insert.EMAIL, emailStr)
                putExtra(ContactsContract.Intents.Insert.COMPANY, companyStr)
            }
        activity.startActivity(saveContactIntent)
    }
}
