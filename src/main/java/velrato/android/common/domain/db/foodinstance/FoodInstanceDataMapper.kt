package velrato.android.common.domain.db.foodinstance

import android.content.ContentValues
import velrato.android.common.data.db.DataMapper
import velrato.android.common.domain.db.foodinstance.operation.DeleteFoodInstancesByRemoteId
import velrato.android.common.domain.db.foodinstance.operation.UpdateFoodInstance
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.model.foodinstance.FoodInstanceMapper
import rx.Single
import javax.inject.Inject

class FoodInstanceDataMapper @Inject constructor() : DataMapper() {

    @Inject lateinit var foodInstanceMapper: FoodInstanceMapper

    fun deleteFoodInstance(foodInstance: FoodInstance): Single<Int> {
        // Deletion matches on the instance's remote id, not its local row id.
        val deleteFoodInstancesByRemoteId = DeleteFoodInstancesByRemoteId(listOf(foodInstance))
        return deleteFoodInstancesByRemoteId.execute()
    }

    /**
     * Values, where clause and arguments are passed through unchanged to UpdateFoodInstance.
     */
    fun updateFoodInstance(
        valuesBundle: ContentValues?,
        whereClause: String?,
        whereArgs: Array<String?>?
    ): Single<Int> {
        val updateFoodInstance = UpdateFoodInstance(valuesBundle, whereClause, whereArgs)
        return updateFoodInstance.execute()
    }

}
