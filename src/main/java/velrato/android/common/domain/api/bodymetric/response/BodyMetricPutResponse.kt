/*
 * Holds the PUT reply, whose result carries a nullable id.
 */
package velrato.android.common.domain.api.bodymetric.response

class BodyMetricPutResponse(val result: Result) {
    class Result(val id: Long?)
}
