/*
 * Holds the content of one navigation card: an icon, a title and a subtitle, each given either as
 * a string resource or as custom text, plus a type string. equals, hashCode and toString are
 * written out by hand over all six fields, so two items with equal fields compare equal.
 */
package velrato.android.virtuagym.presentation.widget.card.accountnavigation.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class NavigationCardItem(
        @DrawableRes val iconResId: Int,
        @StringRes val titleResId: Int? = null,
        @StringRes val subtitleResId: Int? = null,
        val customTitle: String? = null,
        val customSubtitle: String? = null,
        val type: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is NavigationCardItem) {
            return false
        }

        // Fields are compared in the same order in which they are declared.
        if (this.iconResId != other.iconResId) return false
        if (this.titleResId != other.titleResId) return false
        if (this.subtitleResId != other.subtitleResId) return false
        if (this.customTitle != other.customTitle) return false
        if (this.customSubtitle != other.customSubtitle) return false
        if (this.type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes in the same six fields that equals compares, so equal items get equal hashes, and
        // a null field adds 0; for example, iconResId 5 with every optional field null and an
        // empty type gives 5 × 31^5 = 143145755.
        var result = iconResId
        result = 31 * result + (titleResId?.hashCode() ?: 0)
        result = 31 * result + (subtitleResId?.hashCode() ?: 0)
        result = 31 * result + (customTitle?.hashCode() ?: 0)
        result = 31 * result + (customSubtitle?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "NavigationCardItem(iconResId=$iconResId, titleResId=$titleResId, subtitleResId=$subtitleResId, customTitle=$customTitle, customSubtitle=$customSubtitle, type=$type)"
    }
}
