/*
 * Defines the base class for the app's video decoders, and its companion holds a decoder factory
 * along with a set of unrelated static helpers. createDecoder picks a concrete decoder from a
 * preference number and a codec type, and subclasses override the open defaults for format,
 * acceleration, frame filtering and bitmap decoding. The helpers cover byte-order reads and
 * writes, parsing and building of P2P device identifiers, discovery packets and address lists,
 * Opus timing and codec setup buffers, Android log tags and priorities, AES decryption, and lookup
 * of an activity's declared parent. Byte helpers take an offset, the array and, where both orders
 * are possible, an explicit big-endian flag. Parsers that reject input call
 * Preconditions.illegalArgument and then return null.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.dalralix.dvr.video.codecs.VideoCodecContext
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder
import java.net.UnknownHostException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.HashMap
import java.util.Objects
import java.util.logging.Level
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

abstract class CameraCodecBase {
  abstract fun isInitialized(): Boolean

  @Throws(DecoderException::class)
  abstract fun configure(context: VideoCodecContext)

  abstract fun release()

  /**
   * The open members below are the base values a subclass gets unless it overrides them. The
   * factory's comments say subclasses use getBitDepth() to report their codec type, so 8 here is
   * only the base default.
   */
  open fun getBitDepth(): Int
  {
    return 8
  }

  open fun getBytesPerPixel(): Int
  {
    return 2
  }

  open fun isHardwareAccelerated(): Boolean
  {
    return false
  }

  open fun getPixelFormat(): String
  {
    return "RGB"
  }

  /**
   * Only counts 0, 1 and 2 are mapped, to 10, 30 and 50. Any other count goes to CoreUtils.fail
   * and then throws, so callers must stay within 0..2.
   */
  open fun getMemoryPerCamera(numberOfCameras: Int): Int
  {
    when (numberOfCameras) {
      0 -> return 10
      1 -> return 30
      2 -> return 50
      else -> {
        CoreUtils.fail("Unknown MEMORY_PER_CAMERA_AVAILABLE_ constant $numberOfCameras")

        throw NullPointerException()
      }
    }
  }

  open fun requiresSpsPps(): Boolean
  {
    return false
  }

  /**
   * By default every frame is accepted, whatever its NAL type or frame number.
   */
  open fun acceptsFrame(nalType: Int, frameNumber: Int, frame: ByteArray): Boolean
  {
    return true
  }

  @Throws(DecoderException::class)
  open fun decodeBitmap(width: Int, height: Int, colorFormat: Int, timeUs: Long, bytes: ByteArray): Bitmap?
  {
    // The stream covers only bytes[0 until width], so at most width bytes are decoded. height,
    // colorFormat and timeUs are not used here.
    return BitmapDrawable(ByteArrayInputStream(bytes, 0, width)).getBitmap()
  }

  companion object {
    @JvmField var initialized: Boolean = false

    @JvmField var testBaseUrl: String = "https://test-mars-service.wyzecam.com/"

    @JvmField var testServerAddresses: String = "|wyze-test-list.cloudlinks.cn|42.194.219.201"

    @JvmField val EMPTY_INT_ARRAY: IntArray = intArrayOf()

    /**
     * The decoder for the app's video decoder preference: 1 hardware (MediaCodec to bitmaps), 2 and
     * 3 the other MediaCodec decoders (3 renders to a surface), anything else software (FFmpeg).
     * JPEG frames (codec 0) always go to the JPEG decoder, whose getBitDepth() is 0.
     */
    @JvmStatic fun createDecoder(preference: Int, codecType: Short): CameraCodecBase {
      if (codecType.toInt() == 0) return JpegVideoCodec()
      // Each decoder takes its own format number (its getBitDepth() maps it back to the codec type).
      val format = when (codecType.toInt()) { 1 -> 0; 7 -> 1; else -> 2 }.toByte()
      return when (preference) {
        // Preference 1 uses its own numbering: codec 9 becomes 0, codec 1 becomes 1, and any other
        // codec becomes 2. The other preferences use the mapping above, so codec 1 with preference
        // 2 gets format 0, but with preference 1 it gets format 1.
        1 -> VideoCodecWrapper(when (codecType.toInt()) { 9 -> 0; 1 -> 1; else -> 2 }.toByte())
        2 -> VideoCodecWrapperV2(format)
        3 -> VideoCodecWrapperV3(format)
        else -> SoftwareVideoDecoder(format)
      }
    }

    @JvmStatic fun hexStringToBytes(hexString: String): ByteArray? {
      var uByteArray: ByteArray? = null
      // An odd length cannot split into byte pairs. If Preconditions.illegalArgument returns, the
      // result is null.
      if (hexString.length % 2 != 0) {
        Preconditions.illegalArgument("Invalid hexadecimal key")

        uByteArray = null
      } else {
        var i = 0
        val length = hexString.length

        // Every character is checked with ArgChecks2.hexDigitOrNull before any parsing starts. One
        // bad digit anywhere therefore yields null rather than a partial array.
        while (true) {
          if (i >= length) {
            val pairs = hexString.chunked(2)

            val byteList = ArrayList<Byte>(pairs.size)

            val iterator = pairs.iterator()

            while (iterator.hasNext()) {
              val pair = iterator.next() as String

              ArgChecks2.checkRadix(16)

              // Each two-character pair becomes one byte. For example, "0aFF" gives 0x0A and then
              // 0xFF, which is stored as the signed byte -1.
              byteList.add(Integer.parseInt(pair, 16).toByte())
            }

            uByteArray = byteList.toByteArray()

            break
          }

          if (ArgChecks2.hexDigitOrNull(hexString[i]) == null) {
            Preconditions.illegalArgument("Invalid hexadecimal key")

            uByteArray = null

            break
          }

          ++i
        }
      }

      return uByteArray
    }

    @JvmStatic
    @Throws(UnknownHostException::class)
    fun parseLocalSocketAddress(value: String): InetSocketAddress? {
      var address: InetSocketAddress? = null
      val parsedAddress = value.split('.')

      // The input must have exactly four dot-separated parts; anything else returns null. Leading
      // zeros pass the check, so "010" is read as 10.
      if (parsedAddress.size == 4) {
        // Every segment must be a decimal number from 0 to 255
        val valid = parsedAddress.all { segment ->
          segment.isNotEmpty() && segment.all { character -> character in '0'..'9' } &&
            segment.toIntOrNull(10) in 0..255
        }

        if (valid) {
          val addressBytes = ArrayList<Byte>(parsedAddress.size)
          val iterator = parsedAddress.iterator()

          while (iterator.hasNext()) {
            val segment = iterator.next() as String
            addressBytes.add(Integer.parseInt(segment).toByte())
          }

          val inetAddress = InetAddress.getByAddress(addressBytes.toByteArray())

          // Only site-local addresses, as judged by InetAddress.isSiteLocalAddress, are returned,
          // always on port 32108. Any other valid address gives null.
          if (inetAddress.isSiteLocalAddress) {
            address = InetSocketAddress(inetAddress, 32108)
          }
        }
      }

      return address
    }

    @JvmStatic fun buildEufyLevel1Key(stationSn: String, did: String): ByteArray {
      val separatorIndex: Int = did.indexOf('-')

      // Requires a serial of at least 7 characters and a '-' in the DID with at least 9 characters
      // from that dash onward. Otherwise it throws IllegalArgumentException.
      val validInputs: Boolean = stationSn.length >= 7 && separatorIndex >= 0 && did.length >= separatorIndex + 9

      if (validInputs) {
        val stationSnLength: Int = stationSn.length
        var suffixLength = 7

        // Because the check above already needs length ≥ 7, this branch only runs at exactly 7.
        // The suffix is therefore always the last 7 characters.
        if (stationSnLength <= 7) {
          suffixLength = stationSn.length
        }

        val snSuffix = stationSn.substring(stationSn.length - suffixLength)
        val didPart = did.substring(separatorIndex, separatorIndex + 9)
        // The key is the last 7 serial characters followed by 9 DID characters starting at the
        // dash, dash included. For example, "ABCDEFGHIJ" and "XYZ-123456789" give
        // "DEFGHIJ-12345678", which is 16 bytes for ASCII input.
        return "$snSuffix$didPart".toByteArray(Charsets.UTF_8)
      } else {
        throw IllegalArgumentException(
                "Invalid Eufy level-1 key inputs: stationSnLength=${stationSn.length}, didLength=${did.length}, separator=$separatorIndex")
      }
    }

    @JvmStatic fun buildEufyDiscoveryPacket(did: String, trailer: String, localAddress: InetSocketAddress): ByteArray? {
      val isIpv4: Boolean = localAddress.address.address.size == 4

      // An address whose bytes are not 4 long (for example IPv6) is refused. If
      // Preconditions.illegalArgument returns, the result is null.
      if (!isIpv4) {
        Preconditions.illegalArgument("Eufy discovery requires a local IPv4 address")
        return null
      } else {
        // The 16-byte header has byte 1 = 2, the port in little-endian order at bytes 2-3, and the
        // IPv4 bytes reversed at 4-7. The rest are zero. Port 32108 (0x7D6C) is written as 0x6C
        // then 0x7D.
        val header = ByteArray(16)
        header[1] = 2
        writeShortOrdered(2, localAddress.port, false, header)
        val addressBytes: ByteArray = localAddress.address.address
        addressBytes.reversedArray().copyInto(header, 4)
        // parseEufyDid!! throws a NullPointerException if the DID is rejected. The packet layout
        // is a 20-byte DID, then the 16-byte header, the UTF-8 trailer and 4 zero bytes.
        val withDid: ByteArray = parseEufyDid(did)!! + header + byteArrayOf()
        val trailerBytes: ByteArray = trailer.toByteArray(Charsets.UTF_8)
        return withDid + trailerBytes + ByteArray(4)
      }
    }

    @JvmStatic fun extractPayload(expectedSize: Int, buffer: ByteArray): ByteArray? {
      var payload: ByteArray?
      if (expectedSize >= 4 && expectedSize <= buffer.size) {
        if (buffer[0] == (-15).toByte()) {
          val lengthMatches: Boolean = readUnsignedShort(2, true, buffer) == expectedSize - 4

          if (lengthMatches) {
            payload = buffer.copyOfRange(4, expectedSize)
          } else {
            payload = null
          }
        } else {
          payload = null
        }
      } else {
        payload = null
      }

      return payload
    }

    /**
     * Only the low 16 bits of value are written; higher bits are dropped. For example, 0x1234 is
     * written as 0x12,0x34 big-endian or 0x34,0x12 little-endian. The target must have room at
     * offset and offset + 1.
     */
    @JvmStatic fun writeShortOrdered(offset: Int, value: Int, bigEndian: Boolean, target: ByteArray) {
      val first: Byte
      if (bigEndian) {
        first = (value ushr 8).toByte()
      } else {
        first = value.toByte()
      }

      target[offset] = first
      val secondIndex: Int = offset + 1
      val second: Byte
      if (bigEndian) {
        second = value.toByte()
      } else {
        second = (value ushr 8).toByte()
      }

      target[secondIndex] = second
    }

    @JvmStatic
    suspend fun runSuspendingBlock(block: Converter): Any? {
      // block is a compiled suspend lambda: it takes the caller's continuation as its argument
      return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { continuation -> block.invoke(continuation) }
    }

    @JvmStatic fun readUnsignedShort(offset: Int, bigEndian: Boolean, bytes: ByteArray): Int {
      val value: Int
      if (bigEndian) {
        // Masking each byte with 255 stops sign extension, so the result is always in 0..65535.
        // For example, bytes 0xF1 0x02 read big-endian give 61698.
        value = (bytes[offset].toInt() and 255) shl 8 or (bytes[offset + 1].toInt() and 255)
      } else {
        value = bytes[offset].toInt() and 255 or (bytes[offset + 1].toInt() and 255 shl 8)
      }

      return value
    }

    /**
     * The value is returned as a Long so the unsigned 32-bit range fits. index shl 3 shifts byte i
     * left by 0, 8, 16 or 24 bits, so FF FF FF FF gives 4294967295.
     */
    @JvmStatic fun readLittleEndianInt(offset: Int, bytes: ByteArray): Long {
      var value = 0L

      for (index in 0..3) {
        value = value or ((bytes[offset + index].toLong() and 255L) shl (index shl 3))
      }

      return value
    }

    /**
     * This method always throws. index picks both the parameter name and the method name in the
     * message. For example, 3 gives 'element' of recordConstructor, and 0 or any value above 8
     * gives 'fqName' of getClassResolvedFromSource.
     */
    @JvmStatic fun throwNotNullArgument(index: Int) {
      val args = arrayOfNulls<Any>(3)

      when (index) {
        1 -> args[0] = "member"
        2, 4, 6, 8 -> args[0] = "descriptor"
        3 -> args[0] = "element"
        5 -> args[0] = "field"
        7 -> args[0] = "javaClass"
        else -> args[0] = "fqName"
      }

      args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/JavaResolverCache\$1"
      when (index) {
        1, 2 -> args[2] = "recordMethod"
        3, 4 -> args[2] = "recordConstructor"
        5, 6 -> args[2] = "recordField"
        7, 8 -> args[2] = "recordClass"
        else -> args[2] = "getClassResolvedFromSource"
      }

      val message: String = String.format("Argument for @NotNull parameter \'%s\' of %s.%s must not be null", *args)
      throw IllegalArgumentException(message)
    }

    @JvmStatic
    @Throws(ResponseException::class)
    fun checkHttpStatus(statusCode: Int) {
      // Only exactly 200 passes. Other success codes such as 201 or 204 also throw
      // ResponseException.
      if (statusCode != 200) {
         throw ResponseException(("Invalid HTTP code " + statusCode))
      }
    }

    @JvmStatic fun logWarning(tag: String, format: String, arg: Any?) {
      val fullTag: String = "TRuntime.$tag"
      // The message is formatted only when the prefixed tag is loggable at WARN, so suppressed
      // logs skip the String.format cost.
      if (Log.isLoggable(fullTag, Log.WARN)) {
         Log.w(fullTag, String.format(format, arg))
      }
    }

    @JvmStatic fun truncateLogTag(tag: String): String {
      var shortened: String = tag
      // Tags longer than 23 characters are cut down to the text after the last '.' or '$'. For
      // example, "a.b.VeryLongOuterClassName$Inner" becomes "Inner".
      if (tag.length > 23) {
        // Keep the part after the last package or inner class separator
        var separatorIndex = -1
        for (index in tag.length - 1 downTo 0) {
          val character: Char = tag[index]
          if (character == '.' || character == '$') {
            separatorIndex = index
            break
          }
        }

        // If there is no separator, separatorIndex stays -1 and the whole tag is kept; the next
        // steps then cut it to 23 characters.
        shortened = tag.substring(separatorIndex + 1)
      }

      val prefixed: String = "" + shortened
      return prefixed.substring(0, Math.min(prefixed.length, 23))
    }

    @JvmStatic fun closeWithSuppressed(closeable: Closeable?, cause: Throwable?) {
        if (closeable != null) {
          // With no pending cause, an exception from close() propagates. With a cause, the close
          // error is attached to that cause as suppressed, so the original failure is not masked.
          if (cause == null) {
            closeable.close()
          } else {
            try {
              closeable.close()
            } catch (closeError: Throwable) {
                cause.addSuppressed(closeError)
            }
          }
        }
    }

    @JvmStatic
    @Throws(UnknownHostException::class)
    fun parseP2pCloudAddresses(encoded: String): List<InetSocketAddress>? {
      val trimmed = encoded.trim()

      // If there is no ':', substringAfter returns the whole string.
      val hexEncoded = trimmed.substringAfter(':')

      // The encoded text must be of even length, at most 4096 characters, and made only of the
      // letters 'A' to 'P'. Each letter stands for one 4-bit value, 0 to 15.
      if (hexEncoded.length % 2 != 0 || hexEncoded.length > 4096) {
        Preconditions.illegalArgument("Invalid P2P cloud addresses")

        return null
      } else {
        run {
          if (hexEncoded.any { it !in 'A'..'P' }
          ) {
            Preconditions.illegalArgument("Invalid P2P cloud addresses")

            return null
          }
        }

        val key = hexStringToBytes("")!!

        val encrypted = ByteArray(hexEncoded.length / 2)

        var mask = 57

        // Each byte is two letters from 'A' to 'P', chained with the key and the previous plain byte
        for (index in encrypted.indices) {
          val cipherByte = key[index % key.size].toInt() and 255 xor mask

          // The first letter gives the high nibble and the second the low one. For example, "BC"
          // gives (1 shl 4) + 2 = 18 before the XOR.
          val nibbleHigh = (hexEncoded[index * 2].code - 65) shl 4

          val nibbleLow = hexEncoded[index * 2 + 1].code - 65

          val decryptedByte = cipherByte xor (nibbleHigh + nibbleLow)

          // The running mask absorbs each decoded byte, so every byte depends on all the bytes
          // before it. Decoding must therefore go strictly in order from index 0.
          mask = mask xor decryptedByte

          encrypted[index] = decryptedByte.toByte()
        }

        val decoded = String(encrypted, Charsets.UTF_8)

        // Trailing NUL bytes are removed before the text is split on commas into address tokens.
        val trimmedPayload = decoded.trimEnd('\u0000')

        val addressTokens = trimmedPayload.split(',')

        val parsedAddresses = ArrayList<InetSocketAddress>()

        for (token in addressTokens) {
          var address: InetSocketAddress? = null

          val candidate = token.trim()

          // A token of at most 253 characters that contains any letter is treated as a hostname.
          // It needs at least two labels, each 1-63 characters long, made of ASCII letters, digits
          // or '-', and starting and ending with a letter or digit. A token that fails this check
          // is dropped.
          if (candidate.length <= 253 && candidate.any { Character.isLetter(it) }) {
            val labels = candidate.split('.')

            if (labels.size < 2) {
              continue
            }

            if (labels.all { label ->
                      label.length in 1..63 &&
                      Character.isLetterOrDigit(label.first()) &&
                      Character.isLetterOrDigit(label.last()) &&
                      label.all { character ->
                        character in 'A'..'Z' ||
                          character in 'a'..'z' ||
                          character in '0'..'9' ||
                          character == '-'
                      }
                  }
            ) {
              // Hostnames are kept unresolved, so no DNS lookup happens here. Every entry uses
              // port 32100.
              address = InetSocketAddress.createUnresolved(candidate, 32100)
            }
          } else {
            val parts = candidate.split('.')

            if (parts.size == 4) {
              val valid = parts.all { part ->
                part.isNotEmpty() && part.all { character -> character in '0'..'9' } &&
                  part.toIntOrNull() in 0..255
              }

              if (valid) {
                val socket = InetSocketAddress(
                  InetAddress.getByAddress(
                    parts.map { part -> part.toInt().toByte() }.toByteArray(),
                  ),
                  32100,
                )

                // Dotted-quad entries are dropped if they are the wildcard address or a multicast
                // address.
                val usable = !socket.address.isAnyLocalAddress &&
                  !socket.address.isMulticastAddress

                if (usable) {
                  address = socket
                }
              }
            }
          }

          address?.let { parsedAddresses.add(it) }
        }

        // distinct() removes repeated host/port pairs while keeping the first occurrence in order.
        return parsedAddresses.distinct().toList()
      }
    }

    @JvmStatic fun buildCodecPrivatePackets(header: ByteArray): ArrayList<ByteArray> {
      // Reads header bytes 10-11 as a little-endian pre-skip, in samples. The header must
      // therefore have at least 12 bytes.
      val preSkip: Long = ((header[11].toLong() and 255L) shl 8) or (header[10].toLong() and 255L)
      val packets = ArrayList<ByteArray>(3)
      packets.add(header)
      // Converts the pre-skip to nanoseconds at 48 kHz. For example, 312 samples gives 312 ×
      // 1,000,000,000 / 48,000 = 6,500,000 ns. The second and third buffers are 8-byte longs in
      // native byte order; the third always holds 80,000,000 ns.
      packets.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkip * 1000000000L / 48000L).array())
      packets.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array())
      return packets
    }

    @JvmStatic fun toAndroidLogPriority(level: Level): Int {
      val value: Int = level.intValue()
      val priority: Int
      // The values 6 to 2 are Android's ERROR, WARN, INFO, DEBUG and VERBOSE priorities. For
      // example, CONFIG (700) falls between FINE (500) and INFO (800), so it maps to 3.
      if (value >= Level.SEVERE.intValue()) {
        priority = 6
      } else if (value >= Level.WARNING.intValue()) {
        priority = 5
      } else if (value >= Level.INFO.intValue()) {
        priority = 4
      } else if (value >= Level.FINE.intValue()) {
        priority = 3
      } else {
        priority = 2
      }

      return priority
    }

    @JvmStatic fun logDebug(tag: String, format: String, arg: Any?) {
      val fullTag: String = "TRuntime.$tag"
      if (Log.isLoggable(fullTag, Log.DEBUG)) {
         Log.d(fullTag, String.format(format, arg))
      }
    }

    @JvmStatic fun opusPacketDuration(toc: Byte, frameCountByte: Byte): Long {
      val tocValue: Int = toc.toInt() and 255
      // The low 2 bits of the TOC byte give the frame-count code. Code 0 means 1 frame, codes 1
      // and 2 mean 2 frames, and code 3 takes the count from the low 6 bits of the next byte.
      val frameCode: Int = toc.toInt() and 3
      val frameCount: Int
      if (frameCode == 0) {
        frameCount = 1
      } else if (frameCode != 1 && frameCode != 2) {
        frameCount = frameCountByte.toInt() and 63
      } else {
        frameCount = 2
      }

      // The top 5 bits select the configuration, and the result is in microseconds. Configs 16 and
      // up give 2.5, 5, 10 or 20 ms; 12-15 give 10 or 20 ms; below 12 give 10, 20, 40 or 60 ms.
      // For example, TOC 0x4B (config 9, code 3) with a count byte of 5 gives 5 × 20000 = 100000.
      val config: Int = tocValue shr 3
      val sizeIndex: Int = config and 3
      val frames: Long = frameCount.toLong()
      val frameDuration: Long
      if (config >= 16) {
        frameDuration = (2500 shl sizeIndex).toLong()
      } else if (config >= 12) {
        frameDuration = (10000 shl (config and 1)).toLong()
      } else if (sizeIndex == 3) {
        frameDuration = 60000L
      } else {
        frameDuration = (10000 shl sizeIndex).toLong()
      }

      return frames * frameDuration
    }

    @JvmStatic fun parseEufyDid(did: String): ByteArray? {
      val parts = did.split('-')

      // The DID must have three dash-separated parts, with a prefix and suffix of 1-8 characters
      // each. Because splitting is on '-', neither of them can contain a dash.
      if (parts.size != 3 || parts[0].length !in 1..8 || parts[2].length !in 1..8) {
        Preconditions.illegalArgument("Invalid Eufy P2P DID")
        return null
      }

      if (parts[0].any { it !in '!'..'~' } || parts[2].any { it !in '!'..'~' }) {
        Preconditions.illegalArgument("Eufy P2P DID contains non-ASCII characters")
        return null
      }

      // toLong() throws NumberFormatException for a middle part that is not numeric, rather than
      // returning null.
      val numericPart = parts[1].toLong()
      if (numericPart !in 0..0xFFFFFFFFL) {
        Preconditions.illegalArgument("Eufy P2P DID number exceeds unsigned 32-bit range")
        return null
      }

      // The layout is the prefix at bytes 0-7, the number at bytes 8-11 in big-endian order, and
      // the suffix at bytes 12-19, with short parts padded by zeros. For example, 123456 is
      // written as 00 01 E2 40.
      val didBytes = ByteArray(20)

      parts[0].toByteArray(Charsets.UTF_8).copyInto(didBytes)

      repeat(4) {
        didBytes[8 + it] = (numericPart ushr (24 - it * 8)).toByte()
      }

      parts[2].toByteArray(Charsets.UTF_8).copyInto(didBytes, 12)

      return didBytes
    }

    @JvmStatic fun readNullTerminatedString(offset: Int, bytes: ByteArray): String? {
      // The field is always 8 bytes starting at offset; copyOfRange throws if fewer than 8 bytes
      // remain. Reading stops at the first zero byte, which matches the zero-padded 8-byte fields
      // that parseEufyDid writes at offsets 0 and 12.
      val field: ByteArray = bytes.copyOfRange(offset, offset + 8)
      val characters = ArrayList<Byte>()

      for (value in field) {
        if (value == 0.toByte()) {
          break
        }

        characters.add(value)
      }

      if (characters.isEmpty()) {
        return null
      }

      // Only printable ASCII without '-' is accepted
      for (value in characters) {
        val unsigned: Int = value.toInt() and 255
        if (unsigned < 33 || unsigned >= 127 || value == 45.toByte()) {
          return null
        }
      }

      return String(characters.toByteArray(), Charsets.UTF_8)
    }

    @JvmStatic fun logError(tag: String, message: String, error: Exception) {
      val fullTag: String = "TRuntime.$tag"
      if (Log.isLoggable(fullTag, Log.ERROR)) {
         Log.e(fullTag, message, error)
      }
    }

    @JvmStatic
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    fun decryptAes(data: ByteArray?, key: ByteArray): ByteArray {
      val cipher: Cipher = Cipher.getInstance("AES/ECB/NoPadding")
      // Mode 2 is Cipher.DECRYPT_MODE. With ECB and NoPadding, the data length must be a multiple
      // of 16 or doFinal throws, and the key must be 16, 24 or 32 bytes long.
      cipher.init(2, SecretKeySpec(key, "AES"))
      return cipher.doFinal(data)
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getParentActivityIntentFor(activity: BaseActivity, componentName: ComponentName): Intent? {
       val parentActivity : String= getParentActivityName(activity, componentName) ?: return null

       val componentName2: ComponentName = ComponentName(componentName.packageName, parentActivity)
       // If the parent itself declares no parent, it gets a launcher main intent; otherwise it
       // gets a plain intent for that component.
       return if (getParentActivityName(activity, componentName2) == null) {
          Intent.makeMainActivity(componentName2)
       } else Intent().setComponent(componentName2)
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getParentActivityName(context: Context, componentName: ComponentName): String? {
      val pm: PackageManager = context.getPackageManager()
      val flags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 269222528 else 787072
      val info: ActivityInfo = pm.getActivityInfo(componentName, flags)

      // The manifest's parentActivityName attribute is checked first. The support-library
      // meta-data is only a fallback.
      val parentActivityName: String? = info.parentActivityName
      if (parentActivityName != null) {
        return parentActivityName
      }

      val metaData: BaseBundle = info.metaData ?: return null

      val parentClassName: String = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
      // A name starting with '.' is relative, so the package name is put in front of it. For
      // example, ".ui.Home" becomes the package name followed by ".ui.Home".
      if (parentClassName[0] == '.') {
        return context.getPackageName() + parentClassName
      }

      return parentClassName
    }
  }
}
