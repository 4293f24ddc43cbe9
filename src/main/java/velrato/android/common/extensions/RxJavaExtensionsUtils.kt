/*
 * Extension helpers over RxJava 1 for threading, subscribing and bridging to coroutines. Several
 * helpers subscribe on the io scheduler and deliver results on the Android main thread. Every
 * subscribe helper here passes OnErrorLogException as the error callback, so an error goes to that
 * handler rather than being thrown from subscribe. runSingleAsync is the exception: it reports
 * errors by throwing from the suspended call. executeIn adds its Subscription to a
 * CompositeSubscription, so clearing or unsubscribing that container cancels the work.
 */
@file:JvmName("RxJavaExtensionsUtils")

package velrato.android.common.extensions

import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.data.timer.CompletionAction
import velrato.android.common.domain.sync.task.club.ArrayToListFunc
import kotlinx.coroutines.supervisorScope
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.internal.util.ScalarSynchronousSingle
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * onSuccess runs on the main thread because singleIoMain is applied before subscribing; the
 * default onSuccess does nothing.
 */
fun <T> CompositeSubscription.executeIn(single: Single<T>, onSuccess: (T) -> Unit = {}) {
    add(
        single
            .singleIoMain()
            .subscribeOnSuccess(onSuccess)
    )
}

fun <T> PublishSubject<T>.emit(item: T) {
    onNext(item)
}

/**
 * run is wired to the completion callback rather than to onNext, so it fires on the main thread
 * once the single timer tick completes. Unsubscribing the returned Subscription before delayInMs
 * elapses stops it from running.
 */
fun runDelayed(run: () -> Unit, delayInMs: Long): Subscription {
    return Observable.timer(delayInMs, TimeUnit.MILLISECONDS)
        .take(1)
        .observeIoMain()
        .subscribeObservableWithCallback { run() }
}

fun <T> Observable<T>.observeIoMain(): Observable<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.singleIoMain(): Single<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <I> List<Single<I>>.zipSingles(): Single<List<I>> {
    return when {
        // An empty list skips Single.zip and returns a Single that emits an empty list at once,
        // with no io/main scheduler switch.
        isEmpty() -> {
            ScalarSynchronousSingle.create<List<I>>(arrayListOf())
        }

        else -> {
            @Suppress("UNCHECKED_CAST")
            (Single.zip(this, ArrayToListFunc.TO_LIST) as Single<List<I>>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}

/**
 * Suspends until the Single emits, then resumes with its value or throws its error. Both
 * subscribeOn and observeOn use io, so the result is delivered off the main thread.
 */
suspend fun <T> Single<T>.runSingleAsync(): T {
    return supervisorScope {
        suspendCoroutine { continuation ->
            this@runSingleAsync
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({ continuation.resume(it) }, { continuation.resumeWithException(it) })
        }
    }
}

fun <T> PublishSubject<T>.subscribeSubject(onSuccess: Action1<T>): Subscription {
    return observeIoMain()
        .subscribe(onSuccess, OnErrorLogException())
}

fun <T> Observable<T>.subscribeUnit(onNext: () -> Unit): Subscription {
    return subscribe({ onNext() }, OnErrorLogException())
}

/**
 * Emitted items are ignored. CompletionAction(onSuccess) is passed as the onCompleted callback, so
 * onSuccess runs only when the stream completes, not when it fails.
 */
fun <T> Observable<T>.subscribeObservableWithCallback(onSuccess: () -> Unit): Subscription {
    return subscribe({ }, OnErrorLogException(), CompletionAction(onSuccess))
}

fun <T> Single<T>.subscribeIgnoringResult(): Subscription {
    return subscribe({ }, OnErrorLogException())
}

fun <T> Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Subscription {
    return subscribe(onSuccess, OnErrorLogException())
}

fun <T> Single<T>.subscribeWithAction(action: Action1<in T>): Subscription {
    return subscribe(action, OnErrorLogException())
}

fun <T> Observable<T>.subscribeOnNext(onNext: Action1<in T>): Subscription {
    return subscribe(onNext, OnErrorLogException())
}

/**
 * Observable.merge subscribes to every Single, so values come out in the order the Singles finish,
 * not in list order.
 */
fun <T> List<Single<T>>.mergeAll(): Observable<T> {
    return Observable.merge(map { it.toObservable() })
}
