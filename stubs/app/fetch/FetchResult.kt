// Stands in for Firestore's auth User (not served): the signed-in user a client starts for.
package app.fetch

data class FetchResult(val uid: String?)
