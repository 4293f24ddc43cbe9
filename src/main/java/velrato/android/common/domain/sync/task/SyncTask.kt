package velrato.android.common.domain.sync.task

import rx.Single

/**
 * Base of the Rx sync tasks: [sync] runs the Single that [createSync] builds.
 */
abstract class SyncTask {

    open fun sync(): Single<Number> = createSync()

    open fun createSync(): Single<Number> = Single.just(0)
}
