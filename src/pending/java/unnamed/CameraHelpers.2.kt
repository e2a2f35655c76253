// The rest of CameraHelpers: library internals merged into it (okio/ktor channel read, CameraX quirks, media3 CEA/SEI parsing, Guava/Dagger checks, Coil size math, kotlinx.serialization JSON errors, STUN, ads SDK emulator check); not built.
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.camera.camera2.compat.quirk.ExcludePhysicalCameraIdQuirk
import androidx.fragment.app.FragmentActivity
import com.dalralix.dvr.R
import com.dalralix.dvr.activity.ManageCamerasActivity
import com.dalralix.dvr.conn.HttpHeader
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.DefaultSettings
import com.selsavo.app.Application
import java.io.IOException
import java.io.InputStream
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.Timer
import java.util.zip.CRC32
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds only companion helpers; start and stop below do nothing.
 */
abstract class CameraHelpers : Startable {
    companion object {
        val EMPTY_STRINGS: Array<String> = arrayOf()

        val SDK_CORE_LOCATION = ConfigFlag(
            4.toByte(), 4, "gads:sdk_core_location",
            "https://googleads.g.doubleclick.net/mads/static/mad/sdk/native/sdk-core-v40-loader.html"
        )

        val TAGGED_VALUE = TaggedValue(20.toByte())

        /**
         * Returns the raw result of channel.read, which can be -1 at end of stream. The buffer's
         * size changes only by the bytes actually stored.
         */
        suspend fun readFromChannel(sc: Channel4, channel: ReadableByteChannel): Int {
            val r = sc.writeBuffer()
            // Asks for a segment with room for at least one byte. The wrapped view then spans from
            // its limit to the end of its array.
            val buffer = r.writableSegment(1)
            val destination: ByteBuffer = ByteBuffer.wrap(buffer.data, buffer.limit, buffer.data.size - buffer.limit)
            val bytesRead = channel.read(destination)
            val writtenBytes: Int = destination.position() - buffer.limit
            if (writtenBytes == 1) {
                buffer.limit += writtenBytes
                r.size += writtenBytes
            } else if (writtenBytes in 0..buffer.remainingCapacity()) {
                if (writtenBytes != 0) {
                    buffer.limit += writtenBytes
                    r.size += writtenBytes
                } else if (NetUtils.isEmptyBuffer(buffer)) {
                    r.recycleTail()
                }
            } else {
                throw IllegalStateException(Texts.builderWith(writtenBytes, "Invalid number of bytes written: ", ". Should be in 0..").append(buffer.remainingCapacity()).toString())
            }
            // Flushes on every call, including reads that stored nothing.
            sc.flush()
            return bytesRead
        }

        /**
         * A PixelSize bound gives its pixel count. Otherwise ScaleMode ordinal 0 gives
         * Int.MIN_VALUE and ordinal 1 gives Int.MAX_VALUE, as open-ended sentinels.
         */
        fun resolveBound(bound: Dimension, defaultDimension: ScaleMode): Int {
            return when {
                bound is PixelSize -> bound.pixels
                defaultDimension.ordinal == 0 -> Int.MIN_VALUE
                defaultDimension.ordinal == 1 -> Int.MAX_VALUE
                else -> {
                    ErrorReporter.noWhenBranchMatched()
                    0
                }
            }
        }


        fun requireNonNegative(value: Long, name: String) {
            require(value >= 0L) { "$name ($value) must be >= 0" }
        }

        // Walks the SEI messages and hands CEA-608 caption payloads to the outputs.
        fun parseSeiMessages(timeUs: Long, seiBuffer: ParsableByteArray, outputs: Array<TrackOutput>) {
            // Stops when one byte or less is left, so a lone trailing byte is never parsed as a
            // message.
            while (true) {
                if (seiBuffer.bytesLeft() <= 1) {
                    return
                }
                var payloadType = 0
                var nextByte = 0
                // Type and size bytes add up while each byte is 255. For example, FF FF 03 gives
                // 255 + 255 + 3 = 513.
                do {
                    if (seiBuffer.bytesLeft() == 0) {
                        // -1 marks a truncated field. For the size, it forces the malformed branch
                        // below.
                        payloadType = -1
                        break
                    }
                    nextByte = seiBuffer.readUnsignedByte()
                    payloadType += nextByte
                } while (nextByte == 255)
                var payloadSize = 0
                do {
                    if (seiBuffer.bytesLeft() == 0) {
                        payloadSize = -1
                        break
                    }
                    nextByte = seiBuffer.readUnsignedByte()
                    payloadSize += nextByte
                } while (nextByte == 255)
                // The next position is fixed before any field is read, so the payload is skipped
                // exactly however much the caption code consumes.
                var nextPayloadPosition = seiBuffer.position + payloadSize
                if (payloadSize != -1 && payloadSize <= seiBuffer.bytesLeft()) {
                    // Needs at least 8 bytes so the fixed fields below can be read without running
                    // past the payload.
                    if (payloadType == 4 && payloadSize >= 8) {
                        val countryCode = seiBuffer.readUnsignedByte()
                        val providerCode = seiBuffer.readUnsignedShort()
                        val userIdentifier = if (providerCode == 49) seiBuffer.readInt() else 0
                        val userDataTypeCode = seiBuffer.readUnsignedByte()
                        if (providerCode == 47) {
                            seiBuffer.skipBytes(1)
                        }
                        // A caption payload needs country code 181, provider 49 or 47, and user
                        // data type 3. Provider 49 also needs the identifier 1195456820.
                        var isCaption = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3
                        if (providerCode == 49) {
                            isCaption = isCaption and (userIdentifier == 1195456820)
                        }
                        if (isCaption) {
                            CameraHelpers.parseCeaData(timeUs, seiBuffer, outputs)
                        }
                    }
                } else {
                    LogUtil.warn("CeaUtil", "Skipping remainder of malformed SEI NAL unit.")
                    // A size that overruns the buffer drops the rest of the unit.
                    nextPayloadPosition = seiBuffer.limit
                }
                seiBuffer.setPosition(nextPayloadPosition)
            }
        }

        fun checkNotNullReturn(result: Any?) {
            if (result == null) {
                ErrorUtils.fail("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        fun isEmulator(): Boolean {
            if (Build.VERSION.SDK_INT >= 31) {
                val fingerprint = Build.FINGERPRINT
                return fingerprint.contains("generic") || fingerprint.contains("emulator") ||
                        Build.HARDWARE.contains("ranchu")
            }
            return Build.DEVICE.startsWith("generic")
        }

        fun parseCeaData(timeUs: Long, source: ParsableByteArray, outputs: Array<TrackOutput>) {
            val countflags = source.readUnsignedByte()
            // Without flag bit 0x40 no caption data is taken.
            if ((countflags and 0x40) == 0) {
                return
            }
            // The low five bits give the pair count, and each construct is 3 bytes. For example, a
            // count of 5 gives 15 bytes.
            val cea608CcCount = countflags and 0x1F
            source.skipBytes(1)
            val sampleLength = cea608CcCount * 3
            val currentPosition = source.position
            for (output in outputs) {
                // Every output is rewound to the same start, so each receives identical bytes.
                source.setPosition(currentPosition)
                output.sampleData(sampleLength, source)
                // timeUs must not equal Long.MIN_VALUE + 1.
                Preconditions2.checkState(timeUs != -9223372036854775807L)
                output.sampleMetadata(timeUs, 1, sampleLength, 0, null)
            }
        }

        fun ensureRoundingAllowed(allowed: Boolean) {
            if (!allowed) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        // Builds a STUN binding success response with XOR-MAPPED-ADDRESS, MESSAGE-INTEGRITY and FINGERPRINT attributes.
        fun buildStunRequest(familyFlag: Int, credential: String, transactionId: ByteArray, magicCookie: ByteArray): ByteArray? {
            require(transactionId.size == 12 && magicCookie.size == 4)
            val xorBody = ByteBuffer.allocate(8)
                .putShort(1)
                .putShort((familyFlag xor 0x2112).toShort())
                .putInt(ByteBuffer.wrap(magicCookie).int xor 0x2112a442)
                .array()
            val header = ByteBuffer.allocate(20)
                .putShort(257)
                .putShort(36)
                .putInt(554869826)
                .put(transactionId)
                .array()
            val mappedAddrHeader = ByteBuffer.allocate(4)
                .putShort(32)
                .putShort(8)
                .array()
            val body = ByteArrays.concat(header, mappedAddrHeader)
            var bodyAndXor = ByteArrays.concat(body, xorBody)
            // These four bytes form the header placed before the 20-byte HMAC.
            val usernameAttr = byteArrayOf(0, 8, 0, 20)
            val random = CryptoUtils.RANDOM
            // The HMAC covers the 32 bytes of header and address attribute, with the length field
            // still 36.
            val hmac = CryptoUtils.hmac("HmacSHA1", credential.toByteArray(Encodings.DEFAULT), bodyAndXor)
            val hmacData = ByteArrays.concat(bodyAndXor, ByteArrays.concat(usernameAttr, hmac))
            val totalLength = hmacData.size
            // Total is 32 + 4 + 20 = 56, and 56 - 12 = 44. That equals the 36 attribute bytes
            // after the 20-byte header plus the 8-byte fingerprint not yet appended.
            val lengthWithoutHeader = totalLength - 12
            // The wrap shares hmacData, so this patches bytes 2..3 in place. It must come before
            // the CRC, which has to see the final length.
            ByteBuffer.wrap(hmacData, 2, 2).putShort(lengthWithoutHeader.toShort())
            val crc = CRC32()
            crc.update(hmacData)
            val fingerprintCRC = (crc.value.toInt() xor 0x5354554e)
            val fingerprint = ByteBuffer.allocate(8)
                .putShort((-32728).toShort())
                .putShort(4)
                .putInt(fingerprintCRC)
                .array()
            return ByteArrays.concat(hmacData, fingerprint)
        }

        /**
         * Checks only the first size slots and stops at the first null.
         */
        fun requireNoNullElements(size: Int, array: Array<Any?>) {
            for (idx in 0 until size) {
                if (array[idx] == null) {
                    ErrorUtils.fail(IndexMessages.format(idx, "at index "))
                    break
                }
            }
        }

        fun requireNonNullEntry(key: Any?, value: Any?) {
            if (key == null) {
                throw NullPointerException("null key in entry: null=$value")
            }
            if (value == null) {
                throw NullPointerException("null value in entry: $key=null")
            }
        }

        fun requireNonNegativeInt(value: Int, message: String) {
            require(value >= 0) { "$message cannot be negative but was: $value" }
        }

        fun packSizeConstraints(defaultMin: Int, defaultMax: Int, constraints: PreviewFrame, default: ScaleMode, upper: PreviewFrame): Long {
            val packedMin: Int
            val packedMax: Int
            if (constraints != PreviewFrame.ORIGINAL) {
                packedMin = CameraHelpers.resolveBound(constraints.width, default)
                packedMax = CameraHelpers.resolveBound(constraints.height, default)
            } else {
                packedMin = defaultMin
                packedMax = defaultMax
            }

            // The sentinels are never clamped by the upper frame, so an open bound stays open.
            val finalMin = if (upper.width is PixelSize && packedMin != Int.MIN_VALUE && packedMin != Int.MAX_VALUE) {
                minOf(packedMin, (upper.width as PixelSize).pixels)
            } else packedMin

            val finalMax = if (upper.height is PixelSize && packedMax != Int.MIN_VALUE && packedMax != Int.MAX_VALUE) {
                minOf(packedMax, (upper.height as PixelSize).pixels)
            } else packedMax

            // Min goes in the high 32 bits and max in the low 32. The mask stops a negative max
            // from sign-extending over the high half: 640 and 480 pack to (640L shl 32) or 480.
            return (finalMin.toLong() shl 32) or (finalMax.toLong() and 0xFFFFFFFFL)
        }

        /**
         * Ordinal 0 scales to fill and ordinal 1 to fit. For 1920x1080 into 1280x1280, baseX ≈
         * 0.667 and baseY ≈ 1.185, so fill gives 1.185 and fit gives 0.667.
         */
        fun computeScaleFactor(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, default: ScaleMode, upper: PreviewFrame): Double {
            // Double division by a zero source size gives Infinity or NaN rather than throwing.
            val baseX: Double = dstWidth.toDouble() / srcWidth.toDouble()
            val baseY: Double = dstHeight.toDouble() / srcHeight.toDouble()
            var factor: Double = when (default.ordinal) {
                0 -> kotlin.math.max(baseX, baseY)
                1 -> kotlin.math.min(baseX, baseY)
                else -> {
                    ErrorReporter.noWhenBranchMatched()
                    return 0.0
                }
            }
            // Pixel limits in upper only ever lower the factor, never raise it.
            if (upper.width is PixelSize) {
                val maxByWidth = (upper.width as PixelSize).pixels.toDouble() / srcWidth.toDouble()
                if (factor > maxByWidth) {
                    factor = maxByWidth
                }
            }
            if (upper.height is PixelSize) {
                val maxByHeight = (upper.height as PixelSize).pixels.toDouble() / srcHeight.toDouble()
                if (factor > maxByHeight) {
                    factor = maxByHeight
                }
            }
            return factor
        }

        /**
         * An index past the end matches as a missing value. When no affix fits, the untrimmed
         * original string is used.
         */
        fun matchAffixedValue(strings: List<String>, index: Int, delimiter: String, prefix: String?, suffix: String?, isAggressive: Boolean): ValueMatch {
            if (index >= strings.size) {
                return CameraHelpers.createPlainMatch(null, isAggressive)
            }
            val candidate = strings[index]
            if (candidate.length == 0) {
                return CameraHelpers.createPlainMatch(candidate, isAggressive)
            }
            var current = candidate
            if (prefix != null) {
                if (!StringUtils2.startsWith(current, prefix, false)) {
                    return CameraHelpers.createPlainMatch(current, isAggressive)
                }
                current = StringUtils.drop(prefix.length, current)
            }
            if (suffix != null) {
                if (!StringUtils2.endsWith(current, suffix, false)) {
                    return CameraHelpers.createPlainMatch(candidate, isAggressive)
                }
                current = StringUtils.dropLast(suffix.length, current)
            }
            val result = Parameters(delimiter, ProtocolHelpers.singletonListOf(current))
            // A non-empty prefix or suffix gives 0.9; otherwise the match scores 0.8.
            val confidence = if ((prefix != null && prefix.length != 0) || (suffix != null && suffix.length != 0)) {
                0.9
            } else {
                0.8
            }
            return ScoredMatch(confidence, result, 1)
        }

        /**
         * When isAggressive is false the result is always NONE. Otherwise an empty string scores
         * 0.2, and null or non-empty text falls back.
         */
        fun createPlainMatch(value: String?, isAggressive: Boolean): ValueMatch {
            return if (!isAggressive) {
                ValueMatch.NONE
            } else if (value != null) {
                if (value.length == 0) {
                    ScoredMatch(1, 2, 0.2)
                } else {
                    ValueMatch.FALLBACK
                }
            } else {
                ValueMatch.FALLBACK
            }
        }

        /**
         * A negative position leaves out the offset prefix. Blank path and hint are left out, but
         * an empty source is still appended.
         */
        fun buildJsonErrorMessage(position: Int, message: String, path: String?, locationHint: String?, source: String?): String {
            val builder = StringBuilder()
            val locationEnabled = position >= 0
            if (locationEnabled) {
                builder.append("Unexpected JSON token at offset $position: ")
            }
            builder.append(message)
            if (path != null && !StringUtils.isBlank(path)) {
                builder.append(" at path: ")
                builder.append(path)
            }
            if (locationHint != null && !StringUtils.isBlank(locationHint)) {
                builder.append("\n$locationHint")
            }
            if (source != null) {
                builder.append("\nJSON input: ")
                builder.append(source)
            }
            return builder.toString()
        }

        fun invokeBlock(operation: Operation, v: Source): Any? {
            return operation.invoke()
        }

        /**
         * The Nothing return type means this must never return, so it ends in a throw.
         */
        fun throwTrailingComma(reader: Host, message: String): Nothing {
            val reason = "Trailing comma before the end of JSON $message"
            reader.fail(reader.currentPosition - 1, reason, "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingComma = true' in 'Json {}' builder to support them.")
            throw NullPointerException()
        }

        /**
         * Text under 200 chars is unchanged. For errorIndex 100 in 500 chars, this returns "....."
         * + chars 70..130 + ".....".
         */
        fun abbreviateAroundIndex(errorIndex: Int, text: CharSequence): CharSequence {
            if (text.length < 200) {
                return text
            }
            // An index of -1 keeps only the last 60 chars.
            if (errorIndex == -1) {
                val offset = text.length - 60
                return if (offset <= 0) text else "....." + text.subSequence(offset, text.length).toString()
            }
            val start = errorIndex - 30
            val end = errorIndex + 30
            val prefix = if (start <= 0) "" else "....."
            val suffix = if (end >= text.length) "" else "....."
            val startIndex = if (start < 0) 0 else start
            val endIndex = if (end > text.length) text.length else end
            val segment = text.subSequence(startIndex, endIndex)
            return StringBuilder(prefix).append(segment.toString()).append(suffix).toString()
        }

        fun nonFiniteValueMessage(value: Number, key: String?): String {
            return StringBuilderUtils.appendStrings(
                StringBuilder("Unexpected special floating-point value ").append(value),
                if (key != null) Strings.join3(" with key ", key, ". ") else ". ",
                "By default, non-finite floating point values are prohibited because they do not conform JSON specification."
            )
        }


        /**
         * The result is cached against the trimmed, upper-cased brand, manufacturer and model. It
         * is recomputed only when that key changes.
         */
        fun excludedCameraIds(): Set<String> {
            val deviceKey: Triple<String, String, String> = Triple(
                StringUtils.trim(Build.BRAND).toString().uppercase(Locale.US),
                StringUtils.trim(Build.MANUFACTURER).toString().uppercase(Locale.US),
                StringUtils.trim(Build.MODEL).toString().uppercase(Locale.US)
            )
            val cachedPair = ExcludePhysicalCameraIdQuirk.cachedExclusions
            if (cachedPair != null && cachedPair.first == deviceKey) {
                return cachedPair.second
            }
            val (brand, manufacturer, model) = deviceKey
            val quirk = when {
                StringUtils.contains(brand, "SAMSUNG", false) || StringUtils.contains(manufacturer, "SAMSUNG", false) -> ExcludePhysicalCameraIdQuirk.SAMSUNG_EXCLUSIONS
                StringUtils.contains(brand, "OPPO", false) || StringUtils.contains(manufacturer, "OPPO", false) ||
                        StringUtils.contains(brand, "ONEPLUS", false) || StringUtils.contains(manufacturer, "ONEPLUS", false) -> ExcludePhysicalCameraIdQuirk.OPPO_EXCLUSIONS
                StringUtils.contains(brand, "XIAOMI", false) || StringUtils.contains(manufacturer, "XIAOMI", false) -> ExcludePhysicalCameraIdQuirk.XIAOMI_EXCLUSIONS
                StringUtils.contains(brand, "SONY", false) || StringUtils.contains(manufacturer, "SONY", false) -> ExcludePhysicalCameraIdQuirk.SONY_EXCLUSIONS
                else -> EmptyState.INSTANCE
            }
            // Only entries whose key is a prefix of the model count.
            val entries = quirk.entries.filter { StringUtils2.startsWith(model, it.key, false) }
            // Picks the entry with the longest matching model prefix.
            val iterator = entries.iterator()
            val topEntry = if (iterator.hasNext()) {
                var maxEntry = iterator.next()
                if (iterator.hasNext()) {
                    var maxLength = maxEntry.key.length
                    do {
                        val current = iterator.next()
                        val length = current.key.length
                        // Strictly longer wins, so among equal lengths the first entry is kept.
                        // For model AB12X, keys AB1 and AB12 give AB12.
                        if (maxLength < length) {
                            maxEntry = current
                            maxLength = length
                        }
                    } while (iterator.hasNext())
                }
                maxEntry
            } else {
                null
            }
            val bestHit: Set<String> = topEntry?.value ?: EmptyNameSet.INSTANCE
            ExcludePhysicalCameraIdQuirk.cachedExclusions = Pair(deviceKey, bestHit)
            return bestHit
        }

    }

    override fun start() {
    }

    override fun stop() {
    }
}
