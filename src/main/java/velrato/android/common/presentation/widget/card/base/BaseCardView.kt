/*
 * Provides the shared frame for cards: a title, a top action, an overflow menu, a content area
 * filled by subclasses, and an optional bottom action card and promotion panel. Construction
 * inflates the base layout, injects accentColor, then calls the subclass hooks initContentViews
 * and isContentAvailable, hiding the whole card when there is no content. Callers later use
 * updateContentVisibility to re-check; onContentVisible runs only when the card goes from hidden
 * to shown, while refreshContent runs on every check that finds content. Child views are looked up
 * by id on each call, apart from the lazily inflated promotion views and the action card.
 */
package velrato.android.common.presentation.widget.card.base

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

/**
 * _Brief_ Base UI class for all the various cards.
 */
abstract class BaseCardView : ConstraintLayout {

    /**
     * Injected in initView before the subclass hooks run, so subclasses may read it from
     * initContentViews.
     */
    @Inject
    lateinit var accentColor: AccentColor

    /**
     * Created on the first showBottomActionCard call and reused afterwards; null until then.
     */
    private var actionCard: ActionCard? = null

    private var doubleButtonActionCard: DoubleButtonActionCard? = null

    /**
     * promotionText and promotionImage are lateinit and set only when showPromotion first inflates
     * the stub; promotionHolder being null means that has not happened yet.
     */
    private lateinit var promotionText: TextView
    private var promotionHolder: View? = null
    private lateinit var promotionImage: ImageView

    interface OnOverflowClickedListener {
        fun onItemClicked(idx: Int)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    /**
     * Runs inside the superclass constructor, so the subclass hooks it calls execute before the
     * subclass's own property initialisers have run.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_base_card, this, true)
        CommonInjector.getViewComponent(this).injectBaseCardView(this)

        // Must come after injection so subclass views can use accentColor.
        initContentViews()

        // The card starts non-clickable; setCardClickListener turns this on and
        // clearCardClickListener turns it off again.
        findViewById<CardView>(R.id.card).isClickable = false
        findViewById<FrameLayout>(androidx.mediarouter.R.id.content).clipToOutline = true

        // At construction there is no earlier visibility to compare with, so onContentVisible is
        // called directly when content exists.
        when {
            !isContentAvailable() -> setGone()
            else -> onContentVisible()
        }
    }

    fun hideTopAction() {
        findViewById<BrandAwareTextView>(R.id.top_action_text).setGone()
        findViewById<View>(R.id.top_button).setGone()
    }

    /**
     * Example: a gone card whose content becomes available gets setVisible, onContentVisible and
     * refreshContent; a visible card with content only gets refreshContent; a visible card without
     * content is set gone; an already hidden card without content stays as it is.
     */
    fun updateContentVisibility() {
        when {
            isContentAvailable() -> {
                if (visibility != View.VISIBLE) {
                    setVisible()
                    onContentVisible()
                }
                refreshContent()
            }

            visibility == View.VISIBLE -> setGone()
        }
    }

    /**
     * Removes the click listener from the card.
     */
    fun clearCardClickListener() {
        findViewById<CardView>(R.id.card).setOnClickListener(null)
        findViewById<CardView>(R.id.card).isClickable = false
    }

    /**
     * Sets up a overflow menu for the base card.
     *
     * @param itemList The String array for the items in the menu list.
     * @param listener The listener to be notified about clicks in the overflow menu.
     */
    fun setOverflowMenu(itemList: Array<String>?, listener: OnOverflowClickedListener) {

        when {
            // Only a non-empty array shows the icon and attaches a listener; a null or empty one
            // calls setInvisible instead.
            itemList != null && itemList.isNotEmpty() -> {
                findViewById<BrandAwareImageView>(R.id.overflow_menu).setVisible()
                findViewById<BrandAwareImageView>(R.id.overflow_menu)
                        .setOnClickListener(OnOverflowClickListener(itemList, listener))
            }

            else -> {
                findViewById<BrandAwareImageView>(R.id.overflow_menu).setInvisible()
            }
        }
    }

    fun showPromotion(imageRes: Int, textRes: Int, listener: View.OnClickListener? = null) {
        // The stub is inflated only once; later calls reuse the views found here, since a ViewStub
        // cannot be inflated a second time.
        if (promotionHolder == null) {
            promotionHolder = findViewById<ViewStub>(R.id.promotion_stub).inflate().apply {
                promotionImage = findViewById(R.id.promotion_content_image)
                promotionText = findViewById(R.id.promotion_content_text)
            }
        }

        promotionImage.setImageDrawable(ContextCompat.getDrawable(context, imageRes))
        promotionText.setText(textRes)

        // With a listener the whole panel becomes clickable; without one the text gets keyline1 as
        // bottom padding instead.
        if (listener != null) {
            promotionHolder!!.setOnClickListener(listener)
        } else {
            promotionText.setPadding(
                    promotionText.paddingLeft,
                    promotionText.paddingTop,
                    promotionText.paddingRight,
                    resources.getDimension(R.dimen.keyline1).toInt()
            )
        }

        // Places the panel under the title and stretched to the parent's edges (0 is the parent
        // id), with keyline1 margins on the left, right and bottom and none on top.
        val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ).apply {
            topToBottom = findViewById<TextView>(R.id.card_title).id
            leftToLeft = 0
            rightToRight = 0
            bottomToBottom = 0

            val keyline = resources.getDimensionPixelSize(R.dimen.keyline1)
            setMargins(keyline, 0, keyline, keyline)
        }

        promotionHolder!!.layoutParams = layoutParams
        promotionHolder?.setVisible()
        // The panel takes the card's place: the card and the top action are hidden, leaving the
        // title and the panel.
        findViewById<CardView>(R.id.card).setGone()
        hideTopAction()
    }

    /**
     * Setting a top action always makes it visible again, undoing hideTopAction or the hiding done
     * by showPromotion.
     */
    fun setTopAction(s: String, listener: View.OnClickListener) {
        findViewById<BrandAwareTextView>(R.id.top_action_text).text = s
        findViewById<View>(R.id.top_button).setOnClickListener(listener)
        showTopAction()
    }

    /**
     * Show the bottom book now button card.
     */
    fun showBottomActionCard() {
        // A second call only makes the existing card visible again; it is not re-created or
        // re-positioned.
        val existingActionCard = actionCard
        if (existingActionCard != null) {
            existingActionCard.setVisible()
            return
        }

        val newActionCard = ActionCard(context)
        actionCard = newActionCard
        // translationY shifts the action card from its laid-out position below the card by this
        // dimension.
        newActionCard.translationY = resources.getDimension(R.dimen.base_card_action_card_tanslation_y)

        val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ).apply {
            topToBottom = findViewById<CardView>(R.id.card).id
        }
        // The action card is added to the root_view container, constrained to sit below the card.
        findViewById<ConstraintLayout>(R.id.root_view).addView(
                newActionCard,
                layoutParams
        )
    }

    fun showTopAction() {
        findViewById<BrandAwareTextView>(R.id.top_action_text).setVisible()
        findViewById<View>(R.id.top_button).setVisible()
    }

    /** Drops what the card's presenter is subscribed to (when the screen pauses). */
    open fun unsubscribeFromAll() {}

    /**
     * Called from the constructor and from updateContentVisibility; false hides the whole card.
     */
    abstract fun isContentAvailable(): Boolean

    /**
     * Abstract method for subclasses to initialise their views.
     */
    abstract fun initContentViews()

    /**
     * Called on every updateContentVisibility that finds content, but not during construction.
     */
    abstract fun refreshContent()

    /**
     * Runs at construction when content exists, then each time updateContentVisibility brings the
     * card back from hidden.
     */
    open fun onContentVisible() {

    }

    /**
     * Method to get the action button card.
     *
     * @return ActionCard.
     */
    fun getBottomActionCard(): ActionCard? {
        return actionCard
    }

    fun getDoubleButtonBottomActionCard(): DoubleButtonActionCard? {
        return doubleButtonActionCard
    }

    fun getTopActionTextView(): BrandAwareTextView {
        return findViewById(R.id.top_action_text)
    }

    fun setCardClickListener(listener: (View) -> Unit) {
        findViewById<CardView>(R.id.card).setOnClickWithDefaultDelay(listener)
        findViewById<CardView>(R.id.card).isClickable = true
    }

    /**
     * Replaces anything already in the content frame, so only the last view passed stays.
     */
    fun setContentView(contentView: View) {
        findViewById<FrameLayout>(androidx.mediarouter.R.id.content).removeAllViews()
        findViewById<FrameLayout>(androidx.mediarouter.R.id.content).addView(contentView)
    }

    /**
     * A non-null title, even an empty one, is shown and shifts the card up by content_spacing;
     * null hides the title and resets the card's offset to zero.
     */
    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.card_title).text = title
        if (title != null) {
            findViewById<CardView>(R.id.card).translationY = -resources.getDimension(R.dimen.content_spacing)
            findViewById<TextView>(R.id.card_title).setVisible()
        } else {
            findViewById<CardView>(R.id.card).translationY = 0F
            findViewById<TextView>(R.id.card_title).setGone()
        }
    }

    /**
     * Inner overflow click listener that shows the menu items in a dialog when the overflow menu
     * is clicked.
     */
    inner class OnOverflowClickListener(
            val menuItems: Array<String>,
            val listener: OnOverflowClickedListener
    ) : View.OnClickListener {

        /**
         * A new dialog is built on each click, listing menuItems; its item handler receives this
         * object, which carries both menuItems and the outer listener.
         */
        override fun onClick(v: View) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                    .apply {
                        setItems(
                                menuItems,
                                OverflowDialogClickListener(this@OnOverflowClickListener)
                        )
                    }
            builder.show()
        }
    }
}
