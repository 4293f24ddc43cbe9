/*
 * Routes a view click to the screen, view holder, adapter, dialog or widget that created this
 * listener, and runs that owner's action. Each public constructor accepts one concrete owner type
 * and stores it as Any in target. onClick switches on target's runtime type and reads the owner's
 * fields at click time. Depending on the branch, it calls a presenter or listener, pushes the
 * bound item onto a static bus subject, navigates, logs analytics, persists state or finishes an
 * activity. The dispatcher keeps no state besides target, so every owner field a branch touches
 * must be initialized before the first click arrives.
 */
package app.click

import velrato.android.common.extensions.subscribeIgnoringResult
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.widget.search.SearchBar
import velrato.android.common.presentation.widget.switchcompat.BrandAwareSwitch
import velrato.android.virtuagym.domain.db.notification.operation.ReplaceNotifications
import velrato.android.virtuagym.presentation.screen.coach.clubswitcher.view.CoachClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateMeasurementActivity
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityFragment
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardGroupItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardMoreItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.custom.view.ClubBannerItemFragment
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenFragment
import velrato.android.virtuagym.presentation.screen.home.me.view.club.AccountClubView
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.DevicesConnectionsWidget
import velrato.android.virtuagym.presentation.screen.measurement.result.view.ZallaFenOnyxMeasurementActivity
import velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.view.ZallaFenPulseSettingsActivity
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.BodyCompositionFragment
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.list.BodyCompositionListViewHolder
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.view.ZallaFenOnyxUnitPickerDialog
import velrato.android.virtuagym.presentation.screen.qrcodegenerator.view.QrCodeGeneratorActivity
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClubWebSchedule
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchHeaderItemViewHolder
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchResultItemViewHolder
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.SearchGroupsBus
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.view.SearchGroupsItemAdapter
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.view.SearchUsersActivity
import velrato.android.virtuagym.presentation.screen.ixretix.view.IxreTixActivity
import velrato.android.virtuagym.presentation.screen.streamitem.detail.view.StreamItemDetailActivity
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryListItemView
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import velrato.android.virtuagym.presentation.screen.userlist.view.UserListItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorAddDayItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorImagesAdapter
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.widget.activity.explore.view.ActivitiesExploreCard
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * The primary constructor is private, so a dispatcher can only be built through one of the typed
 * constructors below; this limits target to the listed owner types even though the field is
 * declared as Any.
 */
class ViewClickDispatcher private constructor(val target: Any) : View.OnClickListener {

    /**
     * Every secondary constructor only upcasts its argument and delegates. The static parameter
     * type is the whole restriction, and each of the thirty types has a matching branch in
     * onClick.
     */
    constructor(activity: HeartRateMeasurementActivity) : this(activity as Any)

    constructor(fragment: HomeCommunityFragment) : this(fragment as Any)

    constructor(holder: GroupCardGroupItemDelegateAdapter.GroupCardGroupItemViewHolder) : this(holder as Any)

    constructor(holder: GroupCardMoreItemDelegateAdapter.GroupCardMoreItemViewHolder) : this(holder as Any)

    constructor(fragment: ClubBannerItemFragment) : this(fragment as Any)

    constructor(fragment: CustomHomeScreenFragment) : this(fragment as Any)

    constructor(view: AccountClubView) : this(view as Any)

    constructor(widget: DevicesConnectionsWidget) : this(widget as Any)

    constructor(activity: ZallaFenOnyxMeasurementActivity) : this(activity as Any)

    constructor(activity: ZallaFenPulseSettingsActivity) : this(activity as Any)

    constructor(holder: NotificationItemViewHolder) : this(holder as Any)

    constructor(activity: UserProfileActivity) : this(activity as Any)

    constructor(fragment: BodyCompositionFragment) : this(fragment as Any)

    constructor(holder: BodyCompositionListViewHolder) : this(holder as Any)

    constructor(dialog: ZallaFenOnyxUnitPickerDialog) : this(dialog as Any)

    constructor(activity: QrCodeGeneratorActivity) : this(activity as Any)

    constructor(schedule: ClubWebSchedule) : this(schedule as Any)

    constructor(holder: ExploreSearchHeaderItemViewHolder) : this(holder as Any)

    constructor(holder: ExploreSearchResultItemViewHolder) : this(holder as Any)

    constructor(holder: SearchGroupsItemAdapter.ViewHolder) : this(holder as Any)

    constructor(activity: SearchUsersActivity) : this(activity as Any)

    constructor(activity: IxreTixActivity) : this(activity as Any)

    constructor(activity: StreamItemDetailActivity) : this(activity as Any)

    constructor(view: TrainingSummaryListItemView) : this(view as Any)

    constructor(holder: UserListItemViewHolder) : this(holder as Any)

    constructor(holder: WorkoutEditorAddDayItemViewHolder) : this(holder as Any)

    constructor(holder: WorkoutEditorDayItemViewHolder) : this(holder as Any)

    constructor(adapter: WorkoutEditorImagesAdapter) : this(adapter as Any)

    constructor(activity: WorkoutHistoryActivity) : this(activity as Any)

    constructor(card: ActivitiesExploreCard) : this(card as Any)

    override fun onClick(v: View) {
        // The when is used as a statement with no else branch, so a target that matched no branch
        // would make the click a no-op; smart casts let each branch read that owner's own members.
        when (target) {
            is HomeCommunityFragment -> {
                target.presenter.onExploreClicked()
            }
            is GroupCardGroupItemDelegateAdapter.GroupCardGroupItemViewHolder -> {
                // The group id is read from the item bound to the holder at click time, so a
                // recycled holder opens the group it currently shows.
                target.navigator.openGroupDetail(target.item.groupId)
            }
            is GroupCardMoreItemDelegateAdapter.GroupCardMoreItemViewHolder -> {
                target.navigator.openGroupOverview()
            }
            is AccountClubView -> {
                val navigator = target.presenter.navigator
                val activity = navigator.activity
                // Starts the club switcher for a result with request code 27 and a
                // push-in-from-right transition; the result comes back to the navigator's activity
                // under that code.
                navigator.startActivityForResult(
                        Intent(activity, CoachClubSwitcherActivity::class.java), 27,
                        ActivityTransition.PUSH_IN_FROM_RIGHT)
            }
            is BodyCompositionFragment -> {
                // Always opens the add-value dialog for the "weight" key, whichever view carried
                // this listener.
                target.presenter.showAddValueDialog("weight")
            }
            is BodyCompositionListViewHolder -> {
                target.listener.onItemClicked(target.item)
            }
            is ExploreSearchHeaderItemViewHolder -> {
                target.listener.onItemClicked(target.item.type)
            }
            is ExploreSearchResultItemViewHolder -> {
                // Here listener is nullable, so a click on a holder without a listener is silently
                // dropped.
                target.listener?.onItemClicked(target.item)
            }
            is TrainingSummaryListItemView -> {
                // Flips the switch by writing the negation of its current state, e.g. unchecked
                // becomes checked; both lookups resolve the same view id inside target.
                target.findViewById<BrandAwareSwitch>(R.id.summary_option_switch).isChecked =
                        !target.findViewById<BrandAwareSwitch>(R.id.summary_option_switch).isChecked
            }
            is UserListItemViewHolder -> {
                // Accessed only to fail early when the bus was not injected
                target.userListBus
                // The item goes out on a static observable of UserListBus rather than through the
                // injected instance, so every subscriber of that shared subject receives it.
                UserListBus.sUserListItemClickedObservable.onNext(target.item)
            }
            is WorkoutEditorDayItemViewHolder -> {
                // Accessed only to fail early when the bus was not injected
                target.bus
                // Publishes the clicked day item on the shared static day subject of
                // WorkoutEditorBus.
                WorkoutEditorBus.dayItemSubject.onNext(target.item)
            }
            is WorkoutEditorAddDayItemViewHolder -> {
                // Accessed only to fail early when the bus was not injected
                target.bus
                // Emits null as a bare signal, so subscribers of changeSignal must accept a null
                // value and treat it only as "add a day".
                WorkoutEditorBus.changeSignal.onNext(null)
            }
            is NotificationItemViewHolder -> {
                val presenter = target.presenter
                // The read-marking steps run only for unread notifications; an already read one
                // goes straight to its deep link without touching storage.
                if (!presenter.item.isRead) {
                    // The row is shown as read before the write is issued, so the UI changes at
                    // once and does not wait for persistence.
                    presenter.view.showAsRead()
                    val subscriptions = presenter.subscriptions
                    // Accessed only to fail early when the mapper was not injected
                    presenter.notificationDataMapper
                    // The operation takes a list, so the single item is wrapped; the loop mutates
                    // presenter.item itself, so the presenter sees the new read, viewed and dirty
                    // flags too.
                    val notifications = listOf(presenter.item)
                    for (notification in notifications) {
                        notification.isRead = true
                        notification.isViewed = true
                        notification.isDirty = true
                    }
                    // The resulting Single is subscribed with its result ignored, and the
                    // subscription is kept in the presenter's subscriptions container.
                    subscriptions.add(ReplaceNotifications(notifications).toSingle().subscribeIgnoringResult())
                }
                // Deep-link handling is reached for read and unread items alike and does not wait
                // for the write to finish; no title is passed here.
                val deeplinkUri = Uri.parse(presenter.item.deeplink)
                presenter.deeplinkHandler.handleDeepLink(deeplinkUri, null)
            }
            is ClubBannerItemFragment -> {
                val presenter = target.presenter
                val params = AnalyticsParameterBuilder()
                // Content name and id come from the banner item, with the numeric id converted to
                // text for the parameter builder.
                params.addParameter(AnalyticsParameterEvent.CONTENT_NAME, presenter.item.title)
                params.addParameter(AnalyticsParameterEvent.CONTENT_ID, presenter.item.id.toString())
                // The banner click is logged on every click, before and regardless of whether any
                // navigation follows.
                presenter.analyticsInteractor.logActionWithParameters(
                        AnalyticsEvent.ACTION_CHS_BANNER_CLICK, params)
                // Navigation happens only when the banner has a non-empty deep link; otherwise the
                // click only produces the analytics event. The banner title is passed along with
                // the parsed link.
                if (presenter.item.deepLink.isNotEmpty()) {
                    presenter.deeplinkHandler.handleDeepLink(
                            Uri.parse(presenter.item.deepLink), presenter.item.title)
                }
            }
            is DevicesConnectionsWidget -> {
                target.presenter.navigator.openConnectionOverview()
            }
            is StreamItemDetailActivity -> {
                // The click is treated as the send action, so the presenter reads whatever comment
                // it currently holds.
                target.presenter.sendComment()
            }
            is CustomHomeScreenFragment -> {
                target.presenter.navigator.openClubSwitcher()
            }
            is HeartRateMeasurementActivity -> {
                target.presenter.measureAgainClicked()
            }
            is WorkoutEditorImagesAdapter -> {
                target.clickListener.onAddClicked()
            }
            is SearchGroupsItemAdapter.ViewHolder -> {
                // Accessed only to fail early when the bus was not injected
                target.searchGroupsBus
                // Same shared-static pattern as the user list: the bound group item is pushed on
                // SearchGroupsBus.groupItemSubject.
                SearchGroupsBus.groupItemSubject.onNext(target.item)
            }
            is SearchUsersActivity -> {
                // Looks up the search bar by the appcompat search_bar id inside the activity and
                // asks it to open the keyboard.
                target.findViewById<SearchBar>(androidx.appcompat.R.id.search_bar).openKeyboard(true)
            }
            is IxreTixActivity -> {
                // Identical behaviour to the search users branch, using the same view id.
                target.findViewById<SearchBar>(androidx.appcompat.R.id.search_bar).openKeyboard(true)
            }
            is UserProfileActivity -> {
                target.presenter.onPostButtonClicked()
            }
            is ZallaFenOnyxUnitPickerDialog -> {
                // Opens the shop page whose URL comes from a string resource, resolved through the
                // dialog's context before the dialog is dismissed.
                target.navigatorZallaFen.openShopUrl(target.context.getString(
                        R.string.neo_health_onyx_banner_url))
                // Dismissal comes after navigation, so the dialog closes whether or not the shop
                // opens in another screen.
                target.dismiss()
            }
            is ZallaFenOnyxMeasurementActivity -> {
                target.presenter.skipClicked()
            }
            is ZallaFenPulseSettingsActivity -> {
                target.presenter.view.showEditMaxHeartRateDialog()
            }
            is ActivitiesExploreCard -> {
                val cardPresenter = target.presenter
                val params = AnalyticsParameterBuilder()
                // The event is tagged with content type "activity" so it is told apart from other
                // show-all clicks that share this action.
                params.addParameter(AnalyticsParameterEvent.CONTENT_TYPE, "activity")
                cardPresenter.firebaseAnalyticsInteractor.logActionWithParameters(
                        AnalyticsEvent.ACTION_EXPLORE_SHOW_ALL_CLICK, params)
                val builder = ActivityFlowConfig.Builder()
                // The flow config is stamped with the moment of the click and allows both swapping
                // the activity and event conversion; build() produces the config handed to the
                // browser.
                builder.timestamp(Timestamp.now())
                builder.swapActivityAllowed = true
                builder.eventConversionAllowed = true
                val config = builder.build()
                // Opens the activity browser with that config and no second argument.
                cardPresenter.navigator.openActivityBrowser(config, null)

            }
            is WorkoutHistoryActivity -> {
                // Opens the workout overview positioned at the current time, with no extra
                // argument.
                target.presenter.navigator.openWorkoutOverview(Timestamp.now(), null)
            }
            is QrCodeGeneratorActivity -> {
                // Closing this activity is the whole action; the web schedule branch below does
                // the same for its host, which it casts to AppCompatActivity.
                target.finish()
            }
            is ClubWebSchedule -> {
                (target.activity as AppCompatActivity).finish()
            }
        }
    }
}
