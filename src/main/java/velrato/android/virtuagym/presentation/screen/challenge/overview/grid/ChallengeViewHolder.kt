/*
 * Holds one tile's state between binds: the bound challenge, the image loader and duration
 * formatter injected when the holder is built, and the countdown subscription.
 * ChallengeItemDelegateAdapter sets the challenge and starts the timer, and calls clearCountdown
 * before every bind.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge

import javax.inject.Inject

import rx.Subscription

class ChallengeViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

    var challenge: Challenge? = null

    @Inject
    lateinit var imageLoader:ImageLoader

    @Inject
    lateinit var durationFormatter:DurationFormatter

    init {
        Injector.viewComponent(itemView).inject(this)
    }

    /**
     * Unsubscribes only an active subscription and then always nulls the field, because a null
     * field is what allows a new countdown to start.
     */
    fun clearCountdown() {
        if (countdownSubscription?.isUnsubscribed == false) {
            countdownSubscription?.unsubscribe()
        }
        countdownSubscription = null
    }

    var countdownSubscription:Subscription? = null

    companion object {
        const val TYPE_DEFAULT = 0
    }
}
