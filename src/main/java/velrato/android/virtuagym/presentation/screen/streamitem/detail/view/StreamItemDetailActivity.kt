/*
 * Shows a stream item's comment thread with pull-to-refresh, like and unlike on each comment, and
 * a field for posting a new comment. The activity acts as the presenter's View: it reads the
 * entity type, the id and an optional JSON-encoded stream item from its launch intent, and the
 * presenter drives it through the show and hide calls. Like and unlike requests and bus listeners
 * are all stored in presenter.subscriptions, which onPause clears and onResume fills again, so bus
 * events reach the presenter only while the screen is resumed. Closing goes through
 * presenter.showFirstItem, and the activity really finishes only in finishWithStreamItem,
 * returning RESULT_OK.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.view

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

import velrato.android.activity_core.domain.sync.elralor.download.DownloadActionHandler
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.color.ColorConverter
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.widget.recyclerviewdecoration.VerticalSpaceItemDecoration
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.streamitem.detail.StreamItemDetailBus
import velrato.android.virtuagym.presentation.screen.streamitem.detail.model.StreamItemDetailCommentItem
import velrato.android.virtuagym.presentation.screen.streamitem.detail.presenter.PresenterActionDispatcher
import velrato.android.virtuagym.presentation.screen.streamitem.detail.presenter.StreamItemDetailPresenter
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_stream_item_detail.*

import app.click.ViewClickDispatcher

class StreamItemDetailActivity : BaseActivity(), StreamItemDetailPresenter.View {

    @Inject lateinit var presenter: StreamItemDetailPresenter
    @Inject lateinit var softKeyboardController: SoftKeyboardController
    @Inject lateinit var keyboardHelper: AdjustResizeKeyboardHelper

    lateinit var adapter: StreamItemDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stream_item_detail)

        // Injection has to run before keyboardHelper and presenter are touched below, because
        // reading an unset lateinit field throws.
        Injector.activityComponent(this).inject(this)
        keyboardHelper.attachToActivity(this)

        // Toolbar config
        setSupportActionBar(toolbar)
        // The action bar exists once setSupportActionBar has run, so the non-null assertion holds
        // here.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        // Links the toolbar's elevation to the list's scroll position.
        list.bindElevationOnScroll(toolbar)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        // Pull-to-refresh is handled by StreamItemDetailMenuListener, which is given this
        // activity.
        swipe_refresh.setOnRefreshListener(StreamItemDetailMenuListener(this))
        list.layoutManager = LinearLayoutManager(this)

        // getDimension returns pixels as a float, and toInt truncates it, so 12.75 px becomes 12
        // px between items.
        val spacing = resources.getDimension(R.dimen.community_comment_item_spacing).toInt()
        list.addItemDecoration(VerticalSpaceItemDecoration(spacing))
        // Taps go straight to the presenter's like interactor. Success is ignored through a no-op
        // handler, and errors are handed to the presenter through PresenterActionDispatcher. Each
        // subscription is kept in presenter.subscriptions, so onPause removes it along with the
        // rest.
        adapter = StreamItemDetailAdapter(object : StreamItemDetailAdapter.Listener {
            override fun onLikeClicked(item: StreamItemDetailCommentItem) {
                val subscription = presenter.commentItemLikeInteractor.like(item)
                    .subscribe(DownloadActionHandler.FIRST_API_RESPONSE_NO_OP, rx.functions.Action1<Throwable> { PresenterActionDispatcher(presenter, 4).call(it) })
                presenter.subscriptions.add(subscription)
            }

            override fun onUnlikeClicked(item: StreamItemDetailCommentItem) {
                val subscription = presenter.commentItemLikeInteractor.unlike(item)
                    .subscribe(DownloadActionHandler.SECOND_API_RESPONSE_NO_OP, rx.functions.Action1<Throwable> { PresenterActionDispatcher(presenter, PresenterActionDispatcher.TYPE_LOAD_FAILED).call(it) })
                presenter.subscriptions.add(subscription)
            }
        })

        list.adapter = adapter

        // Send button clicks are routed through ViewClickDispatcher with this activity.
        send_comment_button.setOnClickListener(ViewClickDispatcher(this))
        // The view is attached last, so any callback from the presenter finds the adapter and the
        // listeners already in place.
        presenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        // Clearing here drops the bus listeners that onResume adds, so each resume starts with a
        // single pair instead of stacking duplicates.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        // Each bus subject is paired with a PresenterActionDispatcher, and the type number it is
        // given selects the presenter action.
        presenter.subscriptions.add(presenter.bus.subscribe(StreamItemDetailBus.commentDeletedSubject, PresenterActionDispatcher(presenter, PresenterActionDispatcher.TYPE_NAVIGATE_TO_PROFILE)))
        presenter.subscriptions.add(presenter.bus.subscribe(StreamItemDetailBus.commentLikedSubject, PresenterActionDispatcher(presenter, 1)))
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.STREAM_ITEM_DETAIL)

        // If the blocked-user count has changed, the block filter is turned on and the comments
        // are loaded again.
        if (presenter.blockUserInteractor.didBlockedCountChange()) {
            presenter.blockUserFilterEnabled = true
            presenter.loadComments()
        }
    }

    /**
     * The item is decoded again on every read. A missing or empty extra gives null without any
     * parse attempt.
     */
    override val streamItem: StreamItem? get() {
        val streamItemString = intent.getStringExtra("extra_entity_json")
        return if (!TextUtils.isEmpty(streamItemString)) {
            Gson().fromJson(streamItemString, StreamItem::class.java)
        } else {
            null
        }
    }

    override fun showLoadError() {
        Toast.makeText(this, R.string.error_action_requires_network, Toast.LENGTH_SHORT).show()
    }

    override fun showComments(listItems: List<ListItem>) {
        adapter.setItems(listItems)
    }

    /**
     * The expression body returns the result of setText.
     */
    override fun clearCommentInput() = send_comment_text.setText("")

    override fun hideLoading() {
        swipe_refresh.isRefreshing = false
    }

    override val commentText get() = send_comment_text.text.toString()

    override fun onCommentSent() {
        softKeyboardController.hideKeyboard(send_comment_text.windowToken)
    }

    override fun onCommentPostedDelayed() {
        // Scrolls to the final index, for example to position 4 when the adapter holds 5 items.
        list.scrollToPosition(adapter.itemCount - 1)
    }

    override fun showSendError() {
        Toast.makeText(this, getString(R.string.social_error_cant_comment), Toast.LENGTH_SHORT).show()
    }

    override fun showSendProgress() {
        send_comment_button.isClickable = false
        // Disables the button and tints it with the accent color at alpha 75. hideSendProgress
        // restores the full accent tint.
        send_comment_button.setColorFilter(ColorConverter.withAlpha(send_comment_button.accentColor.getColor(), 75), PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * The launcher must supply this extra, because a missing value makes the non-null cast fail.
     */
    override val entityType get() = intent.getSerializableExtra(EXTRA_ENTITY_TYPE) as StreamItem.Type

    /**
     * Defaults to 0 when the id extra is absent.
     */
    override val entityId get() = intent.getIntExtra(EXTRA_ENTITY_ID, 0)

    override fun hideSendProgress() {
        send_comment_button.isClickable = true
        send_comment_button.setColorFilter(send_comment_button.accentColor.getColor(), PorterDuff.Mode.SRC_ATOP)
    }

    override fun hideCommentInput() {
        send_comment_container.setGone()
    }

    /**
     * Closing is routed through the presenter; the activity only really closes in finishWithStreamItem,
     * after its result is set.
     */
    override fun finish() {
        presenter.showFirstItem()
    }

    /**
     * The item is stored on the launching intent itself, which is then returned as the result. A
     * null item is passed through unchanged.
     */
    override fun finishWithStreamItem(item: StreamItem?) {
        intent.putExtra(EXTRA_STREAM_ITEM, item)
        setResult(Activity.RESULT_OK, intent)
        // Calling super.finish bypasses the overridden finish, which would otherwise send control
        // back to the presenter.
        super.finish()
    }

    override fun showCommentInput() {
        send_comment_container.setVisible()
    }

    companion object {
        /**
         * These are keys for intent extras. The JSON extra read in streamItem uses a literal key
         * instead.
         */
        val EXTRA_ENTITY_TYPE = "extra_entity_type"
        val EXTRA_ENTITY_ID = "extra_entity_id"
        val EXTRA_STREAM_ITEM = "extra_stream_item"
    }
}
