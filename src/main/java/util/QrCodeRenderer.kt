/*
 * Renders a QR code bitmap from Builder settings. For an address-book entry with a contact Uri,
 * the text is first replaced by a MECARD built from two contact queries. The text is then encoded
 * in UTF-8 by QRCodeWriter, and each module becomes a pixel of the chosen colour or white. Null is
 * returned for empty text, an unreadable contact or an encoding failure.
 */
package util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.qrcode.QRCodeWriter

/** Draws a QR code of the builder's text; a picked contact (imageUri) is drawn as a MECARD. */
class QrCodeRenderer private constructor(private val builder: Builder) {

    fun render(): Bitmap? {
        val uri = builder.imageUri
        if (builder.type == ParsedResultType.ADDRESSBOOK && uri != null) {
            // Overwrites the builder's text and label, so a second render reads the contact again.
            builder.text = readContact(uri)
            builder.label = builder.text
        }
        val text = builder.text
        // Also covers a contact that could not be read.
        if (text.isNullOrEmpty()) return null
        val hints = mapOf(EncodeHintType.MARGIN to builder.margin, EncodeHintType.CHARACTER_SET to "UTF-8")
        val matrix = try {
            QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, builder.size, builder.size, hints)
        } catch (e: WriterException) {
            return null
        }
        val w = matrix.width
        // Row-major: with width 21, index 22 reads column 1 of row 1.
        val pixels = IntArray(w * matrix.height) { if (matrix[it % w, it / w]) builder.color else Color.WHITE }
        return Bitmap.createBitmap(pixels, w, matrix.height, Bitmap.Config.ARGB_8888)
    }

    /** MECARD text of a picked contact: name, phones and e-mails; null when it can't be read. */
    private fun readContact(uri: Uri): String? {
        val resolver = builder.context.contentResolver
        val sb = StringBuilder("MECARD:")
        val id = resolver.query(uri, arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME), null, null, null)?.use {
            if (!it.moveToFirst()) return null
            // A missing display name writes an empty N field.
            sb.append("N:").append(it.getString(1) ?: "").append(';')
            it.getString(0)
        } ?: return null
        resolver.query(ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1),
            ContactsContract.Data.CONTACT_ID + "=?", arrayOf(id), null)?.use {
            // Only phone and e-mail rows are kept; other data kinds are skipped.
            while (it.moveToNext()) when (it.getString(0)) {
                Phone.CONTENT_ITEM_TYPE -> sb.append("TEL:").append(it.getString(1)).append(';')
                Email.CONTENT_ITEM_TYPE -> sb.append("EMAIL:").append(it.getString(1)).append(';')
            }
        }
        // The extra ';' ends the card: a contact named X with phone 123 gives
        // MECARD:N:X;TEL:123;;.
        return sb.append(';').toString()
    }

    class Builder(val context: Context) {
        var color = Color.BLACK
        /** Quiet-zone margin, in modules. */
        var margin = 0
        /** Width and height, in pixels. */
        var size = 0
        var type = ParsedResultType.TEXT
        var text: String? = null
        var imageUri: Uri? = null
        /** The encoded contact, set by render(). */
        var label: String? = null

        fun build() = QrCodeRenderer(this)
    }
}
