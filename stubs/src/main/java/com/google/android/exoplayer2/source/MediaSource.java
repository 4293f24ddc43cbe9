// Stand-in for ExoPlayer's MediaSource: where the media comes from.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
