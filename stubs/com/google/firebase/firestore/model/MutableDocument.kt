// Stands in for Firestore's MutableDocument (not served): a key and whether the document exists.
package com.google.firebase.firestore.model

class MutableDocument(@JvmField val key: String, private val found: Boolean) {
    fun isFoundDocument(): Boolean = found
}
