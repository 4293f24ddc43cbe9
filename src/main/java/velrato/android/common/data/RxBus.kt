/*
 * Gives event buses one way to subscribe actions to PublishSubjects so that events reach them on
 * the Android main thread.
 */
package velrato.android.common.data

import velrato.android.common.data.rxjava.OnErrorLogException
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subjects.PublishSubject

abstract class RxBus {

    fun <T> subscribe(observable: PublishSubject<T>, action: Action1<in T>): Subscription {

        // Errors go to an OnErrorLogException handler. Keep the returned Subscription to
        // unsubscribe.
        return observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(action, OnErrorLogException())
    }
}
