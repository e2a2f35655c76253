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
 * The library-copy roles of MediaUtils that no app code calls (a JSON/Bundle converter, kotlin-reflect
 * name and property helpers, a 2D-barcode row scanner, an unused shared callback). They stay in
 * src/pending; MediaUtils.kt holds the app's roles.
 */
abstract class MediaUtils {
    companion object {
        @JvmField
        val SHARED_CALLBACK = SharedCallback(8.toByte())

        @JvmStatic
        fun bundleFromObject(jsonObject: JSONObject?): Bundle? {
            if (jsonObject == null) {
                return null
            }
            val jsonKeysIter: Iterator<String> = jsonObject.keys()
            val bundle = Bundle()
            while (jsonKeysIter.hasNext()) {
                val key = jsonKeysIter.next()
                val value: Any = jsonObject.opt(key) ?: continue
                if (value is Boolean) {
                    bundle.putBoolean(key, value)
                } else if (value is Double) {
                    bundle.putDouble(key, value)
                } else if (value is Int) {
                    bundle.putInt(key, value)
                } else if (value is Long) {
                    bundle.putLong(key, value)
                } else if (value is String) {
                    bundle.putString(key, value)
                } else if (value is JSONArray) {
                    val jsonArrayValues = value
                    val length: Int = jsonArrayValues.length()
                    if (length == 0) {
                        continue
                    }
                    var possibleElement: Any? = null
                    var i = 0
                    while (i < length && possibleElement == null) {
                        if (!jsonArrayValues.isNull(i)) {
                            possibleElement = jsonArrayValues.opt(i)
                        }
                        i++
                    }
                    if (possibleElement == null) {
                        Logger.warn("Expected JSONArray with at least 1 non-null element for key:$key")
                    } else if (possibleElement is JSONObject) {
                        val possibleDictionaryElements = arrayOfNulls<Bundle>(length)
                        for (j in 0 until length) {
                            if (!jsonArrayValues.isNull(j)) {
                                val possibleElementBundle = bundleFromObject(jsonArrayValues.optJSONObject(j))
                                possibleDictionaryElements[j] = possibleElementBundle
                            }
                        }
                        bundle.putParcelableArray(key, possibleDictionaryElements)
                    } else if (possibleElement is Number) {
                        val doubleArray = DoubleArray(jsonArrayValues.length())
                        for (j in 0 until length) {
                            doubleArray[j] = jsonArrayValues.optDouble(j)
                        }
                        bundle.putDoubleArray(key, doubleArray)
                    } else if (possibleElement is CharSequence) {
                        val stringArray = arrayOfNulls<String>(length)
                        for (j in 0 until length) {
                            if (!jsonArrayValues.isNull(j)) {
                                val `val` = jsonArrayValues.optString(j)
                                stringArray[j] = `val`
                            }
                        }
                        bundle.putStringArray(key, stringArray)
                    } else if (possibleElement is Boolean) {
                        val booleanArray = BooleanArray(length)
                        for (j in 0 until length) {
                            booleanArray[j] = jsonArrayValues.optBoolean(j)
                        }
                        bundle.putBooleanArray(key, booleanArray)
                    } else {
                        Logger.warn(
                            "JSONArray with unsupported type " +
                                    possibleElement.javaClass.canonicalName +
                                    " for key:" + key
                        )
                    }
                } else if (value is JSONObject) {
                    val jsonObjectValue = value
                    val nestedBundle = bundleFromObject(jsonObjectValue)
                    bundle.putBundle(key, nestedBundle)
                } else {
                    Logger.warn("Unsupported type for key:$key")
                }
            }
            return bundle
        }

        @JvmStatic
        fun toJsonString(holder: JsonObjectHolder?): String? {
            if (holder == null) {
                return null
            }
            val writer = StringWriter()
            try {
                val jsonWriter = JsonWriter(writer)
                writeValue(jsonWriter, holder)
                jsonWriter.close()
            } catch (e: IOException) {
                Logger.error("Error when writing JSON.", e)
                return null
            }
            return writer.toString()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeValue(writer: JsonWriter, value: Any?) {
            when (value) {
                null -> writer.nullValue()
                is Number -> writer.value(value)
                is Boolean -> writer.value(value)
                is String -> writer.value(value)
                is JsonObjectHolder -> writeObjectFromObject(writer, value.jsonObject)
                is Map<*, *> -> {
                    writer.beginObject()
                    for (entry in value.entries) {
                        val key = entry.key
                        if (key is String) {
                            writeValue(writer.name(key), entry.value)
                        }
                    }
                    writer.endObject()
                }
                is List<*> -> {
                    writer.beginArray()
                    for (item in value) {
                        writeValue(writer, item)
                    }
                    writer.endArray()
                }
                else -> writer.nullValue()
            }
        }

        @JvmStatic
        fun childOf(parent: QualifiedName, name: String): QualifiedName {
            return parent.child(SimpleName.identifier(name))
        }

        @JvmStatic
        fun describeType(type: TypeInfo): String {
            val builder = StringBuilder("type: $type")
            builder.append('\n')
            builder.append("hashCode: " + type.hashCode())
            builder.append('\n')
            builder.append("javaClass: " + type.javaClass.canonicalName)
            builder.append('\n')
            var declaration: DeclarationInfo? = type.classifier()
            while (declaration != null) {
                builder.append("fqName: " + NameRenderer.FQ_NAMES.renderFqName(declaration))
                builder.append('\n')
                builder.append("javaClass: " + declaration.javaClass.canonicalName)
                builder.append('\n')
                declaration = declaration.containingDeclaration()
            }
            return builder.toString()
        }

        /**
         * Looks for [pattern] in [row] between [column] and [width].
         *
         * @return Start and end column of the match, or `null` if there is none.
         */
        @JvmStatic
        fun findPatternRange(grid: BitGrid, column: Int, row: Int, width: Int, pattern: IntArray, counters: IntArray): IntArray? {
            counters.fill(0, 0, counters.size)
            var x = column
            var drift = 0
            // Step back over at most three set cells left of the column.
            while (grid.isSet(x, row) && x > 0) {
                if (drift++ >= 3) {
                    break
                }
                x--
            }
            val patternLength = pattern.size
            var patternStart = x
            var counterPosition = 0
            var isWhite = false
            while (x < width) {
                if (grid.isSet(x, row) != isWhite) {
                    counters[counterPosition]++
                } else {
                    if (counterPosition == patternLength - 1) {
                        if (patternVariance(counters, pattern) < 0.42f) {
                            return intArrayOf(patternStart, x)
                        }
                        patternStart += counters[0] + counters[1]
                        val shifted = counterPosition - 1
                        System.arraycopy(counters, 2, counters, 0, shifted)
                        counters[shifted] = 0
                        counters[counterPosition] = 0
                        counterPosition--
                    } else {
                        counterPosition++
                    }
                    counters[counterPosition] = 1
                    isWhite = !isWhite
                }
                x++
            }
            if (counterPosition == patternLength - 1 && patternVariance(counters, pattern) < 0.42f) {
                return intArrayOf(patternStart, x - 1)
            }
            return null
        }

        /**
         * Scans rows from [startRow] for [pattern] and returns the corners of the first run of matching rows,
         * or four `null`s if the run is shorter than [minRowCount].
         */
        @JvmStatic
        fun scanRowsForPattern(
            grid: BitGrid,
            height: Int,
            width: Int,
            startRow: Int,
            startColumn: Int,
            minRowCount: Int,
            pattern: IntArray
        ): Array<GridPoint?> {
            val result = arrayOfNulls<GridPoint>(4)
            val counters = IntArray(pattern.size)
            var row = startRow
            var firstRow = 0
            var found = false
            while (true) {
                if (row >= height) {
                    firstRow = row
                    break
                }
                var location = findPatternRange(grid, startColumn, row, width, pattern, counters)
                if (location != null) {
                    // Move upwards while the pattern is still found.
                    while (true) {
                        firstRow = row
                        if (firstRow <= 0) {
                            break
                        }
                        row = firstRow - 1
                        val previous = findPatternRange(grid, startColumn, row, width, pattern, counters) ?: break
                        location = previous
                    }
                    val y = firstRow.toFloat()
                    result[0] = GridPoint(location!![0].toFloat(), y)
                    result[1] = GridPoint(location[1].toFloat(), y)
                    found = true
                    break
                }
                row += 5
            }
            var lastRow = firstRow + 1
            if (found) {
                var previousLocation = intArrayOf(result[0]!!.x.toInt(), result[1]!!.x.toInt())
                var skippedRows = 0
                while (lastRow < height) {
                    val location = findPatternRange(grid, previousLocation[0], lastRow, width, pattern, counters)
                    if (location != null && Math.abs(previousLocation[0] - location[0]) < 5
                        && Math.abs(previousLocation[1] - location[1]) < 5
                    ) {
                        previousLocation = location
                        skippedRows = 0
                    } else {
                        if (skippedRows > 25) {
                            break
                        }
                        skippedRows++
                    }
                    lastRow++
                }
                lastRow -= skippedRows + 1
                val y = lastRow.toFloat()
                result[2] = GridPoint(previousLocation[0].toFloat(), y)
                result[3] = GridPoint(previousLocation[1].toFloat(), y)
            }
            if (lastRow - firstRow < minRowCount) {
                result.fill(null)
            }
            return result
        }

        @JvmStatic
        fun lazySoft(initialValue: CachedValue?, initializer: (() -> Any?)?): SoftLazyValue? {
            if (initializer != null) {
                return SoftLazyValue(initialValue, initializer)
            }
            Preconditions.failArgument("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties.lazySoft must not be null")
            return null
        }
    }
}
