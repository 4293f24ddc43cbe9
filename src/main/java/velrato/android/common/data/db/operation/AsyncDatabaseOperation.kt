/*
 * Base for database work whose result comes from compute(). The work runs either as a suspend call
 * on the IO dispatcher or, through the deprecated toSingle, as an RxJava Single that hands the
 * result to onSuccess. The helper methods build WHERE clauses and matching argument arrays, so a
 * null value gives an IS NULL clause with no arguments.
 */
package velrato.android.common.data.db.operation

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.injection.CommonInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers

abstract class AsyncDatabaseOperation<Result> {

    val database: SQLiteDatabase = CommonInjector.applicationComponent.getDatabase()

    suspend fun execute(): Result = withContext(Dispatchers.IO) {
        compute()
    }

    abstract fun compute(): Result

    /**
     * Subclasses may override this to change what is delivered to the subscriber; the default
     * passes the computed result straight through.
     */
    open fun onSuccess(result: Result, singleSubscriber: SingleSubscriber<in Result>) {
        singleSubscriber.onSuccess(result)
    }

    @Deprecated("")
    fun toSingle(): Single<Result> {
        return Single.create<Result> { onSuccess(compute(), it) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnError(OnErrorLogException())
    }

    /**
     * Null gives an empty array, which pairs with the IS NULL clause from entityIdSelection; for
     * example, 42 gives ["42"] to bind its "= ?" placeholder.
     */
    fun longArgs(value: Long?): Array<String> {
        return value?.let { arrayOf(it.toString()) } ?: arrayOf()
    }

    fun stringArgs(value: String?): Array<String> {
        return value?.let { arrayOf(it) } ?: arrayOf()
    }

    fun entityIdSelection(entityIdColumnName: String, entityId: Long?): String {
        return if (entityId == null) {
            "%s IS NULL".format(entityIdColumnName)
        } else {
            "%s = ?".format(entityIdColumnName)
        }
    }

    fun stringSelection(column: String, value: String?): String {
        return if (value == null) {
            "%s IS NULL".format(column)
        } else {
            "%s = ?".format(column)
        }
    }
}
