package binding

/**
 * Marks a map that binding merges replace whole instead of merging into.
 */
interface ReadOnlyMap<K, V> : Map<K, V>
