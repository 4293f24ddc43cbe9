package androidx.browser.trusted

import android.animation.AnimatorSet
import android.app.job.JobParameters
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.Surface
import android.view.TouchDelegate
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.player.network.DownloadManager
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.ui.spherical.SphericalSurfaceView
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.perf.config.DeviceCacheManager
import velrato.android.common.extensions.UIExtensionsUtils
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.progress.overview.metrics.view.ProgressMetricsFragment
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutOverviewActivity
import velrato.android.ui.activity.presentation.screen.activity.history.view.ParallelLinearLayoutManager
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.virtuagym.domain.extensions.ExtensionsUtils
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubNameHeader
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesCard
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesItem
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderAnimatorHandler
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderStateHandler
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewFragment
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailHeaderItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.onboarding.coach.view.MyCoachBreadCrumbFragment
import velrato.android.virtuagym.presentation.screen.scanner.presenter.QrCapturePresenter
import velrato.android.virtuagym.presentation.screen.training.onboarding.view.OnboardingActionRunnable
import velrato.android.virtuagym.presentation.screen.training.onboarding.view.TrainingDetailsOnboardingActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutOverviewActivity
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.roundToInt

/** Runs one of several posted actions, chosen by [type], on [target] with [argument]. */
class c_2 private constructor(val type: Int, val target: Any, val argument: Any?) : Runnable
{
    // The private primary constructor pairs each type with one argument type; every secondary
    // constructor fixes that pairing, so the casts in each branch hold only as long as those pairs
    // stay in step.
    override fun run()
    {
        // Any type not matched below, including 29, falls through to the else branch, so a new
        // case added without its own branch would be cast as a WorkoutOverviewActivity and fail.
        when (type)
        {
            0 ->
                TrustedWebActivityServiceConnectionPool.a(target as TrustedWebActivityServiceConnectionPool, argument as Uri)
            1 ->
                CameraRepository.b(target as CameraRepository, argument as CameraInternal)
            2 ->
                DeferrableSurface.a(target as DeferrableSurface, argument as String)
            3 ->
                ViewTransition.a(target as ViewTransition, argument as Array<View>)

            4 ->
            {
                val downloadManager = target as DownloadManager
                DownloadManager.e(downloadManager, argument as Long?)
            }

            5 ->
            {
                val service = target as JobInfoSchedulerService
                val jobParameters = argument as JobParameters
                service.jobFinished(jobParameters, false)
            }

            6 ->
            {
                val eventDispatcher = target as AudioRendererEventListener.EventDispatcher
                val format = argument as Format?
                eventDispatcher.b.o(format)
            }
            7 ->
            {
                val targetView = target as SphericalSurfaceView
                val newSurfaceTexture = argument as SurfaceTexture
                // The old texture and surface are read before being replaced so they can be
                // released after the new surface is handed over, never before.
                val oldSurfaceTexture = targetView.U1
                val oldSurface = targetView.V1

                targetView.U1 = newSurfaceTexture
                val newSurface = Surface(newSurfaceTexture)
                targetView.V1 = newSurface

                // The video component gets the new surface before the old one is released, so it
                // is never left holding a released surface.
                targetView.W1?.a(newSurface) // Hand the new surface to the video component, if any

                // Either old value is null on the first call, which is why both releases are
                // null-safe.
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }
            8 ->
            {
                val eventDispatcher = target as VideoRendererEventListener.EventDispatcher
                val surface = argument as Surface?
                eventDispatcher.b.e(surface)
            }
            9 ->
            {
                val eventDispatcher = target as VideoRendererEventListener.EventDispatcher
                val format = argument as Format?
                eventDispatcher.b.h(format)
            }

            10 ->
            {
                val deviceCacheManager = target as DeviceCacheManager
                val context = argument as Context?
                if (deviceCacheManager.a == null && context != null)
                {
                    deviceCacheManager.a = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }

            11 ->
            {
                val activeView = target as View
                val viewBinding = argument as View
                val delegateArea = Rect()
                // The hit rect is in the parent's coordinates, so the delegate must be set on that
                // parent for the enlarged area to line up.
                activeView.getHitRect(delegateArea)

                val keyline1 = activeView.resources.getDimensionPixelSize(R.dimen.keyline1)
                // Growing each side by keyline1 widens the touch target by twice that value; a
                // keyline1 of 16 px turns a 48 px wide view into an 80 px wide touch area.
                delegateArea.top -= keyline1
                delegateArea.left -= keyline1
                delegateArea.right += keyline1
                delegateArea.bottom += keyline1

                val touchDelegate = TouchDelegate(delegateArea, activeView)
                viewBinding.touchDelegate = touchDelegate
            }

            12 ->
            {
                val button = target as MaterialButton
                val color = argument as Int?
                button.isEnabled = true
                button.setTextColor(Color.WHITE)

                // A null color falls back to the accent color, so the button always gets a solid
                // tint.
                val buttonColor = if (color == null) ContextCompat.getColor(button.context, R.color.accent) else color
                button.backgroundTintList = ColorStateList.valueOf(buttonColor)
            }

            // SoftKeyboardController
            13 ->
            {
                val view = target as View
                val softKeyboardController = argument as SoftKeyboardController
                // The view needs focus before the keyboard is asked to show, or showSoftInput may
                // not open it for this view.
                view.requestFocus()
                softKeyboardController.inputMethodManager.showSoftInput(view, 0)
            }

            14 ->
            {
                val fragment = target as ProgressMetricsFragment
                val metricProgress = argument as List<*>

                // Only surplus rows are trimmed, starting at the index equal to the list size;
                // with 5 children and 3 metrics, 2 views are removed from index 3. Fewer children
                // than metrics leaves the container unchanged.
                if (fragment.view!!.findViewById<LinearLayout>(R.id.container).childCount > metricProgress.size)
                {
                    val amountOfViewsToRemove = fragment.view!!.findViewById<LinearLayout>(R.id.container).childCount - metricProgress.size
                    fragment.view!!.findViewById<LinearLayout>(R.id.container).removeViews(metricProgress.size, amountOfViewsToRemove)
                }
            }
            15 ->
            {
                val activity = target as VideoWorkoutOverviewActivity
                val searchQuery = argument as String
                activity.findViewById<FixedSearchBar>(androidx.appcompat.R.id.search_bar).setText(searchQuery)
            }

            16 ->
            {
                val layoutManager = target as ParallelLinearLayoutManager
                val smoothScroller = argument as LinearSmoothScroller
                // An IllegalArgumentException from starting the smooth scroll is swallowed, so
                // that scroll is simply skipped.
                try
                {
                    layoutManager.startSmoothScroll(smoothScroller)
                }
                catch (e1: IllegalArgumentException)
                {
                }
            }

            17 ->
            {
                val viewHolder = target as ActivityListItemViewHolder
                val viewBinding = argument as View
                val delegateArea = Rect()
                // The checkbox hit rect is enlarged and delegated from the row, so taps just
                // outside the checkbox still toggle it.
                viewHolder.itemView.findViewById<BrandAwareCheckBox>(androidx.appcompat.R.id.checkbox).getHitRect(delegateArea)

                val keyline1 = viewHolder.itemView.resources.getDimensionPixelSize(R.dimen.keyline1)
                delegateArea.top -= keyline1
                delegateArea.left -= keyline1
                delegateArea.right += keyline1
                delegateArea.bottom += keyline1

                val touchDelegate = TouchDelegate(delegateArea, viewHolder.itemView.findViewById<BrandAwareCheckBox>(androidx.appcompat.R.id.checkbox))
                viewBinding.touchDelegate = touchDelegate
            }

            18 ->
            {
                val activity = target as ChallengeOverviewActivity
                val searchQuery = argument as String
                activity.findViewById<FixedSearchBar>(androidx.appcompat.R.id.search_bar).setText(searchQuery)
            }

            19 ->
            {
                val clubNameHeader = target as ClubNameHeader
                val clubContactItem = argument as ClubContactItem

                clubNameHeader.findViewById<TextView>(R.id.club_name).text = clubContactItem.clubName

                // Tint the club icon background with the club's color.
                val backgroundDrawable = clubNameHeader.findViewById<RelativeLayout>(R.id.club_icon_background).background.mutate()
                // brandColor must be non-null here or this throws. mutate() keeps the tint from
                // spreading to other views that share the same drawable.
                UIExtensionsUtils.tint(backgroundDrawable, clubContactItem.brandColor!!)

                // Set the club's logo.
                val imageRequestBuilder = clubNameHeader.imageLoader.load(clubContactItem.iconUrl)
                imageRequestBuilder.centerInside()
                imageRequestBuilder.intoView(clubNameHeader.findViewById<View>(R.id.club_icon) as ImageView)
            }

            20 ->
            {
                val clubServicesCard = target as ClubServicesCard
                val clubServicesItem = argument as ClubServicesItem

                // The grid is cleared first so rebinding does not add a second copy of each
                // service; an empty service list leaves it empty.
                clubServicesCard.findViewById<FlexboxLayout>(R.id.club_services_grid).removeAllViews()
                for (serviceItem in clubServicesItem.services)
                {
                    ExtensionsUtils.addServiceView(clubServicesCard.findViewById<FlexboxLayout>(R.id.club_services_grid), serviceItem.name)
                }
            }

            21 ->
            {
                val clubFinderActivity = target as ClubFinderActivity
                val animatorHandler = argument as ClubFinderAnimatorHandler

                // Animate based on whether any clubs are listed and on the current state.
                if (clubFinderActivity.clubFinderListItems.isEmpty())
                {
                    // When already in state 3, only set that state again.
                    val clubFinderStateHandler = ClubFinderStateHandler.Companion
                    // With no clubs and state already 3, the state is set again without animating,
                    // so the slide-up does not run twice.
                    if (clubFinderStateHandler.getInstance().getState() == 3)
                    {
                        clubFinderStateHandler.getInstance().setState(3)
                    }
                    else
                    {
                        val animatorSet = AnimatorSet()
                        animatorSet.setDuration(400)

                        // The footer's measured height is read at run time, so this must run after
                        // layout or the fab slides by 0.
                        val footerContainerHeight = animatorHandler.footerContainer!!.measuredHeight
                        animatorSet.playTogether(
                            animatorHandler.fabContainer!!.createSlideUpAnimator(footerContainerHeight),
                            animatorHandler.footerContainer!!.slideUpAnimator
                        )
                        // The state changes to 3 only through the listener, once the animation
                        // ends, not when it starts.
                        animatorSet.addListener(animatorHandler.StateChangeListener(3))
                        animatorSet.start()
                    }
                }
                else
                {
                    val currentState = ClubFinderStateHandler.Companion.getInstance().getState()
                    val animatorSet = AnimatorSet()
                    animatorSet.setDuration(400)

                    // Fab and footer are returned from state 3 only; from any other state only the
                    // shift and list animations play.
                    if (currentState == 3)
                    {
                        animatorSet.playTogether(
                            animatorHandler.fabContainer!!.toOriginal,
                            animatorHandler.footerContainer!!.slideDownAnimator
                        )
                    }

                    animatorSet.play(animatorHandler.activity!!.createShiftAnimator())
                    animatorSet.play(animatorHandler.listCoordinatorLayout!!.toTopAnimator)
                    // Both the shift and list animations join the same 400 ms set, and the state
                    // becomes 2 when it ends.
                    animatorSet.addListener(animatorHandler.StateChangeListener(2))
                    animatorSet.start()
                }
            }

            22 ->
            {
                val coachClientBankForm = target as CoachClientBankForm
                val bicCode = argument as String

                // Disable the hint animation while the text is set
                coachClientBankForm.findViewById<TextInputLayout>(R.id.bic_swift_layout).isHintAnimationEnabled = false
                coachClientBankForm.findViewById<TextInputEditText>(R.id.bic_swift).setText(bicCode)
                coachClientBankForm.findViewById<TextInputLayout>(R.id.bic_swift_layout).isHintAnimationEnabled = true
            }

            23 ->
            {
                val noteOverviewFragment = target as NoteOverviewFragment
                @Suppress("UNCHECKED_CAST")
                val notes = argument as List<Nothing>
                val adapter = noteOverviewFragment.noteOverviewAdapter
                // notifyDataSetChanged after submitList makes every row rebind, even for items the
                // list diff treats as unchanged.
                adapter.submitList(notes)
                val adapter1 = noteOverviewFragment.noteOverviewAdapter
                adapter1.notifyDataSetChanged()
            }

            24 ->
            {
                val activity = target as DiaryActivity
                val itemThatSpawnedTheDeletion = argument as ListItem

                // Any running fling is stopped first, or it would carry the list away from the
                // jump target. If the item is no longer in the adapter, indexOf yields -1.
                activity.findViewById<RecyclerView>(R.id.list).stopScroll()
                activity.findViewById<RecyclerView>(R.id.list).scrollToPosition(activity.adapter.items.indexOf(itemThatSpawnedTheDeletion))
            }

            25 ->
            {
                val description = target as TextView
                val viewHolder = argument as GroupDetailHeaderItemDelegateAdapter.ViewHolder
                GroupDetailHeaderItemDelegateAdapter.ViewHolder.enableDescriptionExpanding(description, viewHolder)
            }

            26 ->
            {
                val fragment = target as MyCoachBreadCrumbFragment
                val selectedTab = argument as View

                // Center the coach selector vertically in the view
                if (fragment.view?.findViewById<MyCoachSelectorView>(R.id.coach_selector) != null)
                {
                    val coachSelectorCoords = intArrayOf(0, 0)
                    val selectedTabCoords = intArrayOf(0, 0)
                    fragment.view!!.findViewById<MyCoachSelectorView>(R.id.coach_selector).getLocationOnScreen(coachSelectorCoords)
                    selectedTab.getLocationOnScreen(selectedTabCoords)
                    // deltaY is the gap from the selector's bottom edge to the tab's top on
                    // screen; a selector at y 100 with height 200 and a tab at y 500 gives 200.
                    val deltaY = selectedTabCoords[1] - (coachSelectorCoords[1] + fragment.view!!.findViewById<MyCoachSelectorView>(R.id.coach_selector).measuredHeight)

                    // Only add padding when the view lies below the selector
                    if (deltaY > 0)
                    {
                        // Half the gap goes to top padding, so a gap of 200 gives 100 px and
                        // centers the selector in that space.
                        fragment.view!!.findViewById<MyCoachSelectorView>(R.id.coach_selector).setPadding(0, (deltaY * 0.5f).roundToInt(), 0, 0)
                    }
                }
            }

            27 ->
            {
                val qrCapturePresenter = target as QrCapturePresenter
                val cameraProviderFuture = argument as ListenableFuture<*>
                // get() blocks until the future completes, so this should run only once the
                // provider future is done; a failed future makes it throw.
                qrCapturePresenter.view.onCameraProviderReady(cameraProviderFuture.get() as ProcessCameraProvider)
            }

            28 ->
            {
                val activity = target as TrainingDetailsOnboardingActivity
                val onHideAnimationFinished = argument as () -> Unit

                // Grow and fade out the long-press circle.
                activity.findViewById<ImageView>(R.id.gesture_long_press_circle).animate().scaleY(3.0f).scaleX(3.0f).alpha(0.0f).setStartDelay(1200).setDuration(400).setInterpolator(AccelerateDecelerateInterpolator()).withEndAction(
                    OnboardingActionRunnable(onHideAnimationFinished, 2)
                ).start()
            }

            else ->
            {
                val activity = target as WorkoutOverviewActivity
                val query = argument as String
                activity.findViewById<FixedSearchBar>(androidx.appcompat.R.id.search_bar).setText(query)
            }
        }
    }

    constructor(target: TrustedWebActivityServiceConnectionPool, argument: Uri) :
            this(0, target, argument)

    constructor(target: CameraRepository, argument: CameraInternal) :
            this(1, target, argument)

    constructor(target: DeferrableSurface, argument: String) :
            this(2, target, argument)

    constructor(target: ViewTransition, argument: Array<View>) :
            this(3, target, argument)

    constructor(target: DownloadManager, argument: Long?) :
            this(4, target, argument)

    constructor(target: JobInfoSchedulerService, argument: JobParameters) :
            this(5, target, argument)

    constructor(target: AudioRendererEventListener.EventDispatcher, argument: Format) :
            this(6, target, argument)

    constructor(target: SphericalSurfaceView, surfaceTexture: SurfaceTexture) :
            this(7, target, surfaceTexture)

    constructor(target: VideoRendererEventListener.EventDispatcher, argument: Surface) :
            this(8, target, argument)

    constructor(target: VideoRendererEventListener.EventDispatcher, argument: Format) :
            this(9, target, argument)

    constructor(button: MaterialButton, argument: Int?) :
            this(12, button, argument)

    constructor(deviceCacheManager: DeviceCacheManager, context: Context?) :
            this(10, deviceCacheManager, context)

    constructor(target: View, argument: View) :
            this(11, target, argument)

    constructor(target: View, argument: SoftKeyboardController) :
            this(13, target, argument)

    constructor(fragment: ProgressMetricsFragment, metricProgress: List<*>) :
            this(14, fragment, metricProgress)

    constructor(activity: VideoWorkoutOverviewActivity, query: String) :
            this(15, activity, query)

    constructor(target: ParallelLinearLayoutManager, argument: LinearSmoothScroller) :
            this(16, target, argument)

    constructor(target: ActivityListItemViewHolder, argument: View) :
            this(17, target, argument)

    constructor(activity: ChallengeOverviewActivity, query: String) :
            this(18, activity, query)

    constructor(clubNameHeader: ClubNameHeader, clubContactItem: ClubContactItem) :
            this(19, clubNameHeader, clubContactItem)

    constructor(clubServicesCard: ClubServicesCard, clubServicesItem: ClubServicesItem) :
            this(20, clubServicesCard, clubServicesItem)

    constructor(activity: ClubFinderActivity, animatorHandler: ClubFinderAnimatorHandler) :
            this(21, activity, animatorHandler)

    constructor(target: CoachClientBankForm, argument: String) :
            this(22, target, argument)

    constructor(target: NoteOverviewFragment, argument: List<*>) :
            this(23, target, argument)

    constructor(target: DiaryActivity, argument: ListItem) :
            this(24, target, argument)

    constructor(target: TextView, argument: GroupDetailHeaderItemDelegateAdapter.ViewHolder) :
            this(25, target, argument)

    constructor(target: MyCoachBreadCrumbFragment, argument: View) :
            this(26, target, argument)

    constructor(target: QrCapturePresenter, argument: ListenableFuture<*>) :
            this(27, target, argument)

    constructor(target: TrainingDetailsOnboardingActivity, argument: () -> Unit) :
            this(28, target, argument)

    constructor(activity: WorkoutOverviewActivity, query: String) :
            this(29, activity, query)
}
