package velrato.android.virtuagym.presentation.screen.home.me.view.devices

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.common.presentation.widget.recyclerviewdecoration.VerticalSpaceItemDecoration
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionListItem
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.model.ZallaFenConnectionListItem
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.list.ActiveConnectionsAdapter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class DevicesConnectionsWidget(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs), DevicesConnectionsWidgetPresenter.View {

    @Inject
    lateinit var presenter: DevicesConnectionsWidgetPresenter
    lateinit var adapter: ActiveConnectionsAdapter

    override fun setupViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun onContentShown() {
        // Hidden when there are neither connection items nor connected ZallaFen devices. It is
        // shown otherwise, even if only Google Fit items exist.
        if (presenter.model.connectionItems.isEmpty() && presenter.model.connectedZallaFenDevices.isEmpty()) {
            presenter.view.hide()
        } else {
            // Made visible directly: the View's show() is ContentBaseWidget.show(), which calls onContentShown again.
            setVisible()
            val connectedZallaFenDevices = presenter.model.connectedZallaFenDevices
            // Must run before updateGoogleFitCard, which reads the devices card visibility that
            // setItems sets to decide on the Google Fit spacing.
            presenter.view.setItems(connectedZallaFenDevices)
            presenter.view.updateGoogleFitCard(presenter.model.hasEnabledConnection())
            // Clears any promo left from an earlier showing, so at most one promo is visible after
            // this pass.
            presenter.view.hidePromos()
            // Promos appear only when no ZallaFen device is connected. A paired device takes
            // priority over the Google Fit promo.
            if (connectedZallaFenDevices.isEmpty()) {
                if (!presenter.model.pairedZallaFenDevices.isEmpty()) {
                    if (presenter.userDetails.hasCoachingFeatures()) {
                        presenter.view.showDevicesCoachPromo()
                    } else {
                        presenter.view.showDevicesFitnessPromo()
                    }
                } else if (!presenter.model.hasEnabledConnection() && !presenter.model.googleFitItems.isEmpty()) {
                    presenter.view.showGoogleFitPromo()
                }
            }
        }
    }

    override fun isEnabledForContent() = true

    override fun onContentReady() {
        setTitle(resources.getString(R.string.my_devices))
        // Every findViewById below depends on this layout being set first.
        setContentView(inflate(context, R.layout.widget_devices_connections, null))
        setTopAction(resources.getString(R.string.show_all)) {
            presenter.navigator.openConnectionOverview()
        }
        clearContentPadding()
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)

        val padding = resources.getDimensionPixelSize(R.dimen.navigation_item_spacing)
        findViewById<RecyclerView>(R.id.list).addItemDecoration(VerticalSpaceItemDecoration(padding))

        // ZallaFen items open that device's settings. Any other item falls back to the overview.
        adapter = ActiveConnectionsAdapter(object : ActiveConnectionsAdapter.Listener {
            override fun onConnectionClicked(connectionListItem: ConnectionListItem) {
                if (connectionListItem is ZallaFenConnectionListItem) {
                    presenter.navigator.openZallaFenDeviceSettings(connectionListItem.device)
                } else {
                    presenter.navigator.openConnectionOverview()
                }
            }
        })
        findViewById<RecyclerView>(R.id.list).adapter = adapter

        // The presenter's view is assigned only here, so onContentShown relies on this having run
        // first.
        presenter.view = this
    }

    // The promo spacing is only shown when the Google Fit card is visible above it.
    fun updateGoogleFitSpacing() {
        // Reads the state left by updateGoogleFitCard, so it must be called after that update.
        if (findViewById<CardView>(R.id.google_fit_connection).visibility == View.VISIBLE) {
            findViewById<Space>(R.id.promo_spacing).setVisible()
        } else {
            findViewById<Space>(R.id.promo_spacing).setGone()
        }
    }

    override fun hidePromos() {
        findViewById<Space>(R.id.promo_spacing).setGone()
        findViewById<ConstraintLayout>(R.id.devices_promo).setGone()
        findViewById<ConstraintLayout>(R.id.google_fit_promo).setGone()
    }

    override fun hide() = setGone()

    override fun updateGoogleFitCard(isVisible: Boolean) {
        if (isVisible) {

            // Spacing separates the two cards. It is needed only when the devices card is showing
            // above, which setItems decides.
            if (findViewById<CardView>(R.id.devices_card).visibility == View.VISIBLE) {
                findViewById<Space>(R.id.google_fit_spacing).setVisible()
            } else {
                findViewById<Space>(R.id.google_fit_spacing).setGone()
            }
            findViewById<CardView>(R.id.google_fit_connection).setVisible()
            // The listener is set again on every update, replacing the previous one.
            findViewById<CardView>(R.id.google_fit_connection).setOnClickWithDefaultDelay {
                presenter.navigator.openConnectionOverview()
            }
        } else {
            findViewById<Space>(R.id.google_fit_spacing).setGone()
            findViewById<CardView>(R.id.google_fit_connection).setGone()
        }
    }


    override fun setItems(connectedZallaFenDevices: List<ConnectionListItem>) {
        adapter.items = connectedZallaFenDevices
        // Rebinds the whole list on every call, including when the list is empty.
        adapter.notifyDataSetChanged()

        if (connectedZallaFenDevices.isEmpty()) {
            findViewById<CardView>(R.id.devices_card).setGone()
        } else {
            findViewById<CardView>(R.id.devices_card).setVisible()
        }
    }

    override fun showDevicesFitnessPromo() {
        // Called before the promo is made visible so its spacing matches the current Google Fit
        // card.
        updateGoogleFitSpacing()

        // Same promo container as the coaching variant; only the image and subtitle differ.
        findViewById<AppCompatImageView>(R.id.devices_promo_image).setImageResource(R.drawable.neo_health_wearable_scale_promo)
        findViewById<AppCompatTextView>(R.id.devices_promo_subtitle).setText(R.string.devices_promo_subtitle)

        findViewById<ConstraintLayout>(R.id.devices_promo).setVisible()
        findViewById<ConstraintLayout>(R.id.devices_promo).setOnClickWithDefaultDelay {
            presenter.navigator.openConnectionOverview()
        }
    }

    override fun showGoogleFitPromo() {
        updateGoogleFitSpacing()
        findViewById<ConstraintLayout>(R.id.google_fit_promo).setVisible()
        findViewById<ConstraintLayout>(R.id.google_fit_promo).setOnClickWithDefaultDelay {
            presenter.navigator.openConnectionOverview()
        }
    }

    override fun showDevicesCoachPromo() {
        updateGoogleFitSpacing()

        // Same promo container as the fitness variant; only the image and subtitle differ.
        findViewById<AppCompatImageView>(R.id.devices_promo_image)
                .setImageResource(R.drawable.neo_health_onyx_se_promo)
        findViewById<AppCompatTextView>(R.id.devices_promo_subtitle).setText(R.string.devices_promo_subtitle_coaching)

        findViewById<ConstraintLayout>(R.id.devices_promo).setVisible()
        findViewById<ConstraintLayout>(R.id.devices_promo).setOnClickWithDefaultDelay {
            presenter.navigator.openConnectionOverview()
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
