// The rest of CameraUtil: library internals merged into it (Material theme overlays, media3 Vorbis/MP4 extractor helpers, tink curve25519 field math, Guava lenientFormat and AggregateFutureState updaters, EGL checks, Ktor module loading, kotlin-reflect metadata); not built.
package unnamed

import android.content.Context
import android.media.AudioManager
import android.opengl.EGL14
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import com.dalralix.dvr.R
import com.dalralix.dvr.conn.HttpHeader
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.DefaultSettings
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.PushbackInputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.net.URI
import java.net.URISyntaxException
import java.nio.charset.StandardCharsets
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.full.callSuspendBy
import kotlin.reflect.full.functions
import kotlin.reflect.jvm.javaType
import kotlin.reflect.jvm.kotlinFunction
@JvmField
val THEME_ATTRS = intArrayOf(
    android.R.attr.theme, R.attr.theme
)

@JvmField
val OVERLAY_ATTRS = intArrayOf(R.attr.materialThemeOverlay)

@JvmField
val _lockFreePolicy = ByteHolder(12)

@JvmField
val _deallocatedV2 = intArrayOf(0, 3, 6, 9, 12, 16, 19, 22, 25, 28)

@JvmField
val ADD_UNIT = intArrayOf(0, 2, 3, 5, 6, 0, 1, 3, 4, 6)

@JvmField
val coalescingSubscribe = intArrayOf(0x03FFFFFF, 0x01FFFFFF)

@JvmField
val DATA_SIZE = intArrayOf(26, 25)

fun checkBuffer32(buf: ByteArray?) {
    if (buf != null) {
        val bufLen = buf.size
        if ((32 or bufLen or bufLen - 32) >= 0) {
            return
        }
        ThrowHelper.indexOutOfBounds("buf.length: " + buf.size + ", off: 0, len: 32")
        return
    }
    NullChecks.nullError("'buf' cannot be null")
}

@Throws(MalformedDataException::class)
fun checkVorbisHeader(headerType: Int, ch: ByteCursor, quiet: Boolean): Boolean {
    if (ch.bytesLeft() < 7) {
        if (quiet) {
            return false
        }
        throw MalformedDataException.create("too short header: " + ch.bytesLeft(), null)
    }
    if (ch.readUnsignedByte() != headerType) {
        if (quiet) {
            return false
        }
        throw MalformedDataException.create("expected header type " + Integer.toHexString(headerType), null)
    }
    if (ch.readUnsignedByte() == 'v'.code && ch.readUnsignedByte() == 'o'.code && ch.readUnsignedByte() == 'r'.code && ch.readUnsignedByte() == 'b'.code && ch.readUnsignedByte() == 'i'.code && ch.readUnsignedByte() == 's'.code
    ) {
        return true
    }
    if (quiet) {
        return false
    }
    throw MalformedDataException.create("expected characters 'vorbis'", null)
}

fun createThemedContextWithOverlays(
    defStyleAttr: Int,
    defStyleTag: Int,
    context: Context,
    attrs: AttributeSet?,
    overlayAttrs: IntArray
): Context {
    val themeResourceIds = intArrayOf(ZERO)
    var attributes = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleTag)
    themeResourceIds[0] = attributes.getResourceId(ZERO, ZERO)
    attributes.recycle()
    val themeResourceId = themeResourceIds[0]
    val isAlreadyThemedOverlayContext = context is ThemeOverlayContext && context.themeResId == themeResourceId
    if (themeResourceId == 0 || isAlreadyThemedOverlayContext) {
        return context
    }

    val themedContext = ThemeOverlayContext(context, themeResourceId)
    val attrsLength = overlayAttrs.size
    val overlayStyleId = IntArray(attrsLength)
    if (overlayAttrs.isNotEmpty()) {
        attributes = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleTag)
        for (i in 0..<overlayAttrs.size) {
            overlayStyleId[i] = attributes.getResourceId(i, ZERO)
        }

        attributes.recycle()
    }

    for (i in 0..<attrsLength) {
        val overlay = overlayStyleId[i]
        if (overlay != 0) {
            themedContext.theme.applyStyle(overlay, true)
        }
    }

    attributes = context.obtainStyledAttributes(attrs, THEME_ATTRS)
    var resId = attributes.getResourceId(ZERO, ZERO)
    val resIdFallback = attributes.getResourceId(1, ZERO)
    attributes.recycle()
    resId = if (resId == 0) resIdFallback else resId
    if (resId != 0) {
        themedContext.theme.applyStyle(resId, true)
    }

    return themedContext
}

fun createThemedContext(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): Context {
    return createThemedContextWithOverlays(defStyleAttr, defStyleRes, context, attrs, IntArray(0))
}

@JvmField
var audioManager: AudioManager? = null

@Synchronized
fun getAudioManager(context: Context): AudioManager {
    val appContext = context.applicationContext
    if (appContext != null) {
        audioManager = null
    }

    val cached = audioManager
    if (cached != null) {
        return cached
    }

    val looper = Looper.myLooper()
    if (looper == null || looper == Looper.getMainLooper()) {
        val systemService = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        audioManager = (systemService)
        return systemService ?: throw NullPointerException()
    }

    // Fetch the service on a background executor and wait for it
    val latch = ResultLatch()
    SpsParser.executor().execute(ExecutorTask(appContext, latch, 6))
    latch.await()
    return audioManager ?: throw NullPointerException()
}

fun formatMessage(template: String, vararg args: Any?): String {
    val builder = StringBuilder(template.length + (args.size shl 4))
    var templateStart = 0
    var i: Int
    i = 0
    while (i < args.size) {
        val placeholderStart = template.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(template, templateStart, placeholderStart)
        builder.append(toStringSafe(args[i]))
        templateStart = placeholderStart + 2
        i++
    }

    builder.append(template, templateStart, template.length)

    // if we run out, append the rest of the args as a [c, d, e]
    if (i < args.size) {
        var separator = " ["
        while (i < args.size) {
            builder.append(separator)
            builder.append(toStringSafe(args[i]))
            i += 1
            separator = ", "
        }

        builder.append(']')
    }

    return builder.toString()
}

fun feAdd(h: LongArray, f: LongArray, g: LongArray) {
    for (i in 0..9) {
        h[i] = f[i] + g[i]
    }
}

fun toStringSafe(obj: Any?): String {
    if (obj == null) {
        return "null"
    }
    return try {
        obj.toString()
    } catch (e: Exception) {
        val objectToString = obj.javaClass.getName() + '@' + Integer.toHexString(System.identityHashCode(obj))
        Logger.getLogger("com.google.common.base.Strings")
            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                "Exception during lenientFormat for $objectToString", e)
        "<" + objectToString + " threw " + e.javaClass.name + ">"
    }
}

fun feSub(dest: LongArray, xs: LongArray, ys: LongArray) {
    for (i in 0..9) {
        dest[i] = xs[i] - ys[i]
    }
}

fun readSeekTable(buffer: Mp4ByteBuffer): TaggedHolder3 {
    buffer.skipBytes(1)
    val length = buffer.readUnsignedInt24()
    val startPosition = buffer.position
    val count = length / 18
    var points = LongArray(count)
    var pointOffsets = LongArray(count)

    for (i in 0..<count) {
        val offset = buffer.readLong()
        if (offset == -1L) {
            points = Arrays.copyOf(points, i)
            pointOffsets = Arrays.copyOf(pointOffsets, i)
            break
        }

        points[i] = offset
        pointOffsets[i] = buffer.readLong()
        buffer.skipBytes(2)
    }

    buffer.skipBytes((startPosition + length - buffer.position).toInt())
    return TaggedHolder3(points, pointOffsets, 18)
}

fun feReduce(h: LongArray, in__: LongArray) {
    var t = h

    if (t.size != 19) {
        val temp = LongArray(19)
        System.arraycopy(t, 0, temp, 0, t.size)
        t = temp
    }

    t[8] += t[18] shl 4
    t[8] += t[18] shl 1
    t[8] += t[18]
    t[7] += t[17] shl 4
    t[7] += t[17] shl 1
    t[7] += t[17]
    t[6] += t[16] shl 4
    t[6] += t[16] shl 1
    t[6] += t[16]
    t[5] += t[15] shl 4
    t[5] += t[15] shl 1
    t[5] += t[15]
    t[4] += t[14] shl 4
    t[4] += t[14] shl 1
    t[4] += t[14]
    t[3] += t[13] shl 4
    t[3] += t[13] shl 1
    t[3] += t[13]
    t[2] += t[12] shl 4
    t[2] += t[12] shl 1
    t[2] += t[12]
    t[1] += t[11] shl 4
    t[1] += t[11] shl 1
    t[1] += t[11]
    t[0] += t[10] shl 4
    t[0] += t[10] shl 1
    t[0] += t[10]

    feCarry(t)
    System.arraycopy(t, 0, in__, 0, 10)
}

fun feCarry(h: LongArray) {
    var c: Long
    h[10] = 0L

    for (i in 0..8 step 2) {
        c = h[i] / 67108864L
        h[i] -= c shl 26
        h[i + 1] += c
        c = h[i + 1] / 33554432L
        h[i + 1] -= c shl 25
        h[i + 2] += c
    }

    h[0] += (h[10] shl 4) + (h[10] shl 1) + h[10]
    h[10] = 0L
    c = h[0] / 67108864L
    h[0] -= c shl 26
    h[1] += c
}

@Throws(EglException::class)
fun checkCondition(description: String, doCheck: Boolean) {
    if (!doCheck) {
        val response = CodeList.EMPTY
        throw EglException(description, response)
    }
}

fun feMul(h: LongArray, f: LongArray, g: LongArray) {
    val f0 = f[0]
    val f1 = f[1]
    val f2 = f[2]
    val f3 = f[3]
    val f4 = f[4]
    val f5 = f[5]
    val f6 = f[6]
    val f7 = f[7]
    val f8 = f[8]
    val f9 = f[9]
    val g0 = g[0]
    val g1 = g[1]
    val g2 = g[2]
    val g3 = g[3]
    val g4 = g[4]
    val g5 = g[5]
    val g6 = g[6]
    val g7 = g[7]
    val g8 = g[8]
    val g9 = g[9]

    feReduce(
        longArrayOf(
            f0 * g0,
            f1 * g0 + f0 * g1,
            2 * f1 * g1 + f0 * g2 + f2 * g0,
            f1 * g2 + f2 * g1 + f0 * g3 + f3 * g0,
            f2 * g2 + 2 * (f1 * g3 + f3 * g1) + f0 * g4 + f4 * g0,
            f2 * g3 + f3 * g2 + f1 * g4 + f4 * g1 + f0 * g5 + f5 * g0,
            2 * (f3 * g3 + f1 * g5 + f5 * g1) + f2 * g4 + f4 * g2 + f0 * g6 + f6 * g0,
            f3 * g4 + f4 * g3 + f2 * g5 + f5 * g2 + f1 * g6 + f6 * g1 + f0 * g7 + f7 * g0,
            f4 * g4 + 2 * (f3 * g5 + f5 * g3 + f1 * g7 + f7 * g1) + f2 * g6 + f6 * g2 + f0 * g8 + f8 * g0,
            f4 * g5 + f5 * g4 + f3 * g6 + f6 * g3 + f2 * g7 + f7 * g2 + f1 * g8 + f8 * g1 + f0 * g9 + f9 * g0,
            2 * (f5 * g5 + f3 * g7 + f7 * g3 + f1 * g9 + f9 * g1) + f4 * g6 + f6 * g4 + f2 * g8 + f8 * g2,
            f5 * g6 + f6 * g5 + f4 * g7 + f7 * g4 + f3 * g8 + f8 * g3 + f2 * g9 + f9 * g2,
            f6 * g6 + 2 * (f5 * g7 + f7 * g5 + f3 * g9 + f9 * g3) + f4 * g8 + f8 * g4,
            f6 * g7 + f7 * g6 + f5 * g8 + f8 * g5 + f4 * g9 + f9 * g4,
            2 * (f7 * g7 + f5 * g9 + f9 * g5) + f6 * g8 + f8 * g6,
            f7 * g8 + f8 * g7 + f6 * g9 + f9 * g6,
            f8 * g8 + 2 * (f7 * g9 + f9 * g7),
            f8 * g9 + f9 * g8,
            2 * f9 * g9
        ),
        h
    )
}

fun feSquare(h: LongArray, f: LongArray) {
    val f0 = f[0]
    val f1 = f[1]
    val f2 = f[2]
    val f3 = f[3]
    val f4 = f[4]
    val f5 = f[5]
    val f6 = f[6]
    val f7 = f[7]
    val f8 = f[8]
    val f9 = f[9]

    feReduce(
        longArrayOf(
            f0 * f0, 2 * f0 * f1, 2 * (f1 * f1 + f0 * f2), 2 * (f0 * f3 + f1 * f2),
            f2 * f2 + 4 * f1 * f3 + 2 * f0 * f4, 2 * (f2 * f3 + f1 * f4 + f0 * f5),
            2 * (f3 * f3 + f2 * f4 + f0 * f6 + 2 * f1 * f5), 2 * (f3 * f4 + f2 * f5 + f1 * f6 + f0 * f7),
            f4 * f4 + 2 * (f2 * f6 + f0 * f8 + 2 * (f1 * f7 + f3 * f5)),
            2 * (f4 * f5 + f3 * f6 + f2 * f7 + f1 * f8 + f0 * f9),
            2 * (f5 * f5 + f4 * f6 + f2 * f8 + 2 * (f1 * f9 + f3 * f7)),
            2 * (f5 * f6 + f4 * f7 + f3 * f8 + f2 * f9),
            f6 * f6 + 2 * (f4 * f8 + 2 * (f3 * f9 + f5 * f7)),
            2 * (f6 * f7 + f5 * f8 + f4 * f9),
            2 * (f7 * f7 + f6 * f8 + 2 * f5 * f9),
            2 * (f6 * f9 + f7 * f8),
            4 * f7 * f9 + f8 * f8,
            2 * f8 * f9,
            2 * f9 * f9
        ), h
    )
}

@Throws(EglException::class)
fun hasEglExtension(extension: String): Boolean {
    val eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    checkCondition("No EGL display.", eglDisplay != EGL14.EGL_NO_DISPLAY)

    val majorMinorVersion = IntArray(1)
    val minorMinorVersion = IntArray(1)
    checkCondition("Error in eglInitialize.", EGL14.eglInitialize(eglDisplay, majorMinorVersion, 0, minorMinorVersion, 0))

    val eglError = EGL14.eglGetError()
    if (eglError != EGL14.EGL_SUCCESS) {
        val messageSuffix = Integer.toHexString(eglError)
        val eglErrorAnomaly = CodeLists.of(eglError)
        val message = "Error in getDefaultEglDisplay, error code: 0x$messageSuffix"
        throw EglException(message, eglErrorAnomaly)
    }

    val eglExtensions = EGL14.eglQueryString(eglDisplay, EGL14.EGL_EXTENSIONS)
    return eglExtensions != null && eglExtensions.contains(extension)
}

fun feFromBytes(s: ByteArray): LongArray {
    // Ignores the most significant bit of the 32nd byte of s.
    val h = LongArray(10)

    for (i in 0..9) {
        var load = s[_deallocatedV2[i]].toLong() and 0xffL
        load = load or ((s[_deallocatedV2[i] + 1].toLong() and 0xffL) shl 8)
        load = load or ((s[_deallocatedV2[i] + 2].toLong() and 0xffL) shl 16)
        load = load or ((s[_deallocatedV2[i] + 3].toLong() and 0xffL) shl 24)
        load = load shr ADD_UNIT[i]
        load = load and coalescingSubscribe[i and 1].toLong()
        h[i] = load
    }

    return h
}

fun feToBytes(h: LongArray): ByteArray {
    val t = h.copyOf(10)

    // Make every limb non-negative by borrowing from the next one
    var i = 0
    while (i < 2) {
        for (j in 0..8) {
            val limb = t[j]
            val shift = DATA_SIZE[j and 1]
            val carry = -((limb shr 31 and limb) shr shift).toInt()
            t[j] = limb + (carry shl shift)
            t[j + 1] -= carry.toLong()
        }

        val limb = t[9]
        val carry = -((limb shr 31 and limb) shr 25).toInt()
        t[9] = limb + (carry shl 25)
        t[0] -= carry * 19L
        ++i
    }

    val first = t[0]
    val firstCarry = -((first shr 31 and first) shr 26).toInt()
    t[0] = first + (firstCarry shl 26)
    t[1] -= firstCarry.toLong()

    i = 0
    while (i < 2) {
        for (j in 0..8) {
            val carry = t[j]
            t[j] = carry and coalescingSubscribe[j and 1].toLong()
            t[j + 1] += (carry shr DATA_SIZE[j and 1]).toInt().toLong()
        }

        ++i
    }

    val top = t[9]
    t[9] = top and 0x01FFFFFFL
    t[0] = (top shr 25).toInt() * 19L + t[0]

    // All bits of the mask are set only when the value is at least 2^255 - 19
    var mask = ((t[0].toInt() - 67108845) shr 31).inv()
    for (j in 1..9) {
        var bits = (t[j].toInt() xor coalescingSubscribe[j and 1]).inv()
        bits = bits and (bits shl 16)
        bits = bits and (bits shl 8)
        bits = bits and (bits shl 4)
        bits = bits and (bits shl 2)
        mask = mask and ((bits and (bits shl 1)) shr 31)
    }

    t[0] -= (0x3FFFFED and mask).toLong()
    val highMask = (0x1FFFFFF and mask).toLong()
    t[1] -= highMask
    i = 2
    while (i < 10) {
        t[i] -= (0x3FFFFFF and mask).toLong()
        t[i + 1] -= highMask
        i += 2
    }

    i = 0
    while (i < 10) {
        t[i] = t[i] shl ADD_UNIT[i]
        ++i
    }

    val bytes = ByteArray(32)
    i = 0
    while (i < 10) {
        bytes[_deallocatedV2[i]] = (bytes[_deallocatedV2[i]].toLong() or (t[i] and 0xFFL)).toByte()
        bytes[_deallocatedV2[i] + 1] = (bytes[_deallocatedV2[i] + 1].toLong() or ((t[i] shr 8) and 0xFFL)).toByte()
        bytes[_deallocatedV2[i] + 2] = (bytes[_deallocatedV2[i] + 2].toLong() or ((t[i] shr 16) and 0xFFL)).toByte()
        bytes[_deallocatedV2[i] + 3] = (bytes[_deallocatedV2[i] + 3].toLong() or ((t[i] shr 24) and 0xFFL)).toByte()
        ++i
    }

    return bytes
}

suspend fun computeIfNone(maybeTypeSet: Any?, invocable: KFunction<*>, scope: ModuleScope, callState: ModuleInjector): Any? {
    val args: MutableList<Pair<KParameter, Any?>> = ArrayList()

    for (pair: KParameter in invocable.parameters) {
        val argWithCaptured: Pair<KParameter, Any?>?
        if (pair.kind == KParameter.Kind.INSTANCE) {
            argWithCaptured = Pair(pair, maybeTypeSet)
        } else if (ParamKinds.isParameterOf(pair, ParamKinds.environmentClass)) {
            argWithCaptured = Pair(pair, scope.environment)
        } else if (ParamKinds.isParameterOf(pair, ParamKinds.applicationClass)) {
            argWithCaptured = Pair(pair, scope)
        } else {
            // Resolving any other parameter through the injector fails here
            val resolved = runCatching<Any?> {
                callState as ModuleInjectorImpl
                throw IllegalArgumentException("No module injector configured")
            }
            if (resolved.isSuccess) {
                argWithCaptured = Pair(pair, resolved.getOrNull())
            } else if (pair.isOptional) {
                argWithCaptured = null
            } else if (pair.type.isMarkedNullable) {
                argWithCaptured = Pair(pair, null)
            } else {
                if (!pair.type.toString().contains("Application", false)) {
                    throw IllegalArgumentException(
                        "Failed to inject parameter `" + (pair.name ?: "<receiver>") + ": " + pair.type +
                            "` in module function `" + invocable + "`",
                        resolved.exceptionOrNull()
                    )
                }

                val javaType = pair.type.javaType
                val classLoader = (javaType as? Class<*>)?.classLoader
                val applicationClass = ParamKinds.applicationClass
                throw IllegalArgumentException(
                    "Parameter type " + pair.type + ":{" + classLoader + "} is not supported. Application is loaded as " +
                        applicationClass + ":{" + applicationClass.classLoader + "}"
                )
            }
        }

        if (argWithCaptured != null) {
            args.add(argWithCaptured)
        }
    }

    val argsMap = args.toMap()
    try {
        return invocable.callSuspendBy(argsMap)
    } catch (e: InvocationTargetException) {
        throw e.cause ?: e
    }
}

suspend fun callModuleFunction(
    classLoader: ClassLoader,
    functionFQN: String,
    moduleEntity: ModuleScope,
    callState: ModuleInjector
) {
    // functionFQN is the class name, then '.' or '#', then the function name
    val classSep = functionFQN.lastIndexOfAny(charArrayOf('.', '#'))

    if (classSep == -1) {
        throw ModuleNotFound("Module function cannot be found for the fully qualified name '$functionFQN'")
    }

    val classFQN = functionFQN.substring(0, classSep)
    val functionName = functionFQN.substring(classSep + 1)

    val moduleClass: Class<*>? = try {
        classLoader.loadClass(classFQN)
    } catch (e: ClassNotFoundException) {
        null
    }

    if (moduleClass == null) {
        throw ModuleNotFound("Module function cannot be found for the fully qualified name '$functionFQN'")
    }

    val methods = moduleClass.methods

    val staticMethods = methods.filter { m -> Modifier.isStatic(m.modifiers) }
    val invocableStaticMethods = staticMethods.mapNotNull { m -> m.kotlinFunction }
    val namedAndExposedMethods = invocableStaticMethods.filter { m -> Objects.equals(m.name, functionName) && ParamKinds.isApplicableFunction(m) }
    val functionMethod = ParamKinds.bestFunction(namedAndExposedMethods)

    if (functionMethod != null) {
        val parameters = functionMethod.parameters

        // Static functions without an instance parameter are called directly
        if (parameters.none { p -> p.kind == KParameter.Kind.INSTANCE }) {
            computeIfNone(null, functionMethod, moduleEntity, callState)
            return
        }
    }

    // A compiled lambda is instantiated and invoked with the module scope
    try {
        if (Function1::class.java.isAssignableFrom(moduleClass)) {
            val declaredConstructors = moduleClass.declaredConstructors

            if (declaredConstructors.isEmpty()) {
                throw ModuleNotFound("Module function cannot be instantiated '$functionFQN'")
            }

            val primaryConstructor = declaredConstructors.find { m -> m.parameterCount == 0 }
                ?: throw ModuleNotFound("Module function with captured variables cannot be instantiated '$functionFQN'")

            primaryConstructor.isAccessible = true

            @Suppress("UNCHECKED_CAST")
            val moduleInstance = primaryConstructor.newInstance() as (ModuleScope) -> Unit
            moduleInstance(moduleEntity)
            return
        }
    } catch (e: NoSuchMethodError) {
    }

    // Otherwise the function is looked up on the Kotlin class and called on its instance
    val metadata = moduleClass.getAnnotation(Metadata::class.java)
    val kotlinClass = (if (metadata != null && metadata.kind == 1) moduleClass.kotlin else null)
        ?: throw ModuleNotFound("Module function cannot be found for the fully qualified name '$functionFQN'")
    val classMethods = kotlinClass.functions
    val methodsWithName = classMethods.filter { m -> Objects.equals(m.name, functionName) && ParamKinds.isApplicableFunction(m) }
    val method = ParamKinds.bestFunction(methodsWithName)
        ?: throw ClassNotFoundException("Module function cannot be found for the fully qualified name '$functionFQN'")

    val moduleInstance = kotlinClass.objectInstance ?: run {
        val constructors = kotlinClass.constructors.filter { c ->
            c.parameters.all { p ->
                p.isOptional || ParamKinds.isParameterOf(p, ParamKinds.environmentClass) ||
                    ParamKinds.isParameterOf(p, ParamKinds.applicationClass)
            }
        }
        val constructor = ParamKinds.bestFunction(constructors)
        if (constructor == null) {
            ModuleErrors.fail(kotlinClass, "There are no applicable constructors found in class ")
            return
        }
        computeIfNone(null, constructor, moduleEntity, callState)
    }

    computeIfNone(moduleInstance, method, moduleEntity, callState)
}

fun bitLength(v: Int): Int {
    var v = v

    var result = 0

    while ((v > 0)) {
        ++result
        v = v ushr 1
    }

    return result
}

@Throws(DecodeException2::class)
fun executeWithRollback(handlers: List<ErrorCode>) {
    if (handlers.isNotEmpty()) {
        var i = 0

        try {
            while (i < handlers.size) {
                handlers[i].execute()
                ++i
            }
        } catch (e: DecodeException2) {
            --i

            while (i >= 0) {
                handlers[i].rollback()
                --i
            }

            throw e
        }
    }
}

@Throws(MalformedDataException::class)
fun readVorbisComments(ch: ByteCursor, isFirstCommentHeader: Boolean, isLastCommentHeader: Boolean): PolymorphicHolder {
    if (isFirstCommentHeader) {
        checkVorbisHeader(3, ch, false)
    }

    // Bypass vendor string length & vendor string
    ch.readString(ch.readLittleEndianUnsignedInt().toInt(), StandardCharsets.UTF_8)

    val voiceCommentsListSize = ch.readLittleEndianUnsignedInt().toInt()

    val comments = arrayOfNulls<String>(voiceCommentsListSize)
    for (i in 0..<voiceCommentsListSize) {
        val commentLength = ch.readLittleEndianUnsignedInt().toInt()
        comments[i] = ch.readString(commentLength, StandardCharsets.UTF_8)
    }

    if (isLastCommentHeader && (ch.readUnsignedByte() and 1) == 0) {
        throw MalformedDataException.create("framing bit expected to be set", null)
    }

    return PolymorphicHolder(comments, 22)
}

fun getMetadataData1(metadata: Metadata): Array<String> {
    val data1 = metadata.data1.takeIf { d -> !d.isNullOrEmpty() }

    if (data1 == null) {
        throw MetadataException(
            "Metadata is missing: kotlin.Metadata.data1 must not be an empty array",
            null
        )
    }

    return data1
}

fun findExtension(extensions: Collection<ExtensionHandler>, type: ExtensionType?): ExtensionHandler? {
    var result: ExtensionHandler? = null

    for (extension in extensions) {
        if (Objects.equals(extension.getType(), type)) {
            if (result == null) {
                result = extension
            } else {
                ErrorLog.errorWithValue(type, "Multiple extensions handle the same extension type: ")
                return null
            }
        }
    }

    if (result != null) {
        return result
    }

    ErrorLog.errorWithValue(type, "No extensions handle the extension type: ")
    return null
}

@Throws(IOException::class)
fun seekMoovBox(input: PeekableInput, determineIsQuickTime: Boolean): Boolean {
    var isQuickTime = false
    val ch = ByteCursor(16)

    var atomSize: Long
    var atomHeaderBytesRead: Int
    var atomSizeInt: Int
    var atomType: Int

    while (true) {
        ch.reset(8)

        if (!input.peekFully(0, 8, true, ch.data)) {
            return false
        }

        atomSize = ch.readUnsignedInt()
        atomType = ch.readInt()

        if (atomSize == 1L) {
            if (!input.peekFully(8, 8, true, ch.data)) {
                return false
            }
            ch.setLimit(16)
            atomSize = ch.readUnsignedLongToLong()
            atomHeaderBytesRead = 16
        } else {
            atomHeaderBytesRead = 8
        }

        if (atomSize < atomHeaderBytesRead) {
            return false
        }

        atomSizeInt = (atomSize - atomHeaderBytesRead).toInt()

        if (isQuickTime) {
            if (atomType != 1836086884) {
                if (atomSizeInt != 0) {
                    input.advancePeekPosition(atomSizeInt, false)
                }
                continue
            }
        } else {
            if (atomType != 1718909296 || atomSizeInt < 8) {
                return false
            }

            ch.reset(4)
            input.peekFully(0, 4, false, ch.data)
            val majorBrand = ch.readInt()
            if (majorBrand != 1751476579) {
                return false
            }

            if (determineIsQuickTime) {
                isQuickTime = true
                input.advancePeekPosition(atomSizeInt - 4, false)
                continue
            }
        }

        return true
    }
}

fun nextPowerOfTwo(v: Int): Int {
    var v = v
    v--
    v = v or (v ushr 1)
    v = v or (v ushr 2)
    v = v or (v ushr 4)
    v = v or (v ushr 8)
    v = v or (v ushr 16)
    if (v < 4) {
        return 4
    }
    v++
    return v
}

abstract class CameraUtil {

    open fun initSetIfNull(ListHolder: ListNode, newValue: Set<*>) {
        val mustAccessSetField = ListHolderUpdater.SET_UPDATER

        while (!mustAccessSetField.compareAndSet(ListHolder, null, newValue)) {
            if (mustAccessSetField.get(ListHolder) != null) {
                break
            }
        }
    }

    open fun decrementCount(_ListHolder: ListNode): Int {
        return ListHolderUpdater.COUNT_UPDATER.decrementAndGet(_ListHolder)
    }
}

