package velrato.android.ui.activity.presentation.widget.video.activity.model

import android.content.Context
import android.net.Uri
import rx.Single
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import java.io.File
import javax.inject.Inject

// The uri of an activity's downloaded video, or an error while it is not downloaded yet.
class LocalUriRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var context: Context

    fun createSingle(activityInfo: ActivityInfo): Single<Uri> = Single.fromCallable {
        val file = File(context.filesDir, activityInfo.definition.videoFileName!!)
        if (!file.exists()) throw IllegalStateException("Video not downloaded yet.")
        Uri.fromFile(file)
    }
}
