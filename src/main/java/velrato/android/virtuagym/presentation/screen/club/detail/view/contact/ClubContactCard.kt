/*
 * A card that shows a contact title and, on tap, opens an options dialog listing only the contact
 * ways the item has. Its fields are injected in init; setData stores the item in the presenter,
 * rebuilds the children and filters ClubContactOption in declaration order. It then builds the
 * labels from that same filtered list, so label index and option index match for the click
 * listener.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.contact

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.data.injection.Injector
import ui.dialog.DialogOptionClickListener
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ClubContactCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var presenter: ClubContactItemPresenter
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var dialogFactory: DialogFactory

    init {
        // Skipped in the layout editor preview, where the lateinit fields therefore stay unset and
        // setData would throw.
        if (!isInEditMode) Injector.viewComponent(this).inject(this)
    }

    /** Shows the club's name; a tap offers the contact ways the club has. */
    fun setData(item: ClubContactItem) {
        presenter.item = item
        // Clears earlier children, so calling setData again replaces the title instead of adding a
        // second one.
        removeAllViews()
        addView(TextView(context).apply { text = context.getString(R.string.contact) })
        // Example: with only a phone number and a website set, options become CALL then WEBSITE,
        // and labels become call then website.
        val options = ClubContactOption.values().filter {
            when (it) {
                ClubContactOption.CALL -> item.phoneNumber != null
                ClubContactOption.EMAIL -> item.email != null
                ClubContactOption.WEBSITE -> item.website != null
                ClubContactOption.FACEBOOK -> item.facebook != null
            }
        }
        val labels = options.map {
            context.getString(when (it) {
                ClubContactOption.CALL -> R.string.call
                ClubContactOption.EMAIL -> R.string.email
                ClubContactOption.WEBSITE -> R.string.website
                ClubContactOption.FACEBOOK -> R.string.facebook
            })
        }
        // Replaces any earlier click listener; a new dialog is created on every tap.
        setOnClickListener { dialogFactory.createOptionsDialog(labels, DialogOptionClickListener(this, options)).show() }
    }
}
