/*
 * Builds base URLs from a single host and adds auth headers to OkHttp requests; ApiClient and the
 * Retrofit factories both use it.
 */
package velrato.android.common.data.api

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.networking.api.auth.UserCredentials
import okhttp3.Credentials
import okhttp3.Request

/**
 * The one place that joins the API paths to a host: the pref "dev.api_host" when set (e.g. a
 * server on this machine), else the platform host.
 */
object ApiBaseUrl {

    fun host(platformUrl: PlatformUrl): String {
        val host = VelratoAppBase.prefs.getString("dev.api_host", "").ifEmpty { platformUrl.getLiveHostname() }.trimEnd('/')
        return if (host.contains("://")) host else "https://$host"
    }

    fun monolith(platformUrl: PlatformUrl, version: ApiRequest.Version = ApiRequest.Version.V1): String =
            host(platformUrl) + if (version == ApiRequest.Version.V0) "/api/v0/" else "/api/v1/"

    fun microservices(platformUrl: PlatformUrl): String = host(platformUrl) + "/microservices/"

    fun addCredentials(builder: Request.Builder, credentials: UserCredentials): Request.Builder {
        val serverId = credentials.serverId
        val password = credentials.password
        // Basic auth is added only when there is a non-empty server id and a password; header
        // replaces any earlier Authorization value.
        if (!serverId.isNullOrEmpty() && password != null) {
            builder.header("Authorization", Credentials.basic(serverId, password))
        }
        credentials.privateClubId?.let { builder.header("X-Private-Club-Id", it.toString()) }
        return builder
    }
}
