// Stands in for Firestore's Query (not served): matches the documents directly under a collection path.
package com.google.firebase.firestore.core

import com.google.firebase.firestore.model.a_2

class Query(private val path: String) {
    fun h(document: a_2): Boolean =
        document.s.startsWith("$path/") && document.s.indexOf('/', path.length + 1) < 0
}
