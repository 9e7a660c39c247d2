// Stands in for Firestore's auth User (not served): the signed-in user a client starts for.
package com.google.firebase.firestore.auth

data class User(val uid: String?)
