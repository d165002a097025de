package storage

import kotlin.reflect.KClass

/**
 * A store of serializable values by key that outlives the app's process.
 */
interface PersistentStorage {
    fun <T : Any> get(key: String, type: KClass<T>): T?

    fun <T : Any> set(key: String, value: T, type: KClass<T>)
}
