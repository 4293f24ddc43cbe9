/*
 * Replaces the progress card's log action for weight. When the metric type is "weight" and either
 * Onyx scale model reports a connection, a two-item dialog offers syncing with the scale or
 * opening its settings. Every other case goes to the manual-log callback, and syncDevice opens the
 * scale measurement screen.
 */
package velrato.android.virtuagym.presentation.widget.card.progress

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.card.progress.view.ProgressCardBottomBarPresenter
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * With a connected Onyx scale, logging a weight offers to measure on the scale or open its settings;
 * otherwise the value is logged by hand.
 */
class FitnessProgressCardBottomBarPresenter @Inject constructor() : ProgressCardBottomBarPresenter() {
    @Inject lateinit var zallaFenOnyx: ZallaFenOnyx
    @Inject lateinit var zallaFenOnyxSe: ZallaFenOnyxSe
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var activity: Activity

    override fun onLogValueClicked(bodyMetricDefinition: BodyMetricDefinition, logManually: (BodyMetricDefinition) -> Unit) {
        // The type match is exact, so any other metric, or a weight with neither scale connected,
        // is logged by hand.
        if (bodyMetricDefinition.type == "weight" && (zallaFenOnyx.isConnected() || zallaFenOnyxSe.isConnected())) {
            // AlertDialog needs an Activity context, which is why the injected activity is used
            // here.
            AlertDialog.Builder(activity)
                .setItems(arrayOf(resourceRetriever.getString(R.string.sync_with_scale), resourceRetriever.getString(R.string.scale_settings)),
                    FeedbackDialogClickListener(this))
                .show()
        } else {
            logManually(bodyMetricDefinition)
        }
    }

    fun syncDevice() = navigator.openZallaFenOnyxMeasure()
}
