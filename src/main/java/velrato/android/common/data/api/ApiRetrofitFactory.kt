/*
 * Subclasses give only the base URL. buildRetrofit reads the five fields set from outside, so each
 * must be set before it is called.
 */
package velrato.android.common.data.api

import android.content.Context
import velrato.android.common.VelratoAppBase
import velrato.android.networking.api.auth.IRunBeforeEachApiRequest
import velrato.android.networking.api.auth.IUserCredentialsProvider
import velrato.android.networking.factory.RetrofitFactory
import velrato.android.networking.factory.interceptor.CertificateTransparencyInterceptor
import velrato.android.vg_oauth.domain.networking.VgOauthAccessTokenInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Shared part of the monolith and microservices Retrofit factories: the OkHttp client with the
 * certificate transparency check, the pre-request hook, the user's credentials and, after an OAuth
 * login, its access token (as HttpModule's client).
 */
abstract class ApiRetrofitFactory : RetrofitFactory() {

    lateinit var context: Context
    lateinit var userCredentialsProvider: IUserCredentialsProvider
    lateinit var certificateTransparencyProvider: CertificateTransparencyProvider
    lateinit var appInformationProvider: AppInformationProvider
    lateinit var runBeforeEachApiRequest: IRunBeforeEachApiRequest

    abstract fun baseUrl(): String

    override fun buildRetrofit(): Retrofit {
        // Application interceptors run in the order they were added: the pre-request hook, then
        // the credentials, then the OAuth token. The certificate transparency check is a network
        // interceptor and runs on the actual connection after them.
        val client = OkHttpClient.Builder()
                .addNetworkInterceptor(CertificateTransparencyInterceptor(certificateTransparencyProvider))
                .addInterceptor(runBeforeEachApiRequest)
                .addInterceptor { chain ->
                    val builder = chain.request().newBuilder()
                    // Credentials are read for every request, so a login or account change also
                    // applies to a Retrofit instance built earlier.
                    chain.proceed(ApiBaseUrl.addCredentials(builder, userCredentialsProvider.credentials).build())
                }
                .addInterceptor(VgOauthAccessTokenInterceptor.create(context, VelratoAppBase.prefs.sharedPreferences.getBoolean("dev.usetest", false)))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
        // Retrofit needs a base URL that ends in a slash; both ApiBaseUrl.monolith and
        // ApiBaseUrl.microservices return one.
        return Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(RetrofitFactory.createLoggingMoshiConverterFactory())
                .build()
    }
}
