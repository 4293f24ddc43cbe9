/*
 * Forwards taps on the cardio data collection's duration, distance, rest and speed entries to the
 * detail screen's presenter, each opening the matching input field type. The listener keeps no
 * state and reads the presenter from the activity at every tap.
 */
package velrato.android.virtuagym.presentation.screen.activity.detail.view

import velrato.android.ui.activity.presentation.screen.activity.detail.view.CardioDataCollectionView
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter

class CardioDataListener(val activity: ActivityDetailActivity) : CardioDataCollectionView.Listener {

    override fun onDurationClicked() {
        activity.presenter.showInputField(ActivityEditorPresenter.InputFieldType.DURATION)
    }

    override fun onDistanceClicked() {
        activity.presenter.showInputField(ActivityEditorPresenter.InputFieldType.DISTANCE)
    }

    override fun onRestClicked() {
        activity.presenter.showInputField(ActivityEditorPresenter.InputFieldType.REST)
    }

    override fun onSpeedClicked() {
        activity.presenter.showInputField(ActivityEditorPresenter.InputFieldType.SPEED)
    }
}
