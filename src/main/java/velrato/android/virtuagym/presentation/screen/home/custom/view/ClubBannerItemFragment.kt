/*
 * Shows one club banner in a fragment: the item is read from a JSON argument, handed to the
 * injected presenter, and drawn through the presenter View methods this fragment implements.
 * Injection in onCreate must run before onViewCreated touches the lateinit presenter and
 * imageLoader. onViewCreated sets presenter.view first, then presenter.item, and then sets title
 * visibility, title text, image and click state from the item. Taps on the banner image go to
 * presenter.onBannerClicked.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.custom.model.ClubBannerItem
import velrato.android.virtuagym.presentation.screen.home.custom.presenter.ClubBannerItemPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_holder_banner_item.*

class ClubBannerItemFragment : Fragment(), ClubBannerItemPresenter.View {

    @Inject
    lateinit var presenter: ClubBannerItemPresenter

    @Inject
    lateinit var imageLoader: ImageLoader

    // The banner item is passed as JSON in the fragment arguments.
    val bannerItem: ClubBannerItem
        get() {
            val gson = Gson()
            // Each read parses the arguments again, so every access builds a new ClubBannerItem
            // instead of reusing a cached one.
            return gson.fromJson(arguments?.getString("extra_item_json"), ClubBannerItem::class.java)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_holder_banner_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is always attached; when the deep link is empty, disableBannerClick below
        // sets the image as disabled so taps do not reach this listener.
        banner_img.setOnClickListener { presenter.onBannerClicked() }

        // The view must be set before the calls below, which all go through presenter.view.
        presenter.view = this
        presenter.item = bannerItem

        // An empty title ("") hides the title view, but setTitle below still runs and sets the
        // empty text.
        if (presenter.item.title.length > 0) {
            presenter.view.showTitle()
        } else {
            presenter.view.hideTitle()
        }

        presenter.view.setTitle(presenter.item.title)
        presenter.view.showImage(presenter.item.imageId)

        // Only a non-empty deep link makes the banner tappable.
        if (presenter.item.deepLink.length > 0) {
            presenter.view.enableBannerClick()
        } else {
            presenter.view.disableBannerClick()
        }
    }

    override fun setTitle(title: String) {
        banner_title.text = title
    }

    override fun hideTitle() {
        banner_title.visibility = View.GONE
    }

    override fun enableBannerClick() {
        banner_img.isEnabled = true
    }

    override fun showTitle() {
        banner_title.visibility = View.VISIBLE
    }

    override fun disableBannerClick() {
        banner_img.isEnabled = false
    }

    override fun showImage(imageId: String) {
        // Loads the thumbnail at the banner quality path and scales it to fit inside banner_img.
        imageLoader.loadThumbnail(imageId, ImageQualityPath.CLUB_BANNER_WIDGET_THUMB_640_300).centerInside().intoView(banner_img)
    }

    companion object {}
}
