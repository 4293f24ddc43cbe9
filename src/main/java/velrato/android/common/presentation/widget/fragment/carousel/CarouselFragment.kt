/*
 * Builds an image carousel with one full-size image and one indicator per drawable, stacked under
 * a ViewPager of AccessTextFragment text pages. As the pager scrolls, the page transformer
 * cross-fades the images and shifts the indicators. currentPage is set in onPageScrolled and is
 * the index shared by the images, indicators and auto-switch. drawables, titles, subtitles and the
 * flags must be set before onViewCreated, and titles and subtitles need at least as many entries
 * as drawables.
 */
package velrato.android.common.presentation.widget.fragment.carousel

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.extensions.applyNavigationInsets
import velrato.android.common.extensions.subscribeUnit
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.viewpager.DisableableViewPager
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

open class CarouselFragment : Fragment() {

    /**
     * The index of the leftmost visible page as last reported by onPageScrolled.
     */
    private var currentPage = 0
    /**
     * Auto-switch direction; it flips to true at the last page and back to false at page 0.
     */
    private var reverse = false
    internal lateinit var dimensionConverter: DimensionConverter
    private var imageViews: MutableList<View> = ArrayList()
    private var indicatorViews: MutableList<View> = ArrayList()
    private lateinit var pagerAdapter: ScreenSlidePagerAdapter
    /**
     * The distance between neighbouring indicator centres, in dp, converted to px for each offset.
     */
    private val indicatorSpacing = 17.5f
    /**
     * Holds the auto-switch timer. It is cleared on pause and on every page selection so that only
     * one interval runs.
     */
    val subscriptions = CompositeSubscription()
    var autoSwitch = true
    var drawables: List<Drawable> = ArrayList()
    var titles: List<String> = ArrayList()
    var subtitles: List<String> = ArrayList()
    var bigFirstPage = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The converter is the only dependency, so it is built here rather than through a component.
        dimensionConverter = DimensionConverter(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_carousel, container, false)
    }

    override fun onPause() {
        super.onPause()
        subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        startAutoSwitch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing the lists stops a recreated view from adding a second set of images and
        // indicators.
        imageViews.clear()
        indicatorViews.clear()
        var first = true
        drawables.forEach {
            val imageView = ImageView(requireActivity())
            // Every image starts transparent; the transformer and the scroll listener set the
            // current one opaque.
            imageView.alpha = 0f
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.setImageDrawable(it)

            val indicatorParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            indicatorParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            val indicatorImageView = ImageView(requireActivity())
            indicatorImageView.layoutParams = indicatorParams
            // Only the first indicator is filled at the start, matching page 0.
            indicatorImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), if (first) R.drawable.filled_indicator else R.drawable.empty_indicator))
            first = false

            imageViews.add(imageView)
            indicatorViews.add(indicatorImageView)
            view.findViewById<RelativeLayout>(R.id.images_holder).addView(imageView)
            view.findViewById<RelativeLayout>(R.id.indicator_holder).addView(indicatorImageView)
        }

        indicatorViews.indices.forEach {
            // Lays the indicators out around the centre. For example, with 3 indicators, spacing s
            // and offset 1, the formula gives i*s - s - 1.5s + 0.5s + s = (i-1)s, so the
            // indicators sit at -s, 0 and s.
            applyIndicatorOffset(indicatorViews[it], it, 1f)
        }

        pagerAdapter = ScreenSlidePagerAdapter(childFragmentManager)
        val pager = view.findViewById<DisableableViewPager>(R.id.pager)
        pager.adapter = pagerAdapter
        pager.setPageTransformer(true, DepthPageTransformer())
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // ViewPager reports the leftmost visible page here, so during a swipe from page 2
                // to page 3, position stays 2 until the swipe settles.
                currentPage = position

                // Hides every image except currentPage; the transformer then fades in the next
                // one.
                for (i in imageViews.indices) {
                    if (i != currentPage) {
                        imageViews[i].alpha = 0f
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // Restarting the timer means the next automatic step comes a full five seconds
                // after any page change.
                subscriptions.clear()
                startAutoSwitch()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        try {
            // Replaces ViewPager's private scroller through reflection with a FixedSpeedScroller
            // given 300 and a decelerate interpolator. Any failure is swallowed and the default
            // scroller stays in place.
            val mScroller: Field? = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller!!.isAccessible = true
            val scroller = FixedSpeedScroller(pager.context, DecelerateInterpolator(), 300)
            mScroller.set(pager, scroller)
        } catch (e: Exception) {
        }

        view.findViewById<View>(R.id.indicator_holder).applyNavigationInsets()
        view.findViewById<View>(R.id.pager).applyNavigationInsets()
    }

    private inner class DepthPageTransformer : ViewPager.PageTransformer {

        override fun transformPage(view: View, position: Float) {
            val pageWidth = view.width

            when {
                position < -1f -> { // [-Infinity,-1)
                    // Disable this page
                    view.alpha = 0f
                    imageViews[currentPage].alpha = 1f
                }
                position <= 0f -> { // [-1,0]
                    // Use the default slide transition when changing pages forward
                    view.alpha = 1f
                    view.translationX = 0f
                    imageViews[currentPage].alpha = 1f
                }
                // This is the page coming in from the right. At position 0.25 it has alpha 0.75
                // and translationX of -0.25 times the width, so it fades in place rather than
                // sliding, while the next image also reaches alpha 0.75.
                position <= 1f -> { // (0,1]
                    val alpha = 1 - position
                    view.alpha = alpha
                    imageViews[currentPage + 1].alpha = 1 - position
                    applyIndicatorOffset(indicatorViews[0], currentPage, position)
                    applyIndicatorOffset(indicatorViews[currentPage + 1], currentPage - 1, -position)
                    view.translationX = (-position) * pageWidth
                }
                else -> { // (1,+Infinity)
                    // Disable this page
                    view.alpha = 0f
                    imageViews[currentPage].alpha = 1f
                }
            }
        }
    }

    private fun applyIndicatorOffset(indicator: View, spot: Int, positionOffset: Float) {
        val spacing = dimensionConverter.dpToPx(this.indicatorSpacing)

        // Terms: the slot position, minus the scroll offset, minus half the total width, plus half
        // a spacing to centre the dots, plus one spacing.
        indicator.translationX = spot * spacing -
                (positionOffset * spacing) -
                (0.5f * indicatorViews.size * spacing) +
                (0.5f * spacing) +
                spacing
    }

    fun startAutoSwitch() {
        if (autoSwitch) {
            // The interval first fires after five seconds and then every five seconds. It lives
            // only between onResume and onPause, because onPause clears it.
            subscriptions.add(Observable.interval(5, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeUnit {
                        // Ping-pong stepping. With 3 pages, page 2 sets reverse and moves to 1,
                        // then to 0, where reverse is cleared and the carousel moves to 1 again.
                        if (currentPage >= imageViews.size - 1) {
                            reverse = true
                        } else if (currentPage == 0) {
                            reverse = false
                        }

                        requireView().findViewById<DisableableViewPager>(R.id.pager)
                                .setCurrentItem(currentPage + if (reverse) -1 else 1, true)
                    })
        }
    }

    inner class ScreenSlidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * The page count follows imageViews, which is the number of drawables when the view was
         * created.
         */
        override fun getCount(): Int = imageViews.size

        override fun getItem(position: Int): Fragment {
            val fragment = AccessTextFragment()
            // When bigFirstPage is set, only page 0 uses the big layout.
            fragment.bigLayout = position == 0 && bigFirstPage
            // Indexes titles and subtitles by page, so either list being shorter than drawables
            // throws IndexOutOfBoundsException.
            fragment.title = titles[position]
            fragment.subtitle = subtitles[position]
            return fragment
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            try {
                // A failed restore is logged at debug level and swallowed, so the adapter
                // continues without the saved page state.
                super.restoreState(state, loader)
            } catch (e: Exception) {
                Logger.debug("CustomFragmentStatePagerAdapter ${e.message ?: "restoreState failed"}")
            }

        }
    }
}
