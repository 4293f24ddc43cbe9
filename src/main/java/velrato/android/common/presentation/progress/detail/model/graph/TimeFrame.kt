package velrato.android.common.presentation.progress.detail.model.graph

import velrato.android.common.data.unit.Timestamp

/**
 * A span of the graph from startTime until now; label names it in the selector and description
 * follows a delta value ("over the last month").
 */
class TimeFrame(val label: String, val startTime: Timestamp, val description: String)
