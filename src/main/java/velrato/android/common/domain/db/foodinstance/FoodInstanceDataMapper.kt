/*
 * Writes food instances to the food_instance table, with each operation returned as an RxJava
 * Single<Int>. Deletes go through DeleteFoodInstancesByRemoteId and updates through
 * UpdateFoodInstance. Inserts run one AsyncDatabaseTransaction per instance and are zipped into a
 * success count. updateRemoteId builds its where clause with selection and selectionArgs, so a
 * null key becomes an IS NULL test with no bound argument.
 */
package velrato.android.common.domain.db.foodinstance

import android.content.ContentValues
import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.db.foodinstance.operation.DeleteFoodInstancesByRemoteId
import velrato.android.common.domain.db.foodinstance.operation.UpdateFoodInstance
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.model.foodinstance.FoodInstanceMapper
import rx.Single
import javax.inject.Inject

class FoodInstanceDataMapper @Inject constructor() : DataMapper() {

    @Inject lateinit var foodInstanceMapper: FoodInstanceMapper

    /**
     * The single instance is wrapped in a one-element list and goes through the same delete as
     * deleteFoodInstancesByRemoteId.
     */
    fun deleteFoodInstance(foodInstance: FoodInstance): Single<Int> {
        val deleteFoodInstancesByRemoteId = DeleteFoodInstancesByRemoteId(listOf(foodInstance))
        return deleteFoodInstancesByRemoteId.toSingle()
    }

    fun updateFoodInstance(
        valuesBundle: ContentValues?,
        whereClause: String?,
        whereArgs: Array<String?>?
    ): Single<Int> {
        val updateFoodInstance = UpdateFoodInstance(valuesBundle, whereClause, whereArgs)
        return updateFoodInstance.toSingle()
    }

    fun deleteFoodInstancesByRemoteId(foodInstances: List<FoodInstance>): Single<Int> = DeleteFoodInstancesByRemoteId(foodInstances).toSingle()

    /**
     * Counts only transactions that returned 1; for example, three instances with one failed
     * insert yield 2. An empty list yields Single.just(0) instead of the zip over no sources.
     */
    fun insertFoodInstances(foodInstances: List<FoodInstance>): Single<Int> = Single.zip(foodInstances.map { insertFoodInstance(it).toSingle() }) { it.count { result -> result == 1 } }
        .let { if (foodInstances.isEmpty()) Single.just(0) else it }

    fun insertFoodInstance(foodInstance: FoodInstance) = object : AsyncDatabaseTransaction() {
        // SQLiteDatabase.insert returns -1 on failure, which maps to 0; any real row id maps to 1.
        override fun executeTransaction() = if (database.insert("food_instance", null, foodInstanceMapper.toContentValues(foodInstance)) == -1L) 0 else 1
    }

    /** Stores the server id of a sent instance and marks it clean. */
    fun updateRemoteId(foodInstance: FoodInstance, remoteId: Long): Single<Int> = updateFoodInstance(
        ContentValues().apply { put("inst_id", remoteId); put("dirty", 0) }, selection("_id", foodInstance.localId), selectionArgs(foodInstance.localId))

    /**
     * SQL equality never matches NULL, so a null value needs IS NULL. For example, ("_id", 5)
     * gives "_id = ?" and ("_id", null) gives "_id IS NULL".
     */
    fun selection(column: String, value: Any?): String = if (value == null) "$column IS NULL" else "$column = ?"

    /**
     * Returns an empty array for null so that the argument count matches the placeholders produced
     * by selection.
     */
    fun selectionArgs(value: Any?): Array<String?> = if (value == null) arrayOf() else arrayOf(value.toString())
}
