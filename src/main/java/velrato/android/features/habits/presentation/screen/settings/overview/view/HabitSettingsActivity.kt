/*
 * Shows the habits as a list of rows with switches, where a tap on a row opens that habit's detail
 * screen and a switch change turns the habit on or off. In onCreate the activity sets up its
 * layout, injection, toolbar, list and adapter, and only then hands itself to the presenter as its
 * view. Each resume asks the presenter to load habits, and each pause clears the presenter's
 * subscriptions. showItems replaces the whole adapter list.
 */
package velrato.android.features.habits.presentation.screen.settings.overview.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.recyclerviewdecoration.VerticalSpaceItemDecoration
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.presentation.screen.settings.overview.model.HabitSettingsItem
import velrato.android.features.habits.presentation.screen.settings.overview.presenter.HabitSettingsPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_habits_settings.*
import javax.inject.Inject

class HabitSettingsActivity : BaseActivity(), HabitSettingsPresenter.View {

    @Inject
    lateinit var presenter: HabitSettingsPresenter

    lateinit var adapter: HabitSettingsAdapter

    override fun showItems(items: List<HabitSettingsItem>) {
        // The list is replaced as a whole, and notifyDataSetChanged rebinds every visible row, so
        // each switch is reset from its habit's enabled flag.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    /**
     * Gives the presenter a localized habit name by reading the string resource of the habit's
     * type.
     */
    override fun getHabitName(habit: Habit): String = resources.getString(habit.habitType.nameResId)

    override fun finish() {
        // The transition is set after super.finish so this exit animation replaces the default
        // one.
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any synthetic view such as toolbar or list is touched.
        // Injection on the next line fills presenter before the listeners and presenter.view below
        // use it.
        setContentView(R.layout.activity_habits_settings)
        (CommonInjector.getComponent(HabitActivityComponent::class, this) as HabitActivityComponent).inject(this)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.setTitle(R.string.manage_my_plan)
        toolbar.setStatusBarPadding()

        list.bindElevationOnScroll(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)

        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(VerticalSpaceItemDecoration(resources.getDimension(R.dimen.keyline1).toInt()))

        // The adapter must be assigned here, because showItems writes to this lateinit field and
        // would throw if it were called first.
        adapter = HabitSettingsAdapter(object : HabitSettingsAdapter.Listener {
            override fun onItemClicked(item: HabitSettingsItem) {
                presenter.navigatorHabits.navigateToHabitDetail(item.habit)
            }

            override fun onItemCheckedChanged(item: HabitSettingsItem, checked: Boolean) {
                presenter.setHabitEnabled(item, checked)
            }
        })
        list.adapter = adapter
        list.applyStatusInsets()

        // The view is attached only after the adapter exists, so any later call to showItems finds
        // it ready.
        presenter.view = this
    }

    override fun onPause() {
        super.onPause()
        // Subscriptions are dropped while the screen is hidden. The reload in onResume then
        // refreshes the list on return, for example after the detail screen.
        presenter.compositeSubscription.clear()
    }

    override fun onResume() {
        super.onResume()
        presenter.loadHabits()
    }

    companion object
}
