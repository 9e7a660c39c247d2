// Stands in for FirebaseFirestoreSettings (not served).
package com.google.firebase.firestore

class FirebaseFirestoreSettings
