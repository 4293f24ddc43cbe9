package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model

import javax.inject.Inject

/** Builds body composition rows; a row without a value yet shows "-". */
class BodyCompositionListItemFactory @Inject constructor() {

    fun create(bodyMetricType: String, description: String, color: Int) = create(bodyMetricType, description, "-", color)

    fun create(bodyMetricType: String, description: String, valueText: String, color: Int) =
        BodyCompositionListItem(bodyMetricType, description, valueText, color)
}
