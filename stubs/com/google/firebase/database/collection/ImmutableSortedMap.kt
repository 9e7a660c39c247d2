// Stands in for firebase-database-collection's ImmutableSortedMap (not served): insert returns a new map.
package com.google.firebase.database.collection

import java.util.TreeMap

class ImmutableSortedMap<K, V> private constructor(private val map: TreeMap<K, V>) {
    fun insert(key: K, value: V): ImmutableSortedMap<K, V> = ImmutableSortedMap(TreeMap(map).apply { put(key, value) })

    fun get(key: K): V? = map[key]

    fun size(): Int = map.size

    object Builder {
        @JvmStatic
        fun <K, V> emptyMap(comparator: Comparator<K>): ImmutableSortedMap<K, V> = ImmutableSortedMap(TreeMap(comparator))
    }
}
