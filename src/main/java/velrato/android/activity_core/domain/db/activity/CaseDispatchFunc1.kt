/*
 * One Func1 class serves six sync and screen steps: each public constructor stores a case number
 * and the object that step needs, and call switches on that number. Cases 0 and 4 announce a
 * finished activity sync and pass the value through. Case 1 stores parsed definitions, case 2
 * extracts an uploaded file name, case 3 maps a club to its detail item, and case 5 caches
 * barcodes before passing them on.
 */
package velrato.android.activity_core.domain.db.activity

import velrato.android.activity_core.domain.api.activitydefinition.requester.ActivityDefinitionRequester
import velrato.android.activity_core.domain.db.activitydefinition.operation.InsertActivityDefinitionsListTransaction
import velrato.android.activity_core.domain.sync.activity.ActivitySyncTask
import velrato.android.activity_core.domain.sync.activitydefinition.ClubActivityDefinitionsSyncTask
import velrato.android.activity_core.domain.sync.activitydefinition.DownloadActivityDefinitions
import velrato.android.activity_core.domain.sync.activitydefinition.DownloadActivityDefinitionsMine
import org.json.JSONObject
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.common.domain.model.club.Club
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.virtuagym.domain.sync.task.googlefit.GoogleFitSyncTask
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodeGetInteractor
import velrato.android.virtuagym.presentation.screen.club.detail.presenter.ClubDetailPresenter
import rx.Single
import rx.functions.Func1

/**
 * Func1 shared by several sync steps; the constructor used picks the step: a finished activity or
 * Google Fit sync is announced on the sync bus, or a definitions answer is stored; an uploaded
 * image's answer gives its file name, the current club its detail item, and loaded check-in
 * barcodes are kept on their interactor.
 */
class CaseDispatchFunc1 private constructor(private val caseId: Int, private val target: Any) : Func1<Any?, Any?> {

    constructor(task: ActivitySyncTask) : this(0, task)
    /**
     * All three definition downloads share case 1 and pass their requester, so the stored
     * definitions go through that requester's parser and mapper.
     */
    constructor(download: DownloadActivityDefinitions) : this(1, download.requester)
    constructor(download: DownloadActivityDefinitionsMine) : this(1, download.requester)
    constructor(task: ClubActivityDefinitionsSyncTask) : this(1, task.requester)
    constructor(task: GoogleFitSyncTask) : this(4, task)
    constructor(interactor: ImageUploaderInteractor) : this(2, interactor)
    constructor(presenter: ClubDetailPresenter) : this(3, presenter)
    constructor(interactor: CheckInBarcodeGetInteractor) : this(5, interactor)

    /**
     * The input type depends on the case, and each cast throws ClassCastException if a constructor
     * is paired with the wrong stream. Case 4, the Google Fit task, has no branch of its own and
     * falls to else, which sends the same ACTIVITY finish signal as case 0.
     */
    override fun call(value: Any?): Any? = when (caseId) {
        0 -> {
            (target as ActivitySyncTask).syncBus.sendSyncFinished(CommonSyncTimestampTracker.Options.ACTIVITY)
            value
        }
        1 -> storeDefinitions(target as ActivityDefinitionRequester, value as ApiResponse)
        // Reads result.filename from the answer body and wraps it in a Single; a missing key
        // throws JSONException.
        2 -> Single.just(JSONObject((value as ApiResponse).body).getJSONObject("result").getString("filename"))
        3 -> (target as ClubDetailPresenter).clubDetailItemMapper.mapToClubDetailItem(value as Club)
        5 -> {
            @Suppress("UNCHECKED_CAST")
            (target as CheckInBarcodeGetInteractor).cachedBarcodes = value as List<CheckInBarcode>
            value
        }
        else -> {
            (target as GoogleFitSyncTask).syncBus.sendSyncFinished(CommonSyncTimestampTracker.Options.ACTIVITY)
            value
        }
    }

    /**
     * Parses the answer body into definitions, maps each one to a domain definition, and returns
     * the insert transaction as a Single of Int.
     */
    private fun storeDefinitions(requester: ActivityDefinitionRequester, response: ApiResponse): Single<Int> {
        val definitions = requester.apiResponseParser.parse(response.body).map { requester.mapper.map(it) }
        return InsertActivityDefinitionsListTransaction(definitions).toSingle()
    }
}
