/*
 * Wraps a suspend block and one fixed argument as a function of a CoroutineScope; invoking it
 * ignores the scope and returns block(value), which may be null.
 */
package velrato.android.common.extensions

import kotlinx.coroutines.CoroutineScope

@Suppress("unused", "UNUSED_ANONYMOUS_PARAMETER")
internal class ExtensionsUtilsMapNotNullParallelClosure1x1x1<T, E>(
    val block: suspend (T) -> E?,
    val value: T
) : suspend (CoroutineScope) -> E? {

    override suspend fun invoke(scope: CoroutineScope): E? {
        return block(value)
    }
}
