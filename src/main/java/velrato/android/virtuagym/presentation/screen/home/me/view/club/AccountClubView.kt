/*
 * Shows the user's current club on a card: its name, an icon on a background tinted with the
 * primary color, and its opening hours, plus a tap-through to club details and an optional switch
 * action. initContentViews fills the injected fields, and every other method reads them, so it
 * must run first. onContentVisible inflates the layout whose views the setters look up by id.
 * refreshContent binds this card as the presenter's view, loads the club off the main thread and
 * feeds the result back through the presenter's view interface. unsubscribeFromAll cancels the
 * shared subscriptions.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.club

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.click.ViewClickDispatcher
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.club.ClubOpeningPeriodHandler
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class AccountClubView(context: Context, attributeSet: AttributeSet) : BaseCardView(context, attributeSet), AccountClubViewPresenter.AccountClubView {

    @Inject
    lateinit var presenter: AccountClubViewPresenter

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * The card has content only when the user has a club; this reads an injected field, so
     * injection must already have happened.
     */
    override fun isContentAvailable(): Boolean {
        return userDetails.hasClub()
    }

    override fun initContentViews() {
        // Fills the three @Inject fields; until this runs, reading any of them throws.
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
        // Every callback below goes through presenter.view, so it must point at this card before
        // the subscription can emit.
        presenter.view = this
        // The subscription is added to the presenter's composite so unsubscribeFromAll can cancel
        // a load that is still running.
        presenter.subscriptions.add(
            presenter.clubRepository.getCurrentClub()
                .singleIoMain()
                .subscribeOnSuccess { club ->
                    club?.apply {
                        // The club's icon image (the API's "icon", stored as logoBg)
                        presenter.view.setIcon(
                            logoBg ?: ""
                        )
                        // Reads the current branding color when the club arrives, not when the
                        // card is created.
                        presenter.view.setIconBackgroundColor(presenter.primaryColor.currentColor())
                        presenter.view.setName(name)
                        // setOpeningHours hides the text view when this formatted string is empty.
                        val openingHoursText = ClubOpeningPeriodHandler(openingPeriods).formatOpeningHours()
                        presenter.view.setOpeningHours(openingHoursText)
                    } ?: run {
                        // With no current club, the whole card is removed from layout.
                        presenter.view.hide()
                    }
                }
        )

        // These toggles act on the details container inflated in onContentVisible, so that method
        // must have run first.
        if (presenter.clubFeatures.isClubDetailsRestricted) {
            presenter.view.disableDetails()
        } else {
            presenter.view.enableDetails()
        }

        // The switch action appears only for users with coaching features and more than one coach
        // club id: 2 ids shows it, while 1 or 0 hides it.
        if (!presenter.userDetails.hasCoachingFeatures()) {
            presenter.view.hideSwitchAction()
        } else if (presenter.userDetails.coachClubIds.size > 1) {
            presenter.view.showSwitchAction()
        } else {
            presenter.view.hideSwitchAction()
        }
    }

    override fun onContentVisible() {
        setTitle(resources.getString(R.string.club))

        // Inflating with a null root attaches nothing; setContentView places the result in the
        // card.
        setContentView(
            inflate(
                context,
                R.layout.widget_home_me_club, null
            )
        )

        // The click opens club details; enableDetails and disableDetails later flip this
        // container's clickability.
        findViewById<ConstraintLayout>(R.id.club_details_container)
            .setOnClickWithDefaultDelay {
                presenter.navigator.openNewClubDetail()
            }
    }

    override fun enableDetails() {
        findViewById<ConstraintLayout>(R.id.club_details_container).isClickable = true
    }

    override fun setOpeningHours(openingHoursText: String) {
        with(findViewById<TextView>(R.id.club_opening_hours)) {
            // An empty string hides the field with GONE, so it takes no space.
            if (openingHoursText.isNotEmpty()) {
                this.text = openingHoursText
                setVisible()
            } else {
                setGone()
            }
        }
    }

    override fun disableDetails() {
        findViewById<ConstraintLayout>(R.id.club_details_container).isClickable = false
    }

    override fun showSwitchAction() {
        val switchClubString = resources.getString(R.string.switch_word)
        setTopAction(switchClubString, ViewClickDispatcher(this))
        showTopAction()
    }

    override fun hideSwitchAction() {
        hideTopAction()
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setIcon(url: String) {
        val builder = imageLoader.load(url)
        // centerInside scales the icon to fit inside the view without cropping.
        builder.centerInside()
        val clubIcon = findViewById<ImageView>(R.id.club_icon)
        builder.intoView(clubIcon)
    }

    override fun setIconBackgroundColor(color: Int) {
        val backgroundImage = findViewById<View>(R.id.club_icon_background)
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // users of the same background resource.
        backgroundImage.background.mutate().tint(color)
    }

    override fun setName(name: String) {
        findViewById<AppCompatTextView>(R.id.club_name).text = name
    }

    /**
     * clear() unsubscribes every pending load while keeping the composite usable for later
     * refreshes.
     */
    override fun unsubscribeFromAll() = presenter.subscriptions.clear()

    companion object {
        const val DEFAULT_STATE = 0
    }
}
