/*
 * Adapts a JsonModelMapper into a suspend function that converts one json model. Only
 * InvalidJsonModelException is caught; any other exception thrown by map still reaches the caller.
 */
package velrato.android.common.extensions

import velrato.android.common.data.Mapper
import velrato.android.common.data.api.jsonModel.InvalidJsonModelException
import velrato.android.common.data.api.jsonModel.JsonModel

internal class ExtensionsUtilsMapWithClosure3<T : JsonModel, R>(
    private val mapper: Mapper.JsonModelMapper<T, R>
) : suspend (T) -> R? {

    override suspend fun invoke(jsonModel: T): R? {
        // An invalid json model maps to null
        return try {
            mapper.map(jsonModel)
        } catch (e: InvalidJsonModelException) {
            null
        }
    }
}
