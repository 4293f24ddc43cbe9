/*
 * Base for requests sent with the HTTP GET method.
 */
package velrato.android.common.data.api.request

abstract class ApiRequestGet : ApiRequest() {
    override val method = "GET"
}
