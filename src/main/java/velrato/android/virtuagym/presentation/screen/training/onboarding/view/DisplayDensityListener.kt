package velrato.android.virtuagym.presentation.screen.training.onboarding.view

import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DisplayDensity
import velrato.android.ui.activity.presentation.screen.training.onboarding.view.ActivityListDisplayDensitySelectorView

/** A new density shows the example item again; dragging the selector needs nothing here. */
class DisplayDensityListener(private val activity: TrainingDetailsOnboardingActivity) : ActivityListDisplayDensitySelectorView.Listener {
    override fun onDragStarted() = Unit

    override fun onDragStopped() = Unit

    override fun onDisplayDensityChanged(density: DisplayDensity) = activity.presenter.updateSwipeActionsActivityItem(activity)
}
