package velrato.android.virtuagym.presentation.screen.streamitem.detail.model

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.http.HttpResponse
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import rx.functions.Func1

/**
 * Function that can be fed into an Rx model. Either maps to the supplied social update, or
 * passes an API response through and invokes the supplied callback when it was unsuccessful.
 */
class ApiResponseErrorFunc<T> private constructor(
        private val kind: Int,
        private val argument: Any
) : Func1<T, T> {

    /**
     * Used when updating existing social update model.
     */
    constructor(socialUpdate: SocialUpdate) : this(0, socialUpdate)

    constructor(onError: () -> Unit) : this(1, onError)

    override fun call(response: T): T {
        when(kind) {
            // Kind 0 ignores the incoming value entirely and always emits the stored social
            // update.
            0 -> {
                val socialUpdate: SocialUpdate = argument as SocialUpdate
                return socialUpdate as T
            }
            else -> {
                // Kind 1 requires the incoming value to be an ApiResponse; any other type fails
                // the cast.
                val onError: () -> Unit = argument as () -> Unit
                val httpResponse: HttpResponse = response as ApiResponse
                if (!httpResponse.isSuccessful()) {
                    onError.invoke()
                }
                // The response is passed on even when it was unsuccessful, so subscribers still
                // receive it.
                return response
            }
        }
    }
}
