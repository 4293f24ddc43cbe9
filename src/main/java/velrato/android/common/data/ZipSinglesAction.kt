/*
 * Emits the count of the given singles once all of them succeed, and runs the zip on the io
 * scheduler.
 */
package velrato.android.common.data

import rx.Single
import rx.SingleSubscriber
import rx.functions.FuncN
import rx.schedulers.Schedulers

class ZipSinglesAction(val singles: List<Single<*>>) : Single.OnSubscribe<Int> {

    override fun call(singleSubscriber: SingleSubscriber<in Int>) {
        // If the list is empty we automatically return 0
        if (singles.isEmpty()) {
            singleSubscriber.onSuccess(0)
        } else {
            // The zipper ignores the values and returns the list size, so three successes give 3.
            // An error in any single reaches the subscriber.
            Single.zip(singles, FuncN { singles.size }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(singleSubscriber)
        }
    }
}
