/*
 * Declares an injectable presenter whose View contract displays a list of float history values, a
 * position index and a value per filter type, and which holds injected collaborators and optional
 * editable activity data.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.presenter

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor
import javax.inject.Inject

class ActivityDetailHistoryPresenter @Inject constructor() : Presenter() {
  interface View {
    fun showHistory(activityValues: List<Float>)
    fun showPosition(timeValuePos: Int)
    fun showFilterValue(filterType: ActivityHistoryFilterType, value: Float)
  }

  /**
   * Must be assigned before any read, because reading it while unset throws
   * UninitializedPropertyAccessException.
   */
  lateinit var view: View
  @Inject lateinit var historyInteractor: ActivityHistoryInteractor
  @Inject lateinit var navigator: NavigatorActivityUI
  /**
   * Starts as null and stays null until something outside this class assigns it.
   */
  var activityEditableData: ActivityEditableData? = null

  companion object
}
