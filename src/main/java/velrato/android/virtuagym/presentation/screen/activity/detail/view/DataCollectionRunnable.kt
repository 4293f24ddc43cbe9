/*
 * Binds the detail screen's strength or cardio collection view to the editable data, together with
 * a listener that routes its taps back to the presenter. The runnable finds the view by id in the
 * activity, and the two one-argument bind extensions run it at once rather than posting it.
 */
package velrato.android.virtuagym.presentation.screen.activity.detail.view

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.ui.activity.presentation.screen.activity.detail.view.CardioDataCollectionView
import velrato.android.ui.activity.presentation.screen.activity.detail.view.StrengthSetCollectionView
import velrato.android.virtuagym.pro.lasalle45.R

class DataCollectionRunnable(val activity: ActivityDetailActivity, val data: ActivityEditableData, val collectionType: Int) : Runnable {

    override fun run() {
        // Type 0 binds the strength set view; any other value, such as the 1 used by the cardio
        // extension, binds the cardio view.
        when(collectionType) {
            0 -> {
                activity.findViewById<StrengthSetCollectionView>(R.id.strength_data_collection).bind(data, StrengthDataListener(activity))
            }
            else -> {
                activity.findViewById<CardioDataCollectionView>(R.id.cardio_data_collection).bind(data, CardioDataListener(activity))
            }
        }
    }
}

// The screen's posted binds hand each collection view its listener through the runnable above.
fun CardioDataCollectionView.bind(data: ActivityEditableData) = DataCollectionRunnable(context as ActivityDetailActivity, data, 1).run()

/**
 * The view's context must be an ActivityDetailActivity, or the cast throws ClassCastException.
 */
fun StrengthSetCollectionView.bind(data: ActivityEditableData) = DataCollectionRunnable(context as ActivityDetailActivity, data, 0).run()
