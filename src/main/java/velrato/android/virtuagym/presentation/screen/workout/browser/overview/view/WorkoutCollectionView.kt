/*
 * Shows a titled, horizontally scrolling row of compact workout items. When onContentReady runs,
 * it inflates the layout and sets up the list with a horizontal layout manager, keyline spacing
 * and a new adapter. setWorkouts then pushes items into that adapter, so it must come after
 * onContentReady. The title click listener is only stored here and read back through
 * clickListener.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.overview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.common.presentation.widget.recyclerviewdecoration.HorizontalSpaceItemDecoration
import velrato.android.virtuagym.presentation.adapter.workoutcompact.CompactWorkoutAdapter
import velrato.android.virtuagym.pro.lasalle45.R

open class WorkoutCollectionView : ContentBaseWidget {

    private var titleClickListener: View.OnClickListener? = null

    /**
     * This getter throws if setTitleClickListener has not been called first, because it
     * force-unwraps the stored listener.
     */
    val clickListener: View.OnClickListener
        get() = titleClickListener!!

    /**
     * Assigned only in onContentReady, so setWorkouts throws if it is called before content is
     * ready.
     */
    lateinit var adapterCompact: CompactWorkoutAdapter

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onContentReady() {
        val view = inflate(context, R.layout.widget_collection_view, null)
        setContentView(view)

        clearContentPadding()

        findViewById<RecyclerView>(R.id.list).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        // toInt truncates the pixel dimension, so 16.8 becomes 16 pixels of spacing between items.
        val keyline1 = resources.getDimension(R.dimen.keyline1).toInt()
        findViewById<RecyclerView>(R.id.list).addItemDecoration(HorizontalSpaceItemDecoration(keyline1))

        // Replaces any earlier adapter, so items set before a repeat onContentReady are lost.
        adapterCompact = CompactWorkoutAdapter(null)
        findViewById<RecyclerView>(R.id.list).setAdapter(adapterCompact)
    }

    override fun setupViews() {
    }

    override fun onContentShown() {
    }

    fun setWorkouts(items: List<ListItem>) {
        adapterCompact.setItems(items)
    }

    fun setCollectionTitle(title: String) {
        setTitle(title)
    }

    fun setTitleClickListener(clickListener: View.OnClickListener) {
        titleClickListener = clickListener
    }

    override fun isEnabledForContent(): Boolean {
        return true
    }
}
