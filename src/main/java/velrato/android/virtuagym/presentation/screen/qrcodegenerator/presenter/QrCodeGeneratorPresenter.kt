/*
 * Builds a check-in QR payload and shows it through the view. buildQrCodeJson makes a JSON string
 * with a server-adjusted timestamp and member ids. encryptQrCode encrypts that string with a key
 * made from the super club id and prefixes it with vg_checkin_qr=. loadData must run first because
 * it sets the lateinit view that both helpers and displayQrCode use. It then loads the current
 * club and shows the code, and in non-V4 builds also shows the club name.
 */
package velrato.android.virtuagym.presentation.screen.qrcodegenerator.presenter

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.JsonObject
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.encryption.CryptLib
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.presentation.screen.qrcodegenerator.view.QrCodeGeneratorActivity

import javax.inject.Inject

import kotlin.jvm.JvmField

import org.json.JSONObject

import rx.subscriptions.CompositeSubscription

class QrCodeGeneratorPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var clubRepository: ClubRepository
    @Inject
    lateinit var primaryColor: PrimaryColor
    @Inject
    lateinit var userDetails: UserDetails
    /**
     * Nullable so that a missing instance takes the error path in encryptQrCode.
     */
    @Inject
    @JvmField
    var cryptLib: CryptLib? = null
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    private lateinit var view: View
    /**
     * Collects the club subscription made in loadData.
     */
    val subscriptions = CompositeSubscription()

    private fun buildQrCodeJson(): String {
        // prepare the json object for the qr code
        val vgMemberId = VelratoAppBase.prefs.getLong("member.member_id", 0L)
        // Club members get their club member id; others get the external member id.
        val clubMemberId = if (view.isClubMember()) {
            userDetails.getClubMemberId()
        } else {
            userDetails.externalMemberId
        }

        val jsonObject: JSONObject = JsonObject()
        // The time offset is the difference between the local and server time on the device.
        val serverOffset = VelratoAppBase.prefs.getLong("device_server_time_offset_seconds", 0L)
        // Subtracting the stored offset moves local time to server time: a local time of 1000
        // seconds with an offset of 30 gives 970. A missing offset counts as 0.
        jsonObject.put("timestamp", Timestamp.now().seconds - serverOffset)
        jsonObject.put("vg_member_id", vgMemberId)
        // putOpt leaves the key out when the id is null.
        jsonObject.putOpt("club_member_id", clubMemberId)

        return jsonObject.toString()
    }

    fun displayQrCode() {
        val qrCodeString = buildQrCodeJson()
        val encryptedQrCode = encryptQrCode(qrCodeString)

        view.showQrCode(encryptedQrCode)
    }

    /**
     * Encrypt QR code
     *
     * @param qrCodeString JSON object with unencrypted data to build QR code
     * @return a String with the encrypted QR cod data
     */
    private fun encryptQrCode(qrCodeString: String): String {
        // Encrypt with the SuperClub ID as key
        val cryptLib = cryptLib

        // The local copy lets the null check smart-cast the mutable field.
        if (cryptLib != null) {
            val superClubId = userDetails.superclubId
            // An id of zero or less falls back to the id stored in prefs.
            val key = if (superClubIdIsValid(superClubId)) {
                superClubId
            } else {
                VelratoAppBase.prefs.getSuperClubId()
            }

            return "vg_checkin_qr=" + cryptLib.encrypt(qrCodeString, cryptLib.createKey(key.toString()))
        } else {
            view.showEncryptionError()
            // Callers still pass this empty string on to showQrCode.
            return ""
        }
    }

    private fun superClubIdIsValid(superClubId: Long) = superClubId > 0

    fun loadData(view: View) {
        this.view = view

        subscriptions.add(clubRepository.getCurrentClub().singleIoMain().subscribeOnSuccess { club ->
            if (club == null) { return@subscribeOnSuccess }

            // Reached only for a non-null club; a null club leaves the loading indicator showing
            // and no code shown.
            val encryptedQrCode = encryptQrCode(buildQrCodeJson())

            if (!BuildFlavourConfig.USE_VERSION_V4) {
                // A custom name replaces the regular name, and a null name shows as an empty
                // string.
                var clubName = club.name ?: ""
                if (club.hasCustomName()) {
                    clubName = club.customName!!
                }

                this.view.showClubName(clubName)
            }

            this.view.showQrCode(encryptedQrCode)
            this.view.hideLoading()
        })

        // Casts the view to the activity, so loadData needs a QrCodeGeneratorActivity. Screenshots
        // are blocked in every build, but the background tint applies only outside V4.
        if (!BuildFlavourConfig.USE_VERSION_V4) {
            (view as QrCodeGeneratorActivity).tintScreenBackground(primaryColor.currentColor())
        }
        (view as QrCodeGeneratorActivity).preventScreenshots()
    }

    interface View {
        fun showQrCode(qrCodeString: String)
        fun isClubMember(): Boolean
        fun showEncryptionError()
        fun showClubName(clubName: String)
        fun hideLoading()
    }

    companion object {}
}
