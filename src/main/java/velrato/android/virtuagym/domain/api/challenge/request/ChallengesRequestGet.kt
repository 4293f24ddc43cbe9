package velrato.android.virtuagym.domain.api.challenge.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet

/** GET challenge with the given query parameters (search, listing and single challenge). */
class ChallengesRequestGet(val path: String, val parameters: Map<String, Any>) : ApiRequestGet() {
    override fun getUrl(): String = Uri.parse(path).buildUpon().apply {
        parameters.forEach { (key, value) -> appendQueryParameter(key, value.toString()) }
    }.build().toString()
}
