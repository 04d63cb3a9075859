package app.sync

import app.sync.a_2
import app.sync.b_2
import app.sync.g_2
import app.sync.h_2
import app.sync.i_2
import app.sync.j_2

/**
 * Creates caches, lazy values and memoized functions.
 */
interface StorageManager {
    fun <K, V> createMap(): b_2<K, V>

    fun <K, V> createCache(): a_2<K, V>

    /**
     * Here T must be non-null, while the other factories leave T unbounded.
     */
    fun <T : Any> createValue(computable: () -> T, platformDependentValue: T): i_2<T>

    fun <T> createLazy(computable: () -> T): i_2<T>

    fun <T> createNullable(computable: () -> T): j_2<T>

    /**
     * onRecursiveCall is optional and takes a Boolean, and onRecursiveCompletion receives the
     * computed value.
     */
    fun <T> createDeferred(
        computable: () -> T,
        onRecursiveCall: ((Boolean) -> T)?,
        onRecursiveCompletion: (T) -> Unit
    ): i_2<T>

    fun <K, V> createMemoizedFunction(compute: (K) -> V): g_2<K, V>

    fun <K, V> createMemoizedNullableFunction(compute: (K) -> V): h_2<K, V>
}
