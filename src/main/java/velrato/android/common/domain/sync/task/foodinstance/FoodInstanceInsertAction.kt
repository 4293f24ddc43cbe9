/*
 * Inserts one downloaded food instance through the data mapper of the DownloadFoodInstances it was
 * built with, and returns the insert as a Single.
 */
package velrato.android.common.domain.sync.task.foodinstance

import velrato.android.common.domain.model.foodinstance.FoodInstance
import rx.functions.Func1

class FoodInstanceInsertAction(private val downloadFoodInstances: DownloadFoodInstances) : Func1<Any?, Any> {
    override fun call(o: Any?): Any {
        val foodInstance = o as FoodInstance?
        val insertOperation = downloadFoodInstances.dataMapper.insertFoodInstance(foodInstance!!)
        return insertOperation.toSingle()
    }
}
