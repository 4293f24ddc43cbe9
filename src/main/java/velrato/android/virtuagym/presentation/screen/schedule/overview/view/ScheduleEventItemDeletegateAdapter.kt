/*
 * Binds one schedule event row in a RecyclerView. The adapter inflates the row layout into a
 * ScheduleEventItemViewHolder, then reads that holder's injected ImageLoader and click listener on
 * every bind. Binding fills the event image, the title, the start time with duration, the
 * instructor name and avatar overlay, and a colored status line. The status line is chosen from
 * the current time, booking, waiting-list and capacity state. Because holders are recycled, each
 * view it touches is set on both branches of its condition, so nothing from a previously bound
 * event carries over.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.text.format.DateFormat
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedCornersImageView
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.ui.activity.presentation.widget.dialog.activity.ActivityImageLoaders
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEventItem
import velrato.android.virtuagym.pro.lasalle45.R

class ScheduleEventItemDeletegateAdapter(
    private val listener: ScheduleEventItemViewHolder.EventItemListener
) : ViewTypeDelegateAdapter {

    /**
     * Every created holder gets the same listener, and the holder injects its ImageLoader while it
     * is being constructed, so the loader is ready before the first bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ScheduleEventItemViewHolder(parent.inflate(R.layout.view_holder_schedule_event_item), listener)
    }

    /**
     * Both casts assume this delegate is registered only for ScheduleEventItem rows; any other
     * holder or item type throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val eventViewHolder = holder as ScheduleEventItemViewHolder
        val eventItem: ScheduleEventItem = item as ScheduleEventItem
        val event: ScheduleEvent = eventItem.event
        val itemView = eventViewHolder.itemView

        // The click handler is replaced on each bind, so it reports the item currently shown
        // rather than the one the recycled view first held.
        itemView.setOnClickWithDefaultDelay { eventViewHolder.listener.onItemClicked(eventItem) }

        val imageUrl = event.imageUrl
        // A null or empty URL skips loading and sets the fallback drawable directly, so a recycled
        // image view does not keep the previous event's picture.
        if (!imageUrl.isNullOrEmpty()) {
            ActivityImageLoaders
                .createThumbnailLoader(
                    eventViewHolder.imageLoader,
                    imageUrl,
                    ImageQualityPath.SCHEDULE_STILL_600_600,
                    R.drawable.event_fallback_image
                )
                .intoView(itemView.findViewById<RoundedCornersImageView>(R.id.event_image))
        } else {
            itemView.findViewById<RoundedCornersImageView>(R.id.event_image).setImageResource(R.drawable.event_fallback_image)
        }

        itemView.findViewById<TextView>(R.id.event_title).text = event.title

        // The start time uses DateFormat.getTimeFormat, which follows the device's 12/24-hour
        // setting, and is joined to the duration text (total minutes) with a bullet.
        val eventStartTime = DateFormat.getTimeFormat(itemView.context).format(event.startTime.toDate())
        val durationText = itemView.context.getString(R.string.duration_minute_short, event.getDuration().getTotalMinutes())
        itemView.findViewById<TextView>(R.id.event_duration).text = "$eventStartTime • $durationText"

        val instructors = event.instructors
        // Two or more instructors collapse to one generic label, exactly one shows its name (empty
        // if null), and none gives empty text, which hides the view below.
        val instructorsText = when {
            instructors.size > 1 -> itemView.resources.getString(R.string.multiple_instructors)
            instructors.size == 1 -> instructors.first().name.orEmpty()
            else -> ""
        }

        itemView.findViewById<TextView>(R.id.event_instructor).text = instructorsText

        if (instructorsText.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.event_instructor).setVisible()
        } else {
            itemView.findViewById<TextView>(R.id.event_instructor).setGone()
        }

        // The overlay needs both the showInstructor flag and at least one instructor, and it shows
        // only the first instructor's picture even when several are listed.
        if (event.showInstructor && !event.instructors.isEmpty()) {
            val instructorImageUrl = event.instructors.first().pictureUrl
            ActivityImageLoaders
                .createThumbnailLoader(
                    eventViewHolder.imageLoader,
                    instructorImageUrl,
                    ImageQualityPath.PROFILE_PICTURE_THUMB_220_220,
                    R.drawable.ic_gender_neutral
                )
                .intoView(itemView.findViewById<RoundedImageView>(R.id.instructor_image))

            itemView.findViewById<ConstraintLayout>(R.id.instructor_overlay).setVisible()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.instructor_overlay).setGone()
        }

        // The event counts as full only when a positive maximum equals the current count: 20 of 20
        // is full, while a null or 0 maximum is never full.
        val isFull = event.maxParticipants == event.participantCount && (event.maxParticipants ?: 0) > 0
        // The comparisons are strict, so at exactly the start millis the event is neither in
        // progress nor ended, and at exactly the end millis it is still neither.
        val currentTime = Timestamp.now().millis
        val hasEnded = currentTime > event.endTime.millis
        val isHappeningNow = currentTime > event.startTime.millis && currentTime < event.endTime.millis
        var statusText = ""
        var timelineColorResId = R.color.fg_text_secondary

        // The first matching branch wins, so a running event reads in-progress even when booked,
        // and an ended booked event reads completed in the default secondary color. If no branch
        // matches, the status stays empty and is hidden below.
        when {
            isHappeningNow -> {
                statusText = itemView.resources.getString(R.string.in_progress)
                timelineColorResId = R.color.info
            }
            hasEnded -> statusText = itemView.resources.getString(R.string.completed)
            event.isBooked -> {
                timelineColorResId = R.color.positive
                statusText = itemView.resources.getString(R.string.joined)
            }
            // This branch is reached only for unbooked, not-yet-ended events whose
            // isNotOnWaitingList is false; it uses the warning color, with text that depends on
            // isFull.
            !event.isNotOnWaitingList -> {
                statusText = when {
                    isFull -> itemView.resources.getString(R.string.on_waiting_list)
                    else -> itemView.resources.getString(R.string.spot_available)
                }
                timelineColorResId = R.color.warning
            }
            isFull -> {
                timelineColorResId = R.color.error
                statusText = itemView.resources.getString(R.string.full)
            }
            // The status shows count over maximum followed by the participants label, lowercased
            // with Language's default locale, e.g. 12 and 20 give "12/20 participants".
            event.isParticipantCountVisible() -> {
                val participantsString = itemView.resources.getString(R.string.participants).toLowerCase(Language.getDefaultLocale())
                statusText = "${event.participantCount}/${event.maxParticipants} $participantsString"
            }
        }

        itemView.findViewById<TextView>(R.id.event_participants).text = statusText
        itemView.findViewById<TextView>(R.id.event_participants).setTextColor(ContextCompat.getColor(itemView.context, timelineColorResId))

        if (statusText.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.event_participants).setVisible()
        } else {
            itemView.findViewById<TextView>(R.id.event_participants).setGone()
        }

        // Events that have already ended are shown faded out
        if (hasEnded) {
            itemView.findViewById<ConstraintLayout>(R.id.root_view).children.forEach {
                it.alpha = 0.3f
            }
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.root_view).children.forEach {
                it.alpha = 1.0f
            }
        }
    }
}
