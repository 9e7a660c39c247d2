// Stands in for Firestore's MutableDocument (not served): a key and whether the document exists.
package com.google.firebase.firestore.model

class a_2(@JvmField val s: String, private val found: Boolean) {
    fun b(): Boolean = found
}
