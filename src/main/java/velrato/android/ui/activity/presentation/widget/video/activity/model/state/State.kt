package velrato.android.ui.activity.presentation.widget.video.activity.model.state

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.widget.video.activity.view.IActivityVideoView

// One state of the activity video view, which it draws on the view.
internal interface State {

    fun render(view: IActivityVideoView, info: ActivityInfo)

    fun logState(name: String) = Logger.log(name, "ActivityVideoView")
}
