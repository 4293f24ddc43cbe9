/*
 * Header card that shows one coach profile. When its content becomes visible, it inflates the
 * layout, attaches itself to the presenter, and lets the presenter subscribe to the bus and show
 * any stored profile. The coach picture's shared-element name can be set before or after that,
 * because it is stored and applied at both points.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.profileheader.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.coach.profileheader.presenter.CoachProfileHeaderCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * A coach's picture, name, title and description at the top of the coach detail screen.
 */
class CoachProfileHeaderCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), CoachProfileHeaderCardPresenter.View {

    @Inject lateinit var presenter: CoachProfileHeaderCardPresenter
    @Inject lateinit var imageLoader: ImageLoader

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun isContentAvailable() = true

    override fun onContentVisible() {
        setContentView(View.inflate(context, R.layout.widget_coach_profile_header_card, null))
        // Assigned before start and setup, because both may call showCoachProfile on this view
        // right away.
        presenter.view = this
        presenter.start()
        presenter.setup()
        // Applies a name that was set before the layout existed.
        pictureTransitionName?.let { ViewCompat.setTransitionName(findViewById(R.id.coach_image), it) }
    }

    private var pictureTransitionName: String? = null

    /** The shared-element name of the coach picture. */
    fun setPictureTransitionName(name: String) {
        pictureTransitionName = name
        // findViewById returns null before the layout is inflated; in that case the stored name is
        // applied in onContentVisible instead.
        findViewById<View>(R.id.coach_image)?.let { ViewCompat.setTransitionName(it, name) }
    }

    override fun refreshContent() {}

    override fun showCoachProfile(coachProfile: CoachProfile) {
        // Null name parts are dropped before joining, so a profile with only a first name shows
        // just that name, with no trailing space.
        findViewById<TextView>(R.id.coach_name).text = listOfNotNull(coachProfile.firstName, coachProfile.lastName).joinToString(" ")
        findViewById<TextView>(R.id.coach_title).text = coachProfile.title
        findViewById<TextView>(R.id.coach_description).text = coachProfile.description
        // The picture is loaded as a centre-cropped 220 by 220 thumbnail into the same view that
        // carries the transition name.
        imageLoader.loadThumbnail(coachProfile.image, ImageQualityPath.COACH_HOME_THUMB_220_220).centerCrop()
            .intoView(findViewById<RoundedImageView>(R.id.coach_image))
    }
}
