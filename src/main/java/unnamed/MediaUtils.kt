/*
 * Collects static helpers used across the app: JSON conversion between Android's streaming
 * reader/writer and org.json trees, file hashing, view animation, SMTP e-mail with an optional
 * JPEG attachment, picking a Custom Tabs browser, Java-to-Kotlin class-name lookup, barcode-style
 * pattern matching and audio frame-size lookup. All of it lives in the companion object and shares
 * no state beyond two mutable fields, of which only the cached browser package is read back by
 * this code. The e-mail path runs in a fixed order: sendEmail connects, greets, upgrades to TLS,
 * authenticates and writes the message, calling processSmtpReply after each step and
 * writeSmtpImage for the attachment. The JSON readers and writers recurse into each other for
 * nested objects and arrays.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dalralix.dvr.activity.LiveViewActivity
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings.ModelSettings
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.io.Writer
import org.apache.commons.net.smtp.AuthenticatingSMTPClient
import org.apache.commons.net.smtp.SMTPCommand
import org.apache.commons.net.smtp.SimpleSMTPHeader
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses decide through matches whether they apply to a value; defaultValue and handle have
 * inert defaults, so a subclass only has to override what it uses.
 */
abstract class MediaUtils {

    /**
     * The only member a subclass must implement; it receives any value, including null.
     */
    abstract fun matches(value: Any?): Boolean
    /**
     * Returns Unit unless overridden, so callers always get a non-null result.
     */
    open fun defaultValue(): Any = Unit
    /**
     * Does nothing unless overridden.
     */
    open fun handle(value: Any?) {}

    companion object {
        @JvmField
        var enabled = false

        /** Cached package name of the browser used for Custom Tabs. */
        @JvmField
        var libname: String? = null

        /**
         * Shared zero-length arrays, so callers can return an empty result without allocating a
         * new array each time.
         */
        @JvmField
        val EMPTY_STATES = intArrayOf()
        @JvmField
        val EMPTY_OFFSETS = intArrayOf()
        @JvmField
        val EMPTY_WIDTHS = intArrayOf()
        @JvmField
        val EMPTY_HEIGHTS = intArrayOf()
        @JvmField
        val EMPTY_CODES = intArrayOf()

        /**
         * Four fixed block counts, kept beside the audio sample-rate tables.
         */
        @JvmField
        val BLOCK_COUNTS = intArrayOf(1, 2, 3, 6)
        /**
         * Indexed by the sample-rate id in getAudioFrameSize, where only ids 0, 1 and 2 are
         * accepted.
         */
        @JvmField
        val SAMPLE_RATES = intArrayOf(48000, 44100, 32000)
        /**
         * Each entry is half of the entry at the same index in SAMPLE_RATES, for example 48000 and
         * 24000.
         */
        @JvmField
        val HALF_SAMPLE_RATES = intArrayOf(24000, 22050, 16000)

        /**
         * Eight entries, so an index taken from a three-bit field fits exactly.
         */
        @JvmField
        val CHANNEL_COUNTS = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)
        /**
         * getAudioFrameSize reads this table by the frame-size index for the 48000 and 32000
         * rates.
         */
        @JvmField
        val BITRATES = intArrayOf()
        /**
         * getAudioFrameSize reads this table by the frame-size index for the 44100 rate only.
         */
        @JvmField
        val FRAME_SIZES_44_1 = intArrayOf()



        /**
         * Returns a frame size derived from a sample-rate id and a frame-size id, or -1 when an id
         * is out of range. The frame-size id carries a table index in its upper bits and an extra
         * unit in its lowest bit, which only the 44100 branch uses.
         */
        @JvmStatic
        fun getAudioFrameSize(sampleRateId: Int, frameSizeId: Int): Int {
            // sampleRateId must be 0 to 2 to index SAMPLE_RATES, and a negative frameSizeId is
            // rejected before it is shifted.
            if (sampleRateId >= 0 && sampleRateId < 3 && frameSizeId >= 0) {
                // For frameSizeId 5 the index is 2 and the lowest bit is 1.
                val frameSizeIndex = frameSizeId shr 1
                // Index values 0 to 18 pass, that is frameSizeId 0 to 37; larger ids fall through
                // to -1.
                if (frameSizeIndex < 19) {
                    val sampleRate = SAMPLE_RATES[sampleRateId]
                    if (sampleRate == 44100) {
                        // The 44100 rate adds the lowest bit of the id to the table entry, then
                        // doubles: an entry e with frameSizeId 5 gives (e + 1) * 2.
                        return (FRAME_SIZES_44_1[frameSizeIndex] + (frameSizeId and 1)) shl 1
                    }
                    // Neither the 48000 nor the 32000 branch uses the lowest bit of the id, so ids
                    // 4 and 5 give the same result.
                    val bitrate = BITRATES[frameSizeIndex]
                    if (sampleRate == 32000) {
                        // At 32000 the table value is multiplied by six.
                        return bitrate * 6
                    }
                    // At 48000, the only rate left, the table value is multiplied by four.
                    return bitrate shl 2
                }
            }
            return -1
        }


        /**
         * Reads a JSON array whose elements must all be strings into a new list; the reader must
         * be positioned on the opening bracket and ends just past the closing one.
         */
        @JvmStatic
        fun readArrayAsList(reader: JsonReader): ArrayList<String> {
            // An empty JSON array yields an empty list, not null.
            val output = ArrayList<String>()
            reader.beginArray()
            // nextString also accepts number tokens and returns their text, but any other token
            // (object, array, boolean, null) throws from the reader.
            while (reader.hasNext()) output.add(reader.nextString())
            reader.endArray()
            return output
        }

        /**
         * Builds a JSONObject from the reader, recursing through readArrayAsObject and itself for
         * nested values. The reader must be positioned at the start of an object.
         */
        @JvmStatic
        fun readObjectAsObject(jsonMoshiReader: JsonReader): JSONObject? {
            val jsonObject = JSONObject()
            jsonMoshiReader.beginObject()
            while (jsonMoshiReader.hasNext()) {
                val name = jsonMoshiReader.nextName()
                // peek decides which typed read to use, since each next* call requires a matching
                // token.
                val jsonToken: JsonToken = jsonMoshiReader.peek()
                when (jsonToken) {
                    JsonToken.STRING -> {
                        val value = jsonMoshiReader.nextString()
                        jsonObject.put(name, value)
                    }

                    JsonToken.NUMBER -> {
                        // Every number is read as a double, so an integer such as 5 is stored as
                        // 5.0.
                        val value = jsonMoshiReader.nextDouble()
                        jsonObject.put(name, value)
                    }

                    JsonToken.BOOLEAN -> {
                        val value = jsonMoshiReader.nextBoolean()
                        jsonObject.put(name, value)
                    }

                    JsonToken.BEGIN_OBJECT -> {
                        // Recurses for a nested object. If the nested read hits an unsupported
                        // token, null comes back and is passed to put.
                        val value = readObjectAsObject(jsonMoshiReader)
                        jsonObject.put(name, value)
                    }

                    JsonToken.BEGIN_ARRAY -> {
                        // Nested arrays go through the array reader, which can call back into this
                        // method, so arbitrarily deep mixtures are handled.
                        val value = readArrayAsObject(jsonMoshiReader)
                        jsonObject.put(name, value)
                    }

                    else -> {
                        // Reached for a JSON null token and any other token not listed.
                        // Preconditions.fail is called and the method gives up with null, leaving
                        // the reader in the middle of the object.
                        Preconditions.fail("unexpected json token: $jsonToken")
                        return null
                    }
                }
            }
            // Consumes the closing brace so the caller's reader is positioned after this object.
            jsonMoshiReader.endObject()
            return jsonObject
        }

        /**
         * Array counterpart of readObjectAsObject with the same token rules: numbers become
         * doubles, nested values recurse, and any other token ends the read with null.
         */
        @JvmStatic
        fun readArrayAsObject(jsonMoshiReader: JsonReader): JSONArray? {
            val jsonArray = JSONArray()
            jsonMoshiReader.beginArray()
            while (jsonMoshiReader.hasNext()) {
                // Only the value is peeked here; array elements have no names.
                val jsonToken: JsonToken = jsonMoshiReader.peek()
                when (jsonToken) {
                    JsonToken.STRING -> {
                        val value = jsonMoshiReader.nextString()
                        jsonArray.put(value)
                    }

                    JsonToken.NUMBER -> {
                        val value = jsonMoshiReader.nextDouble()
                        jsonArray.put(value)
                    }

                    JsonToken.BOOLEAN -> {
                        val value = jsonMoshiReader.nextBoolean()
                        jsonArray.put(value)
                    }

                    JsonToken.BEGIN_OBJECT -> {
                        // A nested object inside an array is built by the object reader, which may
                        // in turn call back here.
                        val value = readObjectAsObject(jsonMoshiReader)
                        jsonArray.put(value)
                    }

                    JsonToken.BEGIN_ARRAY -> {
                        val value = readArrayAsObject(jsonMoshiReader)
                        jsonArray.put(value)
                    }

                    else -> {
                        // A JSON null element also lands here, so an array such as [1, null]
                        // returns null as a whole.
                        Preconditions.fail("unexpected json token: $jsonToken")
                        return null
                    }
                }
            }
            // Consumes the closing bracket so the reader can continue with whatever follows the
            // array.
            jsonMoshiReader.endArray()
            return jsonArray
        }


        /**
         * Writes a JSONObject to the writer as a JSON object, recursing for nested objects and
         * arrays. Any JSONException, raised either by the key lookup or for an unsupported value
         * type, is rethrown wrapped in an IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeObjectFromObject(jsonMoshiWriter: JsonWriter, jsonObject: JSONObject) {
            try {
                jsonMoshiWriter.beginObject()
                // Fields are written in the order the object's key iterator returns them.
                val iterator = jsonObject.keys()
                for (key in iterator) {
                    // The value is fetched once and its runtime type selects the typed write;
                    // Kotlin smart-casts it in each branch.
                    when (val value = jsonObject.get(key)) {
                        is String -> {
                            jsonMoshiWriter.name(key).value(value)
                        }

                        is Number -> {
                            jsonMoshiWriter.name(key).value(value)
                        }

                        is Boolean -> {
                            jsonMoshiWriter.name(key).value(value)
                        }

                        is JSONObject -> {
                            // name(key) returns the same writer, so the nested object is written
                            // as the value of this key.
                            writeObjectFromObject(jsonMoshiWriter.name(key), value)
                        }

                        is JSONArray -> {
                            // Nested arrays are written as the value of this key through the array
                            // writer.
                            writeObjectFromArray(jsonMoshiWriter.name(key), value)
                        }

                        else -> {
                            // JSONObject.NULL and any other value type land here, so a null field
                            // aborts the whole write.
                            throw JSONException("unable to write field: $value")
                        }
                    }
                }
                jsonMoshiWriter.endObject()
            } catch (ex: JSONException) {
                // Callers only need to handle IOException; the original JSONException is kept as
                // the cause.
                throw IOException(ex)
            }
        }

        /**
         * Writes a JSONArray element by element with the same type rules as writeObjectFromObject.
         * No name is written before the values, since array elements have none.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeObjectFromArray(jsonMoshiWriter: JsonWriter, jsonArray: JSONArray) {
            try {
                jsonMoshiWriter.beginArray()
                // Elements are visited by index from 0 up to the length, so their order is kept.
                for (i in 0 until jsonArray.length()) {
                    when (val value = jsonArray.get(i)) {
                        is String -> {
                            jsonMoshiWriter.value(value)
                        }

                        is Number -> {
                            jsonMoshiWriter.value(value)
                        }

                        is Boolean -> {
                            jsonMoshiWriter.value(value)
                        }

                        is JSONObject -> {
                            // A nested object is written directly as the next array element.
                            writeObjectFromObject(jsonMoshiWriter, value)
                        }

                        is JSONArray -> {
                            writeObjectFromArray(jsonMoshiWriter, value)
                        }

                        else -> {
                            // A JSONObject.NULL element aborts the write, just as in the object
                            // writer.
                            throw JSONException("unable to write field: $value")
                        }
                    }
                }
                jsonMoshiWriter.endArray()
            } catch (ex: JSONException) {
                // Wrapping keeps the declared exception type to IOException only.
                throw IOException(ex)
            }
        }

        /**
         * Returns the child object stored under [type] in [parent], storing a new empty one there if it is missing.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getOrCreateJsonObject(type: String, parent: JSONObject): JSONObject {
            // getJSONObject throws both when the key is missing and when its value is not an
            // object. In either case a fresh empty object is stored, so a non-object value under
            // that key is replaced.
            return try {
                parent.getJSONObject(type)
            } catch (ignored: JSONException) {
                val jsonObject = JSONObject()
                // The new object is attached to the parent before it is returned, so later writes
                // into it show up in the parent.
                parent.put(type, jsonObject)
                jsonObject
            }
        }





        /**
         * Follows all keys of [path] but the last one and returns the object reached, or `null` if a step is missing.
         */
        @JvmStatic
        fun getParentJsonObject(jsonObject: JSONObject?, path: Array<String>): JSONObject? {
            // With path ["a", "b", "c"] this returns the object at a.b, ready for the caller to
            // read or write key "c". A path of length 0 or 1 returns the input object itself.
            var current = jsonObject
            for (i in 0 until path.size - 1) {
                // Checked before each step so that a missing intermediate level stops the walk. A
                // missing last step leaves current as null, which is returned below.
                if (current == null) {
                    return null
                }
                // optJSONObject returns null both for a missing key and for a value that is not an
                // object.
                current = current.optJSONObject(path[i])
            }
            return current
        }

        /**
         * Appends every element of the array as a string to the given list, or to a new list when
         * none is passed, and returns that list. A null array leaves the list unchanged.
         */
        @JvmStatic
        fun jsonArrayToList(array: JSONArray?, list: ArrayList<String>?): List<String> {
            var result = list
            if (result == null) {
                result = ArrayList()
            }
            if (array != null) {
                for (i in 0 until array.length()) {
                    // getString throws JSONException for an element it cannot read as a string,
                    // which propagates to the caller.
                    result.add(array.getString(i))
                }
            }
            return result
        }

        /**
         * Returns the URL-safe, unpadded Base64 of the SHA-256 digest over the contents of all [files].
         */
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun hashFiles(files: List<File>): String {
            // The files are hashed as one continuous byte stream, so the result depends on the
            // order of the list and an empty list gives the digest of no input.
            val digest = MessageDigest.getInstance("SHA256")
            // The file contents are read through this one 8 KiB buffer in chunks.
            val buffer = ByteArray(8192)
            for (file in files) {
                // use closes each stream even when a read throws.
                FileInputStream(file).use { stream ->
                    var read: Int
                    do {
                        read = stream.read(buffer)
                        // Only positive counts are fed to the digest; a zero-length read loops
                        // again, and -1 ends the file.
                        if (read > 0) {
                            digest.update(buffer, 0, read)
                        }
                    } while (read != -1)
                }
            }
            // A 32-byte SHA-256 digest encodes to 43 Base64 characters without padding or line
            // breaks, using - and _ so the result can appear in URLs and file names.
            return Base64.encodeToString(digest.digest(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }

        /**
         * Animates [View] background color from [colorFrom] to [colorTo].
         *
         * @param view      The view.
         * @param colorFrom The start color.
         * @param colorTo   The end color.
         */
        @JvmStatic
        fun animateBackgroundColor(view: View, colorFrom: Int, colorTo: Int) {
            // The animator runs for 300 ms and is not kept, so it cannot be cancelled from here.
            val animator = ValueAnimator()
            animator.setIntValues(colorFrom, colorTo)
            // ArgbEvaluator blends alpha, red, green and blue separately; the plain integer
            // interpolation setIntValues would otherwise use does not give valid intermediate
            // colors.
            animator.setEvaluator(ArgbEvaluator())
            // The listener is given the view and is what receives each animated value.
            animator.addUpdateListener(TargetAnimatorListener(view, 2.toByte()))
            animator.setDuration(300L)
            animator.start()
        }

        /**
         * Writes [value] in double quotes, encoding quote characters as `%22`.
         */
        @JvmStatic
        fun appendQuoted(value: String, builder: StringBuilder) {
            // For the input a"b the builder receives "a%22b", quotes included.
            builder.append('"')
            val length = value.length
            for (i in 0 until length) {
                // Characters are copied one by one, so only quote, newline and carriage return are
                // treated specially.
                when (val c = value[i]) {
                    '\n' -> builder.append("")
                    '\r' -> builder.append("")
                    '"' -> builder.append("%22")
                    else -> builder.append(c)
                }
            }
            builder.append('"')
        }

        /**
         * Suspends until the channel of [scope] is closed, then runs [block].
         */
        @JvmStatic
        suspend fun awaitClose(scope: ProducerScope<*>, block: () -> Unit) {
            // ProducerScope is also the Job of the producer coroutine, so this identity check only
            // succeeds when called directly from inside that producer and not from a child
            // coroutine.
            if (coroutineContext[Job] !== scope) {
                Preconditions.fail("awaitClose() can only be invoked from the producer context")
                // Preconditions.fail is called and the method returns without suspending and
                // without running block.
                return
            }
            try {
                // The coroutine stays suspended until the channel closes; invokeOnClose resumes it
                // then.
                suspendCancellableCoroutine<Unit> { continuation ->
                    scope.invokeOnClose { continuation.resume(Unit) }
                }
            } finally {
                // Runs in finally so block also executes when the waiting coroutine is cancelled,
                // which is how producer resources get released.
                block()
            }
        }


        /**
         * Maps a Java class name to the fully qualified name of its Kotlin counterpart, or `null` if there is none.
         */
        @JvmStatic
        fun javaToKotlinClassName(name: String): String? {
            // Primitive names and their boxed classes both map to the same Kotlin type, so "int"
            // and "java.lang.Integer" both give "kotlin.Int". Companion objects of the built-in
            // types and the function interfaces Function0 to Function22 are covered too.
            return when (name) {
                "kotlin.jvm.internal.DoubleCompanionObject" -> "kotlin.Double.Companion"
                "java.lang.Integer" -> "kotlin.Int"
                "java.lang.Cloneable" -> "kotlin.Cloneable"
                "java.lang.annotation.Annotation" -> "kotlin.Annotation"
                "java.lang.Comparable" -> "kotlin.Comparable"
                "java.util.Map" -> "kotlin.collections.Map"
                "java.util.Set" -> "kotlin.collections.Set"
                "double" -> "kotlin.Double"
                "kotlin.jvm.internal.ByteCompanionObject" -> "kotlin.Byte.Companion"
                "java.lang.CharSequence" -> "kotlin.CharSequence"
                "java.util.Collection" -> "kotlin.collections.Collection"
                "java.lang.Float" -> "kotlin.Float"
                "java.lang.Short" -> "kotlin.Short"
                "kotlin.jvm.internal.CharCompanionObject" -> "kotlin.Char.Companion"
                "kotlin.jvm.internal.LongCompanionObject" -> "kotlin.Long.Companion"
                "java.util.Map\$Entry" -> "kotlin.collections.Map.Entry"
                "int" -> "kotlin.Int"
                "byte" -> "kotlin.Byte"
                "char" -> "kotlin.Char"
                "long" -> "kotlin.Long"
                "boolean" -> "kotlin.Boolean"
                "java.util.List" -> "kotlin.collections.List"
                "kotlin.jvm.internal.ShortCompanionObject" -> "kotlin.Short.Companion"
                "float" -> "kotlin.Float"
                "short" -> "kotlin.Short"
                "java.lang.Character" -> "kotlin.Char"
                "kotlin.jvm.internal.EnumCompanionObject" -> "kotlin.Enum.Companion"
                "java.lang.Boolean" -> "kotlin.Boolean"
                "java.lang.Byte" -> "kotlin.Byte"
                "java.lang.Enum" -> "kotlin.Enum"
                "java.lang.Long" -> "kotlin.Long"
                "kotlin.jvm.internal.FloatCompanionObject" -> "kotlin.Float.Companion"
                "java.util.Iterator" -> "kotlin.collections.Iterator"
                "java.util.ListIterator" -> "kotlin.collections.ListIterator"
                "kotlin.jvm.internal.StringCompanionObject" -> "kotlin.String.Companion"
                "java.lang.Double" -> "kotlin.Double"
                "java.lang.Number" -> "kotlin.Number"
                "java.lang.Object" -> "kotlin.Any"
                "java.lang.String" -> "kotlin.String"
                "java.lang.Iterable" -> "kotlin.collections.Iterable"
                "kotlin.jvm.internal.BooleanCompanionObject" -> "kotlin.Boolean.Companion"
                "java.lang.Throwable" -> "kotlin.Throwable"
                "kotlin.jvm.internal.IntCompanionObject" -> "kotlin.Int.Companion"
                "kotlin.jvm.functions.Function10" -> "kotlin.Function10"
                "kotlin.jvm.functions.Function11" -> "kotlin.Function11"
                "kotlin.jvm.functions.Function12" -> "kotlin.Function12"
                "kotlin.jvm.functions.Function13" -> "kotlin.Function13"
                "kotlin.jvm.functions.Function14" -> "kotlin.Function14"
                "kotlin.jvm.functions.Function15" -> "kotlin.Function15"
                "kotlin.jvm.functions.Function16" -> "kotlin.Function16"
                "kotlin.jvm.functions.Function17" -> "kotlin.Function17"
                "kotlin.jvm.functions.Function18" -> "kotlin.Function18"
                "kotlin.jvm.functions.Function19" -> "kotlin.Function19"
                "kotlin.jvm.functions.Function20" -> "kotlin.Function20"
                "kotlin.jvm.functions.Function21" -> "kotlin.Function21"
                "kotlin.jvm.functions.Function22" -> "kotlin.Function22"
                "kotlin.jvm.functions.Function0" -> "kotlin.Function0"
                "kotlin.jvm.functions.Function1" -> "kotlin.Function1"
                "kotlin.jvm.functions.Function2" -> "kotlin.Function2"
                "kotlin.jvm.functions.Function3" -> "kotlin.Function3"
                "kotlin.jvm.functions.Function4" -> "kotlin.Function4"
                "kotlin.jvm.functions.Function5" -> "kotlin.Function5"
                "kotlin.jvm.functions.Function6" -> "kotlin.Function6"
                "kotlin.jvm.functions.Function7" -> "kotlin.Function7"
                "kotlin.jvm.functions.Function8" -> "kotlin.Function8"
                "kotlin.jvm.functions.Function9" -> "kotlin.Function9"
                else -> null
            }
        }




        /**
         * Returns false when the activity has no support action bar, as well as when it is hidden.
         */
        @JvmStatic
        fun isActionBarShowing(activity: LiveViewActivity): Boolean {
            val supportActionBar = activity.getSupportActionBar()
            return supportActionBar != null && supportActionBar.isShowing
        }

        /**
         * Compares host against fixed literal names; a null host matches none of them and returns
         * false.
         */
        @JvmStatic
        fun isOutlookHost(host: String?): Boolean {
            // sendEmail uses this result three times: to decide against implicit TLS on port 465,
            // to send an extra HELO and to choose LOGIN authentication.
            return "smtp-mail.outlook.com" == host || "" == host || "" == host
        }


        /**
         * Returns the average deviation of [counters] from [pattern] scaled to the same total width,
         * or infinity if one bar deviates too much.
         */
        @JvmStatic
        fun patternVariance(counters: IntArray, pattern: IntArray): Float {
            // counters must hold no more entries than pattern, since both are indexed up to
            // counters.size.
            val numCounters = counters.size
            var total = 0
            var patternLength = 0
            for (i in 0 until numCounters) {
                total += counters[i]
                patternLength += pattern[i]
            }
            // If the measured bars are narrower in total than the pattern's unit count, no unit
            // can be at least one pixel wide and the match is rejected.
            if (total >= patternLength) {
                val totalWidth = total.toFloat()
                // Example: counters [3, 3] against pattern [1, 2] give total 6, pattern length 3
                // and a unit width of 2.
                val unitBarWidth = totalWidth / patternLength
                // In the example any single bar may differ by at most 1.6 pixels.
                val maxIndividualVariance = 0.8f * unitBarWidth
                var totalVariance = 0.0f
                for (i in 0 until numCounters) {
                    val counter = counters[i].toFloat()
                    // In the example the expected widths are 2 and 4.
                    val scaledPattern = pattern[i] * unitBarWidth
                    // An absolute difference, computed without Math.abs; the example gives 1 for
                    // each bar.
                    val variance = if (counter > scaledPattern) counter - scaledPattern else scaledPattern - counter
                    if (variance > maxIndividualVariance) {
                        // A single bar deviating too far rejects the whole match, whatever the
                        // other bars do.
                        return Float.POSITIVE_INFINITY
                    }
                    totalVariance += variance
                }
                // The sum is divided by the measured width, so the example returns 2 / 6, about
                // 0.33; a perfect match such as [2, 4] against [1, 2] returns 0.
                return totalVariance / totalWidth
            }
            return Float.POSITIVE_INFINITY
        }

        /**
         * Sends e-mail.
         *
         * @param settings   SMTP server settings.
         * @param subject    E-mail subject.
         * @param mimeType   E-mail body MIME type.
         * @param message    E-mail message body.
         * @param imageName  File name of the attached image.
         * @param imageBytes JPEG image to attach, or `null` to send the body only.
         * @return `true` if successful, `false` otherwise.
         * @throws IOException
         */
        @JvmStatic
        @Throws(IOException::class)
        fun sendEmail(
            settings: AppSettings,
            subject: String?,
            mimeType: String?,
            message: String,
            imageName: String?,
            imageBytes: ByteArray?
        ): Boolean {
            // Port 465 means a TLS socket from the start, except for the Outlook host, which is
            // reached in plain mode and, when smtpSecurity is 2, upgraded with STARTTLS below.
            val isSmtps = settings.smtpPort == 465 && !isOutlookHost(settings.smtpHost)
            // The second argument selects implicit TLS; the protocol string is used for the TLS
            // context in both modes.
            val smtp = AuthenticatingSMTPClient("TLS", isSmtps)
            try {
                AppUtils.getEventLogger().info("[SMTP] Connecting to " + settings.smtpHost + ":" + settings.smtpPort + "...")
                // A 10-second timeout, applied to the socket opened by connect.
                smtp.defaultTimeout = 10000
                smtp.connect(settings.smtpHost, settings.smtpPort)
                AppUtils.getEventLogger().info("[SMTP] Connect reply: " + smtp.replyString)
                // Every server reply is checked right away, so a 4xx or 5xx greeting ends the
                // session before any command is sent.
                processSmtpReply(smtp)

                if (settings.smtpPort == 465) {
                    AppUtils.getEventLogger().info("[SMTP] Sending HELO...")
                    // On port 465 the first greeting uses the local IP address in square brackets
                    // rather than a host name.
                    smtp.sendCommand(SMTPCommand.HELO, "[" + smtp.localAddress.hostAddress + "]")
                    AppUtils.getEventLogger().info("[SMTP] HELO reply: " + smtp.replyString)
                    processSmtpReply(smtp)
                }
                // A second HELO uses the local host name when one is available. If it is null no
                // command is sent, and the reply checked next is still the previous one.
                val dns = smtp.localAddress.hostName
                if (dns != null) {
                    smtp.sendCommand(SMTPCommand.HELO, dns)
                }
                processSmtpReply(smtp)

                /* Secure SMTP - upgrade connection to TLS */
                if (settings.smtpSecurity == 2 && !isSmtps) {
                    // Only runs when the connection is not already encrypted; a refused upgrade
                    // throws a RuntimeException, which the generic catch below turns into a false
                    // return.
                    if (!smtp.execTLS()) throw RuntimeException("Could not start TLS")
                    AppUtils.getEventLogger().info("[SMTP] STARTTLS reply: " + smtp.replyString)
                    processSmtpReply(smtp)
                }

                /* SMTP login */
                // AppSettings' loader keeps smtp_username in smtpPassword, smtp_password in smtpFrom,
                // smtp_from_email in smtpUser and the recipient (email_address) in cloudToken.
                if (!settings.smtpPassword.isNullOrEmpty()) {

                    // Outlook servers get a HELO before authentication
                    if (isOutlookHost(settings.smtpHost)) {
                        AppUtils.getEventLogger().info("[SMTP] Sending HELO before auth...")
                        smtp.sendCommand(SMTPCommand.HELO, "[" + smtp.localAddress.hostAddress + "]")
                        AppUtils.getEventLogger().info("[SMTP] HELO reply: " + smtp.replyString)
                    }
                    // LOGIN is used for the Outlook host and PLAIN for every other server; the
                    // reply is checked so that rejected credentials stop the send.
                    smtp.auth(if (isOutlookHost(settings.smtpHost)) AuthenticatingSMTPClient.AUTH_METHOD.LOGIN else AuthenticatingSMTPClient.AUTH_METHOD.PLAIN, settings.smtpPassword, settings.smtpFrom)
                    AppUtils.getEventLogger().info("[SMTP] Auth reply: " + smtp.replyString)
                    processSmtpReply(smtp)
                } else {
                    AppUtils.getEventLogger().warning("[SMTP] No SMTP authentication used")
                }

                /* SMTP mail sending */
                smtp.setSender(settings.smtpUser)
                // Sender and recipient are each confirmed before the message body is opened.
                processSmtpReply(smtp)
                smtp.addRecipient(settings.cloudToken)
                processSmtpReply(smtp)
                // sendMessageData returns null when the server does not accept the DATA command.
                val mailWriter = smtp.sendMessageData() ?: throw IOException("Couldn't write message data")
                // The header carries the sender, the recipient and the subject; Content-Type is
                // added next, depending on whether an image is attached.
                val mailMessage = SimpleSMTPHeader(settings.smtpUser, settings.cloudToken, subject)
                if (imageBytes == null) {
                    // Without an image the body is sent as a single part with the caller's MIME
                    // type.
                    mailMessage.addHeaderField("Content-Type", mimeType)
                    mailWriter.write(mailMessage.toString().toCharArray())
                    mailWriter.write(message.toCharArray())
                } else {
                    // A dash-free UUID has 32 hexadecimal characters, of which the first 28 serve
                    // as the boundary, so it is unlikely to occur in the body.
                    val boundary = UUID.randomUUID().toString().replace("-", "").substring(0, 28)
                    mailMessage.addHeaderField("Content-Type", "multipart/mixed; boundary=$boundary")
                    // The header, including the boundary declaration, must be written before the
                    // first part starts.
                    mailWriter.write(mailMessage.toString().toCharArray())
                    mailWriter.write(("--$boundary\n").toCharArray())
                    // Text message.
                    mailWriter.write(("Content-Type: $mimeType\n\n").toCharArray())
                    mailWriter.write(message.toCharArray())
                    mailWriter.write("\n".toCharArray())
                    // JPEG image attachment.
                    writeSmtpImage(mailWriter, boundary, imageBytes, imageName)
                    // The closing delimiter is the boundary followed by two dashes, which ends the
                    // multipart body.
                    mailWriter.write(("--$boundary--\n\n").toCharArray())
                }

                // Close mail writer and disconnect
                mailWriter.close()
                // Closing the writer ends the DATA section; completePendingCommand then reports
                // whether the server accepted the message.
                if (!smtp.completePendingCommand()) throw IOException("Message not accepted: " + smtp.replyString)
                smtp.sendCommand(SMTPCommand.QUIT)
                smtp.disconnect()

                // The logged size counts message characters plus raw image bytes, not the
                // Base64-encoded size that was sent.
                val totalBytes = message.length.toLong() + (imageBytes?.size ?: 0)
                AppUtils.getEventLogger().info("" + totalBytes + " bytes to '" + settings.cloudToken + "'")
                return true
            } catch (e: IOException) {
                AppUtils.getEventLogger().severe("[SMTP] Could not connect to SMTP server.")
                e.printStackTrace()
                throw e
            } catch (e: Exception) {
                AppUtils.getEventLogger().severe("[SMTP] Could not connect to SMTP server.")
                e.printStackTrace()
                return false
            } finally {
                // Runs after success and failure alike; a disconnect error here is ignored so it
                // cannot hide the original outcome.
                if (smtp.isConnected) {
                    try {
                        smtp.disconnect()
                    } catch (ignored: IOException) {
                    }
                }
            }
        }

        /**
         * Disconnects and throws if the last server reply is a 4xx or 5xx error.
         *
         * @param smtp The SMTP client.
         * @throws ResponseException
         */
        @JvmStatic
        @Throws(ResponseException::class)
        fun processSmtpReply(smtp: AuthenticatingSMTPClient) {
            // Reads the code and text of the last reply the client received, so it has to be
            // called right after each command.
            val replyCode: Int = smtp.replyCode
            val serverResponse: String? = smtp.replyString
            // 4xx codes mean a temporary failure; the connection is closed before throwing so the
            // session cannot be reused in a failed state.
            if (replyCode >= 400 && replyCode < 500) {
                try {
                    smtp.disconnect()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                throw ResponseException("Transient SMTP error - $serverResponse")
            }
            // 5xx codes mean a permanent failure. Codes below 400 return normally, with no
            // exception.
            if (replyCode >= 500 && replyCode < 600) {
                try {
                    smtp.disconnect()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                throw ResponseException("Permanent SMTP error - $serverResponse")
            }
        }

        /**
         * Writes an image attachment to the mail.
         *
         * @param writer     E-mail writer.
         * @param boundary   Boundary delimiter of the multipart message.
         * @param imageBytes Image attachment to be sent.
         * @param imageName  Image name to be shown.
         * @throws IOException
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeSmtpImage(writer: Writer, boundary: String, imageBytes: ByteArray, imageName: String?) {
            // Each part begins with two dashes and the boundary given in the multipart
            // Content-Type header.
            writer.write(("--$boundary\n").toCharArray())
            // The same file name appears as the content name and as the attachment file name.
            writer.write(("Content-Type: image/jpeg; name=\"$imageName\"\n").toCharArray())
            writer.write(("Content-Disposition: attachment; filename=\"$imageName\"\n").toCharArray())
            writer.write(charArrayOf())
            writer.write(charArrayOf())
            // Base64.DEFAULT breaks the encoded text into lines, so long images do not produce one
            // over-long line in the mail.
            writer.write(Base64.encodeToString(imageBytes, Base64.DEFAULT))
            writer.write("\n".toCharArray())
        }

        /**
         * Shows the live streaming dialog unless it is already shown.
         *
         * @param activity Live view activity.
         * @param cameraSettings Camera settings.
         * @param modelSettings Model settings.
         */
        @JvmStatic
        fun showLiveStreamingDialog(activity: LiveViewActivity, cameraSettings: CameraSettings?, modelSettings: ModelSettings) {
            // Throws a NullPointerException when the activity is null.
            kotlin.jvm.internal.Intrinsics.checkNotNull(activity, null)
            val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
            // Looking up the fragment by its tag stops a second copy of the dialog from being
            // stacked on top when this is called again while it is visible.
            if (fragmentManager.findFragmentByTag("fragment_live_streaming") == null) {
                val ds = LiveStreamingDialogFragment()
                val bundle = Bundle()
                // The dialog reads both settings back from its arguments under these two keys;
                // cameraSettings may be null.
                bundle.putParcelable("CAMERA_SETTINGS_KEY", cameraSettings)
                bundle.putParcelable("MODEL_SETTINGS_KEY", modelSettings)
                ds.setArguments(bundle)
                // show adds the fragment under the same tag that the lookup above checks.
                ds.show(fragmentManager, "fragment_live_streaming")
            } else {
                Log.i("", "Live streaming dialog already shown")
            }
        }

        /**
         * Maps a Java class name to the simple name of its Kotlin counterpart, or `null` if there is none.
         */
        @JvmStatic
        fun javaToKotlinSimpleName(name: String): String? {
            // Same keys as javaToKotlinClassName but returns only the last name segment, so every
            // companion object maps to "Companion" and java.util.Map$Entry to "Entry".
            return when (name) {
                "kotlin.jvm.internal.DoubleCompanionObject" -> "Companion"
                "java.lang.Integer" -> "Int"
                "java.lang.Cloneable" -> "Cloneable"
                "java.lang.annotation.Annotation" -> "Annotation"
                "java.lang.Comparable" -> "Comparable"
                "java.util.Map" -> "Map"
                "java.util.Set" -> "Set"
                "double" -> "Double"
                "kotlin.jvm.internal.ByteCompanionObject" -> "Companion"
                "java.lang.CharSequence" -> "CharSequence"
                "java.util.Collection" -> "Collection"
                "java.lang.Float" -> "Float"
                "java.lang.Short" -> "Short"
                "kotlin.jvm.internal.CharCompanionObject" -> "Companion"
                "kotlin.jvm.internal.LongCompanionObject" -> "Companion"
                "java.util.Map\$Entry" -> "Entry"
                "int" -> "Int"
                "byte" -> "Byte"
                "char" -> "Char"
                "long" -> "Long"
                "boolean" -> "Boolean"
                "java.util.List" -> "List"
                "kotlin.jvm.internal.ShortCompanionObject" -> "Companion"
                "float" -> "Float"
                "short" -> "Short"
                "java.lang.Character" -> "Char"
                "kotlin.jvm.internal.EnumCompanionObject" -> "Companion"
                "java.lang.Boolean" -> "Boolean"
                "java.lang.Byte" -> "Byte"
                "java.lang.Enum" -> "Enum"
                "java.lang.Long" -> "Long"
                "kotlin.jvm.internal.FloatCompanionObject" -> "Companion"
                "java.util.Iterator" -> "Iterator"
                "java.util.ListIterator" -> "ListIterator"
                "kotlin.jvm.internal.StringCompanionObject" -> "Companion"
                "java.lang.Double" -> "Double"
                "java.lang.Number" -> "Number"
                "java.lang.Object" -> "Any"
                "java.lang.String" -> "String"
                "java.lang.Iterable" -> "Iterable"
                "kotlin.jvm.internal.BooleanCompanionObject" -> "Companion"
                "java.lang.Throwable" -> "Throwable"
                "kotlin.jvm.internal.IntCompanionObject" -> "Companion"
                "kotlin.jvm.functions.Function10" -> "Function10"
                "kotlin.jvm.functions.Function11" -> "Function11"
                "kotlin.jvm.functions.Function12" -> "Function12"
                "kotlin.jvm.functions.Function13" -> "Function13"
                "kotlin.jvm.functions.Function14" -> "Function14"
                "kotlin.jvm.functions.Function15" -> "Function15"
                "kotlin.jvm.functions.Function16" -> "Function16"
                "kotlin.jvm.functions.Function17" -> "Function17"
                "kotlin.jvm.functions.Function18" -> "Function18"
                "kotlin.jvm.functions.Function19" -> "Function19"
                "kotlin.jvm.functions.Function20" -> "Function20"
                "kotlin.jvm.functions.Function21" -> "Function21"
                "kotlin.jvm.functions.Function22" -> "Function22"
                "kotlin.jvm.functions.Function0" -> "Function0"
                "kotlin.jvm.functions.Function1" -> "Function1"
                "kotlin.jvm.functions.Function2" -> "Function2"
                "kotlin.jvm.functions.Function3" -> "Function3"
                "kotlin.jvm.functions.Function4" -> "Function4"
                "kotlin.jvm.functions.Function5" -> "Function5"
                "kotlin.jvm.functions.Function6" -> "Function6"
                "kotlin.jvm.functions.Function7" -> "Function7"
                "kotlin.jvm.functions.Function8" -> "Function8"
                "kotlin.jvm.functions.Function9" -> "Function9"
                else -> null
            }
        }

        @JvmStatic
        fun getAttrResourceId(context: Context, attr: Int): Int {
            // Reads the attribute from the android.R.style.Animation_Activity style rather than
            // from the context's theme.
            val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            // -1 is returned when the style does not define the attribute.
            val resourceId = array.getResourceId(0, -1)
            // The TypedArray must be recycled after reading the value, so it is released here
            // before returning.
            array.recycle()
            return resourceId
        }

        /** Mixes the bits of a hash code. */
        @JvmStatic
        fun smear(hashCode: Int): Int {
            // Multiplies by one constant, rotates the low 32 bits left by 15, then multiplies by a
            // second constant, truncating to Int after each product; input 0 gives 0.
            return (Integer.rotateLeft((hashCode * -862048943L).toInt(), 15) * 461845907L).toInt()
        }

        @JvmStatic
        fun smearedHash(value: Any?): Int {
            // A null value is hashed as 0, and smear(0) is 0.
            return smear(value?.hashCode() ?: 0)
        }

        @JvmStatic
        fun getCustomTabsPackage(context: Context): String? {
            // A non-null cached result is returned without querying the package manager. A null
            // result is not cached, so the lookup runs again on every call when no browser
            // qualifies.
            if (libname != null) {
                return libname
            }
            val pm = context.packageManager
            // A generic web URL is used only to ask which apps handle ordinary VIEW links.
            val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com"))
            var defaultViewHandlerPackageName: String?
            val resolvedActivityInfo = pm.resolveActivity(activityIntent, 0)
            // The default handler may be null, or may be the system chooser when no default has
            // been set.
            defaultViewHandlerPackageName = if (resolvedActivityInfo != null) {
                resolvedActivityInfo.activityInfo.packageName
            } else {
                null
            }

            // Get all apps that can handle VIEW intents.
            val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
            val packagesSupportingCustomTabs: MutableList<String?> = ArrayList()
            // Each VIEW handler is kept only if it also exposes the Custom Tabs service action in
            // the same package.
            resolvedActivityList.forEach { info ->
                val serviceIntent = Intent()
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService")
                serviceIntent.setPackage(info.activityInfo.packageName)
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info.activityInfo.packageName)
                }
            }

            // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
            // and service calls.
            if (packagesSupportingCustomTabs.isEmpty()) {
                // No supporting app leaves the cache null.
                libname = null
            } else if (packagesSupportingCustomTabs.size == 1) {
                // A single supporting app is used without further checks.
                libname = packagesSupportingCustomTabs[0]
            } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName)
                && !hasSpecializedHandlerIntents(context, activityIntent)
                && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)
            ) {
                libname = defaultViewHandlerPackageName
            } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                libname = "com.android.chrome"
            } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                libname = "com.chrome.beta"
            } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                libname = "com.chrome.dev"
            }
            return libname
        }

        /**
         * Returns true when some activity resolving the intent declares a filter with both data
         * authorities and data paths, meaning an app that targets specific links rather than a
         * general browser.
         */
        private fun hasSpecializedHandlerIntents(context: Context, intent: Intent): Boolean {
            try {
                val pm = context.packageManager
                // GET_RESOLVED_FILTER is needed so that each result carries the intent filter
                // inspected below.
                val handlers = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
                if (handlers == null || handlers.size == 0) {
                    return false
                }
                for (resolveInfo in handlers) {
                    val filter = resolveInfo.filter ?: continue
                    // Filters without both an authority and a path are skipped, since general
                    // browsers match any URL.
                    if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue
                    if (resolveInfo.activityInfo == null) continue
                    return true
                }
            } catch (e: RuntimeException) {
                // A RuntimeException from the package manager is logged and treated as no
                // specialized handler.
                Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers")
            }
            return false
        }
    }
}
