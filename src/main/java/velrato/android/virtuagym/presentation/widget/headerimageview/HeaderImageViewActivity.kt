/*
 * Base screen with a toolbar and back arrow, a header image whose height is derived from the
 * screen width and a ratio, a list, a container for an action button, and a swipe-to-refresh
 * layout that starts disabled. In onCreate, subclasses supply the ratio and set up the list and
 * buttons once the layout is in place. Afterwards they fill the header with loadHeaderImage or
 * showHeaderImagePlaceholder and setHeaderTitle, and call onRefreshFinished when a refresh ends.
 * By default a refresh recreates the whole activity.
 */
package velrato.android.virtuagym.presentation.widget.headerimageview

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.dispatch.ActionRunnable
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.widget.swiperefreshlayout.BrandAwareSwipeRefreshLayout
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Screen with a header image of a fixed ratio above a list, an optional action button and pull to refresh.
 */
abstract class HeaderImageViewActivity : FitnessBaseActivity() {

    @Inject lateinit var imageLoader: ImageLoader

    /**
     * Looked up on every access, so it only works after onCreate has set the content view.
     */
    val recyclerView: RecyclerView
        get() = findViewById(R.id.list)

    /**
     * Null while no support action bar is set, and setting it then has no effect.
     */
    var toolbarTitle: String?
        get() = supportActionBar?.title?.toString()
        set(value) {
            supportActionBar?.title = value
        }

    abstract fun getHeaderDimensionRatio(): DimensionRatio

    abstract fun setupRecyclerView()

    abstract fun setupButtons()

    /**
     * The default rebuilds the whole activity; an override that reloads in place has to call
     * onRefreshFinished, or the spinner keeps turning.
     */
    open fun onRefresh() = recreate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_header_image_view)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        displayBackArrow(findViewById(R.id.toolbar))
        val ratio = getHeaderDimensionRatio()
        findViewById<ImageView>(R.id.cover_image).apply {
            // Integer math with the multiplication done first: on a screen 1080 px wide,
            // FOUR_BY_THREE gives 1080 * 3 / 4 = 810 px and TWO_BY_ONE gives 540 px.
            layoutParams.height = resources.displayMetrics.widthPixels * ratio.height / ratio.width
        }
        findViewById<BrandAwareSwipeRefreshLayout>(R.id.swipe_refresh).apply {
            // Pull to refresh is off until a subclass enables it, so the listener below cannot
            // fire before then.
            isEnabled = false
            setOnRefreshListener { onRefresh() }
        }
        // Both hooks run after the layout and toolbar exist, so they can find the list and the
        // button container.
        setupRecyclerView()
        setupButtons()
        // Posted to the list's queue, so it runs later rather than inside onCreate, after the
        // subclass setup above.
        findViewById<RecyclerView>(R.id.list).post(ActionRunnable(this))
    }

    fun inflateActionButton(@LayoutRes layoutRes: Int) {
        // Attaches the inflated layout to the container, so calling this twice adds two buttons.
        LayoutInflater.from(this).inflate(layoutRes, findViewById<FrameLayout>(R.id.action_button_container), true)
    }

    fun loadHeaderImage(url: String?, @DrawableRes placeholderRes: Int) {
        // If loading fails, the placeholder is shown; the image is center-cropped to fill the
        // ratio-sized header.
        imageLoader.load(url).error(placeholderRes).centerCrop().intoView(findViewById(R.id.cover_image))
    }

    fun showHeaderImagePlaceholder(@DrawableRes placeholderRes: Int) {
        findViewById<ImageView>(R.id.cover_image).setImageResource(placeholderRes)
    }

    fun setHeaderTitle(title: String) {
        findViewById<TextView>(R.id.header_title).text = title
        // Sets the same text on the header and the toolbar.
        toolbarTitle = title
    }

    fun onRefreshFinished() {
        findViewById<BrandAwareSwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    }
}
