/*
 * Builds the support contacts offered by the feedback dialog. It composes an email subject,
 * chooses a recipient, and appends a block of club, user, app and device details. `club` stays
 * null until FeedbackOptionsPresenterInjectClubClosure loads it from `clubRepository`. While it is
 * null, the details use a fixed placeholder club, and openAskQuestion opens the question URL.
 * Every method reads lateinit injected fields, so calling one before injection throws.
 */
package velrato.android.common.presentation.widget.dialog.feedback

import android.app.Activity
import android.os.Build
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.model.club.Club
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale
import javax.inject.Inject

class FeedbackOptionsPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var activity: Activity
    @Inject lateinit var externalActionHandler: ExternalActionHandler
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubRepository: ClubRepository

    /**
     * A null value makes buildSupportInfo fall back to the placeholder club and stops
     * openAskQuestion from emailing the club.
     */
    var club: Club? = null

    /**
     * For example, `forBug = true` gives the subject "Android <app name> app bug", and false ends
     * it with "feature request".
     */
    fun sendFeedbackEmail(forBug: Boolean) {
        var subject = "Android ${activity.getString(R.string.app_name)} app "

        if (forBug) {
            subject += "bug"
        } else {
            subject += "feature request"
        }

        val address: String
        // Employees always use the support address from resources, whatever the device language.
        if (userDetails.isEmployee) {
            address = activity.getString(R.string.support_email)
        } else {
            // Consumer support address per device language
            val supportAddresses = mapOf(
                    Pair("nl", "consumer-support-benelux@examplefitness.example"),
                    Pair("de", "consumer-support-dach@examplefitness.example"),
                    Pair("fr", "consumer-support-fr@examplefitness.example"),
                    Pair("es", "consumer-support-es@examplefitness.example"),
                    Pair("en", "consumer-support-en@examplefitness.example"))
            // `language` is a lowercase code such as "de". A language missing from the map, for
            // example "it", falls through to the international address.
            val language = Locale.getDefault().language
            address = supportAddresses[language] ?: "consumer-support-international@examplefitness.example"
        }

        externalActionHandler.sendEmail(address, subject, buildSupportInfo())
    }

    fun buildSupportInfo(): String {
        var deviceInformation = if (club == null) {
            "Club name: Example Fitness\n" + "Club id: 1\n"
        } else {
            "Club name: ${club!!.name}\nClub id: ${club!!.id}\n"
        }

        val userName = userDetails.firstName
        // A blank first name such as " ", or exactly "-", produces "Name: -". Otherwise the first
        // and last names are joined with a space.
        deviceInformation += if (userName.trim().isNotEmpty() && userName != "-") {
            "Name: $userName ${userDetails.lastName}\n"
        } else {
            "Name: -\n"
        }

        // The block ends with an underline separator and four newlines. The whole string becomes
        // the email body passed to sendEmail.
        deviceInformation += ("" +
                "User id: ${userDetails.localUserId}\n" +
                "User email: ${userDetails.serverId}\n" +
                "App name: ${activity.getString(R.string.app_name)}\n" +
                "App version: ${VelratoAppBase.versionHelper().appVersionName}\n" +
                "System version: ${Build.VERSION.RELEASE}\n" +
                "Device: ${Build.MODEL}\n" +
                "_____________________________" +
                "\n\n\n\n")

        return deviceInformation
    }

    fun openAskQuestion() {
        val questionUrl = activity.getString(R.string.ask_a_question_url)

        // A null club, or a null or empty club mail, all normalize to an empty string, so one
        // emptiness check covers every case.
        val clubSupportMail = if (club?.clubMail.isNullOrEmpty()) ""
            else club?.clubMail

        val hasClubSupportMail = !clubSupportMail.isNullOrEmpty()

        // The club is emailed only when all three conditions hold: the question URL contains the
        // fixed domain string, the club has a support mail, and the user is not an employee.
        // Otherwise the question URL opens in a browser.
        if(questionUrl.contains("examplefitness.example") && hasClubSupportMail && !userDetails.isEmployee) {
            externalActionHandler.sendEmail(club!!.clubMail!!, null, buildSupportInfo())
        } else {
            externalActionHandler.openWebUrl(questionUrl)
        }
    }
}
