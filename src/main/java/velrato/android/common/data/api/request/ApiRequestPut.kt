/*
 * Base for PUT requests; ApiClient sends an empty JSON object when no body is given.
 */
package velrato.android.common.data.api.request

abstract class ApiRequestPut : ApiRequest() {
    override val method = "PUT"
}
