/*
 * Provides a base card layout that inflates a shared shell with a title, top action, image menu,
 * promotion slot and content area, and lets subclasses fill the content area and decide whether
 * the card appears at all. Construction inflates, injects the accent colour, calls setupViews and
 * then checks isEnabledForContent, so subclasses get their views and injected fields in that
 * order. The promotion view is inflated lazily from a stub and takes the content area's place
 * while shown. hidePromotion swaps them back and brings back the top action only if its button
 * still holds a click listener.
 */
package velrato.android.common.presentation.widget.contentwidget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_content_base.view.*
import javax.inject.Inject

abstract class ContentBaseWidget : ConstraintLayout {
    @Inject lateinit var accentColor: AccentColor

    /**
     * Null until the first showPromotion inflates the stub; promotionImage and promotionText are
     * assigned in that same step, so they must not be read before it.
     */
    private var promotionHolder: View? = null
    private lateinit var promotionImage: ImageView
    private lateinit var promotionText: TextView

    abstract fun isEnabledForContent(): Boolean
    abstract fun onContentShown()

    /**
     * Called by the two-argument constructor before initView, so the layout is not inflated yet;
     * being called from the superclass constructor, it also runs before the subclass's own
     * property initializers.
     */
    open fun setAttributes(attrs: AttributeSet) {}
    open fun onContentReady() {}

    interface OnImageMenuClickedListener {
        fun onImageMenuClicked(menuItem: Int)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setAttributes(attrs)
        initView(context)
    }

    open fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_content_base, this, true)
        CommonInjector.getViewComponent(this).injectContentBaseWidget(this)
        // Runs after injection so subclasses can use accentColor, and before the enabled check so
        // isEnabledForContent may rely on what it set up.
        setupViews()

        // A disabled widget is hidden here, and its onContentReady waits until a later show finds
        // it enabled.
        if (!isEnabledForContent()) {
            this.setGone()
        } else {
            onContentReady()
        }
    }

    /**
     * onContentReady fires only when this call turns the widget visible, for example after
     * construction hid it, while onContentShown fires on every call made while enabled; a disabled
     * widget is left untouched.
     */
    fun show() {
        if (isEnabledForContent()) {
            if (this.visibility != View.VISIBLE) {
                this.setVisible()
                onContentReady()
            }
            onContentShown()
        }
    }

    fun clearContentPadding() {
        content.setPadding(0, 0, 0, 0)
    }

    open fun setImageMenu(@DrawableRes menuItems: List<Int>, listener: OnImageMenuClickedListener) {
        images_menu.setVisible()
        images_menu.removeAllViews()

        // Each icon passes its own drawable resource id to the listener, so a list [a, b] yields
        // two images that call back with a or b.
        for (menuItem in menuItems) {
            val imageView = ImageView(context)
            imageView.setImageResource(menuItem)
            imageView.setOnClickWithDefaultDelay { listener.onImageMenuClicked(menuItem) }
            // SRC_IN keeps the icon's shape but paints it entirely in the accent colour.
            imageView.setColorFilter(PorterDuffColorFilter(accentColor.getColor(), PorterDuff.Mode.SRC_IN))
            val padding = resources.getDimensionPixelSize(R.dimen.content_spacing)
            imageView.setPadding(padding, 0, padding, 0)
            val outValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.actionBarItemBackground, outValue, true)
            imageView.setBackgroundResource(outValue.resourceId)
            images_menu.addView(imageView)
        }
    }

    fun setTopActionRes(@StringRes topActionTextRes: Int, listener: View.OnClickListener) {
        top_action_text.setText(topActionTextRes)
        top_button.setOnClickListener(listener)
        top_action_text.setVisible()
        top_button.setVisible()
    }

    fun setTopAction(topActionText: String, listener: View.OnClickListener) {
        top_action_text.text = topActionText
        top_button.setOnClickListener(listener)
        top_action_text.setVisible()
        top_button.setVisible()
    }

    fun hideTopAction() {
        top_action_text.setGone()
        top_button.setGone()
    }

    fun showPromotion(promotionImageRes: Int, promotionTextRes: Int, listener: View.OnClickListener?, preventHidingTopAction: Boolean) {
        if (promotionHolder == null) {
            promotionHolder = promotion_stub.inflate()
            promotionImage = promotionHolder!!.findViewById(R.id.promotion_content_image) as ImageView
            promotionText = promotionHolder!!.findViewById(R.id.promotion_content_text) as TextView
        }

        promotionImage.setImageDrawable(ContextCompat.getDrawable(context, promotionImageRes))
        promotionText.setText(promotionTextRes)

        // Without a listener the holder is made non-clickable and the text gets keyline1 of bottom
        // padding.
        if (listener != null) {
            promotionHolder!!.setOnClickListener(listener)
        } else {
            promotionHolder!!.setOnClickListener(null)
            promotionHolder!!.isClickable = false
            promotionText.setPadding(promotionText.paddingLeft, promotionText.paddingTop, promotionText.paddingRight, resources.getDimension(R.dimen.keyline1).toInt())
        }

        // Pins the promotion below the title, stretched between the parent's sides and down to its
        // bottom, with keyline1 margins on the left, right and bottom.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.topToBottom = content_title.id
        params.leftToLeft = ConstraintSet.PARENT_ID
        params.rightToRight = ConstraintSet.PARENT_ID
        params.bottomToBottom = ConstraintSet.PARENT_ID
        val keyline1 = resources.getDimensionPixelSize(R.dimen.keyline1)
        params.setMargins(keyline1, 0, keyline1, keyline1)

        promotionHolder!!.layoutParams = params
        promotionHolder!!.setVisible()
        content.setGone()

        if (!preventHidingTopAction) {
            hideTopAction()
        }
    }

    fun hidePromotion() {
        promotionHolder?.setGone()
        content.setVisible()
        // hideTopAction only hides the views and keeps the listener, so a listener here means
        // setTopAction or setTopActionRes was called earlier and the action is shown again.
        if (top_button.hasOnClickListeners()) {
            top_action_text.setVisible()
            top_button.setVisible()
        } else {
            hideTopAction()
        }
    }

    abstract fun setupViews()

    fun setContentView(contentView: View) {
        content.removeAllViews()
        content.addView(contentView)
    }

    fun setTitle(@StringRes titleResId: Int) {
        content_title.setText(titleResId)
        content_title.setVisible()
    }

    fun setTitle(title: String) {
        content_title.text = title
        content_title.setVisible()
    }
}
