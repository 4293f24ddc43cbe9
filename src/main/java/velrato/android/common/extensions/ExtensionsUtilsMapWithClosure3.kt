package velrato.android.common.extensions

import velrato.android.common.data.Mapper
import velrato.android.common.data.api.jsonModel.InvalidJsonModelException
import velrato.android.common.data.api.jsonModel.JsonModel

internal class ExtensionsUtilsMapWithClosure3(
    private val mapper: Mapper.JsonModelMapper
) : suspend (JsonModel) -> Any? {

    /**
     * Only InvalidJsonModelException is turned into null; any other exception from the mapper
     * still propagates.
     */
    override suspend fun invoke(jsonModel: JsonModel): @JvmSuppressWildcards Any? {
        // An invalid json model maps to null
        return try {
            mapper.d(jsonModel)
        } catch (e: InvalidJsonModelException) {
            null
        }
    }
}
