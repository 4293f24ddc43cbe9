/*
 * Holds one bar of the history graph. On construction it gets the history bus and primary color
 * from the view's component, and it fetches the accent color from the application component on
 * each call.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.graph

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryBus
import javax.inject.Inject

class ActivityHistoryGraphItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Inject
    lateinit var activityHistoryBus: ActivityHistoryBus

    @Inject
    lateinit var primaryColor: PrimaryColor

    init {
        InjectorActivityUI.viewComponent(itemView).injectActivityHistoryGraphItemViewHolder(this)
    }

    fun getAccentColor(): AccentColor = CommonInjector.applicationComponent.getAccentColor()

    // A tap on a bar; the list shows the same entries in the opposite order.
    inner class GraphItemClicked(val position: Int) {
        operator fun component1() = position
        // Mirrored index: with 5 items, position 1 gives 5 - 1 - 1 = 3. With no bound adapter, the
        // count is taken as 0.
        operator fun component2() = (bindingAdapter?.itemCount ?: 0) - 1 - position
    }
}
