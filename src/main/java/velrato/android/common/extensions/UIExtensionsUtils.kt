/*
 * View, text, list, dialog and resource extension helpers, exposed to Java under the class name
 * UIExtensionsUtils. Most of them act right away on the view they extend, while padding,
 * touch-delegate and elevation helpers defer work with post or scroll listeners until sizes or
 * offsets are known. Top-level functions that wrap an extension take a @JvmName, because otherwise
 * they would compile to the same static signature.
 */
@file:JvmName("UIExtensionsUtils")

package velrato.android.common.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import velrato.android.common.data.Language
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.roundToInt

/**
 * The default fade is 300 ms.
 */
private const val DEFAULT_FADE_DURATION = 300L

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Alpha is reset to 0 before showing, so the fade always starts from fully transparent.
 */
fun View.fadeIn(duration: Long = DEFAULT_FADE_DURATION) {
    alpha = 0f
    setVisible()
    animate().alpha(1f).setDuration(duration).start()
}

fun View.fadeOut(duration: Long = DEFAULT_FADE_DURATION) {
    animate().alpha(0f).setDuration(duration).withEndAction(FadeRunnable(this, 1)).start()
}

fun View.fadeOutAndGone(duration: Long = DEFAULT_FADE_DURATION) {
    animate().alpha(0f).setDuration(duration).withEndAction(FadeRunnable(this, 0)).start()
}

/**
 * A long press starts the repeater right away, resetting its delay first, and each run reposts
 * itself. With accelerate set, the delay shrinks by a fifth each time down to 20 ms, so 500 ms
 * goes 400, 320, 256 and on.
 */
fun View.setRepeatingClickListener(onRepeat: () -> Unit, intervalMillis: Long, accelerate: Boolean) {
    val repeater = object : Runnable {
        var delay = intervalMillis
        override fun run() {
            onRepeat()
            if (accelerate) delay = maxOf(delay * 4 / 5, 20L)
            postDelayed(this, delay)
        }
    }
    setOnLongClickListener {
        repeater.delay = intervalMillis
        post(repeater)
        true
    }
    // Lifting or cancelling the touch stops the pending repeats. The listener returns false, so
    // the normal click and long-click handling still gets each event.
    setOnTouchListener { _, event ->
        if (event.actionMasked == android.view.MotionEvent.ACTION_UP || event.actionMasked == android.view.MotionEvent.ACTION_CANCEL) {
            removeCallbacks(repeater)
        }
        false
    }
}

/**
 * The group is passed as the root, so the layout params come from this parent even when the view
 * is not attached.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

fun Number.dpToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics)

/**
 * Truncates (3.7 px becomes 3), while dpToPxRounded gives 4.
 */
fun Number.dpToPxInt(context: Context): Int = dpToPx(context).toInt()

fun Number.dpToPxRounded(context: Context): Int = dpToPx(context).roundToInt()

/**
 * Looks up the platform dimen by name and returns 0 when the resource is not there.
 */
fun Resources.getStatusBarHeight(): Int {
    val id = getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) getDimensionPixelSize(id) else 0
}

fun Context.getNavigationBarHeight(): Int {
    val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/**
 * Replaces the top padding rather than adding to it, so calling it twice gives the same result.
 */
fun View.setStatusBarPadding() {
    setPadding(paddingLeft, resources.getStatusBarHeight(), paddingRight, paddingBottom)
}

/**
 * The toolbar height is read after a post because it is 0 before layout; each call adds it again.
 */
fun View.addToolbarHeightAsTopPadding(toolbar: View) {
    toolbar.post { setPadding(paddingLeft, paddingTop + toolbar.height, paddingRight, paddingBottom) }
}

/**
 * From API 29 it uses the tappable element insets, which leave out the gesture area; on older
 * versions it uses the system window inset.
 */
fun getBottomInset(windowInsets: WindowInsets): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) windowInsets.tappableElementInsets.bottom
    else windowInsets.systemWindowInsetBottom

/**
 * Lifts the view 4 dp whenever the content is scrolled at all.
 */
fun View.setScrollElevation(scrollY: Int, context: Context) {
    elevation = if (scrollY > 0) 4.dpToPx(context) else 0f
}

fun NestedScrollView.syncScrollWith(view: View) {
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        view.setScrollElevation(scrollY, context)
    })
}

fun RecyclerView.bindElevationOnScroll(view: View) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Uses the total scroll offset rather than dy, so the elevation follows the position
            // and not the direction of the last scroll.
            view.setScrollElevation(recyclerView.computeVerticalScrollOffset(), context)
        }
    })
}

/**
 * Named apart because it would otherwise compile to the same static method as the extension above.
 */
@JvmName("bindListElevationOnScroll")
fun bindElevationOnScroll(list: RecyclerView, view: View) = list.bindElevationOnScroll(view)

/**
 * Returns when the list is empty, because target position count - 1 would be -1.
 */
fun RecyclerView.smoothScrollToBottomOfList(millisecondsPerInch: Float) {
    val count = adapter?.itemCount ?: 0
    if (count == 0) return
    val scroller = object : LinearSmoothScroller(context) {
        // Milliseconds per inch divided by dpi gives milliseconds per pixel; for example, 100 at
        // 400 dpi is 0.25 ms per pixel.
        override fun calculateSpeedPerPixel(displayMetrics: android.util.DisplayMetrics): Float =
            millisecondsPerInch / displayMetrics.densityDpi
    }
    scroller.targetPosition = count - 1
    layoutManager?.startSmoothScroll(scroller)
}

fun Drawable.tint(color: Int) {
    DrawableCompat.setTint(this, color)
}

fun DialogFragment.showFragmentWithHaptic(view: View) {
    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    // The view's context must be a FragmentActivity, or the cast throws; the tag is the dialog's
    // simple class name.
    show((view.context as FragmentActivity).supportFragmentManager, javaClass.simpleName)
}

/**
 * After the parent's layout, touches anywhere inside the parent's bounds go to this view. The
 * parent must be a View, or the cast throws.
 */
fun View.postToParent() {
    val parent = parent as View
    parent.post {
        parent.touchDelegate = TouchDelegate(Rect(0, 0, parent.width, parent.height), this)
    }
}

fun View.enable(color: Int) {
    isEnabled = true
    backgroundTintList = ColorStateList.valueOf(color)
}

fun View.disable() {
    isEnabled = false
    backgroundTintList = ColorStateList.valueOf(Color.LTGRAY)
}

fun View.getLocationOnScreenY(): Int {
    val location = IntArray(2)
    getLocationOnScreen(location)
    // The array is filled as x then y, so index 1 is the y position.
    return location[1]
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun View.setSelectableBackground() {
    val value = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    setBackgroundResource(value.resourceId)
}

/**
 * The count is both the plural quantity and the format argument.
 */
fun Resources.getPluralString(pluralRes: Int, count: Int): String = getQuantityString(pluralRes, count, count)

/**
 * Named pluralStringOf because it would otherwise clash on the JVM with the Resources extension
 * above.
 */
@JvmName("pluralStringOf")
fun getPluralString(resources: Resources, pluralRes: Int, count: Int) = resources.getPluralString(pluralRes, count)

fun String.withUppercase(): String = uppercase(Language.getDefaultLocale())

fun TextView.setHtmlText(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun TextView.setTextStyle(style: Int) {
    // Builds the style on top of the current typeface, so the font family is kept.
    setTypeface(Typeface.create(typeface, style), style)
}

fun TextView.disableTextSelection() {
    setTextIsSelectable(false)
    isLongClickable = false
}

private fun TextView.onImeAction(imeAction: Int, action: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == imeAction) action()
        // Returns false, so the default IME handling still runs after the action.
        false
    }
}

fun TextView.setOnNextAction(action: () -> Unit) = onImeAction(EditorInfo.IME_ACTION_NEXT, action)

/**
 * The typed array is recycled in finally, even when the block throws.
 */
fun AttributeSet?.getStyleable(context: Context, styleable: IntArray, block: TypedArray.() -> Unit) {
    val typedArray = context.obtainStyledAttributes(this, styleable)
    try {
        typedArray.block()
    } finally {
        typedArray.recycle()
    }
}

/**
 * False when the attribute is absent.
 */
fun AttributeSet?.getUsePrimaryColor(context: Context): Boolean {
    var usePrimaryColor = false
    getStyleable(context, R.styleable.BrandAware) { usePrimaryColor = getBoolean(R.styleable.BrandAware_usePrimaryColor, false) }
    return usePrimaryColor
}

fun <T> createItemDiffCallback(areItemsTheSame: (T, T) -> Boolean): DiffUtil.ItemCallback<T> =
    object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = areItemsTheSame(oldItem, newItem)

        // Content equality relies on the items' equals; the lint warning for that is suppressed.
        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    }

fun BottomSheetDialog.attachToBottomSheet(view: View) {
    // Returns without change when the sheet has no container.
    val container = findViewById<FrameLayout>(com.google.android.material.R.id.container) ?: return
    (view.parent as? ViewGroup)?.removeView(view)
    container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
}

/**
 * Any exception, such as one from a malformed or null string, gives the default instead.
 */
fun parseColorOrDefault(colorString: String?, default: Int): Int =
    try {
        Color.parseColor(colorString)
    } catch (e: Exception) {
        default
    }
