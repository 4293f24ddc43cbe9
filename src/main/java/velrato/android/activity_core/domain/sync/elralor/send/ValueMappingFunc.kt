/*
 * Wraps a Kotlin lambda as an RxJava Func1 so it can be passed to map or flatMap. The companion
 * holds shared instances that are reused across the send pipelines.
 */
package velrato.android.activity_core.domain.sync.elralor.send

import velrato.android.common.data.api.response.ApiResponse
import rx.Single
import rx.functions.Func1

class ValueMappingFunc<T, R>(private val mapping: (T) -> R) : Func1<T, R> {

    override fun call(t: T) = mapping(t)

    companion object {
        val TRUE_MAPPER = ValueMappingFunc<Int, Boolean> { true }
        val WRAP_INTEGER = ValueMappingFunc<Int, Single<Int>> { Single.just(it) }
        val WRAP_SINGLE = ValueMappingFunc<Int, Single<Int>> { Single.just(it) }
        val WRAP_NUMBER = ValueMappingFunc<Number, Single<Number>> { Single.just(it) }
        // toInt truncates fractions, so 2.9 becomes 2.
        val INT_VALUE = ValueMappingFunc<Number, Single<Int>> { Single.just(it.toInt()) }
        // For example, true becomes 1 and false becomes 0.
        val BOOLEAN_TO_INT = ValueMappingFunc<Boolean, Int> { if (it) 1 else 0 }
        // The update count is discarded, so callers always receive false.
        val FALSE_MAPPER = ValueMappingFunc<Int, Boolean> { false }
        val RESPONSE_TRUE_MAPPER = ValueMappingFunc<ApiResponse, Boolean> { true }
    }
}
