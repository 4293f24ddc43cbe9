/*
 * Builds the tappable agreement line: a fixed intro, a line break, then the available privacy and
 * terms titles joined by dashes, each covered by a ClickableSpan that runs its own callback. Club
 * entries come first and are added only when their URL string is non-empty, while the other two
 * entries are always added. The chosen Style changes only how every link is painted, never what a
 * tap does.
 */
package velrato.android.common.presentation.widget.text

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import velrato.android.virtuagym.pro.lasalle45.R

object AgreementOfUseSpanGenerator {
    /**
     * Selects how updateDrawState paints the links; one style applies to every title in a
     * generated span.
     */
    enum class Style {
        UNDERLINE,
        BOLD,
        PRIMARY_LIGHT
    }

    /**
     * Pairs the visible title with its callback, so the same title that builds the text is later
     * searched to place the span.
     */
    data class TermStatement(
        val title: String,
        val clickAction: () -> Unit
    )

    // If a club doesn't provide their own privacy statement and terms & conditions
    // the corresponding phrase won't be included in the span
    fun createClickableAgreementSpan(
        context: Context,
        onPrivacyStatementClicked: () -> Unit,
        onTermsAndConditionsClicked: () -> Unit,
        onClubPrivacyStatementClicked: () -> Unit,
        onClubTermsAndConditionsClicked: () -> Unit,
        style: Style
    ): SpannableString {
        val clubPrivacyStatementUrl = context.getString(R.string.club_privacy_statement_url)
        val terms = context.getString(R.string.club_terms_and_conditions_url)
        val hasClubPrivacyStatement = clubPrivacyStatementUrl.isNotEmpty()
        val hasTermsAndConditions = terms.isNotEmpty()
        val clubName = context.getString(R.string.app_name)
        /**
         * Insertion order is display order. Example: with both club URLs set the list holds four
         * entries, giving "intro \n A - B - C - D"; with only the terms URL set it holds three.
         */
        val finalText = ArrayList<TermStatement>()
        if (hasClubPrivacyStatement) {
            finalText.add(
                TermStatement(
                    "$clubName " + context.getString(R.string.privacy_statement),
                    onClubPrivacyStatementClicked
                )
            )
        }
        if (hasTermsAndConditions) {
            finalText.add(
                TermStatement(
                    "$clubName " + context.getString(R.string.terms_and_conditions_title),
                    onClubTermsAndConditionsClicked
                )
            )
        }
        finalText.add(
            TermStatement(
                context.getString(R.string.virtuagym) + " " + context.getString(R.string.privacy_statement),
                onPrivacyStatementClicked
            )
        )
        finalText.add(
            TermStatement(
                context.getString(R.string.virtuagym) + " " + context.getString(R.string.terms_and_conditions_title),
                onTermsAndConditionsClicked
            )
        )
        val finalTextString = context.getString(
            R.string.club_privacy_terms_and_conditions_statement_start
        ) + " \n " + finalText.joinToString(" - ") { it.title }

        val spannable = SpannableString(finalTextString)

        finalText.forEach { statement ->
            val startIndex = spannable.indexOf(statement.title)
            val endIndex = startIndex + statement.title.length

            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        statement.clickAction()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The base ClickableSpan call applies the link color and underline first;
                        // each branch then overrides only what that style changes, so UNDERLINE
                        // keeps the link color.
                        super.updateDrawState(ds)
                        when (style) {
                            Style.UNDERLINE -> {
                                ds.isUnderlineText = true
                                ds.typeface = Typeface.DEFAULT
                            }
                            Style.BOLD -> {
                                ds.isUnderlineText = false
                                ds.typeface = Typeface.DEFAULT_BOLD
                                ds.color = Color.parseColor("#B3FFFFFF")
                            }
                            Style.PRIMARY_LIGHT -> {
                                ds.isUnderlineText = false
                                ds.typeface = Typeface.DEFAULT
                                // The color is resolved from resources at draw time through the
                                // captured context; the null theme means no theme is used to
                                // resolve it.
                                ds.color = ResourcesCompat.getColor(context.resources, R.color.bg_action_bar, null)
                            }
                        }
                    }
                },
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }
}
