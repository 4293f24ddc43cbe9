/*
 * Builds the edit dialog for one body metric definition, choosing the dialog by unit type.
 * Dimensionless, weight and length metrics get a free input dialog when their increment is exactly
 * 0.01, and a unit picker otherwise. Duration metrics get a duration picker, and any other unit
 * type throws. Both injected fields are lateinit, so they must be injected before createDialog
 * runs.
 */
package velrato.android.common.presentation.progress.detail.view

import android.content.Context
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.widget.dialog.ValueFloatDialog
import velrato.android.common.presentation.widget.dialog.duration.DurationPickerDialog
import velrato.android.common.presentation.widget.dialog.unit.UnitInputDialog
import velrato.android.common.presentation.widget.dialog.unit.UnitPickerDialog
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

open class BodyMetricDialogFactory @Inject constructor() {

    @Inject lateinit var context: Context
    @Inject lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter

    open fun createDialog(definition: BodyMetricDefinition): ValueFloatDialog =
        when (definition.unitType) {
            BodyMetricDefinition.UnitType.DIMENSION_LESS, BodyMetricDefinition.UnitType.WEIGHT, BodyMetricDefinition.UnitType.LENGTH -> {
                // Metrics with a precision of 0.01 get a free input field instead of a picker
                if (definition.increment.increment == 0.01f) {
                    val unitInputDialog = UnitInputDialog(context)
                    unitInputDialog.unit = bodyMetricUnitSystemConverter.getDisplayUnit(definition)
                    unitInputDialog.maxValue = definition.maxValue
                    unitInputDialog.title = unitInputDialog.context.getString(R.string.bodymetrics_edit, definition.name)
                    unitInputDialog
                } else {
                    val unitPickerDialog = createUnitPickerDialog()
                    unitPickerDialog.setUnit(bodyMetricUnitSystemConverter.getDisplayUnit(definition))
                    // Only a definition whose type string is exactly "weight" gets a picker floor
                    // of 20. Other types keep the picker's own default minimum.
                    if ("weight" == definition.type) {
                        unitPickerDialog.minValue = 20
                    }
                    unitPickerDialog.maxValue = definition.maxValue
                    // The picker steps by the definition's increment, so an increment of 0.5 with
                    // a floor of 20 offers 20, 20.5, 21 and so on up to maxValue.
                    unitPickerDialog.setIncrement(definition.increment)
                    unitPickerDialog.setTitle(context.getString(R.string.bodymetrics_edit, definition.name))
                    unitPickerDialog
                }
            }
            // Duration dialogs get only a title, with no unit, bounds or increment taken from the
            // definition.
            BodyMetricDefinition.UnitType.DURATION -> {
                val durationPickerDialog = DurationPickerDialog(context)
                durationPickerDialog.title = durationPickerDialog.context.getString(R.string.bodymetrics_edit, definition.name)
                durationPickerDialog
            }
            else -> throw InvalidBodyMetricDefinition(definition)
        }

    /**
     * Only the picker branch calls this; being open lets a subclass return a different picker.
     */
    open fun createUnitPickerDialog(): UnitPickerDialog = UnitPickerDialog(context)

    /**
     * The message names the definition's type string, not the unit type that failed the match.
     */
    inner class InvalidBodyMetricDefinition(definition: BodyMetricDefinition) : Exception("Invalid BodyMetricDefinition type : " + definition.type)
}
