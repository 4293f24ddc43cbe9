/*
 * A card view that shows the workout library list through WorkoutCollectionView and is driven by
 * WorkoutsLibraryCardPresenter. Injection runs in setupViews, onContentReady gives the presenter
 * this view, and onContentShown sets the title and starts the load. The presenter's results then
 * come back through showItems, showCard or hideCard. Visibility applies to the whole card, so an
 * empty or failed load takes it out of sight.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.view

import android.content.Context
import android.util.AttributeSet
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.view.WorkoutCollectionView
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.presenter.WorkoutsLibraryCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import app.listeners.card.CardClickListener
import javax.inject.Inject

class WorkoutsLibraryCard @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet) :
    WorkoutCollectionView(context, attrs),
    WorkoutsLibraryCardPresenter.View {

    @Inject
    lateinit var presenter: WorkoutsLibraryCardPresenter

    override fun setupViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun onContentShown() {
        setTitle(resources.getString(R.string.workout_library))
        // The presenter's view was set in onContentReady; loadData before that would hit an
        // uninitialized lateinit.
        presenter.loadData()
    }

    override fun onContentReady() {
        super.onContentReady()
        // This card is handed to a CardClickListener as the handler for the show-all top action.
        setTopAction(resources.getString(R.string.show_all), CardClickListener(this))
        // This must run before onContentShown, because loadData's callbacks use this view.
        presenter.view = this

    }

    override fun showCard() {
        this.setVisible()
    }

    override fun showItems(items: List<ListItem>) {
        // Items replace the previous list, so a second refresh shows only the new workouts.
        adapterCompact.setItems(items)
        adapterCompact.notifyDataSetChanged()
    }

    override fun hideCard() {
        this.setGone()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
