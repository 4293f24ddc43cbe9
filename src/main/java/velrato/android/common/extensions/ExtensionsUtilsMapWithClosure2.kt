/*
 * Adapts a JsonModelMapper into a suspend function that converts a whole list of json models in
 * one call to the mapper's mapList.
 */
package velrato.android.common.extensions

import velrato.android.common.data.Mapper
import velrato.android.common.data.api.jsonModel.JsonModel

internal class ExtensionsUtilsMapWithClosure2<T : JsonModel, R>(
    private val mapper: Mapper.JsonModelMapper<T, R>
) : suspend (List<T>) -> List<R> {

    override suspend fun invoke(list: List<T>): List<R> {
        return mapper.mapList(list)
    }
}
