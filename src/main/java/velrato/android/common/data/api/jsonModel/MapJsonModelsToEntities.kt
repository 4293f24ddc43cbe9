package velrato.android.common.data.api.jsonModel

import velrato.android.common.data.Mapper
import rx.functions.Func1

/**
 * Maps a list of json models to entities, leaving out the models the mapper rejects as invalid.
 */
class MapJsonModelsToEntities<JsonModelType : JsonModel, Entity>(
    val mapper: Mapper.JsonModelMapper<JsonModelType, Entity>
) : Func1<Any, List<Entity>> {

    @Suppress("UNCHECKED_CAST")
    override fun call(jsonModels: Any): List<Entity> = (jsonModels as List<JsonModelType>).mapNotNull {
        try {
            mapper.map(it)
        } catch (e: InvalidJsonModelException) {
            null
        }
    }
}
