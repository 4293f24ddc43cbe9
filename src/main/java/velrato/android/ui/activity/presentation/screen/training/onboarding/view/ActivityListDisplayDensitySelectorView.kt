/*
 * Lets the user pick a display density on a slider while a one-row list previews an example
 * activity item in that density. The constructor injects its dependencies, preselects the slider
 * from the stored density and sets up the preview list. Slider callbacks update displayDensity,
 * restyle the preview row and forward drag and selection events to the optional Listener. The
 * preview item loads asynchronously in the injected lifecycle's coroutine scope, so the list stays
 * empty until that coroutine finishes.
 */
package velrato.android.ui.activity.presentation.screen.training.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.widget.slider.SliderView
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.detail.view.DetailClickListener
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DisplayDensity
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolderBuilder
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsDelegateAdapter
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.widget_activity_list_display_density_selector.view.*
import kotlinx.coroutines.launch

class ActivityListDisplayDensitySelectorView : FrameLayout {

    @Inject
    lateinit var lifecycle: Lifecycle

    @Inject
    lateinit var displayDensityInteractor: TrainingSettingsDisplayDensityInteractor

    private var listener: ActivityListDisplayDensitySelectorView.Listener? = null
    /**
     * Readable from outside but set only here: first from the interactor in the constructor, then
     * on each slider selection.
     */
    lateinit var displayDensity: DisplayDensity
        private set

    private lateinit var adapter: MultiViewTypeAdapter

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Injection has to run first because the constructor reads the lateinit interactor and
        // lifecycle further down, and reading them earlier would throw
        // UninitializedPropertyAccessException.
        InjectorActivityUI.viewComponent(this).injectActivityListDisplayDensitySelectorView(this)

        inflate(R.layout.widget_activity_list_display_density_selector, true)

        // Slider positions follow the enum's declaration order, so slider index i always means
        // values()[i]; names is built in the same order.
        val display_density_options = DisplayDensity.values().toList()
        val names = display_density_options.map { option: DisplayDensity -> option.nameResId }.toList()

        displayDensity = displayDensityInteractor.getDisplayDensity()
        // The stored density is one of values(), so indexOf finds it.
        val default_display_density_index = display_density_options.indexOf(displayDensity)

        display_density_slider.setOptions(names, default_display_density_index)
        display_density_slider.listener = (object : SliderView.Listener {
            override fun onDragStarted() {
                listener?.onDragStarted()
            }

            override fun onDragStopped() {
                listener?.onDragStopped()
            }

            override fun onOptionSelected(index: Int) {
                // index is a slider position, so it maps straight back through the same list used
                // to build the slider options.
                displayDensity = display_density_options[index]
                onDisplayDensityChanged()

                listener?.onDisplayDensityChanged(displayDensity)
            }
        })

        // Registers a single delegate under view type 1, which renders the preview row; the
        // builder is created with all four arguments null.
        adapter = object : MultiViewTypeAdapter() {
            private val delegates = SparseArray<ViewTypeDelegateAdapter>()

            init {
                val builder = TrainingDetailsActivityItemViewHolderBuilder(null, null, null, null)

                delegates.put(1, TrainingDetailsDelegateAdapter(builder))
            }

            override val delegateAdapters: SparseArray<ViewTypeDelegateAdapter>
                get() = delegates
        }

        list_border.setOnClickListener(DetailClickListener.DENSITY_SELECTOR)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter

        // Starts the asynchronous load of the preview item, so the list is filled after the
        // constructor returns.
        updateDisplayDensityOption()
    }

    /**
     * These functions allow the density change to be immediately reflected in the list
     */
    private fun onDisplayDensityChanged() {
        updateActivityDisplayDensityOption()
    }

    fun updateDisplayDensityOption() {
        // The coroutine is tied to the injected Lifecycle, so it is cancelled when that lifecycle
        // is destroyed.
        lifecycle.coroutineScope.launch {
            val activityItem = displayDensityInteractor.getExampleActivityItem()
            // Replaces the whole item list with the single example item.
            adapter.setItems(listOf(activityItem))
        }
    }

    private fun updateActivityDisplayDensityOption() {
        // Before the example item has loaded there is nothing to restyle, and the new density is
        // kept only in displayDensity.
        if (adapter.getItemCount() > 0) {
            (adapter.getItem(0) as ActivityDiaryDayItem).displayDensity = displayDensity
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only one listener is held, so a later call replaces an earlier one.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onDragStarted()
        fun onDragStopped()
        fun onDisplayDensityChanged(density: DisplayDensity)
    }

    companion object {
        const val NO_OP_MARKER = 0

        private const val DEFAULT_INDEX = 0
    }

}
