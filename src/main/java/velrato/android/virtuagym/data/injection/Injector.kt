/*
 * Builds the Dagger components for the app. ComponentFactory is created with the application: it
 * builds the ApplicationComponent and, in its init, the FitnessApplicationComponent that
 * applicationComponent() returns. Activity, fragment and view components are built anew on each
 * call on top of CommonInjector.applicationComponent. createComponent maps a requested feature
 * component class to a fitness component. It either returns that component directly or wraps it in
 * an anonymous object that forwards each inject call.
 */
package velrato.android.virtuagym.data.injection

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import velrato.android.coaching.injection.component.CoachingViewComponent
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.component.ActivityComponent
import velrato.android.common.injection.component.ApplicationComponent
import velrato.android.common.injection.component.ViewComponent
import velrato.android.common.injection.module.HttpModule
import velrato.android.common.injection.module.UnitModule
import velrato.android.common.injection.module.ViewModule
import velrato.android.common.injection.module.app.AppActivityModule
import velrato.android.common.injection.module.app.AppFragmentModule
import velrato.android.features.achievements.domain.sync.AchievementSyncWorker
import velrato.android.features.achievements.injection.component.AchievementsApplicationComponent
import velrato.android.features.achievements.injection.component.AchievementsViewComponent
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.features.heartrate.injection.HeartRateFragmentComponent
import velrato.android.features.vod.injection.component.VideoWorkoutActivityComponent
import velrato.android.features.vod.injection.component.VideoWorkoutViewComponent
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import velrato.android.features.zallafen.injection.component.ZallaFenApplicationComponent
import velrato.android.features.zallafen.injection.component.ZallaFenFragmentComponent
import velrato.android.features.zallafen.presentation.deviceconnection.DeviceConnectionBottomSheetFragment
import velrato.android.ui.activity.injection.component.ActivityUIActivityComponent
import velrato.android.ui.activity.injection.component.ActivityUIFragmentComponent
import velrato.android.ui.activity.injection.component.ActivityUIViewComponent
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.StrengthActivityEditorActivity
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryActivity
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNotesActivity
import velrato.android.ui.activity.presentation.screen.musclegroups.ActivityMuscleGroupsFragment
import velrato.android.ui.activity.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderDetailFragment
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.view.FilterMuscleGroupBottomSheetFragment
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutCompleted
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutPause
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarPageFragment
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.data.injection.component.DaggerApplicationComponent
import velrato.android.virtuagym.data.injection.component.DaggerFitnessActivityComponent
import velrato.android.virtuagym.data.injection.component.DaggerFitnessApplicationComponent
import velrato.android.virtuagym.data.injection.component.DaggerFitnessFragmentComponent
import velrato.android.virtuagym.data.injection.component.DaggerFitnessViewComponent
import velrato.android.virtuagym.data.injection.component.FitnessActivityComponent
import velrato.android.virtuagym.data.injection.component.FitnessApplicationComponent
import velrato.android.virtuagym.data.injection.component.FitnessFragmentComponent
import velrato.android.virtuagym.data.injection.component.FitnessViewComponent
import velrato.android.virtuagym.data.injection.module.FitnessApplicationModule
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule
import kotlin.reflect.KClass

object Injector {

    /**
     * This is assigned only in ComponentFactory's init, so calling applicationComponent() before a
     * ComponentFactory exists throws UninitializedPropertyAccessException.
     */
    private lateinit var fitnessApplicationComponent: FitnessApplicationComponent

    fun applicationComponent(): FitnessApplicationComponent = fitnessApplicationComponent

    /**
     * component and getComponent just call activityComponent, so each call builds a new component.
     */
    fun component(activity: AppCompatActivity): FitnessActivityComponent = activityComponent(activity)

    /**
     * The parent is CommonInjector.applicationComponent, not the fitness application component
     * held in this object.
     */
    fun activityComponent(activity: AppCompatActivity): FitnessActivityComponent = DaggerFitnessActivityComponent(
        AppActivityModule(activity), FitnessProgressModule(), FitnessLibraryNavigationModule(), CommonInjector.applicationComponent
    )

    fun getComponent(activity: AppCompatActivity) = activityComponent(activity)

    /**
     * Unlike the activity and view components, the fragment component gets no
     * FitnessProgressModule.
     */
    fun fragmentComponent(fragment: Fragment): FitnessFragmentComponent = DaggerFitnessFragmentComponent(
        AppFragmentModule(fragment), FitnessLibraryNavigationModule(), CommonInjector.applicationComponent
    )

    /**
     * This uses the builder and its property setters instead of the constructor; it has the same
     * modules as activityComponent, with a ViewModule in place of the AppActivityModule.
     */
    internal fun viewComponent(view: View): FitnessViewComponent = DaggerFitnessViewComponent.Builder().apply {
        viewModule = ViewModule(view)
        fitnessProgressModule = FitnessProgressModule()
        fitnessLibraryNavigationModule = FitnessLibraryNavigationModule()
        applicationComponent = CommonInjector.applicationComponent
    }.build()

    class ComponentFactory(application: Virtuagym) : CommonInjector.ComponentFactory {

        // The database is opened for writing when the factory is built and is passed into the
        // component.
        override val applicationComponent: ApplicationComponent = DaggerApplicationComponent(
            FitnessApplicationModule(application),
            HttpModule(),
            UnitModule(),
            application.database.writableDatabase
        )

        init {
            // Kotlin runs property initializers and init blocks in the order they are written, so
            // applicationComponent is already built when this line uses it.
            fitnessApplicationComponent = DaggerFitnessApplicationComponent(applicationComponent)
        }

        // The match is on exact KClass equality. Any class not listed throws
        // IllegalArgumentException naming that class.
        override fun createComponent(componentClass: KClass<*>, target: Any): Any = when (componentClass) {
            // The application-level feature components are adapters that forward to the fitness
            // application component; they ignore target.
            AchievementsApplicationComponent::class -> object : AchievementsApplicationComponent {
                override fun inject(worker: AchievementSyncWorker) =
                    fitnessApplicationComponent.injectAchievementSyncWorker(worker)
            }
            ZallaFenApplicationComponent::class -> object : ZallaFenApplicationComponent {
                override fun injectHeartRateSessionService(heartRateSessionService: ZallaFenHeartRateSessionService) =
                    fitnessApplicationComponent.injectZallaFenHeartRateSessionService(heartRateSessionService)
            }
            // Each of these six view interfaces gets a plain FitnessViewComponent. target must be
            // a View, or the cast throws ClassCastException.
            ViewComponent::class, ActivityUIViewComponent::class, AchievementsViewComponent::class, HabitViewComponent::class,
            VideoWorkoutViewComponent::class, CoachingViewComponent::class -> viewComponent(target as View)
            // The activity interfaces get a new FitnessActivityComponent; target must be an
            // AppCompatActivity.
            ActivityComponent::class, HabitActivityComponent::class, VideoWorkoutActivityComponent::class ->
                activityComponent(target as AppCompatActivity)
            HeartRateFragmentComponent::class -> fragmentComponent(target as Fragment)
            // This adapter ignores target and builds a fresh fragment component from each bottom
            // sheet passed to its inject method.
            ZallaFenFragmentComponent::class -> object : ZallaFenFragmentComponent {
                override fun injectDeviceConnectionBottomSheetFragment(bottomSheet: DeviceConnectionBottomSheetFragment) =
                    fragmentComponent(bottomSheet).inject(bottomSheet)
            }
            // Here one fragment component is built from target up front. Every inject method
            // forwards to it, whichever fragment it is given.
            ActivityUIFragmentComponent::class -> fragmentComponent(target as Fragment).let { component ->
                object : ActivityUIFragmentComponent {
                    override fun injectWorkoutCompleted(workoutCompleted: WorkoutCompleted) = component.inject(workoutCompleted)
                    override fun injectWorkoutPause(workoutPause: WorkoutPause) = component.inject(workoutPause)
                    override fun injectWorkoutDetailHeaderDetailFragment(workoutDetailHeaderDetailFragment: WorkoutDetailHeaderDetailFragment) =
                        component.inject(workoutDetailHeaderDetailFragment)
                    override fun injectActivityCalendarPageFragment(activityCalendarPageFragment: ActivityCalendarPageFragment) =
                        component.inject(activityCalendarPageFragment)
                    override fun injectFilterMuscleGroupBottomSheetFragment(filterMuscleGroupBottomSheetFragment: FilterMuscleGroupBottomSheetFragment) =
                        component.inject(filterMuscleGroupBottomSheetFragment)
                    override fun injectMonthCalendarBottomSheetFragment(monthCalendarBottomSheetFragment: MonthCalendarBottomSheetFragment) =
                        component.inject(monthCalendarBottomSheetFragment)
                    override fun injectActivityMuscleGroupsFragment(activityMuscleGroupsFragment: ActivityMuscleGroupsFragment) =
                        component.inject(activityMuscleGroupsFragment)
                }
            }
            // One activity component is built from target, and all three inject methods forward to
            // it.
            ActivityUIActivityComponent::class -> activityComponent(target as AppCompatActivity).let { component ->
                object : ActivityUIActivityComponent {
                    override fun injectActivityHistoryActivity(activity: ActivityHistoryActivity) = component.inject(activity)
                    override fun injectStrengthActivityEditorActivity(activity: StrengthActivityEditorActivity) = component.inject(activity)
                    override fun injectActivityNotesActivity(activity: ActivityNotesActivity) = component.inject(activity)
                }
            }
            else -> throw IllegalArgumentException("No component for $componentClass")
        }
    }
}
