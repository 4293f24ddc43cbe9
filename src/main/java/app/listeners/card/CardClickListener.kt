/*
 * Handles clicks for many cards, dialogs and navigation items through a single
 * View.OnClickListener. Each public constructor stores its owner together with a fixed code.
 * onClick tests that code in a chain and casts the owner back to the matching type, then
 * navigates, logs analytics, updates preferences or notifies a listener. Several branches log an
 * analytics action before they navigate, so the event is recorded even if navigation leaves the
 * screen. Branches that read an optional listener skip the callback when it is null.
 */
package app.listeners.card

import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.presentation.widget.card.achievement.AchievementCardBus
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCard
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCardItemView
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view.CoachUserProfileCard
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.view.WorkoutsLibraryCard
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.HideCardAnimationListener
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard
import velrato.android.virtuagym.presentation.widget.card.solranix.products.view.CoachProductsCard
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.view.ChallengeExploreCard
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCard
import velrato.android.virtuagym.presentation.widget.card.group.JoinedGroupsCard
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.view.NutritionHistoryCard
import velrato.android.virtuagym.presentation.widget.card.productscard.view.ClubMemberCreditItemAdapter
import velrato.android.virtuagym.presentation.widget.dialog.EditMaxHeartRateDialog
import velrato.android.virtuagym.presentation.widget.dialog.upgradeplan.UpgradeMembershipDialog
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationFabItemHolder
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationItemView
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.roundToInt

// One click listener shared by many cards and dialogs; index selects which owner handles the click.
class CardClickListener private constructor(@JvmField val index: Int, @JvmField val owner: Any) : View.OnClickListener {

    /**
     * Codes are unique per owner type, so each cast in onClick matches its branch. The final else
     * takes code 17 and any code that no earlier test matches, so a new code needs its own branch
     * placed before it.
     */
    constructor(card: AchievementCard) : this(0, card)
    constructor(card: AchievementCardItemView) : this(1, card)
    constructor(card: CoachUserProfileCard) : this(2, card)
    constructor(card: WorkoutsLibraryCard) : this(3, card)
    constructor(card: TipCard) : this(5, card)
    constructor(card: CoachProductsCard) : this(6, card)
    constructor(card: ChallengeExploreCard) : this(7, card)
    constructor(card: EventExploreCard) : this(8, card)
    constructor(card: JoinedGroupsCard) : this(9, card)
    constructor(card: NutritionHistoryCard) : this(10, card)
    constructor(caller: ClubMemberCreditItemAdapter.ViewHolder) : this(11, caller)
    constructor(caller: EditMaxHeartRateDialog) : this(12, caller)
    /**
     * A plain lambda gets code 14, which lets callers attach any action without adding a new owner
     * type.
     */
    constructor(function: () -> Unit) : this(14, function)
    constructor(caller: UpgradeMembershipDialog) : this(15, caller)
    constructor(holder: NavigationFabItemHolder) : this(16, holder)
    constructor(item: NavigationItemView) : this(17, item)

    override fun onClick(view: View) {
        if (index == 0) {
            val card = owner as AchievementCard
            card.presenter.navigator.openAchievement(0L)
        } else if (index == 1) {
            val itemView = owner as AchievementCardItemView
            // The achievement goes out on the shared AchievementCardBus subject.
            val achievement = itemView.achievement
            AchievementCardBus.sAchievementItemClickedObservable.onNext(achievement)
        } else if (index == 2) {
            // A null signal is pushed to the shared picker signals.
            ProfilePickerBus.pickerSignals.onNext(null)
        } else if (index == 3) {
            val card = owner as WorkoutsLibraryCard
            // The overview opens at the moment of the click, because Timestamp.now() is read
            // inside the handler.
            card.presenter.navigator.openWorkoutOverview(Timestamp.now(), null)
        } else if (index == 5) {
            val card = owner as TipCard
            // The tip listener hears about the click before the card starts to fade.
            card.listener?.onTipClicked()
            // The card fades from fully opaque to fully transparent over 160 ms. fillAfter keeps
            // it transparent once the animation ends, until HideCardAnimationListener takes over.
            // The close icon stops taking clicks so it cannot act while the fade runs.
            val animation = AlphaAnimation(1f, 0f)
            animation.duration = 160
            animation.fillAfter = true
            animation.setAnimationListener(HideCardAnimationListener(card))
            card.findViewById<ConstraintLayout>(R.id.card_holder).startAnimation(animation)
            card.findViewById<ImageButton>(R.id.close_icon).isClickable = false
        } else if (index == 6) {
            (owner as CoachProductsCard).presenter.onShowAllClicked()
        } else if (index == 7) {
            val presenter = (owner as ChallengeExploreCard).presenter
            // The explore cards differ only in their content type ("challenge" here, "class"
            // below) and their destination. Both log the same show-all action first.
            val parameters = AnalyticsParameterBuilder()
            parameters.addParameter(
                AnalyticsParameterEvent.CONTENT_TYPE,
                "challenge"
            )
            presenter.analyticsInteractor.logActionWithParameters(
                AnalyticsEvent.ACTION_EXPLORE_SHOW_ALL_CLICK,
                parameters
            )
            presenter.navigator.openChallengeOverview(null)
        } else if (index == 8) {
            val presenter = (owner as EventExploreCard).presenter
            val parameters = AnalyticsParameterBuilder()
            parameters.addParameter(
                AnalyticsParameterEvent.CONTENT_TYPE,
                "class"
            )
            presenter.analyticsInteractor.logActionWithParameters(
                AnalyticsEvent.ACTION_EXPLORE_SHOW_ALL_CLICK,
                parameters
            )
            presenter.navigator.openScheduleWithDefaults()
        } else if (index == 9) {
            (owner as JoinedGroupsCard).navigator.openGroupOverview()
        } else if (index == 10) {
            val foodAppNavigator = (owner as NutritionHistoryCard).presenter.foodAppNavigator
            foodAppNavigator.switchToFoodApp()
        } else if (index == 11) {
            val holder: ClubMemberCreditItemAdapter.ViewHolder =
                owner as ClubMemberCreditItemAdapter.ViewHolder
            holder.listener?.onItemClick(holder.credit)
        } else if (index == 12) {
            val caller: EditMaxHeartRateDialog = owner as EditMaxHeartRateDialog
            // The value is rounded to the nearest whole number, with ties going up: 187.5 becomes
            // 188 and 187.4 becomes 187. A NaN value makes roundToInt throw.
            val maxHeartRate = caller.getValue().roundToInt()
            // The value is read before the dialog closes. It is then saved under
            // "profile.max_heart_rate" before the listener is told, so the listener sees the new
            // value in prefs.
            caller.dismiss()
            VelratoAppBase.prefs.putInt(
                "profile.max_heart_rate",
                maxHeartRate
            )
            val listener: OkCancelDialog.Listener? = caller.listener
            listener?.onOkClicked(caller)
        } else if (index == 14) {
            // The unchecked cast holds because only the lambda constructor sets code 14.
            @Suppress("UNCHECKED_CAST")
            (owner as () -> Unit).invoke()
        } else if (index == 15) {
            val caller: UpgradeMembershipDialog = owner as UpgradeMembershipDialog
            // The dialog closes before membership navigation starts.
            caller.dialogView.dismiss()
            caller.navigator.openCoachMembership()
        } else if (index == 16) {
            val holder: NavigationFabItemHolder = owner as NavigationFabItemHolder
            holder.listener?.onDismissed()
        } else {
            // Unlike the nullable listeners in other branches, this listener is non-null and is
            // always called after the analytics event is logged.
            val item: NavigationItemView = owner as NavigationItemView
            val parameters = AnalyticsParameterBuilder()
            parameters.addParameter(
                AnalyticsParameterEvent.CONTENT_NAME,
                item.resources.getString(item.item.titleId)
            )
            parameters.addParameter(AnalyticsParameterEvent.TARGET_SCREEN, item.item.name)
            item.analyticsInteractor.logActionWithParameters(
                AnalyticsEvent.ACTION_FAB_NAVIGATION_ITEM_CLICKED,
                parameters
            )
            val listener: NavigationFabItemHolder.Listener = item.listener
            listener.onNavigationItemSelected(item.item)
        }
    }
}
