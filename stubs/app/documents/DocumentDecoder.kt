// Stands in for Firestore's local document decoding (not served): UTF-8 bytes hold the document key; none means no document.
package app.documents

import com.google.firebase.firestore.model.MutableDocument

class DocumentDecoder {
    fun decode(bytes: ByteArray): MutableDocument = MutableDocument(String(bytes, Charsets.UTF_8), bytes.isNotEmpty())
}
