/*
 * Shows a card that lets a coach disconnect the current client, with the coach's and client's
 * thumbnails and a red Disconnect action. The card is injected in initContentViews, and its layout
 * is built in onContentVisible, which then attaches itself to the presenter. From then on the
 * presenter drives the flow by calling back into the View methods: a confirmation prompt, a
 * blocking loading dialog, error dialogs and the final disconnect notice. That notice is passed to
 * an optional Listener.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.disconnectclient.view

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.ui.activity.presentation.widget.activity.cardio.CardioDialogs
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.coach.disconnectclient.presenter.DisconnectClientCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class DisconnectClientCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), DisconnectClientCardPresenter.View {

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var presenter: DisconnectClientCardPresenter

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var dialogFactory: DialogFactory

    private var listener: Listener? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * The card appears only when both checks are false: the club does not coach all clients, and
     * the local preference flag is unset or false (false is the default when the key is missing).
     */
    override fun isContentAvailable() = !clubFeatures.isCoachingAllClients() &&
        !VelratoAppBase.prefs.getBoolean("feature.enable_coaches_coach_all_clients", false)


    /**
     * Holds a single callback; onDisconnected fires only when the presenter calls
     * onDisconnectFinished.
     */
    interface Listener {
        fun onDisconnected()
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** The screen's own dialogs take the confirmation and the results. */
    fun setListener(listener: DisconnectClientCardPresenter.View) {
        presenter.listener = listener
    }

    /**
     * Every lateinit field is filled here, so reading one before this injection runs throws.
     */
    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
        presenter.refresh()
    }

    override fun onContentVisible() {

        // Reuses the connect-to-coach layout and overwrites its title and explanation texts with
        // the disconnect wording.
        val view = View.inflate(context, R.layout.widget_connect_to_coach_card, null)
        setContentView(view)
        setTitle(resources.getString(R.string.connection))
        // SRC_IN keeps the dash drawable's shape but replaces its colour with the secondary text
        // colour.
        findViewById<ImageView>(R.id.dash_line)
            .setColorFilter(ContextCompat.getColor(context, R.color.fg_text_secondary), PorterDuff.Mode.SRC_IN)
        findViewById<TextView>(R.id.explanation_title).text = resources.getString(R.string.disconnect_client)
        findViewById<TextView>(R.id.explanation_text).text = resources.getString(R.string.disconnect_client_card_explanation)

        showBottomActionCard()
        // A tap only calls presenter.disconnect(); the card sends no request itself and waits for
        // presenter callbacks.
        getBottomActionCard()?.apply {
            hideChevron()
            setText(R.string.disconnect)
            setTextGravityAlignment(Gravity.CENTER)
            setTextColor(ContextCompat.getColor(this@DisconnectClientCard.context, R.color.error))
            setCardClickListener {
                presenter.disconnect()
            }
        }

        // The view is attached only after the layout is set, because callbacks such as the
        // profile-picture setters look up views inside it with findViewById.
        presenter.attachView(this)
    }

    override fun hideLoading() {
        // Dismisses only the most recently created dialog; it does nothing if showLoading was
        // never called.
        loadingDialog?.dismiss()
    }

    override fun showLoading() {
        // Each call creates a new dialog and overwrites the stored reference. Because it is not
        // cancelable, the user cannot close it; it stays up until hideLoading runs.
        val loadingDialog = LoadingDialog(context, R.string.please_wait)
        this.loadingDialog = loadingDialog
        loadingDialog.accentColor = accentColor.getColor()
        loadingDialog.setCancelable(false)
        loadingDialog.show()
    }

    override fun showDisconnectConfirmation() {
        val message = resources.getString(R.string.dialog_coach_client_disconnect_message)
        val dialog = dialogFactory.createPromptDialogWithMessage(R.string.dialog_coach_client_disconnect_title, message, R.string.disconnect)
        // OK tells the presenter to proceed before closing the prompt. Cancel only cancels the
        // dialog, and the presenter is not told.
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                presenter.confirmDisconnect()
                dialog?.dismiss()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }
        }
        dialog.show()
    }

    override fun onDisconnectFinished() {
        // If no listener was set, the finished disconnect goes unreported.
        listener?.onDisconnected()
    }

    override fun showServerTimeoutError() {
        CardioDialogs.showDialog(R.string.error_server_timeout, dialogFactory, R.string.signuplogin_error_network_message)
    }

    override fun setClientProfilePicture(imageId: String) {
        // The client thumbnail goes in the right image and the coach thumbnail in the left; both
        // are 220×220 and center-cropped.
        val request = imageLoader.loadThumbnail(imageId, ImageQualityPath.DISCONNECTED_CLIENT_THUMB_220_220)
        request.centerCrop()
        request.intoView(findViewById<RoundedImageView>(R.id.right_profile_picture))
    }

    override fun setCoachProfilePicture(imageId: String) {
        val request = imageLoader.loadThumbnail(imageId, ImageQualityPath.COACH_HOME_THUMB_220_220)
        request.centerCrop()
        request.intoView(findViewById<RoundedImageView>(R.id.left_profile_picture))
    }

    override fun showNetworkRequiredDialog() {
        val message = resources.getString(R.string.error_action_requires_network)
        dialogFactory.createMessageDialog(message).show()
    }
}
