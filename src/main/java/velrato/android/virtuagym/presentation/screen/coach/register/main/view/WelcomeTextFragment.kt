/*
 * Shows a title and a subtitle that the caller sets through public properties.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.pro.lasalle45.R

/** One welcome page of the coach onboarding: a title above a subtitle. */
class WelcomeTextFragment : Fragment() {

    /**
     * Assign both before onCreateView runs. The text is copied into the views only there, so
     * changes made later are not shown.
     */
    var title: String = ""
    var subtitle: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_welcome_text, container, false)
        view.findViewById<TextView>(R.id.welcome_title).text = title
        view.findViewById<TextView>(R.id.welcome_subtitle).text = subtitle
        return view
    }
}
