// Stands in for Firestore's FirestoreClient (not served): starts for one user with the given settings.
package com.google.firebase.firestore.core

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.auth.User

class FirestoreClient {
    var user: User? = null
    var settings: FirebaseFirestoreSettings? = null
    var context: Context? = null

    fun initialize(context: Context, user: User, settings: FirebaseFirestoreSettings) {
        this.context = context.applicationContext
        this.user = user
        this.settings = settings
    }
}
