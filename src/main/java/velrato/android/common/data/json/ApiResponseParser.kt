/*
 * Turns the JSON body of an API response into a list of models. Moshi reads the body into the
 * subclass's response class, whose getResults supplies the list.
 */
package velrato.android.common.data.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import velrato.android.common.data.api.jsonModel.JsonModel
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.api.response.BaseApiResponse

abstract class ApiResponseParser<R : BaseApiResponse<J>, J : JsonModel>(val responseClass: Class<R>) {

    /**
     * A body of literal JSON null makes fromJson return null, which !! turns into a
     * NullPointerException.
     */
    open fun parse(apiResponse: ApiResponse): List<J> =
        moshi.adapter(responseClass).fromJson(apiResponse.body)!!.getResults()

    companion object {
        // One Moshi instance is shared by every parser; KotlinJsonAdapterFactory lets it build
        // Kotlin classes by reflection.
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}
