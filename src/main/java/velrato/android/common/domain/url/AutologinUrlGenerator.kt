/*
 * Builds an autologin link for the club's web portal. The lateinit context and userDetails must be
 * injected before buildAutologinUrl runs. The stored auth type picks the credential argument. A
 * target on the platform host is reduced to its path and query and marked for in-app use. The
 * start url is URL-encoded and placed with the domain into a string resource template.
 */
package velrato.android.common.domain.url

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.vg_oauth.domain.networking.VgOauthAccessTokenInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import java.net.URLEncoder
import javax.inject.Inject

/**
 * Generates autologin urls that sign the user in on the club's web portal and open the given start url there.
 */
class AutologinUrlGenerator @Inject constructor() {

    @Inject lateinit var context: Context
    @Inject lateinit var userDetails: UserDetails

    /**
     * Generate the autologin url. A null url is handled as an empty one.
     */
    fun buildAutologinUrl(url: String?): String {
        var args = ""
        val targetUrl = url?: ""

        // With any other auth type, args stays empty and the link carries no credentials.
        if (VelratoPrefs.AUTH_TYPE_KEY == VelratoAppBase.prefs.getAuthType()) {
            // serverId and password must be non-null, or the !! throws. Base64 output may contain
            // +, / and =, so it is URL-encoded.
            val loginParams = userDetails.serverId!! + ":" + userDetails.password!!
            args = "key=" + URLEncoder.encode(Base64.encodeToString(loginParams.toByteArray(), Base64.NO_WRAP), "utf-8")
        } else if (VelratoPrefs.AUTH_TYPE_ACCESS_TOKEN == VelratoAppBase.prefs.getAuthType()) {
            // The dev.usetest flag chooses the test or live token source, and a null token becomes
            // an empty value.
            val useTest = VelratoAppBase.prefs.sharedPreferences.getBoolean("dev.usetest", false)
            args = "access_token=" + URLEncoder.encode(VgOauthAccessTokenInteractor.getInstance(context, useTest).getAccessToken().orEmpty(), "utf-8")
        }

        var urlPath = targetUrl
        if (targetUrl.contains("gymplatform.example")) {
            val uri = Uri.parse(targetUrl)

            val hasScheme = !TextUtils.isEmpty(uri.scheme)
            val hasPath = uri.path != null

            // Example: path /classes with query day=2 becomes /classes?day=2&in_app=1. An existing
            // in_app parameter is kept as is.
            if (hasScheme && hasPath) {
                urlPath = uri.path
                if (!TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(uri.encodedQuery)) {
                    urlPath += "?" + uri.encodedQuery
                }
                if (!TextUtils.isEmpty(urlPath) && !urlPath.contains("in_app=")) {
                    urlPath = Uri.parse(urlPath).buildUpon().appendQueryParameter("in_app", "1").toString()
                }
            }
        }
        // /classes?day=2&in_app=1 encodes to %2Fclasses%3Fday%3D2%26in_app%3D1, so it travels as a
        // single parameter value.
        val startUrl = URLEncoder.encode(urlPath, "utf-8")

        // Use the primary club's domain when one is stored, otherwise the default domain
        var domain: String = if (VelratoAppBase.prefs.contains("primary_club.domain")) {
            VelratoAppBase.prefs.getString("primary_club.domain")
        } else {
            context.getString(R.string.default_domain)
        }

        // Portal domains are mapped to the club chain's domain
        if (domain.startsWith("portal.")) {
            // Only exact substring matches are rewritten, so other portal. domains pass through
            // unchanged.
            domain = domain.replace("portal.gymplatform.example", "clubchain.gymplatform.example")
            domain = domain.replace("portal.clubchain.example", "clubchain.gymplatform.example")
        }
        // domain, args and startUrl are passed in this order as the template's format arguments.
        return context.getString(R.string.autologin_url, domain, args, startUrl)
    }

}
