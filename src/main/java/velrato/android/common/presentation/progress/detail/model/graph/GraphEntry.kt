/*
 * One graph point: a metric value at a timestamp.
 */
package velrato.android.common.presentation.progress.detail.model.graph

import velrato.android.common.data.unit.Timestamp

data class GraphEntry(val value: Float, val timestamp: Timestamp)
