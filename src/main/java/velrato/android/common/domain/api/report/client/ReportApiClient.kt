/*
 * Declares a Retrofit suspend POST to report that sends a ReportRequestBody and expects no reply
 * body.
 */
package velrato.android.common.domain.api.report.client

import velrato.android.common.domain.api.report.requestbody.ReportRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ReportApiClient {
    @POST("report")
    suspend fun postReport(@Body body: ReportRequestBody): Response<Void>
}
