/*
 * Drives a dashboard card that lists up to four achievements under a title with the completed
 * count. bindView stores the view and hides the card when the club has achievements turned off.
 * Otherwise it subscribes to sync-finished and item-click events, then loads the list. Every load,
 * including the one after an unseen item is marked viewed, runs updateItems in a coroutine on the
 * presenter's scope. The subscriptions share one CompositeSubscription.
 */
package velrato.android.virtuagym.presentation.widget.card.achievement.presenter

import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.sync.OnSyncFinishedAction
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.achievements.domain.db.AchievementDataMapper
import velrato.android.features.achievements.domain.db.AchievementRepository
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.card.achievement.AchievementCardBus
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCardView
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class AchievementCardPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var achievementRepository: AchievementRepository
    @Inject lateinit var dataMapper: AchievementDataMapper
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var bus: AchievementCardBus
    @Inject lateinit var syncBus: SyncBus
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var clubFeatures: ClubFeatures

    /**
     * Set only by bindView, so updateItems and onAchievementItemClicked must not run before it.
     */
    lateinit var view: AchievementCardView
    val subscriptions: CompositeSubscription

    init {
        subscriptions = CompositeSubscription()
    }

    fun bindView(view: AchievementCardView) {
        this.view = view
        // Returning here skips both subscriptions, so a hidden card never refreshes after a sync
        // or reacts to clicks.
        if (!clubFeatures.isAchievementsEnabled) {
            this.view.hide()
            return
        }
        subscriptions.add(
                syncBus.subscribeSyncFinished(object : OnSyncFinishedAction() {
                    override fun onSyncFinished() {
                        updateItems()
                    }
                }))
        subscriptions.add(bus.subscribe(AchievementCardBus.sAchievementItemClickedObservable) { item ->
            onAchievementItemClicked(item)
        })
        updateItems()
    }

    fun onShowAllClicked() = navigator.openAchievement(0L)

    fun onAchievementItemClicked(achievement: Achievement) {
        // Mark unseen achievement as seen when it is clicked
        if (achievement.isUnseen()) {
            // Marking runs in the background and is followed by a reload, so the card stops
            // showing the item as unseen.
            scope.launch {
                dataMapper.markAchievementViewedOperation(achievement).execute()
                updateItems()
            }
        }

        // Runs right away and does not wait for the marking coroutine above.
        view.showAchievementDetails(achievement)
    }

    private fun updateItems() {
        scope.launch {
            // Both queries start before either is awaited, so they run concurrently.
            val allAchievementsDeferred = async { achievementRepository.findAllAchievements() }
            val wipAchievementsDeferred = async { achievementRepository.findInProgressAchievements() }
            val allAchievements = allAchievementsDeferred.await()
            val wipAchievements = wipAchievementsDeferred.await()
            val completedAchievements = allAchievements.filter { it.achieved }.toMutableList()

            view.setCardTitle(resourceRetriever.getString(R.string.achievements_title) + " (" + completedAchievements.size + ")")
            val topAchievements = completedAchievements.subList(0, Math.min(completedAchievements.size, 3))

            topAchievements.addAll(wipAchievements)

            // Locked means not achieved and not among the in-progress items, matched by achId.
            val lockedAchievements = allAchievements.filter { !it.achieved && wipAchievements.none { wip -> wip.achId == it.achId } }
            topAchievements.addAll(lockedAchievements)

            // Priority is up to three completed, then in-progress, then locked, trimmed to four;
            // e.g. 5 completed and 2 in progress give three completed plus the first in-progress
            // item, while the title still shows (5).
            val items = topAchievements.subList(0, Math.min(topAchievements.size, 4))
            view.showAchievements(items)
        }
    }

    companion object
}
