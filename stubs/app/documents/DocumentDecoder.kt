// Stands in for Firestore's local document decoding (not served): UTF-8 bytes hold the document key; none means no document.
package app.documents

import com.google.firebase.firestore.model.a_2

class DocumentDecoder {
    fun decode(bytes: ByteArray): a_2 = a_2(String(bytes, Charsets.UTF_8), bytes.isNotEmpty())
}
