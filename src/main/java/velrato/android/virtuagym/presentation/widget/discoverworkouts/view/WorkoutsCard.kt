/*
 * Shows a horizontally scrolling card of compact workout previews and acts as the view for
 * WorkoutsCardPresenter. setupViews injects the dependencies, and onContentReady builds the list,
 * wires item clicks to the presenter, sets the header action and registers this card as the
 * presenter's view. onContentShown asks the presenter to reload, and the presenter answers through
 * showWorkouts, showCard, showEmptyState and showMessage. The explore-mode flag is set by the
 * presenter and decides both the header action and canDiscoverWorkouts.
 */
package velrato.android.virtuagym.presentation.widget.discoverworkouts.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.common.presentation.widget.recyclerviewdecoration.HorizontalSpaceItemDecoration
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.adapter.workoutcompact.CompactWorkoutAdapter
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import velrato.android.virtuagym.presentation.widget.discoverworkouts.presenter.WorkoutsCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class WorkoutsCard constructor(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs),
    WorkoutsCardPresenter.View {

    companion object {
        const val DEFAULT_INT = 0
    }

    @Inject
    lateinit var cardPresenter: WorkoutsCardPresenter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var becomeProController: BecomeProController

    @Inject
    lateinit var firebaseRemoteConfigInteractor: FirebaseRemoteConfigInteractor

    private var inExploreMode = false

    private lateinit var adapter: CompactWorkoutAdapter

    override fun showEmptyState() {
        setGone()
    }

    override fun hideProgress() {
        becomeProController.showClubUserBecomeProDialog(BecomeProController.BecomeProMessageType.WORKOUT_VIEW,
            object : BecomeProController.Listener {
                override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                    cardPresenter.navigator.navigateToPro(messageType.translation)
                }
            })
    }

    override fun setupViews() {
        // Field injection has to happen before any lateinit property is read, or the read throws
        // UninitializedPropertyAccessException; isEnabledForContent and onContentReady both depend
        // on it.
        Injector.viewComponent(this).inject(this)
    }

    override fun onContentShown() {
        cardPresenter.reloadData()
    }

    override fun onContentReady() {
        val collectionView = View.inflate(context, R.layout.widget_collection_view, null)
        setContentView(collectionView)
        clearContentPadding()
        // The list scrolls horizontally and is not reversed, and the decoration on the next line
        // adds the content_spacing dimension between items.
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.list).addItemDecoration(HorizontalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.content_spacing)))
        adapter = CompactWorkoutAdapter(object : CompactWorkoutAdapter.Listener {
            override fun onWorkoutClicked(item: WorkoutPreviewListItem) {
                this@WorkoutsCard.cardPresenter.navigateToWorkout(item)
            }
        })
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        addHeaderAction()
        // The card registers itself only after the adapter exists, so a showWorkouts call from the
        // presenter always finds the lateinit adapter set.
        cardPresenter.view = this
        setTitle(resources.getString(R.string.workouts))
    }

    override fun isEnabledForContent(): Boolean {
        // The workouts feature must be on for the club, and the user must either have a coach
        // client or have no coaching features at all; for example, a user with coaching features
        // but no coach client gets false whatever the club allows.
        return ((userDetails.hasCoachClient() || !userDetails.hasCoachingFeatures())) && clubFeatures.isWorkoutsEnabled()
    }

    fun addHeaderAction() {
        // The flag is read only when this runs, which is once in onContentReady, so a later
        // setInExploreMode call leaves the header unchanged until this method is called again.
        if (inExploreMode) {
            setTopActionRes(R.string.show_all) { cardPresenter.onShowAllClicked() }
        } else {
            setTopActionRes(R.string.history) { cardPresenter.onHistoryClicked() }
        }
    }

    fun refreshWorkouts() {
        cardPresenter.subscriptions.clear()
    }

    override fun showWorkouts(items: List<ListItem>) {
        // toList hands the adapter a fresh list, so later changes to the caller's list do not
        // reach the adapter, and every row is then redrawn.
        adapter.setItems(items.toList())
        adapter.notifyDataSetChanged()
    }

    override fun showCard() {
        setVisible()
    }

    override fun showMessage(messageRes: Int) {
        // The workouts promotion icon is shown with the given message, and a tap on it goes to the
        // presenter.
        showPromotion(R.drawable.ic_workouts_promotion, messageRes,
            { cardPresenter.onPromotionClicked() }, true)
    }

    override fun setInExploreMode(inExploreMode: Boolean) {
        this.inExploreMode = inExploreMode
    }

    override fun hideMessage() {
        hidePromotion()
    }

    /**
     * This reports the same flag the presenter last set through setInExploreMode.
     */
    override fun canDiscoverWorkouts(): Boolean {
        return inExploreMode
    }
}
