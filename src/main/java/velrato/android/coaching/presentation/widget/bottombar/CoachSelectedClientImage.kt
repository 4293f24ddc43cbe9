/*
 * Shows the selected coach client's picture. The constructor injects the presenter and the image
 * loader, registers this view with the presenter and asks for the image. The presenter then calls
 * one of the three view methods to show a placeholder, load a picture or hide the view.
 */
package velrato.android.coaching.presentation.widget.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import velrato.android.coaching.injection.component.CoachingViewComponent
import velrato.android.coaching.presentation.widget.fab.CoachSelectedClientImagePresenter
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The picture of the coach client the coach works for; a tap opens the client selection.
 */
class CoachSelectedClientImage(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs),
    CoachSelectedClientImagePresenter.View {

    @Inject lateinit var presenter: CoachSelectedClientImagePresenter
    @Inject lateinit var imageLoader: ImageLoader

    init {
        if (!isInEditMode) {
            (CommonInjector.getComponent(CoachingViewComponent::class, this) as CoachingViewComponent).injectCoachSelectedClientImage(this)
            presenter.view = this
            setOnClickListener { presenter.navigator.openClientSelection(true) }
            // Comes last because the callbacks it may trigger need the presenter's view set and
            // the image loader injected.
            presenter.loadProfileImage()
        }
    }

    override fun showPlaceholderImage() {
        visibility = View.VISIBLE
        setImageResource(R.drawable.ic_gender_neutral)
    }

    /**
     * Loads the 220 by 220 thumbnail, center-cropped; a failed load shows the same placeholder
     * drawable. The view is made visible first because hideProfileImage may have set it to GONE.
     */
    override fun setProfileImage(profileImageUrl: String) {
        visibility = View.VISIBLE
        imageLoader.loadThumbnail(profileImageUrl, ImageQualityPath.PROFILE_PICTURE_THUMB_220_220)
            .centerCrop().error(R.drawable.ic_gender_neutral).intoView(this)
    }

    override fun hideProfileImage() {
        visibility = View.GONE
    }
}
