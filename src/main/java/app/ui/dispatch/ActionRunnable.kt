/*
 * Bundles twelve deferred UI steps into one Runnable and picks which one to run from an integer id
 * fixed when the object is built. Each public constructor takes one kind of screen, presenter,
 * view holder or view and pairs it with its own id, so the cast inside run() matches the stored
 * target. Whoever receives the Runnable triggers the step by calling run(). run() then switches on
 * actionId and works directly on that target: it fills a form, scrolls, opens the keyboard, sizes
 * spacers and padding, or starts confetti and sound. Several branches read measured or laid-out
 * sizes, and those are zero until the views have been laid out.
 */
package app.ui.dispatch

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import velrato.android.common.VelratoAppBase
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.getNavigationBarHeight
import velrato.android.common.extensions.setGone
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.common.presentation.widget.circlepageindicator.CirclePageIndicator
import velrato.android.common.presentation.widget.resizableviewpager.ResizableViewPager
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.AddClientActivity
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.AddClientAdvancedInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.view.ComposeNoteActivity
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.presenter.ConnectionOverviewPresenter
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.view.CommunityComposeItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.view.CommunityComposeItemDelegateAdapterCommunityComposeItemViewHolderSetSpinnerItemSelectorClosure1x1
import velrato.android.virtuagym.presentation.screen.progress.overview.view.ProgressOverviewActivity
import velrato.android.virtuagym.presentation.screen.settings.main.view.SettingsActivity
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryActivity
import velrato.android.virtuagym.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderItemDelegateAdapter
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.view.CalendarDayPageFragment
import velrato.android.virtuagym.presentation.widget.headerimageview.HeaderImageViewActivity
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationItemView
import velrato.android.virtuagym.presentation.widget.settings.SettingsNavigationView
import velrato.android.virtuagym.pro.lasalle45.R
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * The primary constructor is private, so actionId and target can only be paired through the typed
 * constructors below. Those constructors produce ids 0 to 11.
 */
class ActionRunnable private constructor(@JvmField val actionId: Int, @JvmField val target: Any) : Runnable {

    /**
     * Ids do not follow declaration order. This view holder gets 4, which sits between the
     * presenter (3) and ProgressOverviewActivity (5).
     */
    constructor(target: CommunityComposeItemDelegateAdapter.CommunityComposeItemViewHolder) : this(4, target)

    constructor(target: AddClientActivity): this(0, target)

    constructor(target: AddClientAdvancedInfoFragment): this(1, target)

    constructor(target: ComposeNoteActivity): this(2, target)

    constructor(target: ConnectionOverviewPresenter): this(3, target)

    constructor(target: ProgressOverviewActivity) : this(5, target)

    constructor(target: SettingsActivity) : this(6, target)

    constructor(target: TrainingSummaryActivity) : this(7, target)

    constructor(target: WorkoutDetailHeaderItemDelegateAdapter.ViewHolder) : this(8, target)

    constructor(target: CalendarDayPageFragment) : this(9, target)

    constructor(target: HeaderImageViewActivity) : this(10, target)

    /**
     * Id 11 has no explicit branch in run(). The else branch handles it by casting the target to
     * NavigationItemView.
     */
    constructor(target: NavigationItemView) : this(11, target)

    override fun run() {
        // Each branch casts target to the type its constructor accepted. If an id were paired with
        // another type, the cast would throw ClassCastException.
        when (actionId) {
            0 -> {
                with (target as AddClientActivity) {
                    // Nothing happens when there are no contact details. Otherwise the first and
                    // last name are always overwritten, with null becoming an empty string. The
                    // remaining fields are written only when non-null, so existing input stays.
                    val contactDetails = presenter.view.getContactDetails()
                    if (contactDetails != null) {
                        val basicInfoView = presenter.view.getBasicInfoView()
                        basicInfoView.setFirstName(contactDetails.name.orEmpty())
                        basicInfoView.setLastName(contactDetails.surname.orEmpty())

                        contactDetails.birthday?.let {
                            basicInfoView.setBirthday(it)
                        }

                        contactDetails.email?.let {
                            basicInfoView.setEmail(it)
                        }

                        contactDetails.phoneNumber?.let {
                            basicInfoView.setPhoneNumber(it)
                        }

                        // Address fields follow the same rule. Only non-null street, postal code
                        // and city values replace what the view already shows.
                        val addressView = presenter.view.getAddressView()

                        contactDetails.street?.let {
                            addressView.setStreetName(it)
                        }

                        contactDetails.postalCode?.let {
                            addressView.setZipcode(it)
                        }

                        contactDetails.city?.let {
                            addressView.setCity(it)
                        }
                    }
                }
            }
            1 -> {
                with (target as AddClientAdvancedInfoFragment) {
                    // view!! throws if the fragment has no view at this moment. The scroll target
                    // is the bank form's top edge within its parent, which is only non-zero after
                    // the form has been laid out.
                    view!!.findViewById<ScrollView>(R.id.scrollview).smoothScrollTo(0, (view!!.findViewById<View>(R.id.bank_form) as CoachClientBankForm).top)
                }
            }
            2 -> {
                with (target as ComposeNoteActivity) {
                    // The message field takes focus first so the keyboard requested next attaches
                    // to it. Both the window soft-input mode and the InputMethodManager call ask
                    // for the keyboard.
                    findViewById<EditText>(R.id.message).requestFocus()
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

                    getSystemService(Context.INPUT_METHOD_SERVICE).let {
                        (it as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    }
                }
            }
            3 -> {
                with (target as ConnectionOverviewPresenter) {
                    // Running this action only triggers the presenter's item refresh, at the
                    // moment the Runnable is run.
                    updateItems()
                }
            }
            4 -> {
                with (target as CommunityComposeItemDelegateAdapter.CommunityComposeItemViewHolder) {
                    // The listener is built with the view holder itself as its argument and
                    // replaces any listener the spinner already had.
                    itemView.findViewById<AppCompatSpinner>(R.id.content_type_selector).onItemSelectedListener = CommunityComposeItemDelegateAdapterCommunityComposeItemViewHolderSetSpinnerItemSelectorClosure1x1(this)
                }
            }
            5 -> {
                with (target as ProgressOverviewActivity) {
                    // Index 1 selects the pager's second page.
                    findViewById<ViewPager>(R.id.pager).currentItem = 1
                }
            }
            6 -> {
                with (target as SettingsActivity) {
                    // Stretch the spacer so it fills the scroll view below the visible menu items
                    val menuItemsTotalHeight = listOf<View>(
                            findViewById<SettingsNavigationView>(R.id.dev_settings),
                            findViewById<SettingsNavigationView>(R.id.account_settings),
                            findViewById<SettingsNavigationView>(R.id.player_settings),
                            findViewById<SettingsNavigationView>(R.id.notification_settings),
                            findViewById<SettingsNavigationView>(R.id.devices_connections_settings),
                            findViewById<SettingsNavigationView>(R.id.privacy_settings),
                            findViewById<SettingsNavigationView>(R.id.help_settings),
                            findViewById<SettingsNavigationView>(R.id.access_settings),
                            findViewById<SettingsNavigationView>(R.id.sync_settings),
                            findViewById<SettingsNavigationView>(R.id.logout_settings),
                            findViewById<TextView>(R.id.app_version)
                    ).filter {
                        // Hidden and GONE rows are skipped, so only visible menu items and the
                        // version text count toward the total.
                        it.visibility == View.VISIBLE
                    }.sumBy {
                        // measuredHeight is zero until measure has run. Before layout, the sum
                        // would be 0 and the spacer would fill the whole scroll view.
                        it.measuredHeight
                    }
                    val scrollViewHeight = findViewById<NestedScrollView>(R.id.scroll_view).measuredHeight
                    // Example: a 1800 px scroll view, 1400 px of visible items and a 120 px
                    // navigation bar give a 280 px spacer. With 1900 px of items the result is
                    // -220, which is clamped to 0 below.
                    val desiredEmptySpaceHeight = scrollViewHeight - menuItemsTotalHeight - this.getNavigationBarHeight()
                    findViewById<Space>(R.id.empty_spacing).apply {
                        // Assigning layoutParams back through the setter makes the view request a
                        // new layout, so the changed height takes effect.
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                            height = Math.max(desiredEmptySpaceHeight, 0)
                        }
                    }
                }
            }
            7 -> {
                with (target as TrainingSummaryActivity) {
                    // Only the width of the default display is used. It centres the confetti
                    // horizontally.
                    val displayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(displayMetrics)

                    val screenWidthPixels = displayMetrics.widthPixels
                    // The emitter spans x from half the width minus 32 dp to half plus 32 dp, and
                    // y from 16 dp to 30 dp below the guideline. Example: on a 1080 px screen
                    // where dpToPx(32f) returns 96, x runs from 444 to 636. burst(150) releases
                    // 150 particles at once.
                    findViewById<KonfettiView>(R.id.confetti).build()
                            .addColors(primaryColor.currentColor(), accentColor.currentColor())
                            .setDirection(0.0, 360.0)
                            .setSpeed(6f, 12f)
                            .setFadeOutEnabled(true)
                            .addShapes(Shape.Square, Shape.Circle)
                            .addSizes(Size(12))
                            .setPosition(((screenWidthPixels / 2) - dimensionConverter.dpToPx(32f)).toFloat(), ((screenWidthPixels / 2) + dimensionConverter.dpToPx(32f)).toFloat(), findViewById<Guideline>(R.id.guideline).y + 16.dpToPxInt(this), findViewById<Guideline>(R.id.guideline).y + 30.dpToPxInt(this))
                            .burst(150)

                    // The player is initialized before play is called. The sound plays only when
                    // the "sound.effects" preference is true, and the preference counts as true
                    // when it has never been set.
                    activityAudioPlayer.initialize()

                    if (VelratoAppBase.prefs.getBoolean("sound.effects", true)) {
                        activityAudioPlayer.play(activityAudioPlayer.mediaPlayer, activityAudioPlayer.context.getString(R.string.assetpath_audio_orchestra))
                    }

                    // Calories are shown and the share button fades in only after the confetti and
                    // sound have started.
                    showCalories()

                    findViewById<BrandAwareRaisedButton>(R.id.share_results_button).fadeIn()
                }
            }
            8 -> {
                with (target as WorkoutDetailHeaderItemDelegateAdapter.ViewHolder) {
                    // With saving disabled, the pager neither saves nor restores its own state, so
                    // its page comes only from the calls below.
                    itemView.findViewById<ResizableViewPager>(R.id.view_pager).isSaveEnabled = false
                    // The adapter is set before the indicator is attached, so the indicator binds
                    // to a pager that already has pages.
                    itemView.findViewById<ResizableViewPager>(R.id.view_pager).adapter = tabAdapter
                    itemView.findViewById<CirclePageIndicator>(R.id.indicator).apply {
                        // Fill and stroke both use the current primary color, so active and
                        // outlined dots share one hue.
                        setFillColor(primaryColor.currentColor())
                        setStrokeColor(primaryColor.currentColor())
                        setViewPager(itemView.findViewById<ResizableViewPager>(R.id.view_pager))
                    }
                    // The indicator is reset to the first page after binding, whichever page the
                    // pager showed before.
                    itemView.findViewById<CirclePageIndicator>(R.id.indicator).setCurrentItem(0)
                }
            }
            9 -> {
                with (target as CalendarDayPageFragment) {
                    // If the fragment has no view or the list cannot be found, the block is
                    // skipped without error.
                    view?.findViewById<RecyclerView>(R.id.list)?.apply {
                        // Changing the height inside the existing layoutParams does not start a
                        // layout by itself, so requestLayout is called to apply WRAP_CONTENT.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        requestLayout()
                    }
                }
            }
            10 -> {
                with (target as HeaderImageViewActivity) {
                    // The padding is the cover image height minus the list's y position and the
                    // card spacing. Example: a 600 px cover, list y of 150 and 24 px spacing give
                    // 426. y is a Float, so the result is truncated by toInt below.
                    val topPadding = findViewById<ImageView>(R.id.cover_image).measuredHeight - findViewById<RecyclerView>(R.id.list).y - resources.getDimensionPixelSize(R.dimen.workout_card_spacing)
                    findViewById<RecyclerView>(R.id.list).apply {
                        setPadding(paddingLeft, topPadding.toInt(), paddingRight, paddingBottom)
                    }
                    // The scroll view gets the same top padding as the list, and both keep their
                    // left, right and bottom padding.
                    findViewById<NestedScrollView>(R.id.scroll_view).apply {
                        setPadding(paddingLeft, topPadding.toInt(), paddingRight, paddingBottom)
                    }
                }
            }
            else -> {
                with (target as NavigationItemView) {
                    // getDimension returns the minimum icon size in pixels as a Float. It is
                    // compared with the icon's laid-out height, and the icon is hidden when it is
                    // shorter than that minimum.
                    if (resources.getDimension(R.dimen.min_navigation_icon_size) > findViewById<ImageView>(R.id.navigation_icon).height) {
                        findViewById<ImageView>(R.id.navigation_icon).setGone()
                    }
                }
            }
        }
    }
}
