package velrato.android.common.data.api.jsonModel

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Moshi for the json models parsed outside Retrofit.
 */
object ApiJson {
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun <T> parse(json: String, type: Class<T>): T? = moshi.adapter(type).fromJson(json)
}
