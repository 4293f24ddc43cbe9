/*
 * A dashboard card with no data of its own. It injects its presenter, sets a title and a fixed
 * layout, and on a card click asks the presenter's navigator to open the activity browser with a
 * config stamped at the current time. refreshContent does nothing and isContentAvailable always
 * returns true, so the card never hides for lack of content.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.activitylibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.coach.activitylibrary.presenter.ActivityLibraryCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ActivityLibraryCard @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    BaseCardView(context, attrs), ActivityLibraryCardPresenter.View {

    @Inject
    lateinit var presenter: ActivityLibraryCardPresenter

    override fun initContentViews() {
        // BaseCardView calls this from its constructor: injection runs first, because the click
        // listener and bindView below both dereference the lateinit presenter.
        Injector.viewComponent(this).inject(this)
        setTitle(resources.getString(R.string.activity_library))
        // The layout is inflated with a null parent, so it is not attached here; setContentView
        // puts it into the card.
        val contentView = View.inflate(context, R.layout.widget_activity_library, null)
        setContentView(contentView)

        setCardClickListener {
            // The browser opens at the current time.
            val target = ActivityFlowConfig.Builder()
                .timestamp(Timestamp.now())
                .build()
            // Only the timestamp is set on the config, and the second argument is passed as null.
            presenter.navigator.openActivityBrowser(target, null)
        }
        presenter.bindView(this)
    }

    override fun refreshContent() {
        // No op
    }

    override fun isContentAvailable(): Boolean {
        return true
    }
}
