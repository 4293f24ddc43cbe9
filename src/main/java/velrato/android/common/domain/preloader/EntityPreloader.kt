/*
 * A base for preloaders that read bundled asset files. openStream opens the option's asset path;
 * on an IOException it logs the error and returns null, and the caller owns and closes any stream
 * it gets.
 */
package velrato.android.common.domain.preloader

import android.content.Context
import velrato.android.logging.Logger
import java.io.IOException
import java.io.InputStream

abstract class EntityPreloader(val context: Context) {

    fun openStream(option: PreloadOptions): InputStream? =
        try {
            context.assets.open(option.getFilePath(context))
        } catch (e: IOException) {
            Logger.logException(e)
            null
        }
}
