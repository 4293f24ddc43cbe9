/*
 * Decides what happens when a feature needs a pro subscription. Club members first see a prompt
 * explaining the gated feature, and only its OK button reaches the caller's listener. Other users
 * go straight to the listener. Each message type maps a feature to its explanatory string
 * resource. The three injected fields must be populated before the method is called.
 */
package velrato.android.common.presentation.widget.dialog.becomepro

import android.app.Dialog
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class BecomeProController @Inject constructor() {

    @Inject lateinit var resourceRetriever : ResourceRetriever
    @Inject lateinit var dialogFactory : DialogFactory
    @Inject lateinit var userDetails : UserDetails

    /**
     * Each constant holds the string resource shown for that gated feature. Only FOOD_APP_USAGE's
     * string is used as a format that takes the app name.
     */
    enum class BecomeProMessageType(var translation : Int) {
        WORKOUT_VIEW(R.string.become_pro_view_pro_workout),
        WORKOUT_CREATE(R.string.become_pro_create_more_workouts),
        ACTIVITY_ANIMATION(R.string.become_pro_play_video_of_pro_activity),
        CHALLENGE_JOIN(R.string.become_pro_join_challenge),
        ADD_METRIC(R.string.become_pro_add_new_metric_value),
        FOOD_CUSTOM_PLAN(R.string.become_pro_custom_diet_plan),
        FOOD_CREATE_MEAL(R.string.become_pro_create_new_meal),
        FOOD_APP_USAGE(R.string.become_pro_nutrition_branded_non_pro),
        ACTIVITY_INSTRUCTIONS(R.string.become_pro_activity_instructions),
        MINDVIBE(R.string.become_pro_mindvibe)
    }

    interface Listener {
        fun onProRequired(messageType : BecomeProMessageType)
    }

    /**
     * The listener is called at most once per call. For club members it is called only if they
     * press OK; for everyone else it is called at once.
     */
    fun showClubUserBecomeProDialog(becomeProMessageType : BecomeProMessageType, listener : Listener) {
        if (userDetails.isClubMember()) {
            // Example: FOOD_APP_USAGE fills its format argument with the app_name string, while
            // every other type is read as a plain string.
            val message = if (becomeProMessageType == BecomeProMessageType.FOOD_APP_USAGE) {
                resourceRetriever.getFormattedString(becomeProMessageType.translation, resourceRetriever.getString(R.string.app_name))
            } else {
                resourceRetriever.getString(becomeProMessageType.translation)
            }

            val dialog = dialogFactory.createPromptDialogWithMessage(R.string.become_pro_become_pro, message, R.string.learn_more)
            dialog.listener = object : OkCancelDialog.Listener {
                override fun onOkClicked(dialog: Dialog?) {
                    // The prompt is dismissed before the listener is notified, so whatever the
                    // listener opens appears with the prompt already closing.
                    dialog?.dismiss()
                    listener.onProRequired(becomeProMessageType)
                }

                override fun onCancelClicked(dialog: Dialog?) {
                    // Cancelling only closes the prompt; the listener is never told about it.
                    dialog?.dismiss()
                }
            }
            dialog.show()
        } else {
            listener.onProRequired(becomeProMessageType)
        }
    }
}
