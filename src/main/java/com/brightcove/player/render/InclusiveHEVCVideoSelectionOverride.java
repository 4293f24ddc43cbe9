package com.brightcove.player.render;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * SelectionOverrideCreator implementation for HEVC streams.
 * Filters out all formats that are not supported by the device or by the track selection parameters,
 * all non-HEVC formats that have the same resolution as an included HEVC format, and
 * all non-HEVC formats that have the same bitrate as an included non-HEVC format.
 * When the stream has both HEVC formats as well as non HEVC formats at the same resolution,
 * either the HEVC format or the non HEVC format will be included in track selection depending
 * on the codec support of the device.
 */
public final class InclusiveHEVCVideoSelectionOverride implements SelectionOverrideCreator {
    private static final String TAG = "InclusiveHEVCVideoSelectionOverride";

    private static final String HEVC_CODEC_NAME = "hvc";

    private final MediaCodecVideoRenderer mediaCodecVideoRenderer;

    @VisibleForTesting
    public InclusiveHEVCVideoSelectionOverride(@NonNull MediaCodecVideoRenderer mediaCodecVideoRenderer) {
        this.mediaCodecVideoRenderer = Objects.requireNonNull(mediaCodecVideoRenderer);
    }

    /**
     * Creates a new instance of {@link InclusiveHEVCVideoSelectionOverride}
     *
     * @param context needs to be a non-null Context in order to create an instance of {@link MediaCodecVideoRenderer}
     * @return an {@link InclusiveHEVCVideoSelectionOverride} instance
     */
    public static InclusiveHEVCVideoSelectionOverride create(@NonNull Context context) {
        Objects.requireNonNull(context);
        MediaCodecVideoRenderer mediaCodecVideoRenderer = new MediaCodecVideoRenderer(
                context,
                MediaCodecSelector.DEFAULT, 0L, null,
                false, false, null, null, -1);
        return new InclusiveHEVCVideoSelectionOverride(mediaCodecVideoRenderer);
    }

    private boolean isSupported(@Nullable Format format, @Nullable DefaultTrackSelector.Parameters parameters) {
        if (format == null) {
            return false;
        }

        boolean isSupported = false;
        try {
            // The renderer is shared by every call, so support is always judged against one fixed
            // codec selector.
            MediaCodecVideoRenderer renderer = mediaCodecVideoRenderer;
            int support = renderer.supportsFormat(format);
            // The low three bits hold the format support level; levels 0 to 3 mean the format cannot be played
            isSupported = (support & 0b111) != 3
                    && (support & 0b111) != 0
                    && (support & 0b111) != 1
                    && (support & 0b111) != 2;
        } catch (ExoPlaybackException e) {
            Log.w(TAG, "Unexpected error occurred when checking Format support", e);
        }

        // With null parameters only device codec support decides inclusion.
        if (parameters != null) {
            isSupported &= isSupportedByParametersConstraints(format, parameters);
        }

        return isSupported;
    }


    private boolean isSupportedByParametersConstraints(@NonNull Format format, @NonNull DefaultTrackSelector.Parameters parameters) {
        int maxWidth = parameters.maxVideoWidth;
        int maxHeight = parameters.maxVideoHeight;
        int maxFrameRate = parameters.maxVideoFrameRate;
        int maxBitrate = parameters.maxVideoBitrate;

        // A dimension, frame rate or bitrate of Format.NO_VALUE passes its limit, since an unknown
        // value cannot be compared.
        return (format.width == Format.NO_VALUE || format.width <= maxWidth)
                && (format.height == Format.NO_VALUE || format.height <= maxHeight)
                && (format.frameRate == Format.NO_VALUE || format.frameRate <= maxFrameRate)
                && (format.bitrate == Format.NO_VALUE || format.bitrate <= maxBitrate);
    }

    /**
     * Splits all formats present in the {@link TrackGroup} into HEVC and non HEVC formats
     *
     * @param trackGroup           cannot be null
     * @param trackSelectionParams can be null
     * @return a {@link Pair} containing a {@link FormatHolderList} for HEVC formats and {@link FormatHolderList} for non HEVC formats
     */
    private Pair<FormatHolderList, FormatHolderList> splitTrackGroupByHevcCodecs(@NonNull TrackGroup trackGroup,
                                                                                 @Nullable DefaultTrackSelector.Parameters trackSelectionParams) {
        FormatHolderList hevcFormats = new FormatHolderList();
        FormatHolderList nonHevcFormats = new FormatHolderList();
        for (int i = 0; i < trackGroup.length; i++) {
            Format format = trackGroup.formats[i];
            if (!isSupported(format, trackSelectionParams)) {
                continue;
            }

            FormatHolder formatHolder = new FormatHolder(i, format);
            // HEVC is detected by "hvc" anywhere in the codecs string; a null codecs string counts
            // as non-HEVC.
            if (formatHolder.format.codecs != null && formatHolder.format.codecs.contains(HEVC_CODEC_NAME)) {
                hevcFormats.add(formatHolder);
            } else {
                nonHevcFormats.add(formatHolder);
            }
        }
        return new Pair<>(hevcFormats, nonHevcFormats);
    }

    @NonNull
    @Override
    public DefaultTrackSelector.SelectionOverride create(@NonNull TrackGroupArray trackGroups, int groupIndex, @Nullable DefaultTrackSelector.Parameters trackSelectionParams) {
        // groupIndex must be within trackGroups, or the array access throws before any check.
        TrackGroup trackGroup = trackGroups.trackGroups[groupIndex];
        if (trackGroup == null || trackGroup.length <= 0) {
            return EMPTY_SELECTION_OVERRIDE;
        }

        // Split formats in the trackGroup into HEVC and non HEVC
        Pair<FormatHolderList, FormatHolderList> splitResult = splitTrackGroupByHevcCodecs(trackGroup, trackSelectionParams);

        FormatHolderList hevcFormats = splitResult.first;
        FormatHolderList nonHevcFormats = splitResult.second;

        // Combine the supported codec formats into one list
        hevcFormats.addAllNonHEVCFormatHolder(nonHevcFormats);

        // If nothing is supported the override is empty rather than an override with no indices.
        if (hevcFormats.size() > 0) {
            int[] indices = hevcFormats.getFormatIndices();
            return new DefaultTrackSelector.SelectionOverride(groupIndex, indices);
        }

        return EMPTY_SELECTION_OVERRIDE;
    }

    public static final class FormatHolderList extends ArrayList<FormatHolder> {
        private FormatHolderList() {
        }

        private void addAllNonHEVCFormatHolder(@NonNull FormatHolderList nonHEVCFormatHolders) {
            for (FormatHolder nonHEVCFormatHolder : nonHEVCFormatHolders) {
                addNonHEVCFormatHolder(nonHEVCFormatHolder);
            }
        }

        /**
         * HEVC holders are ignored here; they only enter the list through the split.
         */
        private void addNonHEVCFormatHolder(@NonNull FormatHolder formatHolder) {
            if (formatHolder.isHEVC()) {
                return;
            }

            boolean addFormatHolder = true;
            // A non-HEVC format is dropped when an HEVC entry has the same width and height, or an
            // earlier non-HEVC entry has the same bitrate; e.g. with HEVC 1920x1080 present, an
            // AVC 1920x1080 is skipped.
            for (FormatHolder item : this) {
                if (item.isHEVC() && item.isSameResolution(formatHolder)
                        || !item.isHEVC() && item.isSameBitrate(formatHolder)) {
                    addFormatHolder = false;
                    break;
                }
            }

            if (addFormatHolder) {
                add(formatHolder);
            }
        }

        private int[] getFormatIndices() {
            // Sorting by original index returns indices in track group order, whatever order they
            // were added in.
            Collections.sort(this);
            int[] indices = new int[size()];
            for (int i = 0; i < size(); i++) {
                indices[i] = get(i).index;
            }
            return indices;
        }
    }

    /**
     * Associates an original index, that a Format had in the TrackGroup, with the wrapped Format.
     */
    public static final class FormatHolder implements Comparable<FormatHolder> {
        private final int index;
        @NonNull
        private final Format format;
        private final boolean isHEVC;

        private boolean isHEVC() {
            return isHEVC;
        }

        private boolean isSameBitrate(@NonNull FormatHolder formatHolder) {
            return formatHolder.format.bitrate == format.bitrate;
        }

        private boolean isSameResolution(@NonNull FormatHolder formatHolder) {
            return formatHolder.format.width == format.width
                    && formatHolder.format.height == format.height;
        }

        private FormatHolder(int index, @NonNull Format format) {
            this.index = index;
            this.format = format;
            this.isHEVC = format.codecs != null
                    && format.codecs.contains(HEVC_CODEC_NAME);
        }

        @Override
        public int compareTo(FormatHolder other) {
            // Indices are non-negative array positions, so the subtraction cannot overflow.
            return this.index - other.index;
        }
    }
}
