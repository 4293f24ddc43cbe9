/*
 * Turns taps on the cardio data fields into presenter requests, one InputFieldType per callback,
 * so each tap opens the matching input field. Each callback reads fragment.presenter at tap time,
 * so it uses whatever presenter the fragment holds then.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import velrato.android.ui.activity.presentation.screen.activity.detail.view.CardioDataCollectionView
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter

class CardioDataListener(private val fragment: ActivityPlayerPageFragment) : CardioDataCollectionView.Listener {
    override fun onDurationClicked() {
        fragment.presenter.showInputField(ActivityEditorPresenter.InputFieldType.DURATION)
    }

    override fun onDistanceClicked() {
        fragment.presenter.showInputField(ActivityEditorPresenter.InputFieldType.DISTANCE)
    }

    override fun onSpeedClicked() {
        fragment.presenter.showInputField(ActivityEditorPresenter.InputFieldType.SPEED)
    }

    override fun onRestClicked() {
        fragment.presenter.showInputField(ActivityEditorPresenter.InputFieldType.REST)
    }
}
