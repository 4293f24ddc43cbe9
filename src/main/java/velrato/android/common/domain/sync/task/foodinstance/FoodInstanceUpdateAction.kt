/*
 * Overwrites a food instance that is already stored locally: the instance held by insertIfNewer
 * becomes content values, which are written to every row whose inst_id equals its remote id
 * through the shared data mapper.
 */
package velrato.android.common.domain.sync.task.foodinstance

import rx.functions.Func1

class FoodInstanceUpdateAction(
    private val instances: DownloadFoodInstances,
    private val insertIfNewer: DownloadFoodInstances.InsertIfNewer
) : Func1<Any?, Any> {
    override fun call(o: Any?): Any {
        val dataMapper = instances.dataMapper

        val foodInstance = insertIfNewer.foodInstance
        val remoteId = foodInstance.instId

        return dataMapper.updateFoodInstance(
            dataMapper.foodInstanceMapper.toContentValues(foodInstance),
            dataMapper.selection("inst_id", remoteId),
            dataMapper.selectionArgs(remoteId)
        )
    }
}
