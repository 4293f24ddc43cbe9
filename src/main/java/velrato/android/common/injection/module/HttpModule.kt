/*
 * Module holding one optional OkHttpClient, null until something assigns it.
 */
package velrato.android.common.injection.module

import dagger.Module
import okhttp3.OkHttpClient

@Module
class HttpModule {

    var okHttpClient: OkHttpClient? = null
}
