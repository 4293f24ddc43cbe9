package velrato.android.ui.activity.presentation.widget.video.activity.model

import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition

// An activity without a video of its own can be played without one.
val ActivityDefinition.isVideoOptional: Boolean
    get() = !hasVideo

// A video that is not on YouTube is downloaded before it plays.
val ActivityDefinition.isDownloadable: Boolean
    get() = hasVideo && !isYouTube
