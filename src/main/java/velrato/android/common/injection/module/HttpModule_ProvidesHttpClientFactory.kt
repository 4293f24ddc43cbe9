/*
 * Builds an OkHttpClient lazily and caches it on HttpModule.okHttpClient, so the first call per
 * module fixes its setup and later calls return the stored client. Setup adds a
 * certificate-transparency network interceptor and a RunBeforeEachApiRequest injected through the
 * application component. It also adds an OAuth token interceptor whose server depends on the
 * dev.usetest preference, then sets ten-second connect and read timeouts.
 */
package velrato.android.common.injection.module

import dagger.internal.DaggerGenerated
import dagger.internal.Factory

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.CertificateTransparencyProvider
import velrato.android.common.data.api.RunBeforeEachApiRequest
import velrato.android.common.injection.CommonInjector
import velrato.android.networking.factory.interceptor.CertificateTransparencyInterceptor
import velrato.android.vg_oauth.domain.networking.VgOauthAccessTokenInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

@DaggerGenerated
class HttpModule_ProvidesHttpClientFactory(private val module: HttpModule) : Factory<Any?> {
    companion object {
        @JvmStatic
        fun provideOkHttpClient(module: HttpModule?): OkHttpClient? {
            if (module!!.okHttpClient == null) {
                val certificateTransparencyInterceptor = CertificateTransparencyInterceptor(CertificateTransparencyProvider())
                val runBeforeEachApiRequest = RunBeforeEachApiRequest()

                // Injects the interceptor's members before it is added to the builder, so it is
                // ready when the first request runs.
                CommonInjector.applicationComponent.addRunBeforeEachApiRequest(runBeforeEachApiRequest)

                // This reads false when the key is absent, so the test server is used only after
                // the preference is set.
                val useTestServer = VelratoAppBase.prefs.sharedPreferences.getBoolean("dev.usetest", false)
                val context = CommonInjector.applicationComponent.getContext()
                val vgOauthAccessTokenInterceptor = VgOauthAccessTokenInterceptor.create(context, useTestServer)

                val builder = OkHttpClient.Builder()
                // Network interceptors run for each network round trip, including redirects, and
                // see the live connection. The two application interceptors run once per call in
                // the order added, RunBeforeEachApiRequest first.
                builder.addNetworkInterceptor(certificateTransparencyInterceptor)
                builder.addInterceptor(runBeforeEachApiRequest)
                builder.addInterceptor(vgOauthAccessTokenInterceptor)
                builder.connectTimeout(10L, TimeUnit.SECONDS)
                builder.readTimeout(10L, TimeUnit.SECONDS)
                module.okHttpClient = builder.build()
            }
            return module.okHttpClient
        }
    }

    override fun get(): Any? {
        return provideOkHttpClient(module)
    }
}
