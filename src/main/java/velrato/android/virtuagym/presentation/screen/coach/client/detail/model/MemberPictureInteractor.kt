/*
 * Uploads a bitmap, then hands the result to the selected coach client. The bitmap goes to the
 * upload requester and the url is read from the JSON response. The url and the selected client are
 * then passed to a dispatching function. The returned untyped Single finishes only after both
 * steps finish.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.model

import android.graphics.Bitmap
import org.json.JSONObject
import rx.Single
import velrato.android.activity_core.domain.db.elralor.DispatchingFunc1
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.domain.api.image.ImageUploadRequester
import javax.inject.Inject

class MemberPictureInteractor @Inject constructor() {

    @Inject
    lateinit var imageUploadRequester: ImageUploadRequester

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    @Inject
    lateinit var coachClientDataMapper: CoachClientDataMapper

    /**
     * Uploads the picture, then stores its url on the selected client.
     */
    fun uploadMemberPicture(picture: Bitmap): Single<*> = imageUploadRequester.uploadImage(picture)
        .flatMap { response ->
            val pictureUrl = JSONObject(response.body).optJSONObject("result")?.optString("url").orEmpty()
            // If the response has no result object or no url, pictureUrl falls back through
            // orEmpty. A body that is not valid JSON makes the JSONObject constructor throw inside
            // flatMap, which ends the Single with an error. The selected client is looked up only
            // after the upload succeeds.
            coachClientRepository.findSelected().flatMap { DispatchingFunc1(pictureUrl, this).call(it) as Single<*> }
        }
}
