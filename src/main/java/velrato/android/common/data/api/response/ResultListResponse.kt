package velrato.android.common.data.api.response

import velrato.android.networking.api.response.GetResponseWithListResult

/**
 * Reply of the monolith API whose "result" is a list.
 */
class ResultListResponse<T>(override var result: List<T> = listOf()) : GetResponseWithListResult<T>
