/*
 * Declares a factory for the caching primitives of the Kotlin reflection storage package: maps,
 * caches, lazy values and memoized functions, leaving locking and recursion handling to
 * implementers.
 */
package app.sync

import kotlin.reflect.jvm.internal.impl.storage.CacheWithNotNullValues
import kotlin.reflect.jvm.internal.impl.storage.CacheWithNullableValues
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNotNull
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.NullableLazyValue

/**
 * Creates caches, lazy values and memoized functions.
 */
interface StorageManager {
    /**
     * The returned cache allows null values, unlike the one from createCache.
     */
    fun <K, V> createMap(): CacheWithNullableValues<K, V>

    fun <K, V> createCache(): CacheWithNotNullValues<K, V>

    /**
     * Takes a second non-null value next to the computable; how it is used is left to the
     * implementation.
     */
    fun <T : Any> createValue(computable: () -> T, platformDependentValue: T): NotNullLazyValue<T>

    fun <T> createLazy(computable: () -> T): NotNullLazyValue<T>

    fun <T> createNullable(computable: () -> T): NullableLazyValue<T>

    /**
     * onRecursiveCall may be null and receives a Boolean; onRecursiveCompletion receives the
     * computed value.
     */
    fun <T> createDeferred(
        computable: () -> T,
        onRecursiveCall: ((Boolean) -> T)?,
        onRecursiveCompletion: (T) -> Unit
    ): NotNullLazyValue<T>

    fun <K, V> createMemoizedFunction(compute: (K) -> V): MemoizedFunctionToNotNull<K, V>

    /**
     * Results may be null here, unlike createMemoizedFunction.
     */
    fun <K, V> createMemoizedNullableFunction(compute: (K) -> V): MemoizedFunctionToNullable<K, V>
}
