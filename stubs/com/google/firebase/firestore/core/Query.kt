// Stands in for Firestore's Query (not served): matches the documents directly under a collection path.
package com.google.firebase.firestore.core

import com.google.firebase.firestore.model.MutableDocument

class Query(private val path: String) {
    fun matches(document: MutableDocument): Boolean =
        document.key.startsWith("$path/") && document.key.indexOf('/', path.length + 1) < 0
}
