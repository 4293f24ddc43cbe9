/*
 * Builds a card that shows groups in a horizontal strip, with a "show all" action that opens the
 * group overview. setupViews injects the navigator, and the action set in onContentReady reads it
 * only when tapped. onContentReady inflates the layout and removes content padding. It then sets a
 * horizontal layout manager, adds item spacing once, and attaches a new adapter.
 */
package velrato.android.virtuagym.presentation.widget.card.group

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.common.presentation.widget.recyclerviewdecoration.HorizontalSpaceItemDecoration
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardItemAdapter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_collection_view.view.*
import javax.inject.Inject

/**
 * Card showing the groups the user has joined.
 */
class JoinedGroupsCard(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs) {

    @Inject lateinit var navigator: Navigator

    private lateinit var groupAdapter: GroupCardItemAdapter

    override fun setupViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun onContentReady() {
        setContentView(View.inflate(context, R.layout.widget_collection_view, null))

        clearContentPadding()

        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // Adds spacing only when the list has no decoration yet, so a list that already has one
        // does not get a second decoration that would double the gap.
        if (list.itemDecorationCount <= 0) {
            val paddingInPixels: Int = resources.getDimensionPixelSize(R.dimen.content_spacing)
            list.addItemDecoration(HorizontalSpaceItemDecoration(paddingInPixels))
        }

        // Each call to onContentReady replaces any earlier adapter with a fresh one.
        groupAdapter = GroupCardItemAdapter()
        list.adapter = groupAdapter

        // The lambda reads navigator only at tap time, so setupViews must have run first;
        // otherwise the lateinit access throws.
        setTopActionRes(R.string.show_all) { navigator.openGroupOverview() }
        setTitle(R.string.card_group_title)
    }

    override fun isEnabledForContent(): Boolean {
        return true
    }

    override fun onContentShown() {}

    companion object {
        val DEFAULT_POSITION = 0
    }
}
