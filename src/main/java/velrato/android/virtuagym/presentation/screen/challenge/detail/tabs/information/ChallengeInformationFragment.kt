/*
 * Fragment for a challenge's information tab, filled from a Challenge that newInstance serializes
 * into the arguments. onCreateView injects the date formatter before onViewCreated needs it.
 * onViewCreated fills the participants, end date and goal items, hides the end date and goal when
 * the challenge lacks them, and then sizes or hides the header container by how many of its
 * children are still visible. The description and its label are shown only for a non-empty
 * description.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setVisible
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_challenge_info.*
import javax.inject.Inject

class ChallengeInformationFragment : Fragment() {

    @Inject
    lateinit var dateFormatter: DateFormatter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before onViewCreated reads dateFormatter, or the lateinit property throws.
        Injector.fragmentComponent(this).inject(this)

        // With a null container no view is returned.
        return container?.inflate(R.layout.fragment_challenge_info)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one newInstance writes; missing arguments throw here.
        val challenge = arguments!!.getSerializable("extra_challenge") as Challenge

        if (challenge.isPersonal) {
            // A personal challenge always shows 1 with the personal label and icon, whatever
            // participantCount holds.
            participants.setValue("1")
            participants.setLabel(resources.getString(R.string.personal))
            participants.setIcon(R.drawable.ic_person)
        } else {
            // A null or zero count leaves the participants view as laid out; unlike end date and
            // goal, it is not hidden.
            challenge.participantCount?.let {
                if (it > 0) {
                    participants.setValue(it.toString())
                }
            }
        }

        if (challenge.hasEndDate) {
            // The end date is read as seconds.
            val endDate = Timestamp.fromSeconds(challenge.endDate)
            // Today and tomorrow win over the localized date.
            val formattedEndDate = when {
                endDate.isToday() -> resources.getString(R.string.today)
                endDate.isTomorrow() -> resources.getString(R.string.tomorrow)
                else -> dateFormatter.formatLocalizedDate(DateFormatter.DateFormat._1_JAN, endDate)
            }
            end_date.setValue(formattedEndDate)
        } else {
            end_date.setGone()
        }

        val goalUnit = challenge.goalUnit
        if (challenge.hasGoal() && goalUnit.isNotEmpty()) {
            // toInt drops any fractional part of the goal value.
            val goalValue = challenge.goalValue.toInt()

            // A percent goal uses the percentage string and percent label; any other unit shows
            // the bare number with the unit as label.
            if (goalUnit == "%") {
                goal.setValue(resources.getString(R.string.percentage, goalValue))
                goal.setLabel(resources.getString(R.string.percent_text))
            } else {
                goal.setValue("$goalValue")
                goal.setLabel(goalUnit)
            }
        } else {
            goal.setGone()
        }

        // Whether to show the header_container or not depends on visibility of the above views.
        // We also need to know the amount of visible children if we show it.
        var visibleChildren = 0
        // For example, with end date and goal gone and participants visible, this counts 1 and
        // weightSum becomes 1.
        for (i in 0 until header_container.childCount) {
            if (header_container.getChildAt(i).visibility == View.VISIBLE) visibleChildren++
        }
        // With every child gone, the whole header is hidden rather than left empty.
        if (visibleChildren == 0) {
            header_container.setGone()
        } else {
            header_container.weightSum = visibleChildren.toFloat()
            header_container.setVisible()
        }

        // Show or hide description UI elements depending on whether a description was entered for this challenge.
        if (challenge.description.isNotEmpty()) {
            description_label.setVisible()
            description.text = challenge.description
            description.setVisible()
        } else {
            description_label.setGone()
            description.setGone()
        }
    }

    companion object {
        /**
         * newInstance writes the argument under the key onViewCreated reads.
         */
        fun newInstance(challenge: Challenge) = ChallengeInformationFragment().apply {
            arguments = Bundle().apply { putSerializable("extra_challenge", challenge) }
        }
    }
}
