/*
 * Base for builders of Retrofit instances. Subclasses supply buildRetrofit, RetrofitVariants
 * groups a main instance with optional refresh and login ones, and the companion provides a Moshi
 * converter.
 */
package velrato.android.networking.factory

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

abstract class RetrofitFactory {

    abstract fun buildRetrofit(): Retrofit

    class RetrofitVariants(
        val mainRetrofit: Retrofit,
        val refreshRetrofit: Retrofit?,
        val loginRetrofit: Retrofit?
    )

    companion object {
        /**
         * KotlinJsonAdapterFactory lets Moshi read Kotlin classes by reflection when they have no
         * generated adapter.
         */
        @JvmStatic
        fun createLoggingMoshiConverterFactory(): Converter.Factory =
            MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
    }
}
