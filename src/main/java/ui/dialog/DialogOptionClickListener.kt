/*
 * Routes a click in an options dialog to the action for one of five screens. Each public
 * constructor tags the instance with a kind from 0 to 4 and stores the screen object and either
 * its option list or a note item. onClick casts both back by that tag, so kind, owner type and
 * argument type must always agree. For the list kinds, the clicked position picks an entry from
 * the stored list, and the dialog is dismissed before acting. The note kind reads the position
 * directly and dismisses afterwards. Each action is either forwarded to the screen's presenter or
 * carried out through the presenter's ExternalActionHandler.
 */
package ui.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactCard
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItemPresenter
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactOption
import velrato.android.virtuagym.presentation.screen.coach.client.detail.model.MessageOption
import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.CoachClientDetailPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.detail.view.CoachClientDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.view.ComposeNoteActivity
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewFragment
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayMenuOption
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Handles a click on an item of an options dialog; [kind] selects which screen the dialog belongs to.
 */
class DialogOptionClickListener private constructor(kind: Int, owner: Any, argument: Any) :
    DialogInterface.OnClickListener {
    /**
     * Set only by the secondary constructors; onClick treats 0 to 3 explicitly, and any other
     * value falls to the workout editor branch.
     */
    val kind: Int
    /**
     * Must have the runtime type that kind implies, since onClick casts it without a check and a
     * mismatch throws ClassCastException.
     */
    val owner: Any
    /**
     * Either a list whose order matches the dialog rows, or a single note item for kind 2.
     */
    val argument: Any

    /**
     * The list must have one entry per dialog row in the same order, because the clicked row
     * position is used directly as an index into it.
     */
    constructor(contactCard: ClubContactCard, items: List<ClubContactOption>) : this(0, contactCard, items)
    constructor(activity: CoachClientDetailActivity, items: List<MessageOption>) : this(1, activity, items)
    /**
     * Takes one note item rather than a list, so the row position is interpreted in onClick
     * instead of being looked up.
     */
    constructor(fragment: NoteOverviewFragment, noteItem: NoteOverViewNoteItem) : this(2, fragment, noteItem)
    constructor(activity: ScheduleEventDetailActivity, items: List<String>) : this(
        3,
        activity,
        items
    )

    constructor(activity: WorkoutEditorActivity, dayMenuOptions: List<WorkoutEditorDayMenuOption>) : this(
        4,
        activity,
        dayMenuOptions
    )

    /**
     * i is the position of the clicked row; for kinds 0, 1, 3 and 4 it indexes the stored list, so
     * the list needs an entry at every position the dialog can report.
     */
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        when (kind) {
            0 -> {
                val contactCard: ClubContactCard = owner as ClubContactCard
                // The element type is erased at runtime, so this cast always succeeds and a wrong
                // element type would only surface when items[i] is compared.
                val items: List<ClubContactOption> = argument as List<ClubContactOption>
                // The safe call lets the action still run when no dialog instance is passed.
                dialogInterface?.dismiss()
                val presenter: ClubContactItemPresenter = contactCard.presenter
                when (items[i]) {
                    ClubContactOption.CALL -> {
                        val handler: ExternalActionHandler = presenter.externalActionHandler
                        val item: ClubContactItem = presenter.item
                        // The phone number is passed on without a null check, while the email,
                        // website and Facebook options below do nothing when their value is null.
                        handler.dialPhone(item.phoneNumber)
                    }

                    ClubContactOption.EMAIL -> {
                        val email = presenter.item.email
                        if (email != null) {
                            presenter.externalActionHandler.sendEmail(email, null, null)
                        }
                    }

                    ClubContactOption.WEBSITE -> {
                        val website = presenter.item.website
                        if (website != null) {
                            presenter.externalActionHandler.openUrl(website)
                        }
                    }

                    ClubContactOption.FACEBOOK -> {
                        val facebook = presenter.item.facebook
                        if (facebook != null) {
                            presenter.externalActionHandler.openUrl(facebook)
                        }
                    }

                    else -> {}
                }
            }

            1 -> {
                val activity: CoachClientDetailActivity = owner as CoachClientDetailActivity
                val items: List<MessageOption> = argument as List<MessageOption>
                // Unlike kinds 0, 3 and 4, a null dialogInterface throws here before any action
                // runs.
                dialogInterface!!.dismiss()
                val presenter: CoachClientDetailPresenter = activity.presenter
                when (items[i]) {
                    MessageOption.CALL -> {
                        val coachClient: CoachClient = presenter.coachClient
                        // Prefer the mobile number when the client has one
                        val phoneNumber = if (coachClient.hasMobilePhone) {
                            presenter.coachClient.mobilePhone
                        } else {
                            presenter.coachClient.phone
                        }
                        presenter.externalActionHandler.dialPhone(phoneNumber)
                    }

                    MessageOption.EMAIL -> {
                        val email = presenter.coachClient.email
                        if (email != null) {
                            presenter.externalActionHandler.sendEmail(email, null, null)
                        }
                    }

                    MessageOption.TEXT -> {
                        val mobilePhone = presenter.coachClient.mobilePhone
                        if (mobilePhone != null) {
                            val handler: ExternalActionHandler = presenter.externalActionHandler
                            // The sms scheme with ACTION_VIEW opens a messaging app addressed to
                            // the number; for example, mobilePhone "12345" gives the URI
                            // sms:12345.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:$mobilePhone"))
                            // Needed because the activity is started from the handler's context
                            // rather than from an Activity instance.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            try {
                                handler.context.startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(
                                    handler.context,
                                    R.string.no_sms_supported_app_found,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    MessageOption.WHATSAPP -> {
                        val mobilePhone = presenter.coachClient.mobilePhone
                        if (mobilePhone != null) {
                            val handler: ExternalActionHandler = presenter.externalActionHandler
                            // ACTION_SENDTO with the smsto scheme addresses the conversation to
                            // the client's mobile number.
                            val uri = Uri.parse("smsto:$mobilePhone")
                            val intent = Intent(Intent.ACTION_SENDTO, uri)
                            // Restricting the intent to the WhatsApp package means startActivity
                            // fails when that app is not installed; a short toast is shown
                            // instead.
                            intent.setPackage("com.whatsapp")
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            try {
                                handler.context.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(
                                    handler.context,
                                    R.string.no_sms_supported_app_found,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    else -> {}
                }
            }

            2 -> {
                val fragment: NoteOverviewFragment = owner as NoteOverviewFragment
                val noteItem: NoteOverViewNoteItem = argument as NoteOverViewNoteItem
                // Here i is a row position, not a list index: row 0 opens the note for editing,
                // and any other row, such as 1, passes the whole note item to the presenter.
                when (i) {
                    0 -> {
                        // Open the note in the compose screen for editing
                        val navigator: Navigator = fragment.presenter.navigator
                        val localNoteId: Long = noteItem.localId
                        // The note must have a type; a null type throws NullPointerException
                        // before the screen opens.
                        val noteType: MemberNoteType = noteItem.type!!
                        val activity: Activity = navigator.activity
                        val intent = Intent(activity, ComposeNoteActivity::class.java)
                        // The note is handed over as its type and local id under these keys rather
                        // than as the item itself.
                        intent.putExtra("extra_type", noteType)
                        intent.putExtra("extra_local_note_id", localNoteId)
                        navigator.activity.startActivity(intent)
                    }

                    else -> fragment.presenter.onNoteOptionSelected(noteItem)
                }
                // Dismissal happens after the chosen action has run, and a null dialogInterface
                // throws at this point.
                dialogInterface!!.dismiss()
            }

            3 -> {
                val activity: ScheduleEventDetailActivity = owner as ScheduleEventDetailActivity
                val technicalOptions: List<String> = argument as List<String>
                dialogInterface?.dismiss()
                // The selected string itself is passed rather than its position.
                activity.presenter.onTechnicalOptionSelected(technicalOptions[i])
            }

            else -> {
                // Reached for kind 4 and for any other kind value not matched above.
                val activity: WorkoutEditorActivity = owner as WorkoutEditorActivity
                val dayMenuOptions: List<WorkoutEditorDayMenuOption> =
                    argument as List<WorkoutEditorDayMenuOption>
                dialogInterface?.dismiss()
                activity.presenter.onDayMenuOptionSelected(dayMenuOptions.get(i))
            }
        }
    }

    /**
     * Every secondary constructor delegates to the private primary one, so this block is the
     * single place where the three vals are assigned.
     */
    init {
        this.kind = kind
        this.owner = owner
        this.argument = argument
    }
}
