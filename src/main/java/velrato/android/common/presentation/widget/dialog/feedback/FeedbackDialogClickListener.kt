/*
 * Routes taps in several option dialogs to the screen or presenter that opened the dialog. Each
 * secondary constructor stores one owner and a type code from 0 to 13, and onClick switches on
 * that code and then on the tapped index `which`. Many owners follow one pattern: index 0 opens
 * the camera and any other index opens the gallery. Most branches act first and then dismiss the
 * dialog. Type 9 dismisses first and tolerates a null dialog, the final branch dismisses before
 * acting, and type 0 never dismisses. Only the field set by the chosen constructor is non-null, so
 * each `!!` relies on `type` matching that constructor.
 */
package velrato.android.common.presentation.widget.dialog.feedback

import android.content.DialogInterface
import velrato.android.virtuagym.presentation.screen.coach.client.detail.view.CoachClientDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.home.account.view.CoachHomeAccountFragment
import velrato.android.virtuagym.presentation.screen.coach.home.clients.view.CoachHomeClientListFragment
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.view.ProfessionalProfileEditorActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.screen.home.me.view.HomeMeFragment
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryActivity
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.view.CalendarDayPageFragment
import velrato.android.virtuagym.presentation.widget.card.progress.FitnessProgressCardBottomBarPresenter

/**
 * Pick the constructor that matches the dialog's owner, because that choice fixes which branch of
 * onClick runs for the object's whole life.
 */
class FeedbackDialogClickListener : DialogInterface.OnClickListener {

    // Selects which of the dialog handlers below runs, set by the constructor used
    private val type: Int
    /**
     * No code in this class reassigns these owner fields after construction, so exactly one of
     * them, or the callback, is non-null.
     */
    private var presenter: FeedbackOptionsPresenter? = null
    private var coachHomeAccountFragment: CoachHomeAccountFragment? = null
    private var coachHomeClientListFragment: CoachHomeClientListFragment? = null
    private var homeMeFragment: HomeMeFragment? = null
    private var trainingDetailsActivity: TrainingDetailsActivity? = null
    private var trainingSummaryActivity: TrainingSummaryActivity? = null
    private var workoutHistoryActivity: WorkoutHistoryActivity? = null
    private var professionalProfileEditorActivity: ProfessionalProfileEditorActivity? = null
    private var userProfileActivity: UserProfileActivity? = null
    private var workoutEditorActivity: WorkoutEditorActivity? = null
    private var calendarDayPageFragment: CalendarDayPageFragment? = null
    /**
     * Used only by type 9; it receives the raw tapped index, and the caller decides what each
     * index means.
     */
    private var onOptionsSelected: ((Int) -> Unit)? = null
    private var coachClientDetailActivity: CoachClientDetailActivity? = null
    private var fitnessProgressCardBottomBarPresenterCard: FitnessProgressCardBottomBarPresenter? = null

    constructor(presenter: FeedbackOptionsPresenter) {
        this.type = 0
        this.presenter = presenter
    }

    constructor(coachClientDetailActivity: CoachClientDetailActivity) {
        this.type = 1
        this.coachClientDetailActivity = coachClientDetailActivity
    }

    constructor(coachHomeAccountFragment: CoachHomeAccountFragment) {
        this.type = 2
        this.coachHomeAccountFragment = coachHomeAccountFragment
    }

    constructor(coachHomeClientListFragment: CoachHomeClientListFragment) {
        this.type = 3
        this.coachHomeClientListFragment = coachHomeClientListFragment
    }

    constructor(professionalProfileEditorActivity: ProfessionalProfileEditorActivity) {
        this.type = 4
        this.professionalProfileEditorActivity = professionalProfileEditorActivity
    }

    constructor(trainingDetailsActivity: TrainingDetailsActivity) {
        this.type = 5
        this.trainingDetailsActivity = trainingDetailsActivity
    }

    constructor(homeMeFragment: HomeMeFragment) {
        this.type = 6
        this.homeMeFragment = homeMeFragment
    }

    constructor(userProfileActivity: UserProfileActivity) {
        this.type = 7
        this.userProfileActivity = userProfileActivity
    }

    constructor(trainingSummaryActivity: TrainingSummaryActivity) {
        this.type = 8
        this.trainingSummaryActivity = trainingSummaryActivity
    }

    /**
     * This constructor is the only one not tied to a specific screen, so it suits dialogs whose
     * options are handled entirely by the caller.
     */
    constructor(function: (Int) -> Unit) {
        this.type = 9
        this.onOptionsSelected = function
    }

    constructor(workoutEditorActivity: WorkoutEditorActivity) {
        this.type = 10
        this.workoutEditorActivity = workoutEditorActivity
    }

    constructor(workoutHistoryActivity: WorkoutHistoryActivity) {
        this.type = 11
        this.workoutHistoryActivity = workoutHistoryActivity
    }

    constructor(calendarDayPageFragment: CalendarDayPageFragment) {
        this.type = 12
        this.calendarDayPageFragment = calendarDayPageFragment
    }

    constructor(fitnessProgressCardBottomBarPresenter: FitnessProgressCardBottomBarPresenter) {
        this.type = 13
        this.fitnessProgressCardBottomBarPresenterCard = fitnessProgressCardBottomBarPresenter
    }

    /**
     * `which` is the position of the tapped item in the dialog list. `dialog` is nullable in the
     * signature, so every branch that uses `dialog!!` throws if it receives null.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            // Feedback menu: 0 asks a question, 1 emails a bug report, 2 emails a feature request,
            // and 3 opens the store listing. Any other index does nothing, and this branch leaves
            // the dialog open.
            0 -> when (which) {
                0 -> presenter!!.openAskQuestion()
                1 -> presenter!!.sendFeedbackEmail(true)
                2 -> presenter!!.sendFeedbackEmail(false)
                // The store listing is looked up by the package name of the presenter's injected
                // activity.
                3 -> presenter!!.externalActionHandler.openStoreListing(presenter!!.activity.packageName)
            }
            1 -> {
                // The presenter is passed to its own image picker controller as the target of the
                // camera or gallery call.
                val clientDetailPresenter = coachClientDetailActivity!!.presenter
                if (which == 0) {
                    clientDetailPresenter.imagePickerController.openCamera(clientDetailPresenter)
                } else {
                    clientDetailPresenter.imagePickerController.openGallery(clientDetailPresenter)
                }
                dialog!!.dismiss()
            }
            2 -> {
                val accountPresenter = coachHomeAccountFragment!!.presenter
                if (which == 0) {
                    accountPresenter.imagePickerController.openCamera(accountPresenter)
                } else {
                    accountPresenter.imagePickerController.openGallery(accountPresenter)
                }
                dialog!!.dismiss()
            }
            // Index zero adds a client directly; every other index adds one from the contacts.
            3 -> {
                if (which == 0) {
                    coachHomeClientListFragment!!.presenter.navigator.openAddClient(null)
                } else {
                    coachHomeClientListFragment!!.presenter.onFabItemAddClientFromContactsClicked()
                }
                dialog!!.dismiss()
            }
            4 -> {
                val profileEditorPresenter = professionalProfileEditorActivity!!.presenter
                if (which == 0) {
                    profileEditorPresenter.imagePickerController.openCamera(profileEditorPresenter)
                } else {
                    profileEditorPresenter.imagePickerController.openGallery(profileEditorPresenter)
                }
                dialog!!.dismiss()
            }
            5 -> {
                val detailsPresenter = trainingDetailsActivity!!.presenter
                // The chosen delete option is stored on the presenter before the confirmation is
                // shown, so the confirmation step can read it later. The dialog's item order must
                // match `deleteOptions`; for example, tapping the second item picks the element at
                // index 1.
                detailsPresenter.selectedDeleteTrainingOption = detailsPresenter.deleteOptions.get(which)
                detailsPresenter.view.showItemCount(
                        detailsPresenter.selectedDeleteTrainingOption.confirmationResId)
                dialog!!.dismiss()
            }
            6 -> {
                val homeMePresenter = homeMeFragment!!.presenter
                if (which == 0) {
                    homeMePresenter.imagePickerController.openCamera(homeMePresenter)
                } else {
                    homeMePresenter.imagePickerController.openGallery(homeMePresenter)
                }
                dialog!!.dismiss()
            }
            // Here index zero opens the camera and every other index the gallery.
            7 -> {
                if (which == 0) {
                    userProfileActivity!!.presenter.view.openCamera()
                } else {
                    userProfileActivity!!.presenter.view.openGallery()
                }
                dialog!!.dismiss()
            }
            // Index zero opens the camera; every other index opens the gallery.
            8 -> {
                if (which == 0) {
                    trainingSummaryActivity!!.presenter.view.openCamera()
                } else {
                    trainingSummaryActivity!!.presenter.view.openGallery()
                }
                dialog!!.dismiss()
            }
            // The dismiss happens before the callback runs, and the null check lets this branch
            // work without a dialog reference.
            9 -> {
                if (dialog != null) {
                    dialog.dismiss()
                }
                onOptionsSelected!!.invoke(which)
            }
            10 -> {
                val editorPresenter = workoutEditorActivity!!.presenter
                if (which == 0) {
                    editorPresenter.imagePickerController.openCamera(editorPresenter)
                } else {
                    editorPresenter.imagePickerController.openGallery(editorPresenter)
                }
                dialog!!.dismiss()
            }
            11 -> {
                // The raw index is handed over unchanged, so the presenter alone maps it to a
                // delete option.
                workoutHistoryActivity!!.presenter.onDeleteOptionClicked(which)
                dialog!!.dismiss()
            }
            12 -> {
                val dayPagePresenter = calendarDayPageFragment!!.presenter
                // This branch works like type 5: it stores the option at the tapped index, then
                // shows its confirmation text, so the list order must match the dialog items.
                dayPagePresenter.selectedDeleteTrainingOption = dayPagePresenter.deleteTrainingOptions.get(which)
                dayPagePresenter.view.showDeleteConfirmation(
                        dayPagePresenter.selectedDeleteTrainingOption.confirmationResId)
                dialog!!.dismiss()
            }
            else -> {
                // Any type code not matched above lands here, including 13 from the progress-card
                // constructor. This is the only branch that dismisses before doing its work.
                dialog!!.dismiss()

                // Index 0 starts a device sync, and any other index opens the settings screen
                // through the card presenter's navigator.
                if (which == 0) {
                    fitnessProgressCardBottomBarPresenterCard!!.syncDevice()
                } else {
                    fitnessProgressCardBottomBarPresenterCard!!.navigator.openZallaFenOnyxSettings()
                }
            }
        }
    }
}
