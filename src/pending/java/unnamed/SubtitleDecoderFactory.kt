/*
 * Gathers many unrelated single-method callbacks into one class, and its byte variant selects a
 * branch only in apply and toString, so every other override behaves the same for each variant.
 * The companion builds request bodies from bytes or strings, draws a one-segment Path and picks a
 * type projection for an erased bound. Subtitle support is keyed by MIME type: supportsFormat,
 * createParser and getCueReplacementBehavior handle the same nine types. Shared instances come
 * from lazily creating getters. fetchInstallationIds is a hand-written continuation state machine
 * that awaits a token task and then an id task.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import android.content.Context
import android.graphics.Path
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import java.io.Serializable
import java.nio.charset.Charset
import java.util.NoSuchElementException
import java.util.Objects

/**
 * Shared implementation of several small callbacks; [variant] selects the behaviour
 * where the implementations differ.
 */
open class SubtitleDecoderFactory(@JvmField val variant: Byte) : NoArgFunction, ValueMapper, ModelFactory,
  ChunkIterator, ClockSource, TimestampAdjuster, FormLoadFailureListener, ComponentFactory, InstanceFactory,
  EventCallback, LifecycleCallback, DataReader, SubtitleParserFactory, SeekMapSource, StartupTask, LookupProvider {

  companion object {
    @JvmField
    var instance: SubtitleDecoderFactory? = null

    /**
     * Since variant is read only by apply and toString, these two instances return their input
     * from apply and the default text from toString.
     */
    @JvmField
    val INSTANCE_27 = SubtitleDecoderFactory(27.toByte())

    @JvmField
    val INSTANCE_29 = SubtitleDecoderFactory(29.toByte())

    @JvmStatic
    fun createFromBytes(content: ByteArray, contentType: MediaConstants?): ByteArrayRequestBody {
      val length = content.size
      // Offset 0 and count equal to the size make the checked range span exactly the whole array;
      // an empty array gives a 0-length body.
      RangeChecks.checkOffsetAndCount(content.size.toLong(), 0L, length.toLong())
      return ByteArrayRequestBody(contentType, length, content)
    }

    /**
     * Each call returns a new Path with a single segment, e.g. from (0, 0) straight to (10, 5).
     */
    @JvmStatic
    fun linePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
      val path = Path()
      path.moveTo(startX, startY)
      path.lineTo(endX, endY)
      return path
    }

    // Projection used when a type parameter is replaced by its erased upper bound.
    @JvmStatic
    fun computeProjection(
      parameter: TypeParameter,
      attributes: TypeUsageAttributes,
      helper: WebvttParser,
      erasedBound: ErasedType
    ): TypeProjection? {
      // Non-raw attributes are copied with INFLEXIBLE flexibility before the switch, so only raw
      // usages keep their own flexibility.
      var attrs = attributes
      if (!attrs.isRaw) {
        attrs = TypeUsageAttributes.copyWith(attrs, Flexibility.INFLEXIBLE, false, null, null, 61)
      }
      // Ordinals 0 and 1 take the variance path below, ordinal 2 returns the erased bound as an
      // invariant projection, and any other ordinal reaches noBranchMatched.
      val ordinal = attrs.flexibility.ordinal
      val invariant = Variance.INVARIANT
      if (ordinal != 0 && ordinal != 1) {
        if (ordinal == 2) {
          return SimpleTypeProjection(erasedBound, invariant)
        }
        UnreachableCode.noBranchMatched()
        return null
      }
      // A parameter whose variance does not allow out positions projects to the Nothing type of
      // its built-ins, invariantly.
      if (!parameter.variance().allowsOut) {
        return SimpleTypeProjection(BuiltInsLookup.builtInsOf(parameter).nothingType(), invariant)
      }
      // An erased bound whose constructor has its own parameters becomes an out projection of that
      // bound; one without parameters falls back to a star projection built from the attributes.
      val parameters = erasedBound.typeConstructor().parameters()
      if (!parameters.isEmpty()) {
        return SimpleTypeProjection(erasedBound, Variance.OUT_VARIANCE)
      }
      return StarProjections.starProjection(parameter, attrs)
    }

    /**
     * A charset declared in the content type is used as is; a type without one gets ";
     * charset=utf-8" appended and is reparsed, and the text keeps the default
     * CharsetConstants.UTF_8; a null type leaves the body untyped with the default charset.
     */
    @JvmStatic
    fun createFromString(content: String, contentType: MediaConstants?): ByteArrayRequestBody {
      var type = contentType
      var charset: Charset = CharsetConstants.UTF_8
      if (type != null) {
        val declared: Charset? = MediaConstants.charsetOf(type)
        if (declared == null) {
          val withCharset = type.toString() + "; charset=utf-8"
          // If the extended type fails to parse, the body goes out with no content type instead of
          // throwing.
          type = try {
            MediaTypeParser.parse(withCharset)
          } catch (e: IllegalArgumentException) {
            null
          }
        } else {
          charset = declared
        }
      }
      // The length is the encoded byte count, not the string length, e.g. one "é" is 2 bytes when
      // the charset is UTF-8.
      val bytes = content.toByteArray(charset)
      val length = bytes.size
      RangeChecks.checkOffsetAndCount(bytes.size.toLong(), 0L, length.toLong())
      return ByteArrayRequestBody(type, length, bytes)
    }
  }

  /**
   * Double-checked creation: the unlocked read returns an existing instance without locking, and
   * the second read under the lock keeps two threads that both saw null from each creating one.
   */
  fun getSharedState(): SharedState {
    val current = SharedState.sInstance
    if (current == null) {
      return synchronized(this) {
        var existing = SharedState.sInstance
        if (existing == null) {
          existing = SharedState(3.toByte())
          SharedState.sInstance = existing
        }
        existing
      }
    }
    return current
  }

  /**
   * Synchronized on this object; the helper is built once from the application context rather than
   * the caller's context, and requireNonNull throws if that context is null.
   */
  @Synchronized
  fun getDatabase(context: Context): DatabaseHelper {
    val current = DatabaseHelper.sInstance
    return if (current == null) {
      val created = DatabaseHelper(
        Objects.requireNonNull(context.applicationContext), "protocol_eufy.db", null,
        4, 2.toByte()
      )
      DatabaseHelper.sInstance = created
      created
    } else current
  }

  /**
   * Returns the registry's boolean flag, default false, boxed; the FlagSupplier result is not
   * used.
   */
  final override fun getFlagValue(): Any? {
    FlagSupplier.INSTANCE.get()
    val booleanValue = FlagRegistry.INSTANCE.booleanFlag(3, "45817994", false).get() as Boolean
    return java.lang.Boolean(booleanValue)
  }

  /**
   * Variant 2 expects a 3-element array and throws IllegalArgumentException naming the actual size
   * otherwise; every other variant returns o unchanged.
   */
  final override fun apply(o: Any?): Any? {
    when (variant.toInt()) {
      2 -> {
        val values = o as Array<*>
        if (values.size != 3) {
          throw IllegalArgumentException("Array of size 3 expected but got " + values.size)
        }
        val first = values[0]
        val second = values[1]
        val third = values[2]
        throw NullPointerException()
      }
      else -> return o
    }
  }

  final override fun start() {}

  override fun create(modelClass: Class<*>): ScreenModel {
    return CommonUtils.createModel(modelClass)
  }

  /**
   * Timestamps pass through unchanged, e.g. 1000 stays 1000.
   */
  final override fun adjustTimestamp(timeUs: Long): Long {
    return timeUs
  }

  final override fun onEvent(type: Int, payload: Serializable?) {}

  /**
   * Parsers that take initialization data (DVB, tx3g, SSA, VobSub) receive
   * format.initializationData; a null or unlisted type reaches Errors.illegalArgument with the
   * type in its message.
   */
  final override fun createParser(format: TrackFormat): SubtitleParser? {
    val mimeType = format.sampleMimeType
    val initData = format.initializationData
    if (mimeType != null) {
      when (mimeType) {
        "application/dvbsubs" -> return DvbParser(initData)
        "application/pgs" -> return PgsParser(5.toByte())
        "application/x-mp4-vtt" -> return Mp4WebvttParser(28.toByte())
        "text/vtt" -> return WebvttParser(22.toByte())
        "application/x-quicktime-tx3g" -> return Tx3gParser(initData, 1.toByte())
        "text/x-ssa" -> return SsaParser(initData)
        "application/vobsub" -> return VobsubParser(initData)
        "application/x-subrip" -> return SubripParser()
        "application/ttml+xml" -> return TtmlParser()
        else -> {}
      }
    }
    Errors.illegalArgument("Unsupported MIME type: " + mimeType)
    return null
  }

  final override fun createInstance(): Any {
    return InstanceHolder()
  }

  override fun create(modelClass: Class<*>, extras: ModelExtras): ScreenModel {
    return create(modelClass)
  }

  final override fun buildComponent(container: ComponentLookup): Any? {
    return AnalyticsConnectorRegistrar.zza(container)
  }

  /**
   * Keep this list in step with createParser and getCueReplacementBehavior, or a type accepted
   * here would reach their error branches.
   */
  final override fun supportsFormat(format: TrackFormat): Boolean {
    val mimeType = format.sampleMimeType
    return mimeType == "text/x-ssa" || mimeType == "text/vtt"
        || mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip"
        || mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs"
        || mimeType == "application/vobsub" || mimeType == "application/dvbsubs"
        || mimeType == "application/ttml+xml"
  }

  /**
   * Monotonic time since boot, counting deep sleep, so changes to the wall clock do not move it.
   */
  final override fun elapsedRealtime(): Long {
    return SystemClock.elapsedRealtime()
  }

  final override fun reset() {}

  final override fun open(request: DataRequest?): Long {
    return -1L
  }

  /**
   * This iterator holds no chunks: next always returns false and both chunk time getters throw
   * NoSuchElementException.
   */
  final override fun getChunkStartTime(): Long {
    throw NoSuchElementException()
  }

  final override fun next(): Boolean {
    return false
  }

  final override fun onFailure(error: FormError) {
    Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + (error.errorMessage as String?))
  }

  /**
   * Returns 2 for dvbsubs, pgs, x-mp4-vtt, tx3g and vobsub and 1 for vtt, ssa, subrip and ttml;
   * other or null types reach Errors.illegalArgument, with 0 as the value left after it.
   */
  final override fun getCueReplacementBehavior(format: TrackFormat): Int {
    val mimeType = format.sampleMimeType
    if (mimeType != null) {
      when (mimeType) {
        "application/dvbsubs" -> return 2
        "application/pgs" -> return 2
        "application/x-mp4-vtt" -> return 2
        "text/vtt" -> return 1
        "application/x-quicktime-tx3g" -> return 2
        "text/x-ssa" -> return 1
        "application/vobsub" -> return 2
        "application/x-subrip" -> return 1
        "application/ttml+xml" -> return 1
        else -> {}
      }
    }
    Errors.illegalArgument("Unsupported MIME type: " + mimeType)
    return 0
  }

  final override fun getChunkEndTime(): Long {
    throw NoSuchElementException()
  }

  /**
   * Records the start time at most once: started is checked under STATE_LOCK, now() is read
   * outside it, and startTime and started are then set together under STATE_LOCK. OUTER_LOCK spans
   * the whole method, so two callers cannot both pass the check and overwrite startTime.
   */
  final override fun markStarted() {
    synchronized(StartupClock.OUTER_LOCK) {
      val lock = StartupClock.STATE_LOCK
      synchronized(lock) {
        if (StartupClock.started) {
          return
        }
      }
      val now = StartupClock.now()
      synchronized(lock) {
        SystemClock.elapsedRealtime()
        StartupClock.startTime = now
        StartupClock.started = true
      }
    }
  }

  /**
   * Converts to the Java class and delegates; the two-argument create ignores extras and ends in
   * CommonUtils.createModel.
   */
  final override fun create(kotlinClass: KotlinClass, extras: ModelExtras): ScreenModel {
    return create(ClassMapping.javaClassOf(kotlinClass), extras)
  }

  final override fun lookup(key: String): LookupResult {
    return EmptyLookupResult.INSTANCE
  }

  /**
   * Variant 3 reports IdentityFunction; variant 15 prints the hash code in hex followed by
   * Bundle's qualified name, e.g. hash 255 gives "CreationExtras.Key@ff<" plus that name plus ">".
   */
  override fun toString(): String {
    when (variant.toInt()) {
      3 -> return "IdentityFunction"
      15 -> {
        val hashCode = hashCode()
        RadixChecks.checkRadix(16)
        val hex = Integer.toString(hashCode, 16)
        return StringJoins.concat(
          "CreationExtras.Key@", hex, "<",
          ReflectionFactory.INSTANCE.classOf(Bundle::class.java).qualifiedName(), ">"
        )
      }
      else -> return super.toString()
    }
  }

  /**
   * Every call returns a new unseekable map with the same fixed duration value.
   */
  final override fun getSeekMap(): SeekMap {
    return UnseekableSeekMap(-9223372036854775807L)
  }

  final override fun stop() {}

  final override fun seekTo(positionUs: Long) {}

  // Fetches the authentication token and then the installation id; failures fall back to "".
  fun fetchInstallationIds(api: InstallationsApi, continuation: ContinuationFrame?): Any? {
    // A caller's frame is reused only when it belongs to this method and has the high label bit
    // set, which is cleared, e.g. Int.MIN_VALUE + 1 becomes label 1; otherwise a new frame wraps
    // the caller's continuation and starts at label 0.
    val frame: InstallationIdContinuation =
      if (continuation is InstallationIdContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
        continuation.label = continuation.label - Int.MIN_VALUE
        continuation
      } else {
        InstallationIdContinuation(this, continuation)
      }
    // Label 0 is the first entry, 1 resumes after the token task and 2 after the id task; saved
    // holds the client at label 1 and the token string at label 2.
    var outcome = frame.result
    val label = frame.label
    var installationId = ""
    val suspended = COROUTINE_SUSPENDED
    val authToken: String
    var idError: Exception? = null
    // Resuming after the id task restores the token and turns a failed result into idError.
    if (label == 2) {
      authToken = frame.saved as String
      try {
        ResultUtils.throwOnFailure(outcome)
      } catch (e: Exception) {
        idError = e
      }
    } else if (label == 0 || label == 1) {
      var tokenError: Exception? = null
      var source: InstallationsApi = api
      // A failed cast or getToken call is recorded as tokenError, and the method still goes on to
      // the id step.
      if (label == 0) {
        ResultUtils.throwOnFailure(outcome)
        var client: InstallationsClient? = null
        var task: PendingTask? = null
        try {
          client = source as InstallationsClient
          task = client.getToken()
        } catch (e: Exception) {
          tokenError = e
        }
        if (tokenError == null) {
          try {
            val tokenTask: PendingTask = task!!
            // The client and label are stored before awaiting so that a resumed call enters at
            // label 1 with the same client.
            frame.saved = client
            frame.label = 1
            outcome = TaskAwait.await(tokenTask, frame)
          } catch (e: Exception) {
            source = client!!
            tokenError = e
          }
          if (tokenError == null) {
            // When suspended, the token task later resumes this frame, which then enters at label
            // 1.
            if (outcome === suspended) {
              return suspended
            }
            source = client!!
          }
        }
      } else {
        // Resuming after the token task restores the client and checks the result it delivered.
        source = frame.saved as InstallationsApi
        try {
          ResultUtils.throwOnFailure(outcome)
        } catch (e: Exception) {
          tokenError = e
        }
      }
      var token = ""
      if (tokenError == null) {
        try {
          val value: String = (outcome as TokenResult).token
          token = value
        } catch (e: Exception) {
          tokenError = e
        }
      }
      // A token failure is logged and leaves the token empty, and the id is still fetched.
      if (tokenError != null) {
        Log.w("FirebaseSessions", "Error getting authentication token.", tokenError)
        token = ""
      }
      authToken = token
      try {
        val idTask: PendingTask = (source as InstallationsClient).getId()
        // The token is stored across the await so label 2 can restore authToken.
        frame.saved = authToken
        frame.label = 2
        outcome = TaskAwait.await(idTask, frame)
        if (outcome === suspended) {
          return suspended
        }
      } catch (e: Exception) {
        idError = e
      }
    } else {
      Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
      return null
    }
    // A null id keeps installationId empty, the same as a failure does.
    if (idError == null) {
      try {
        val id = outcome as String?
        if (id != null) {
          installationId = id
        }
      } catch (e: Exception) {
        idError = e
      }
    }
    if (idError != null) {
      Log.w("FirebaseSessions", "Error getting Firebase installation id .", idError)
    }
    // Both values are always returned, e.g. a real id with an empty token when only the token
    // fetch failed.
    return InstallationIds(installationId, authToken)
  }
}
