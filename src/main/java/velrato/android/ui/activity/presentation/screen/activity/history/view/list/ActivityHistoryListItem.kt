/*
 * Wraps one activity history item as a row of the history list.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.list

import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryItem

class ActivityHistoryListItem(val activity: ActivityHistoryItem)
