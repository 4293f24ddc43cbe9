/*
 * Wraps the privacy requester's get and save calls, applying singleIoMain to each Single.
 * userPrivacyRequester has no @Inject, so callers must assign it before either method runs, or the
 * call throws UninitializedPropertyAccessException.
 */
package velrato.android.virtuagym.presentation.screen.settings.privacy.model

import rx.Single
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.userprivacy.jsonmodel.UserPrivacyJsonModel
import velrato.android.common.domain.api.userprivacy.requester.UserPrivacyRequester
import velrato.android.common.extensions.singleIoMain

class UserPrivacyRemoteInteractor {
    lateinit var userPrivacyRequester: UserPrivacyRequester

    fun requestUserPrivacySettings(): Single<UserPrivacyJsonModel> = userPrivacyRequester.get().singleIoMain()

    fun requestSavePrivacySettings(userPrivacy: UserPrivacyJsonModel): Single<ApiResponse> =
        userPrivacyRequester.save(userPrivacy).singleIoMain()
}
