package velrato.android.virtuagym.presentation.widget.card.history.model

import velrato.android.common.data.unit.Timestamp

/**
 * One bar of the history card: the calories of a day, or of a week when groupByContinueDate holds the week's other end.
 */
class HistoryCardItem(var timestamp: Timestamp, var caloriesTotal: Int, var groupByContinueDate: Timestamp?)
