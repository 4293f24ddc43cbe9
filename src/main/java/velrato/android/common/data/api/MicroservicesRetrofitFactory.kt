/*
 * Points the shared Retrofit setup at the microservices path. userDetails must be set before
 * baseUrl runs, because it reads userDetails' resource retriever.
 */
package velrato.android.common.data.api

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.url.PlatformUrl
import javax.inject.Inject

class MicroservicesRetrofitFactory @Inject constructor() : ApiRetrofitFactory() {

    lateinit var userDetails: UserDetails

    override fun baseUrl(): String = ApiBaseUrl.microservices(PlatformUrl().also { it.resourceRetriever = userDetails.resourceRetriever })
}
