package com.google.android.exoplayer2.extractor.ogg

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.datatransport.Transformer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory
import com.google.android.exoplayer2.extractor.ts.PsExtractor
import com.google.android.exoplayer2.extractor.ts.TsExtractor
import com.google.android.exoplayer2.extractor.wav.WavExtractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.chunk.MediaChunk
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker
import com.google.android.exoplayer2.trackselection.BufferSizeAdaptationBuilder
import com.google.android.exoplayer2.trackselection.TrackBitrateEstimator
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.qn.device.listener.QNResultCallback
import com.squareup.picasso.Picasso
import velrato.android.logging.Logger
import java.nio.charset.Charset

/**
 * One class implements many unrelated library callbacks; methods that branch on the variant need
 * the right variant, while the rest ignore it.
 */
class ExoCallbackAdapter : ExtractorsFactory, Id3Decoder.FramePredicate, HlsPlaylistTracker.Factory, BufferSizeAdaptationBuilder.DynamicFormatFilter, TrackBitrateEstimator, CacheKeyFactory, LibraryVersionComponent.VersionExtractor<Context>, Transformer<Any, Any>, SuccessContinuation<Any, Any?>, Picasso.Listener, PurchasesUpdatedListener, QNResultCallback, OnFailureListener {

    // Selects which callback behaviour this instance provides.
    @JvmField
    val variant: Int

    constructor(variant: Int) {
        this.variant = variant
    }

    /**
     * Shared stateless instances, so callers can reuse them instead of allocating a new adapter
     * per callback.
     */
    companion object {
        @JvmField
        val VARIANT_8: ExoCallbackAdapter = ExoCallbackAdapter(8)
        @JvmField
        val VARIANT_9: ExoCallbackAdapter = ExoCallbackAdapter(9)
        @JvmField
        val VARIANT_10: ExoCallbackAdapter = ExoCallbackAdapter(10)
        @JvmField
        val VARIANT_11: ExoCallbackAdapter = ExoCallbackAdapter(11)
        @JvmField
        val VARIANT_12: ExoCallbackAdapter = ExoCallbackAdapter(12)
        @JvmField
        val VARIANT_13: ExoCallbackAdapter = ExoCallbackAdapter(13)
        @JvmField
        val VARIANT_14: ExoCallbackAdapter = ExoCallbackAdapter(14)
        @JvmField
        val VARIANT_15: ExoCallbackAdapter = ExoCallbackAdapter(15)
        @JvmField
        val VARIANT_16: ExoCallbackAdapter = ExoCallbackAdapter(16)
        @JvmField
        val VARIANT_17: ExoCallbackAdapter = ExoCallbackAdapter(17)
        @JvmField
        val VARIANT_18: ExoCallbackAdapter = ExoCallbackAdapter(18)
        @JvmField
        val VARIANT_19: ExoCallbackAdapter = ExoCallbackAdapter(19)
        @JvmField
        val VARIANT_20: ExoCallbackAdapter = ExoCallbackAdapter(20)
        @JvmField
        val VARIANT_21: ExoCallbackAdapter = ExoCallbackAdapter(21)
        @JvmField
        val VARIANT_24: ExoCallbackAdapter = ExoCallbackAdapter(24)
        @JvmField
        val VARIANT_25: ExoCallbackAdapter = ExoCallbackAdapter(25)
        @JvmField
        val VARIANT_26: ExoCallbackAdapter = ExoCallbackAdapter(26)
        @JvmField
        val VARIANT_27: ExoCallbackAdapter = ExoCallbackAdapter(27)
        @JvmField
        val VARIANT_28: ExoCallbackAdapter = ExoCallbackAdapter(28)
    }

    override fun onImageLoadFailed(picasso: Picasso, uri: Uri, exception: Exception) {
        val uriString: kotlin.String = uri.toString()
        // Failures for URLs containing "static.test" are dropped silently; all other failed image
        // loads are logged with the exception.
        if (!uriString.contains("static.test")) {
            Logger.logMessage("FAILED: requesting image url: " + uri)
            Logger.logException(exception)
        }
    }

    /**
     * Variant 16 serialises a crash report to UTF-8 bytes; every other variant assumes a
     * PerfMetric and will throw ClassCastException for anything else.
     */
    override fun apply(obj: Any?): Any {
        when (variant) {
            16 -> {
                val report: CrashlyticsReport? = obj as CrashlyticsReport?
                return DataTransportCrashlyticsReportSender.c.h(report).toByteArray(Charset.forName("UTF-8"))
            }

            else -> {
                val trace: PerfMetric = obj as PerfMetric
                return trace.r()
            }
        }
    }

    override fun onFailure(e: Exception) {
        Logger.logError(e.message, null, 2)
    }

    /**
     * Only the formats and durations are used; the chunk list and iterators are ignored.
     */
    override fun getBitrates(
        representations: Array<Format?>?,
        bitrate: MutableList<out MediaChunk?>?,
        chunkIterators: Array<out MediaChunkIterator?>?,
        durationsMs: IntArray?
    ): IntArray? {
        return TrackSelectionUtil.b(representations, durationsMs)
    }

    override fun isFormatAllowed(
        representation: Format?,
        roleFlags: Int,
        isOffload: Boolean
    ): Boolean {
        // Accepts every format, so dynamic buffer sizing never filters any track out.
        return true
    }

    /**
     * Throws if the DataSpec is null; without an explicit key, the URI string is the cache key, so
     * two requests for one URI share an entry.
     */
    override fun buildCacheKey(dataSpec: DataSpec?): String? {
        val key: String? = dataSpec!!.key
        return key ?: dataSpec.uri.toString()
    }

    override fun createTracker(
        dataSourceFactory: HlsDataSourceFactory?,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy?,
        hlsPlaylistParserFactory: HlsPlaylistParserFactory?
    ): HlsPlaylistTracker? {
        return DefaultHlsPlaylistTracker(dataSourceFactory, loadErrorHandlingPolicy, hlsPlaylistParserFactory)
    }

    /**
     * Each variant yields exactly one extractor, so no format sniffing across types happens;
     * variants above 5 all get the WAV extractor.
     */
    override fun createExtractors(): Array<Extractor?>? {
        when (variant) {
            0 -> {
                return arrayOf<Extractor?>(OggExtractor())
            }

            1 -> {
                return arrayOf<Extractor?>(Ac3Extractor())
            }

            2 -> {
                return arrayOf<Extractor?>(Ac4Extractor())
            }

            3 -> {
                return arrayOf<Extractor?>(AdtsExtractor())
            }

            4 -> {
                return arrayOf<Extractor?>(PsExtractor())
            }

            5 -> {
                // TsExtractor with mode 1, a timestamp adjuster starting at offset 0, and default
                // payload reader flags 0.
                return arrayOf<Extractor?>(TsExtractor(1, TimestampAdjuster(0L), DefaultTsPayloadReaderFactory(0)))
            }

            else -> {
                return arrayOf<Extractor?>(WavExtractor())
            }
        }
    }

    override fun evaluate(
        majorVersion: Int,
        minorVersion: Int,
        patchVersion: Int,
        tagSizeBytes: Int,
        isUnsupportedSize: Int
    ): Boolean {
        // Never keeps an ID3 frame, so frame decoding is skipped entirely.
        return false
    }

    override fun onResult(code: Int, message: String?) {
    }

    /**
     * Both branches cast the result and discard it, completing with a null result whatever the
     * fetch response was.
     */
    override fun then(result: Any?): Task<Any?> {
        when (variant) {
            18 -> {
                val response: ConfigFetchHandler.FetchResponse? = result as ConfigFetchHandler.FetchResponse?
                return Tasks.f(null)
            }

            else -> {
                val response: ConfigFetchHandler.FetchResponse? = result as ConfigFetchHandler.FetchResponse?
                return Tasks.f(null)
            }
        }
    }

    override fun extract(context: Context?): String? {
        when (variant) {
            12 -> {
                // Empty string rather than null when application info is unavailable, so the
                // version component always gets a value.
                return context!!.getApplicationInfo()?.targetSdkVersion?.toString() ?: ""
            }

            13 -> {
                val applicationInfo: ApplicationInfo? = context!!.getApplicationInfo()
                // minSdkVersion on ApplicationInfo exists only from API 24; older devices report
                // an empty string.
                if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) return applicationInfo.minSdkVersion.toString()
                return ""
            }

            14 -> {
                // Checks run in order, so a device reporting both TV and watch is reported as
                // "tv"; automotive and embedded features are only checked on API 23 and 26 and up.
                if (context!!.getPackageManager().hasSystemFeature("android.hardware.type.television")) return "tv"
                if (context!!.getPackageManager().hasSystemFeature("android.hardware.type.watch")) return "watch"
                if (Build.VERSION.SDK_INT >= 23 && context!!.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) return "auto"
                if (Build.VERSION.SDK_INT >= 26 && context!!.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) return "embedded"
                return ""
            }

            else -> {
                // Returns an empty string when no installer is recorded, e.g. for side-loaded
                // installs; otherwise the installer name is mapped before returning.
                val installerPackageName: String? = context!!.getPackageManager().getInstallerPackageName(context!!.getPackageName())
                val sourceName: String?
                if (installerPackageName != null) {
                    sourceName = FirebaseCommonRegistrar.a(installerPackageName)
                    return sourceName
                }
                return ""
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase?>?
    ) {
    }
}
