/*
 * Card that advertises the club's fitness app and opens its store listing when tapped.
 * refreshContent hands the card to the presenter, which calls back the View methods with club
 * data. Each of those methods checks usesGenericAppBranding; when it is set, the method swaps the
 * club-specific title, description or icon for generic app resources. Subscriptions live in the
 * presenter and are cleared through unsubscribeFromAll.
 */
package velrato.android.virtuagym.presentation.widget.card.fitnessapp.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.fitnessapp.presenter.FitnessAppCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class FitnessAppCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), FitnessAppCardPresenter.View {
    @Inject lateinit var presenter: FitnessAppCardPresenter
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var imageLoader: ImageLoader

    override fun isContentAvailable(): Boolean {
        // Always shown, unlike feature-gated cards; a missing club only leaves the views unfilled.
        return true
    }

    /**
     * clear() unsubscribes every pending club load but keeps the composite usable, so a later
     * refreshContent can add to it again.
     */
    override fun unsubscribeFromAll() = presenter.subscriptions.clear()

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
        presenter.loadData(this)
    }

    override fun onContentVisible() {
        val content = View.inflate(context, R.layout.view_account_fitnessapp_card, null)
        setContentView(content)

        // The application id is read from prefs under primary_club.android_application_id, and the
        // given package name is used when that key is absent.
        setCardClickListener { presenter.navigator.externalActionHandler.openStoreListing(VelratoAppBase.prefs.getString("primary_club.android_application_id", "velrato.virtuagym.client.android")) }
    }

    override fun setCardTitle(clubName: String) {
        if (clubFeatures.usesGenericAppBranding()) {
            // Generic branding ignores the club name: the title is the fitness-app string and the
            // app string joined by a space.
            setTitle(resources.getString(R.string.fitness_app) + " " + resources.getString(R.string.app))
        } else {
            setTitle("$clubName ${resources.getString(R.string.app)}")
        }
    }

    override fun setDescriptionText(clubName: String) {
        if (clubFeatures.usesGenericAppBranding()) {
            val appName = resources.getString(R.string.fitness_app)
            // fitness_app_description takes one format argument, filled with either the generic
            // app name or the club name.
            findViewById<TextView>(R.id.content_text).text = resources.getString(R.string.fitness_app_description, appName)
        } else {
            findViewById<TextView>(R.id.content_text).text = resources.getString(R.string.fitness_app_description, clubName)
        }
    }

    override fun setIcon(iconUrl: String) {
        var url = iconUrl
        if (clubFeatures.usesGenericAppBranding()) {
            // Generic branding replaces the club's URL with a fixed thumbnail and hides the
            // background view, so any tint from setIconBackgroundColor is not seen.
            url = imageLoader.getThumbnailUrl("a9c07912d9a65855f4d69b1023dd639cdb22.png", ImageQualityPath.NOTIFICATION_THUMB_140_140)
            findViewById<View>(R.id.club_icon_background).visibility = View.GONE
        }
        imageLoader.load(url).intoView(findViewById<ImageView>(R.id.content_image))
    }

    override fun setIconBackgroundColor(color: Int) {
        // mutate() gives this view its own drawable state, so tinting does not alter other views
        // that share the same background drawable.
        val icon: Drawable = findViewById<View>(R.id.club_icon_background).background.mutate()
        icon.tint(color)
    }
}
