/*
 * When run, binds one of the fragment's data collection views to the given editable data. A
 * caseIndex of 0 binds the strength set view with a StrengthDataListener, and every other value
 * binds the cardio view with a CardioDataListener.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.ui.activity.presentation.screen.activity.detail.view.CardioDataCollectionView
import velrato.android.ui.activity.presentation.screen.activity.detail.view.StrengthSetCollectionView
import velrato.android.virtuagym.pro.lasalle45.R

class DataCollectionTask(private val fragment: ActivityPlayerPageFragment, private val data: ActivityEditableData, private val caseIndex: Int) : Runnable {

    override fun run() {
        when (caseIndex) {
            // If the fragment has no view or the layout lacks the target view, the safe calls make
            // this run do nothing.
            0 -> fragment.view?.findViewById<StrengthSetCollectionView>(R.id.strength_data_collection)?.bind(data, StrengthDataListener(fragment))
            else -> fragment.view?.findViewById<CardioDataCollectionView>(R.id.cardio_data_collection)?.bind(data, CardioDataListener(fragment))
        }
    }
}
