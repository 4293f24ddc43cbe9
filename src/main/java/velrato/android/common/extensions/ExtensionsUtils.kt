/*
 * Collects top-level helpers, exposed to Java as ExtensionsUtils, for strings, dates, numbers,
 * cursors, HTTP responses and work state. Paged calls flow from fetchAllPages into the recursive
 * fetchPages, and response lists pass through mapResponseList to mapJsonListWith, which fans out
 * through mapNotNullParallel. Failures on these paths are logged and turned into partial or empty
 * results instead of being thrown.
 */
@file:JvmName("ExtensionsUtils")

package velrato.android.common.extensions

import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.work.WorkInfo
import velrato.android.common.data.Language
import velrato.android.common.data.LifecycleWorkStateObserver
import velrato.android.common.data.Mapper
import velrato.android.common.data.api.jsonModel.JsonModel
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.logging.Logger
import velrato.android.networking.api.response.BaseApiGetResponseV0
import velrato.android.networking.api.response.GetResponseWithListResult
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import retrofit2.Response

/**
 * Only a lowercase first character is title-cased, using the default locale, so "hello" gives
 * "Hello" and "" comes back unchanged.
 */
fun String.capitalize(): String {
    return if (isNotEmpty()) {
        StringBuilder().apply {
            append(
                if (this@capitalize.first().isLowerCase()) this@capitalize.first().titlecase(Locale.getDefault())
                else
                    this@capitalize.first().toString()
            )
            append(this@capitalize.substring(1))
        }.toString()
    }
    else {
        this
    }
}

suspend inline fun SqlQueryBuilder.SqlQuery.run(): Cursor? {
    return SelectDatabaseOperation(this).execute()
}

suspend fun SqlQueryBuilder.SqlQuery.queryCursor(): Cursor = SelectDatabaseOperation(this).execute()

/**
 * runBlocking holds the calling thread until every element's coroutine finishes, and awaitAll
 * rethrows the first failure.
 */
fun <T> Iterable<T>.forEachParallel(block: suspend (T) -> Unit): Unit = runBlocking {
    map {
        async { block(it) }
    }.awaitAll()
}

/**
 * Results are awaited in input order and nulls are dropped, so outputs 1, null, 3 give [1, 3].
 */
fun <T, E> Iterable<T>.mapNotNullParallel(block: suspend (T) -> E?): List<E> {
    return runBlocking {
        map { async(block = ExtensionsUtilsMapNotNullParallelClosure1x1x1(block, it)) }.awaitAll().filterNotNull()
    }
}

/**
 * Takes the year difference minus one while this year's birthday is still ahead: born in June and
 * checked in March, a difference of 30 yields 29.
 */
fun ageInYears(birthdate: Date): Int {
    val today = Calendar.getInstance()
    val dob = Calendar.getInstance()
    dob.time = birthdate

    var age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)
    val todayMonth = today.get(Calendar.MONTH)
    val dobMonth = dob.get(Calendar.MONTH)
    if (todayMonth < dobMonth ||
        (todayMonth == dobMonth && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))
    ) {
        age--
    }

    return age
}

/**
 * Pages are numbered from 1, and the offset advances by one page, not by pageSize.
 */
suspend fun <T : JsonModel, R : BaseApiGetResponseV0<T>> fetchAllPages(
    pageSize: Int,
    fetchPage: suspend (offset: Int, pageSize: Int) -> Response<R>
): List<T> {
    return fetchPages(
        mutableListOf(),
        fetchPage,
        offset = 1,
        pageSize = pageSize
    )
}

/**
 * Recurses while a page's result_count equals pageSize, adding to the accumulator it returns. With
 * pageSize 50, pages of 50, 50 and 12 make three calls and 112 items. A failed status, a null body
 * or a thrown error stops paging and keeps what was gathered.
 */
suspend fun <T, R : BaseApiGetResponseV0<T>> fetchPages(
    accumulator: MutableList<T>,
    fetchPage: suspend (offset: Int, pageSize: Int) -> Response<R>,
    offset: Int,
    pageSize: Int
): List<T> {
    return try {
        val response = fetchPage.invoke(offset, pageSize)
        if (response.isSuccessful) {
            val body = response.body() ?: return accumulator
            accumulator.addAll(body.result)

            if (body.result_count == pageSize) {
                fetchPages(
                    accumulator = accumulator,
                    fetchPage = fetchPage,
                    offset = offset + 1,
                    pageSize = pageSize,
                )
            } else {
                accumulator
            }
        } else {
            accumulator
        }
    } catch (e: Throwable) {
        Logger.logException(e)
        accumulator
    }
}

/**
 * A failed status, a null body or result, or any thrown error yields an empty list.
 */
inline fun <reified T : JsonModel, reified R : GetResponseWithListResult<T>, E> Response<R>.mapResponseList(
    mapper: Mapper.JsonModelMapper<T, E>
): List<E> {
    return try {
        if (isSuccessful) {
            body()?.result?.mapJsonListWith(mapper) ?: emptyList()
        } else {
            emptyList()
        }
    } catch (e: Throwable) {
        Logger.logException(e)
        emptyList()
    }
}

/**
 * Restricts the given value to be within or equal to the given range
 */
fun Float.clamp(min: Float, max: Float): Float {
    // When min exceeds max, max wins, so 5 clamped to 0..3 gives 3.
    return Math.min(Math.max(this, min), max)
}

fun <T> Response<T>.isRateLimited(): Boolean {
    return code() == 420
}

fun <T> Response<T>.isNotFound(): Boolean {
    return code() == 404
}

/**
 * Reads from the cursor's current position onward and skips rows that map to null or throw. The
 * cursor is closed afterwards, so callers must not reuse it.
 */
fun <T> Cursor.mapCursor(transform: (Cursor) -> (T?)): List<T> {
    val list = mutableListOf<T>()
    while (moveToNext()) {
        try {
            list.add(transform(this) ?: continue)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }
    close()
    return list
}

fun <T> Cursor.mapWith(mapper: Mapper.CursorMapper<T>): List<T> {
    return mapCursor { mapper.fromCursor(it) }
}

fun <T : JsonModel, R> List<T>.mapJsonListWith(mapper: Mapper.JsonModelMapper<T, R>): List<R> {
    // Lists over 500 items become chunks of 100, each one parallel task, so 1,200 items make 12
    // tasks.
    return if (this.size > 500) {
        chunked(100) // Performs the conversion on smaller chunks of data
            .mapNotNullParallel(ExtensionsUtilsMapWithClosure2(mapper))
            .flatten()
    } else {
        mapNotNullParallel(ExtensionsUtilsMapWithClosure3(mapper))
    }
}

/**
 * Observes changes to the work state and creates an [LifecycleWorkStateObserver].
 *
 * @param onSuccess Invoked when the work finished successfully
 * @param onFailure Invoked when one or multiple jobs failed
 * @param onWorkInfo Invoked with the current [WorkInfo] which can be a trackable job or the work.
 *                   You can use this to handle a progress and tracks the current state.
 */
fun LiveData<List<WorkInfo>>.observeWorkState(
    onSuccess: () -> Unit,
    onFailure: ((SyncWorker.SyncFailure) -> Unit)? = null,
    onWorkInfo: ((WorkInfo) -> Unit)? = null
) {
    observeForever(
        LifecycleWorkStateObserver(
            this,
            onSuccess,
            onFailure,
            onWorkInfo
        )
    )
}

/**
 * A missing key starts at amount: {a=2} plus 3 gives a=5, while a new key b gets 3.
 */
fun <Key> addToCount(map: MutableMap<Key, Int>, key: Key, amount: Int) {
    val count = map[key]
    map[key] = count?.plus(amount) ?: amount
}

/**
 * Null, zero and negative values leave the key absent instead of storing anything.
 */
fun ContentValues.putPositiveLong(key: String, value: Long?) {
    if (value != null && value > 0L) {
        this.put(key, value)
    }
}

/**
 * Formats with rounding to the given number of places and parses back, so 2.46f with one decimal
 * becomes 2.5f.
 */
fun Float.roundToDecimals(decimals: Int = 1): Float {
    val toDecimals = "%.${decimals}f".format(Locale.ENGLISH, this)
    return toDecimals.replace(",", ".").toFloat()
}

/**
 * Unlike the standard takeWhile, this keeps the first failing element and then stops: [1, 2, 5, 3]
 * with it < 3 gives [1, 2, 5].
 */
fun <T> List<T>.takeWhile(predicate: (T) -> Boolean): List<T> {
    var shouldContinue = true
    return asIterable().takeWhile {
        if (shouldContinue) {
            shouldContinue = predicate(it)
            true
        } else false
    }
}

fun <T> valueIfTrue(value: Boolean, block: T): T? {
    return if (value) block else null
}

/**
 * Zero or negative times calls nothing; otherwise action gets indices 0 until times.
 */
inline fun repeat(times: Int, action: (Int) -> Unit) {
    if (times <= 0) return
    for (index in 0 until times) action(index)
}

/**
 * Quality 100 is the highest JPEG setting, and the bytes are read before use closes the stream.
 */
fun Bitmap.compressToJpeg(): ByteArray {
    return ByteArrayOutputStream().use {
        compress(Bitmap.CompressFormat.JPEG, 100, it)
        it.toByteArray()
    }
}

infix fun <T> Boolean.then(value: T): T? = if (this) value else null
