/*
 * Shows and edits the stats of a cardio activity: duration, distance, speed, kcal and a notes
 * icon. The view and activityInfo must be set before any method runs. The picker listeners change
 * the activity, then call refreshView, which redraws the view and publishes the info on
 * ActivityCardioDataBus. showEditDialog opens a picker, or shows a warning instead for external
 * activities.
 */
package velrato.android.ui.activity.presentation.widget.activity.cardio

import android.app.Dialog
import android.graphics.PorterDuff
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageButton
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityPlayerViewBus
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale
import javax.inject.Inject

class ActivityCardioDataPresenter @Inject constructor() {
    /**
     * Both lateinit fields throw if they are read before assignment, so callers must set them
     * first.
     */
    lateinit var view: ActivityCardioDataView
    lateinit var activityInfo: ActivityInfo

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var velocityUnit: VelocityUnit

    @Inject
    lateinit var distanceUnit: DistanceUnit

    @Inject
    lateinit var activityCalorieCalculator: ActivityCalorieCalculator

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var bus: ActivityCardioDataBus

    @Inject
    lateinit var activityPlayerViewBus: ActivityPlayerViewBus

    @Inject
    lateinit var calmeNix: CalmeNix

    @Inject
    lateinit var zallaFenPulse: ZallaFenPulse

    /**
     * formatElapsedTime gives M:SS under an hour and H:MM:SS above it. For example, 3725 seconds
     * shows as 1:02:05.
     */
    fun showDuration(duration: Duration) {
        view.setMainStatValueText(DateUtils.formatElapsedTime(duration.getTotalSeconds().toLong()))
    }

    // Rebinds the view's own presenter to the current activity, then publishes the activity info
    internal fun refreshView() {
        // The fields are copied to locals once, so every step below uses the same view and info.
        val view = this.view
        val activityInfo = this.activityInfo
        val viewPresenter = view.presenter
        viewPresenter.also { presenter ->

            if (activityInfo.definition.isCardio) {
                presenter.also { presenter ->
                    presenter.view = view
                    presenter.activityInfo = activityInfo

                    // Cardio definitions need an activity here, or the !! throws.
                    val activity = activityInfo.activity!!

                    presenter.showDuration(activity.duration)
                    val showDistance = activityInfo.definition.hasDistance
                    if (showDistance) {
                        view.setDistanceValue(activity.distance.value)
                        // Locale.ENGLISH fixes the format. If the strings were "Distance" and
                        // "km", the label would read "Distance (km)".
                        view.setDistanceLabel(String.format(Locale.ENGLISH, "%s (%s)", presenter.resourceRetriever.getString(R.string.distance), presenter.resourceRetriever.getString(presenter.distanceUnit.nameResId)))
                        view.setCardioSpeedValue(activity.velocity.value)
                        view.setCardioSpeedLabel(String.format(Locale.ENGLISH, "%s (%s)", presenter.resourceRetriever.getString(R.string.speed), presenter.resourceRetriever.getString(presenter.velocityUnit.nameResId)))
                    }
                    // The visibility calls run even when the values above were skipped, so rows
                    // without distance hide both holders.
                    view.setDistanceHolderVisible(showDistance)
                    view.setSpeedHolderVisible(showDistance)
                    view.setKcalValue(activity.calories)

                    // The icon appears when either the coach note or the personal note is
                    // non-empty.
                    val showNotesIcon = !activity.coachNote.isNullOrEmpty() || !activity.personalNote.isNullOrEmpty()
                    if (showNotesIcon) {
                        view.findViewById<ImageButton>(R.id.activity_note).visibility = View.VISIBLE
                        // SRC_IN repaints the icon's opaque pixels in the current accent color and
                        // keeps its shape.
                        view.findViewById<ImageButton>(R.id.activity_note).setColorFilter(view.accentColor.currentColor(), PorterDuff.Mode.SRC_IN)
                    } else {
                        // GONE, not INVISIBLE, so the hidden icon takes no layout space.
                        view.findViewById<ImageButton>(R.id.activity_note).visibility = View.GONE
                    }
                }
            }
        }

        // Runs whether or not the definition is cardio.
        ActivityCardioDataBus.activityInfoSubject.onNext(activityInfo)
    }

    /**
     * Reads the activity through activityInfo, so callers set duration and distance first.
     */
    internal fun calculateKcal() =
            activityCalorieCalculator.calculateCaloriesForInfo(activityInfo)

    fun showEditDialog(dialog: Dialog) {
        val activity = activityInfo.activity!!
        // For an external activity the given dialog is never shown and no dialogShown event fires.
        if (activity.external) {
            dialogFactory.createTitledMessageDialogFromResources(
                    R.string.warning, R.string.activity_player_edit_external_activity_warning).show()
        } else {
            dialog.show()
            ActivityCardioDataBus.dialogShownSubject.onNext(null)
        }
    }
}
