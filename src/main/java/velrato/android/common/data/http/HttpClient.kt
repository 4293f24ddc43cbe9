/*
 * Wraps the injected OkHttpClient so that a subclass-supplied callback turns an HttpRequest into
 * an RxJava Single. fetch builds a Single whose subscription, on an IO scheduler, builds the
 * OkHttp request, enqueues it through Firebase Performance monitoring, and gives the subscriber to
 * createCallback. The subclass's callback must then signal success or error. The base callback
 * only logs failures.
 */
package velrato.android.common.data.http

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import velrato.android.common.injection.CommonInjector
import velrato.android.logging.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers
import java.io.IOException

abstract class HttpClient<ReturnType> {

    val client: OkHttpClient = CommonInjector.applicationComponent.getOkHttpClient()

    open fun fetch(request: HttpRequest): Single<ReturnType> {
        val function = AsyncRequestFunction(request)
        return Single.create(function)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    abstract fun createCallback(subscriber: SingleSubscriber<in ReturnType>): AsyncRequestCallback

    open inner class AsyncRequestFunction(val request: HttpRequest) : Single.OnSubscribe<ReturnType> {
        override fun call(subscriber: SingleSubscriber<in ReturnType>) {
            val okRequest: Request = request.buildRequest()
            val call = client.newCall(okRequest)
            FirebasePerfOkHttpClient.enqueue(call, createCallback(subscriber))
        }
    }

    // onResponse is implemented by the subclasses
    abstract inner class AsyncRequestCallback(subscriber: SingleSubscriber<in ReturnType>) : Callback {

        /**
         * Logs the URL and the exception but never signals the subscriber, so an override must
         * call onError itself or the Single never completes.
         */
        override fun onFailure(call: Call, e: IOException) {
            val httpUrl = call.request().url
            Logger.logValue(httpUrl.toString(), "Request URL")
            Logger.logException(e)
        }
    }
}
