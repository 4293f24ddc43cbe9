package velrato.android.virtuagym.presentation.screen.progress.graphdetail.view

import android.app.Activity
import velrato.android.common.presentation.progress.detail.view.BodyMetricDialogFactory
import javax.inject.Inject

/** Body metric dialogs for users of an Onyx scale; built on the activity that shows them. */
class ZallaFenBodyMetricDialogFactory @Inject constructor() : BodyMetricDialogFactory() {

    @Inject lateinit var activity: Activity

    override fun createUnitPickerDialog() = super.createUnitPickerDialog().also { it.ownerActivity = activity }
}
