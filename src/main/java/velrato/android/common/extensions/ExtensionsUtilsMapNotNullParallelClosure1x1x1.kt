package velrato.android.common.extensions

import kotlinx.coroutines.CoroutineScope

@Suppress("unused", "UNUSED_ANONYMOUS_PARAMETER")
internal class ExtensionsUtilsMapNotNullParallelClosure1x1x1(
    val block: suspend Any?.() -> Any?,
    val value: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * The scope argument is ignored; the block runs with the captured value as its receiver.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return value.block()
    }
}
