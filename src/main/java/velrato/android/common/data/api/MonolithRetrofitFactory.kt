/*
 * Points the shared Retrofit setup at the monolith's V1 path, taking the host from platformUrl,
 * which must be set first.
 */
package velrato.android.common.data.api

import velrato.android.common.domain.url.PlatformUrl
import javax.inject.Inject

class MonolithRetrofitFactory @Inject constructor() : ApiRetrofitFactory() {

    lateinit var platformUrl: PlatformUrl
    lateinit var actAsOtherAccountProvider: ActAsOtherAccountProvider

    override fun baseUrl(): String = ApiBaseUrl.monolith(platformUrl)
}
