/*
 * Shows the My Plan tab and carries out the presenter's view calls for the user name, the habits
 * and the calendar. A calendar redirect or an action bar title that arrives before the view exists
 * is parked in a pending field and replayed once in onViewCreated. refreshView only asks the
 * presenter for data once injection has run and a view exists. For that reason, a tab selected too
 * early is loaded in onResume. The bottom navigation sets tabSelected through refreshView,
 * onHidden and onLoadData, and together with being resumed that flag gives isViewActive.
 */
package velrato.android.virtuagym.presentation.screen.home.myplan.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_home_my_plan.*
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.home.myplan.presenter.HomeMyPlanPresenter
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.presentation.widget.calendar.view.CalendarWidget
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The My Plan tab of the home screen: the user's name, the habits of the week and the calendar.
 */
class HomeMyPlanFragment : Fragment(), HomeMyPlanPresenter.View, BottomNavigationItem.BottomNavItemView {

    @Inject
    lateinit var presenter: HomeMyPlanPresenter

    @Inject
    lateinit var clubFeatures: ClubFeatures

    private var tabSelected = false
    /**
     * Holds at most one redirect. A second one that arrives before the view exists replaces the
     * first.
     */
    private var pendingRedirect: CalendarWidget.RedirectData? = null
    /**
     * Like pendingRedirect, only the latest title is kept.
     */
    private var pendingTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.fragmentComponent(this).inject(this)
        presenter.view = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_my_plan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A pull asks the presenter for a full sync, and hideLoading stops the spinner again.
        swipe_refresh.setOnRefreshListener { presenter.queueFullSync() }
        enable_habits_button.setOnClickListener { presenter.enableDefaultHabits() }
        // Replayed after the listeners are set, then cleared, so a later view creation does not
        // run it again.
        pendingRedirect?.let { openRedirect(it) }
        pendingRedirect = null
        pendingTitle?.let { setActionbarTitle(it) }
        pendingTitle = null
    }

    override fun onResume() {
        super.onResume()
        // The tab selected before its view existed loads now, as a tapped tab does.
        if (tabSelected) refreshView()
    }

    fun openRedirect(data: CalendarWidget.RedirectData) {
        // Without a view, the redirect is only stored, and onViewCreated forwards it.
        if (view == null) {
            pendingRedirect = data
        } else {
            presenter.onCalendarRedirect(data)
        }
    }

    override fun setInAnimation(animationResourceId: Int) = Unit

    override fun setOutAnimation(animationResourceId: Int) = Unit

    override fun setActionbarTitle(title: String) {
        // With no view yet, the toolbar does not exist, so the title waits for onViewCreated.
        if (view == null) {
            pendingTitle = title
        } else (activity as AppCompatActivity?)?.let {
            it.setSupportActionBar(toolbar)
            it.supportActionBar?.title = title
        }
    }

    override fun refreshView() {
        tabSelected = true
        // Before injection or before the view exists, nothing loads. Because tabSelected stays
        // set, onResume calls this again once both are true.
        if (::presenter.isInitialized && view != null) {
            presenter.refresh()
            habits_week_overview.reloadHabits()
        }
    }

    override fun onHidden() {
        tabSelected = false
    }

    override fun onLoadData() {
        tabSelected = false
    }

    override fun showConfirmationMessage(message: String) {
        // Does nothing once the view is gone, since a snackbar needs a view to attach to.
        view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    override fun showEmptyState() {
        calendar_widget.setGone()
        no_content.setVisible()
    }

    override fun showContent() {
        loader.setGone()
        no_content.setGone()
        calendar_widget.show()
    }

    override fun allowNextCalendarUpdate() {
        // Clears the flag that showCalendarEvent sets before it redirects.
        calendar_widget.skipNextUpdate = false
    }

    override fun showLoadingState() {
        loader.setVisible()
    }

    override fun animateHabits() {
        habits_container.setVisible()
        // Starts fully transparent and fades in, so the container appears gradually instead of at
        // once.
        habits_container.alpha = 0f
        habits_container.animate().alpha(1f).start()
    }

    override fun showErrorState() {
        loader.setGone()
        calendar_widget.setGone()
        no_content.setVisible()
    }

    override fun showUserName(name: String, isFirstHabit: Boolean) {
        user_name_loader.setGone()
        user_name.setVisible()
        user_name.text = name
    }

    override fun hideLoading() {
        swipe_refresh.isRefreshing = false
        loader.setGone()
    }

    override fun isViewActive(): Boolean = isResumed && tabSelected

    override fun hideUserName() {
        user_name.setGone()
    }

    override fun showUserNameLoader() {
        user_name_loader.setVisible()
    }

    override fun showCalendarEvent(data: DiaryModifiedActivitiesData, openMonthView: Boolean) {
        // The flag is set before the redirect and stays set until allowNextCalendarUpdate clears
        // it.
        calendar_widget.skipNextUpdate = true
        calendar_widget.redirect(data, openMonthView)
    }

    override fun showHabitsLoading() {
        enable_habits_button.setGone()
        habits_container.setVisible()
    }

    override fun showEmptyHabits() {
        enable_habits_button.setVisible()
    }
}
