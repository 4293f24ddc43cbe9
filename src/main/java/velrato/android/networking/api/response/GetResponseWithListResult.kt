/*
 * Shape of a response whose only required member is its result list.
 */
package velrato.android.networking.api.response

interface GetResponseWithListResult<T> {
    val result: List<T>
}
