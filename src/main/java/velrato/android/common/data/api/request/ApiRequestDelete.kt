/*
 * Base for requests sent with the HTTP DELETE method.
 */
package velrato.android.common.data.api.request

abstract class ApiRequestDelete : ApiRequest() {
    override val method = "DELETE"
}
