package velrato.android.common.extensions

import velrato.android.common.data.Mapper

internal class ExtensionsUtilsMapWithClosure2(
    private val mapper: Mapper.JsonModelMapper
) : suspend (List<Any?>) -> Any? {

    /**
     * Hands the whole list to the mapper in one call and returns whatever it yields.
     */
    override suspend fun invoke(list: List<@JvmSuppressWildcards Any?>): @JvmSuppressWildcards Any? {
        return mapper.b(list)
    }
}
