/*
 * Sets up a thumbnail load that is centre-cropped and falls back to the given error resource when
 * loading fails.
 */
package velrato.android.ui.activity.presentation.widget.dialog.activity;

import velrato.android.common.presentation.image.loader.ImageLoader;
import velrato.android.common.presentation.image.loader.ImageLoaderBuilder;
import velrato.android.common.presentation.image.loader.ImageQualityPath;

public final class ActivityImageLoaders {
    public static ImageLoaderBuilder createThumbnailLoader(ImageLoader imageLoader, String imagePath, ImageQualityPath imageQualityPath, int errorResId) {
        ImageLoaderBuilder loadThumbnail = imageLoader.loadThumbnail(imagePath, imageQualityPath);
        loadThumbnail.centerCrop();
        loadThumbnail.error(errorResId);
        // The configured builder is handed back to the caller rather than completed here.
        return loadThumbnail;
    }
}
