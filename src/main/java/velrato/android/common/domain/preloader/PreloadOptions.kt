package velrato.android.common.domain.preloader

import android.content.Context

import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Files to preload, each resolved to its path in the assets folder.
 */
enum class PreloadOptions(private val fileName: String) {

    ACTIVITY_DEFINITIONS("act-definitions.json"),
    BODYMETRIC_DEFINITIONS("bodymetricdefs.json"),
    PLATFORM_PLAN_DEFINITIONS("plans.json");

    /**
     * The asset path string is a format pattern; the file name fills its placeholder.
     */
    fun getFilePath(context: Context): String = context.getString(R.string.assetpath_preload_i18n).format(fileName)

}
