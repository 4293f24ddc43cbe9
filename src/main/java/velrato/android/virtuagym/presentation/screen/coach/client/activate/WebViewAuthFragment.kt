package velrato.android.virtuagym.presentation.screen.coach.client.activate

import android.content.Context
import androidx.core.os.bundleOf
import velrato.android.common.domain.url.AutologinUrlGenerator
import velrato.android.common.presentation.screen.webpage.view.WebViewFragment
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

/**
 * Web page of the portal opened with an autologin url, so the coach is signed in on the page.
 */
class WebViewAuthFragment : WebViewFragment() {

    @Inject
    lateinit var autologinUrlGenerator: AutologinUrlGenerator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.fragmentComponent(this).inject(this)
    }

    companion object {
        const val ARG_TITLE = "title"

        fun newInstance(title: String, autologinUrl: String) = WebViewAuthFragment().apply {
            arguments = bundleOf(ARG_TITLE to title, ARG_URL to autologinUrl)
        }
    }
}
