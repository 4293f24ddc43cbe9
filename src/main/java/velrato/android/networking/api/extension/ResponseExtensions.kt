/*
 * True for client error status codes from 400 through 499; a 500 returns false.
 */
package velrato.android.networking.api.extension

import retrofit2.Response

fun <T> Response<T>.has4XXError(): Boolean = code() in 400..499
