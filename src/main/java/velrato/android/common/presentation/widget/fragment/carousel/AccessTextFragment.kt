/*
 * Shows one carousel page's text in either a big or a compact layout, chosen by bigLayout. All
 * fields must be set before the view is created, because onViewCreated copies them into the views
 * only once.
 */
package velrato.android.common.presentation.widget.fragment.carousel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import velrato.android.common.extensions.inflate
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_access_text.*

class AccessTextFragment : Fragment() {

    var bigLayout: Boolean = false
    var title: String = ""
    var subtitle: String = ""
    var frontPageSubtitle: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when there is no container, and then onViewCreated is never called.
        return container?.inflate(R.layout.fragment_access_text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the big layout uses frontPageSubtitle; the compact layout shows just the title and
        // subtitle.
        if (bigLayout) {
            big_title.text = title
            big_subtitle.text = subtitle
            front_page_subtitle.text = frontPageSubtitle
        } else {
            title_view.text = title
            text_view.text = subtitle
        }
    }
}
