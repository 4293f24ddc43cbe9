/*
 * Uploads a profile bitmap, then runs a sync task on the user repository, passes the resulting
 * value with the uploaded URL to DispatchingFunc1, and finally queues a full sync.
 */
package velrato.android.virtuagym.presentation.screen.profile.model

import android.graphics.Bitmap
import velrato.android.activity_core.domain.db.elralor.DispatchingFunc1
import velrato.android.activity_core.trainingsessions.sync.SyncTaskOnSubscribe
import velrato.android.common.domain.db.user.UserDataMapper
import velrato.android.common.domain.db.user.UserRepository
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import javax.inject.Inject
import rx.Single

class UserProfileImageInteractor @Inject constructor() {

    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var userDataMapper: UserDataMapper
    @Inject
    lateinit var imageUploaderInteractor: ImageUploaderInteractor
    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    /**
     * Emits true only after every step succeeds; a failed upload or sync task ends the Single with
     * that error, and no full sync is queued.
     */
    fun uploadProfileImage(bitmap: Bitmap): Single<Boolean> =
        imageUploaderInteractor.uploadImage(bitmap)
            .flatMap { url ->
                Single.create(SyncTaskOnSubscribe(userRepository))
                    .flatMap { DispatchingFunc1(url, this).call(it) as Single<*> }
                    .map {
                        // The full sync is queued inside map, so it runs once per successful
                        // upload, before true is emitted.
                        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.FULL_SYNC.type)
                        true
                    }
            }.singleIoMain()

}
