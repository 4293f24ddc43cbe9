package velrato.android.common.data.api.response

import velrato.android.networking.api.pagination.PaginationMetaJsonModel

/**
 * Reply of a microservice: one page of "data", its paging "meta" and the server "timestamp".
 */
class DataListResponse<T>(val data: List<T>, val meta: PaginationMetaJsonModel, val timestamp: Long)
