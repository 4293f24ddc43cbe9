package velrato.android.networking.factory

import com.squareup.moshi.Moshi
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
        fun createLoggingMoshiConverterFactory(): Converter.Factory =
            MoshiConverterFactory.create(Moshi.Builder().build())
    }
}
