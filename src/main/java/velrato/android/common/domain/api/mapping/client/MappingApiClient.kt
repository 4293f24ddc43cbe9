/*
 * Declares a Retrofit suspend GET that resolves a code in the path to a list of type and id pairs.
 */
package velrato.android.common.domain.api.mapping.client

import velrato.android.common.data.api.response.ResultListResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface MappingApiClient {

    class MappingJsonModel(val type: String, val id: Long)

    @GET("mapping/{code}")
    suspend fun getMappingForId(@Path("code") code: String): Response<ResultListResponse<MappingJsonModel>>
}
