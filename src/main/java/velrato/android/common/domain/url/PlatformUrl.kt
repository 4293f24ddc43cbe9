/*
 * Returns the live hostname string resource through ResourceRetriever, which must be injected
 * before getLiveHostname is called.
 */
package velrato.android.common.domain.url

import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class PlatformUrl @Inject constructor() {

    @Inject lateinit var resourceRetriever: ResourceRetriever

    fun getLiveHostname() : String {
        return resourceRetriever.getString(R.string.hostname_static_live)
    }

}
