@file:JvmName("ListCreationKt")

package velrato.android.activity_core.domain.db.activity.operation

/** An empty list with room for one element per item of [source]; [name] is the caller's name of it, checked non-null. */
fun <T> createEmptyList(source: Collection<*>?, name: String): ArrayList<T> =
    ArrayList(requireNotNull(source) { "$name must not be null" }.size)
