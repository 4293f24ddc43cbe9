/*
 * Holds an image loader, user details and a duration formatter; each is lateinit and throws if
 * read before it is set.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.adapter

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.presentation.image.loader.ImageLoader

class StreamItemActivitiesListItemAdapter {

    lateinit var imageLoader: ImageLoader
    lateinit var userDetails: UserDetails
    lateinit var durationFormatter: DurationFormatter
}
