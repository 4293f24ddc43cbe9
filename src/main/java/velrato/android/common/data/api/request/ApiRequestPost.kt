/*
 * Base for POST requests; ApiClient sends an empty JSON object when no body is given.
 */
package velrato.android.common.data.api.request

abstract class ApiRequestPost : ApiRequest() {
    override val method = "POST"
}
