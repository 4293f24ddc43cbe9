/*
 * Display row for one body metric: its name, type, formatted value and save validity.
 */
package velrato.android.virtuagym.presentation.screen.measurement.result.model

class ZallaFenOnyxMeasurementItem(
    val metricName: String,
    val metricType: String,
    val value: String,
    val isValidToSave: Boolean
)
