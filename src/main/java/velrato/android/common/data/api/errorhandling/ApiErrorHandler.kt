/*
 * Passes a successful response through unchanged and throws HttpError for any other, which
 * ApiClient's map turns into an error.
 */
package velrato.android.common.data.api.errorhandling

import velrato.android.common.data.api.response.ApiResponse
import javax.inject.Inject

class ApiErrorHandler @Inject constructor() {

    fun check(response: ApiResponse): ApiResponse {
        if (!response.isSuccessful) {
            throw HttpError(response)
        }
        return response
    }
}
