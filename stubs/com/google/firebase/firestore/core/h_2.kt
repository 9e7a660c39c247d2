// Stands in for Firestore's FirestoreClient (not served): starts for one user with the given settings.
package com.google.firebase.firestore.core

import android.content.Context
import app.fetch.FetchResult
import com.google.firebase.firestore.b_2

class h_2 {
    var user: FetchResult? = null
    var settings: b_2? = null
    var context: Context? = null

    fun a(context: Context, user: FetchResult, settings: b_2) {
        this.context = context.applicationContext
        this.user = user
        this.settings = settings
    }
}
