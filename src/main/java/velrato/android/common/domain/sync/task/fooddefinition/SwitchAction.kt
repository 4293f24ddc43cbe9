package velrato.android.common.domain.sync.task.fooddefinition

import android.app.Dialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.api.access.AccessResponse
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.permission.PermissionResult
import velrato.android.common.presentation.widget.userProfile.EditUserEmailDialog
import velrato.android.common.presentation.widget.userProfile.EditUsernameDialog
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodesPresenter
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity
import velrato.android.virtuagym.presentation.screen.cma.customaccess.CmaCustomAccessPresenter
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.presenter.ZallaFenConnectionOverviewPresenter
import rx.functions.Action1

/** One success action per caller; kind fixes what target and payload are and what the value is. */
class SwitchAction private constructor(private val kind: Int, private val target: Any?, private val payload: Any?) : Action1<Any?> {

    /** Stores the used food definitions as downloaded, then updates the FOOD_DEFINITION timestamp. */
    constructor(task: ForceInsertFoodDefinitionsUsed, onSuccess: CommonOnSuccessUpdateSyncTimestamp) : this(0, task, onSuccess)

    /** Once the Bluetooth permissions are granted, goes on as if the device was tapped. */
    constructor(device: ZallaFenDevice, presenter: ZallaFenConnectionOverviewPresenter) : this(1, device, presenter)

    /** Without a location, centres the map on the first stored club with a location. */
    constructor(callback: ClubFinderActivity.ClubMapConnectionCallback, activity: ClubFinderActivity) : this(2, callback, activity)

    /** After the barcode is deleted: closes the warning and reloads the barcodes. */
    constructor(dialog: Dialog?, presenter: CheckInBarcodesPresenter) : this(3, dialog, presenter)

    /** Runs the connect once the credentials are accepted; a refusal is shown. */
    constructor(onCredentialsMatch: () -> Unit, presenter: CmaCustomAccessPresenter) : this(4, onCredentialsMatch, presenter)

    /** Hands the permission result to the requester's action once. */
    constructor(action: Action1<PermissionResult>, requester: PermissionRequester) : this(5, action, requester)

    /** After the email update: stores the address and closes the dialog. */
    constructor(dialog: EditUserEmailDialog, email: String) : this(6, dialog, email)

    /** After the username update: stores the name and closes the dialog. */
    constructor(dialog: EditUsernameDialog, username: String) : this(7, dialog, username)

    @Suppress("UNCHECKED_CAST")
    override fun call(value: Any?) {
        when (kind) {
            0 -> {
                val task = target as ForceInsertFoodDefinitionsUsed
                task.foodDefinitionDataMapper.insertOrUpdateFoodDefinitions(value as List<FoodDefinition>)
                    .subscribe({ (payload as CommonOnSuccessUpdateSyncTimestamp).call() }, { (payload as CommonOnSuccessUpdateSyncTimestamp).subscriber?.onError(it) })
            }
            1 -> if ((value as PermissionResult).isGranted()) {
                (payload as ZallaFenConnectionOverviewPresenter).handleDeviceClicked(target as ZallaFenDevice)
            }
            2 -> {
                val activity = payload as ClubFinderActivity
                val location = (value as List<Club>).firstNotNullOfOrNull { club -> club.location?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 } }
                if (location != null) {
                    activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location[0], location[1]), 11F))
                    activity.refreshClubsInRegion()
                }
            }
            3 -> {
                (target as Dialog?)?.dismiss()
                (payload as CheckInBarcodesPresenter).loadBarcodes()
            }
            4 -> {
                val response = value as AccessResponse
                val presenter = payload as CmaCustomAccessPresenter
                if (response.isSuccessful) {
                    (target as () -> Unit)()
                } else {
                    presenter.accessView.hideProgress()
                    presenter.accessView.showError(response.message)
                }
            }
            5 -> {
                (payload as PermissionRequester).subscriptions.clear()
                (target as Action1<PermissionResult>).call(value as PermissionResult)
            }
            7 -> {
                val dialog = target as EditUsernameDialog
                VelratoAppBase.prefs.putString("profile.username", payload as String)
                dialog.loadingDialog.dismiss()
                dialog.listener?.onConfirmed()
                dialog.dismiss()
            }
            else -> {
                val dialog = target as EditUserEmailDialog
                VelratoAppBase.prefs.putString("profile.email", payload as String)
                dialog.loadingDialog.dismiss()
                dialog.listener?.onConfirmed()
                dialog.dismiss()
            }
        }
    }
}
