/*
 * Shows the progress metrics screen: a time-frame spinner above a container of ProgressCard views,
 * driven by ProgressMetricsPresenter through its View interface. onCreate injects the presenter.
 * onViewCreated tints the spinner, pads the scroll view and registers itself as the presenter's
 * view, and then onResume asks for a refresh. The presenter calls back setContentTypeOptions to
 * fill the spinner and setListItems to lay out cards and a divider, reusing existing cards in
 * order instead of creating new ones. onPause clears the presenter's subscriptions and pauses
 * every card.
 */
package velrato.android.common.presentation.progress.overview.metrics.view

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.getNavigationBarHeight
import velrato.android.common.extensions.inflate
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getFragmentComponent
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.progress.overview.metrics.presenter.ProgressMetricsPresenter
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_progress_metrics.*

open class ProgressMetricsFragment : Fragment(), ProgressMetricsPresenter.View {

    @Inject
    lateinit var presenter: ProgressMetricsPresenter
    @Inject
    lateinit var accentColor: AccentColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated and onResume touch presenter or
        // accentColor.
        CommonInjector.getFragmentComponent(this).injectProgressMetricsFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_progress_metrics, container, false)
    }

    override fun onResume() {
        super.onResume()
        presenter.refresh()
    }

    override fun onPause() {
        super.onPause()
        presenter.subscriptions.clear()
        // Only ProgressCard children are paused; divider views are skipped.
        for (view in container.children) {
            if (view is ProgressCard) {
                view.pause()
            }
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap anywhere on the holder opens the spinner's dropdown.
        view.findViewById<View>(R.id.time_frame_holder).setOnClickListener {
            view.findViewById<AppCompatSpinner>(R.id.content_type_selector).performClick()
        }

        val contentTypeSelector = view.findViewById<AppCompatSpinner>(R.id.content_type_selector)
        contentTypeSelector.background.setColorFilter(
            accentColor.getColor(),
            PorterDuff.Mode.SRC_ATOP
        )
        contentTypeSelector.onItemSelectedListener = null

        // Apply bottom insets
        val scrollView = view.findViewById<NestedScrollView>(R.id.scroll_view)
        // The navigation bar height is added to the layout's own bottom padding, so the last card
        // can scroll clear of the bar.
        val bottomPadding = scrollView.paddingBottom + requireContext().getNavigationBarHeight()
        scrollView.setPadding(
            scrollView.paddingLeft,
            scrollView.paddingTop,
            scrollView.paddingRight,
            bottomPadding
        )

        // This must run before onResume, because refresh calls straight into this view.
        presenter.view = this
    }

    override fun setContentTypeOptions(contentTypeFilterStrings: List<String>, currentContentTypeFilterIndex: Int) {
        val contentTypeAdapter = ArrayAdapter<String>(
            requireContext(),
            R.layout.view_holder_spinner_item_right,
            contentTypeFilterStrings
        )
        requireView().findViewById<AppCompatSpinner>(R.id.content_type_selector).adapter = contentTypeAdapter
        // The selection is set before the listener is attached. A callback the spinner may still
        // send for this position hits setTimeFrame's equality check and does nothing.
        requireView().findViewById<AppCompatSpinner>(R.id.content_type_selector).setSelection(currentContentTypeFilterIndex)

        requireView().findViewById<AppCompatSpinner>(R.id.content_type_selector).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    presenter.setTimeFrame(position)
                }
            }
    }

    override fun setListItems(items: List<ListItem>) {
        // Dividers from an earlier list are removed first, so only cards remain to be reused.
        container.children.filter { it !is ProgressCard }.toList().forEach { container.removeView(it) }

        // Cards are collected in on-screen order, so the first metric row reuses the topmost card.
        val progressCardsToBeReused = requireView().findViewById<ViewGroup>(
            R.id.container
        ).children.filterIsInstance<ProgressCard>().toMutableList()

        items.forEachIndexed { index, listItem ->
            when (listItem) {
                is ProgressMetricListItem -> {
                    if (progressCardsToBeReused.isNotEmpty()) {
                        val progressCard = progressCardsToBeReused[0]
                        progressCard.setType(listItem.metricType)
                        // A reused card is already attached, so its data is loaded at once.
                        progressCard.loadData()

                        progressCardsToBeReused.removeAt(0)
                    } else {
                        val progressCard = ProgressCard(requireContext())
                        container.addView(progressCard)
                        progressCard.setType(listItem.metricType)
                        // A new card loads through post, so loadData runs on a later UI pass after
                        // the card has been added to the container.
                        progressCard.post {
                            progressCard.loadData()
                        }
                    }
                }
                is ProgressMetricDividerListItem -> {
                    // Remove existing dividers before inserting the new one
                    requireView().findViewById<ViewGroup>(
                        R.id.container
                    ).children
                        .mapIndexedNotNull { index, view ->
                            if (view !is ProgressCard) {
                                index
                            } else {
                                null
                            }
                        }
                        .toList()
                        .forEach { indexToRemove ->
                            container.removeViewAt(indexToRemove)
                        }

                    // Inflated without attaching, so it can be inserted at a chosen position
                    // below.
                    val dividerView = container.inflate(R.layout.view_holder_section_divider, false)
                    dividerView.findViewById<TextView>(R.id.label).setText(listItem.textRestId)
                    dividerView.setPadding(
                        0, resources.getDimensionPixelSize(R.dimen.label_spacing),
                        0, resources.getDimensionPixelSize(R.dimen.keyline1)
                    )
                    // The divider goes at its index in items, placing it between the selected
                    // cards and the client cards.
                    container.addView(dividerView, index)
                }
            }
        }

        // Posted, so the trim runs after this method returns; with 5 children and 3 items, the
        // surplus is 2 and children from index 3 on are removed.
        container.post {
            // Drop views left over from a longer previous list
            val surplus = container.childCount - items.size
            if (surplus > 0) {
                container.removeViews(items.size, surplus)
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
