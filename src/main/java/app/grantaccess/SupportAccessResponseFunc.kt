/*
 * Passes an API response to the interactor's access-detail parsing and emits whatever that parsing
 * returns, for any index.
 */
package app.grantaccess

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.presentation.screen.grantaccess.model.SupportAccessInteractor
import rx.functions.Func1

/**
 * Evaluates a support access response through the [SupportAccessInteractor].
 */
class SupportAccessResponseFunc(private var interactor: SupportAccessInteractor, private val index: Int) : Func1<ApiResponse, Any?> {

    override fun call(t: ApiResponse): Any? {
        // Every index takes the same parsing call, so the index changes nothing in the result.
        return when (index) {
            0 -> interactor.parseAccessDetails(t)
            else -> interactor.parseAccessDetails(t)
        }
    }
}
