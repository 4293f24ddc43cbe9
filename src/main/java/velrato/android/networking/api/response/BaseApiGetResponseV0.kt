/*
 * Shape of a list response that also reports a result count.
 */
package velrato.android.networking.api.response

interface BaseApiGetResponseV0<T> {
    val result: List<T>
    val result_count: Int
}
