/*
 * An injectable presenter for the collection widget, with no behaviour of its own.
 */
package velrato.android.features.vod.presentation.widget.videocollection.presenter

import velrato.android.common.presentation.base.Presenter
import javax.inject.Inject

class VideoWorkoutCollectionPresenter @Inject constructor() : Presenter()
