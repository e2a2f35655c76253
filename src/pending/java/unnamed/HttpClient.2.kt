// The rest of HttpClient: library internals merged into it (kotlin-reflect read-only collections, androidx
// preference SimpleSummaryProvider, media3 subtitle/metadata decoder factories, DataStore string serializer,
// OkHttp CookieJar.NO_COOKIES, Firebase components executor, Room transactions ...); not built.
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.text.TextUtils
import androidx.media3.common.Format
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.dalralix.dvr.R
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.URL
import java.util.concurrent.Executor

class HttpClient(val kind: Byte) : FormatSupport, ValueDecoder, ElementSource, Mapper2, FrameCallback3, ConfigListener, SubtitleCreator, SubtitleFactory, SubtitleOutput, SubtitleSink, SubtitleProvider, CueSource {
    companion object {
        // Returns null after a warning when the class name has no owner in ReadOnlyClasses.
        fun toReadOnlyClass(h: AbstractMemberDescriptor): AbstractMemberDescriptor? {
            val name = Descriptors.qualifiedNameOf(h)
            val mutableClassId = ReadOnlyClasses.findOwner(name)
            if (mutableClassId != null) {
                return DescriptorResolver.resolve(h).findClass(mutableClassId)
            }
            Checks.warn("Given class ", h, " is not a read-only collection")
            return null
        }

    }

    override fun isEnabled(feature: MenuModel): Boolean {
        return false
    }

    /**
     * Always throws; this configuration path is not supported here.
     */
    override fun onConfig(configuration: EventQueue) {
        throw IllegalStateException("Cannot infer visibility for $configuration")
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8.
     */
    override fun decode(`in`: FileInputStream, zr: FileReadCoroutine): Any {
        return String(`in`.readBytes(), Charsets.UTF_8)
    }

    override fun createBreakpoint(library: Any, device: ByteQueue, type: Annotation2): Any {
        (device.output as FileOutputStream).write((library as String).toByteArray(Charsets.UTF_8))
        return Unit
    }

    override suspend operator fun invoke(
        coroutineScope: CoroutineResourceScope,
        loader: ClassLoader,
        elementSources: ArrayList<SourceHolder2>
    ) {
        // Listeners are dispatched before any element source runs. The sources then run in list
        // order, and the first exception stops the rest.
        coroutineScope.listeners.dispatch(ChannelBuffer.DEFAULT, coroutineScope)
        for (elementSource in elementSources) elementSource.action(coroutineScope, loader)
    }

    override fun enable(self: MenuModel, enabled: Boolean) {
    }

    override fun detachOldSession() {
    }

    override fun bind(index: Int, name: ErrorCode, graph: CameraGraph?) {}

    override fun getSummary(preference: Preference): CharSequence? {
        val editTextPreference = preference as EditTextPreference
        // Both null and empty text show the not_set string.
        if (TextUtils.isEmpty(editTextPreference.text)) {
            return editTextPreference.context.getString(R.string.not_set)
        }
        return editTextPreference.text
    }

    override fun getDefaultValue(): Any {
        return ""
    }

    /**
     * Returns 1 or 2 by format group, or 0 after reporting an unknown type. These keys must match
     * createParser and the subtitle set in isSupported.
     */
    override fun getCueType(format: Format): Int {
        return when (format.sampleMimeType) {
            "text/vtt" -> 1
            "text/x-ssa" -> 1
            "application/x-subrip" -> 1
            "application/ttml+xml" -> 1
            "application/x-quicktime-tx3g" -> 2
            "application/x-mp4-vtt" -> 2
            "application/vobsub" -> 2
            "application/pgs" -> 2
            "application/dvbsubs" -> 2
            else -> {
                Checks.reportError("Unsupported MIME type: ${format.sampleMimeType}")
                0
            }
        }
    }

    override fun getType(): ValueType {
        throw IllegalStateException("This method should not be called")
    }

    override fun getReference(element: Any): Iterable<*> {
        val node = element as ElementNode
        return node.getChildren().map { child -> child.getOriginal() }
    }

    override fun create(container: ComponentLookup): Any {
        val executor = container.get(QualifiedKey(BackgroundExecutor::class.java, Executor::class.java))
        return ExecutorDispatchers.from(executor as Executor)
    }

    override fun saveCookies(url: RequestUrl, cookies: List<*>) {
    }

    override fun unbind(code: ErrorCode) {}

    override fun loadCookies(url: RequestUrl): List<Any> {
        return emptyList()
    }

    /**
     * These keys must match the kind-7 set in isSupported.
     */
    fun createDecoder(format: Format): MetadataReader? {
        return when (format.sampleMimeType) {
            "application/id3" -> Id3MetadataReader(null)
            "application/x-emsg" -> TextTrackParser(1)
            "application/x-scte35" -> Scte35MetadataReader()
            "application/x-icy" -> IcyMetadataReader()
            "application/vnd.dvb.ait" -> TextTrackParser(0)
            else -> {
                Checks.reportError("Attempted to create decoder for unsupported MIME type: ${format.sampleMimeType}")
                null
            }
        }
    }

    override fun reportIncompleteHierarchy(descriptor: AbstractMemberDescriptor, unresolved: ArrayList<*>) {
        throw IllegalStateException("Incomplete hierarchy for class " + descriptor.name + ", unresolved classes " + unresolved)
    }

    override fun createParser(format: Format): SubtitleDecoderResult? {
        val initializationData = format.initializationData
        return when (format.sampleMimeType) {
            "text/vtt" -> VttSubtitleParser(18)
            "text/x-ssa" -> SsaSubtitleParser(initializationData)
            "application/x-mp4-vtt" -> Mp4VttSubtitleParser(16)
            "application/x-subrip" -> SubripSubtitleParser()
            "application/x-quicktime-tx3g" -> Tx3gSubtitleParser(initializationData, 0)
            "application/pgs" -> PgsSubtitleParser(7)
            "application/ttml+xml" -> TtmlSubtitleParser()
            "application/vobsub" -> VobsubSubtitleParser(initializationData)
            "application/dvbsubs" -> {
                val parser = DvbSubtitleParser(0)
                // Needs initializationData[0] with at least 4 bytes, read as two unsigned 16-bit
                // page ids. An empty list throws IndexOutOfBoundsException.
                val reader = ByteReader(initializationData[0])
                val firstPageId = reader.readUnsignedShort()
                val secondPageId = reader.readUnsignedShort()
                val strokePaint = Paint()
                parser.strokePaint = strokePaint
                strokePaint.style = Paint.Style.FILL_AND_STROKE
                // SRC makes stroke pixels replace what is below; DST_OVER (259) draws the fill
                // behind existing pixels, so the fill never covers the stroke.
                strokePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                strokePaint.pathEffect = null
                val fillPaint = Paint()
                parser.fillPaint = fillPaint
                fillPaint.style = Paint.Style.FILL
                fillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                fillPaint.pathEffect = null
                parser.canvas = Canvas()
                // Full-frame window of 0..719 by 0..575, the 720×576 default display of DVB
                // subtitling.
                parser.displayDefinition = DisplayDefinition(719, 575, 0, 719, 0, 575)
                parser.colorTable = ColorTable(
                    0,
                    intArrayOf(0, -1, -16777216, -8421505),
                    DvbSubtitleParser.defaultColorsSmall(),
                    DvbSubtitleParser.defaultColorsLarge()
                )
                parser.service = SubtitleService(firstPageId, secondPageId, 0)
                parser
            }
            else -> {
                Checks.reportError("Unsupported MIME type: ${format.sampleMimeType}")
                null
            }
        }
    }

    /**
     * The sets are rebuilt on each call.
     */
    override fun isSupported(origin: Format): Boolean = when (kind.toInt()) {
        7 -> origin.sampleMimeType in
                setOf(
            "application/id3",
            "application/x-emsg",
            "application/x-scte35",
            "application/x-icy",
            "application/vnd.dvb.ait",
        )

        else -> origin.sampleMimeType in
                setOf(
            "text/x-ssa",
            "text/vtt",
            "application/x-mp4-vtt",
            "application/x-subrip",
            "application/x-quicktime-tx3g",
            "application/pgs",
            "application/vobsub",
            "application/dvbsubs",
            "application/ttml+xml",
        )
    }

    // Collects the actions, runs each one, and rethrows the first failure with later ones suppressed.
    suspend fun runAll(items: List<suspend () -> Unit>, runner: TransactionRunner) {
        val actions = ArrayList<suspend () -> Unit>()
        // The block only gathers the actions; they run after execute returns, outside its block.
        runner.execute {
            for (item in items) {
                actions.add(item)
            }
        }
        var error: Throwable? = null
        for (action in actions) {
            try {
                action()
            } catch (e: Throwable) {
                val first = error
                if (first == null) {
                    error = e
                } else {
                    first.addSuppressed(e)
                }
            }
        }
        val failure = error
        if (failure != null) {
            throw failure
        }
    }
}
