package velrato.android.common.presentation.widget.card.progress.view

import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition

/**
 * Decides what logging a value from the card's bottom bar does; by default the value is typed in.
 */
open class ProgressCardBottomBarPresenter {

    open fun onLogValueClicked(bodyMetricDefinition: BodyMetricDefinition, logManually: (BodyMetricDefinition) -> Unit) {
        logManually(bodyMetricDefinition)
    }
}
