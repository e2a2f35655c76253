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

  abstract fun configure(context: VideoCodecContext)

  abstract fun release()

  open fun getBitDepth(): Int
  {
    return 8
  }

  open fun getBytesPerPixel(): Int
  {
    return 2
  }

  open fun getPixelFormat(): String
  {
    return "RGB"
  }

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

  open fun acceptsFrame(nalType: Int, frameNumber: Int, frame: ByteArray): Boolean
  {
    return true
  }

  open fun decodeBitmap(width: Int, height: Int, colorFormat: Int, timeUs: Long, bytes: ByteArray): Bitmap?
  {
    return BitmapDrawable(ByteArrayInputStream(bytes, 0, width)).getBitmap()
  }

  companion object {
    @JvmField var initialized: Boolean = false

    @JvmField var testBaseUrl: String = "https://test-mars-service.wyzecam.com/"

    @JvmField var testServerAddresses: String = "|wyze-test-list.cloudlinks.cn|42.194.219.201"

    @JvmField val POWERS_OF_TEN: FloatArray = floatArrayOf(
            1.0f, 10.0f, 100.0f, 1000.0f, 10000.0f, 100000.0f,
            1000000.0f, 1.0E7f, 1.0E8f, 1.0E9f, 1.0E10f,
    )

    @JvmField val EMPTY_INT_ARRAY: IntArray = intArrayOf()

    @JvmField val placeholderBuffer: TaggedValue = TaggedValue((14).toByte())

    @JvmField var sharedCache: SharedCache? = null

    @JvmStatic fun hexStringToBytes(hexString: String): ByteArray? {
      var uByteArray: ByteArray? = null
      if (hexString.length % 2 != 0) {
        Preconditions.illegalArgument("Invalid hexadecimal key")

        uByteArray = null
      } else {
        var i = 0
        val length = hexString.length

        while (true) {
          if (i >= length) {
            val pairs = hexString.chunked(2)

            val byteList = ArrayList<Byte>(CollectionUtils2.collectionSizeOrDefault(pairs, 10))

            val iterator = pairs.iterator()

            while (iterator.hasNext()) {
              val pair = iterator.next() as String

              ArgChecks2.checkRadix(16)

              byteList.add(Integer.parseInt(pair, 16).toByte())
            }

            uByteArray = CollectionUtils.toByteArray(byteList)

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

    @JvmStatic fun isNotClassFile(it: PathEntry): Boolean {
      return !it.path().endsWith(".class", true)
    }

    @JvmStatic
    @Throws(UnknownHostException::class)
    fun parseLocalSocketAddress(value: String): InetSocketAddress? {
      var address: InetSocketAddress? = null
      val parsedAddress = value.split('.')

      if (parsedAddress.size == 4) {
        // Every segment must be a decimal number from 0 to 255
        val valid = parsedAddress.all { segment ->
          segment.isNotEmpty() && segment.all { character -> character in '0'..'9' } &&
            segment.toIntOrNull(10) in 0..255
        }

        if (valid) {
          val addressBytes = ArrayList<Byte>(CollectionUtils2.collectionSizeOrDefault(parsedAddress, 10))
          val iterator = parsedAddress.iterator()

          while (iterator.hasNext()) {
            val segment = iterator.next() as String
            addressBytes.add(Integer.parseInt(segment).toByte())
          }

          val inetAddress = InetAddress.getByAddress(CollectionUtils.toByteArray(addressBytes))

          if (inetAddress.isSiteLocalAddress) {
            address = InetSocketAddress(inetAddress, 32108)
          }
        }
      }

      return address
    }

    @JvmStatic fun buildEufyLevel1Key(stationSn: String, did: String): ByteArray {
      val separatorIndex: Int = did.indexOf('-')

      val validInputs: Boolean = stationSn.length >= 7 && separatorIndex >= 0 && did.length >= separatorIndex + 9

      if (validInputs) {
        val stationSnLength: Int = stationSn.length
        var suffixLength = 7

        if (stationSnLength <= 7) {
          suffixLength = stationSn.length
        }

        val snSuffix = stationSn.substring(stationSn.length - suffixLength)
        val didPart = did.substring(separatorIndex, separatorIndex + 9)
        return "$snSuffix$didPart".toByteArray(TextCharsets.DEFAULT)
      } else {
        throw IllegalArgumentException(
                "Invalid Eufy level-1 key inputs: stationSnLength=${stationSn.length}, didLength=${did.length}, separator=$separatorIndex")
      }
    }

    @JvmStatic fun buildEufyDiscoveryPacket(did: String, trailer: String, localAddress: InetSocketAddress): ByteArray? {
      val isIpv4: Boolean = localAddress.address.address.size == 4

      if (!isIpv4) {
        Preconditions.illegalArgument("Eufy discovery requires a local IPv4 address")
        return null
      } else {
        val header = ByteArray(16)
        header[1] = 2
        writeShortOrdered(2, localAddress.port, false, header)
        val addressBytes: ByteArray = localAddress.address.address
        ByteArrays.copyInto(ByteArrays.reversedCopy(addressBytes), header, 4)
        val withDid: ByteArray = ByteArrays.concat(ByteArrays.concat(parseEufyDid(did)!!, header), byteArrayOf())
        val trailerBytes: ByteArray = trailer.toByteArray(TextCharsets.DEFAULT)
        return ByteArrays.concat(ByteArrays.concat(withDid, trailerBytes), ByteArray(4))
      }
    }

    @JvmStatic fun extractPayload(expectedSize: Int, buffer: ByteArray): ByteArray? {
      var payload: ByteArray?
      if (expectedSize >= 4 && expectedSize <= buffer.size) {
        if (buffer[0] == (-15).toByte()) {
          val lengthMatches: Boolean = readUnsignedShort(2, true, buffer) == expectedSize - 4

          if (lengthMatches) {
            payload = ByteArrays.copyOfRange(4, expectedSize, buffer)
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

    @JvmStatic fun drainBufferInto(source: ByteSource, reader: BufferReader) {
      val buffer: SegmentBuffer = source.buffer()

      if (buffer.exhausted()) {
        Preconditions.illegalArgument("Buffer is empty")
      } else {
        val head: Segment = buffer.head!!
        val data: ByteArray = head.data
        val start: Int = head.pos
        val view: Buffer = ByteBuffer.wrap(data, start, head.limit - start)
        reader.read(view)
        val readCount: Int = view.position() - start
        if (readCount != 0) {
          if (readCount >= 0) {
            if (readCount <= head.size()) {
              buffer.skip(readCount)
            } else {
              Preconditions.illegalState("Returned too many bytes")
            }
          } else {
            Preconditions.illegalState("Returned negative read bytes count")
          }
        }
      }
    }

    @JvmStatic fun parseEufyTimestamp(reader: ByteReader, position: Int, pid: Int): Long {
      var timestamp: Long = -9223372036854775807L
      reader.setPosition(position)
      if (reader.bytesLeft() >= 5) {
        val header: Int = reader.readInt()

        if ((8388608 and header) == 0 && (header and 2096896) shr 8 == pid
                && (header and 32) != 0 && reader.readUnsignedByte() >= 7 && reader.bytesLeft() >= 7
                && (reader.readUnsignedByte() and 16) == 16) {
          val timestampBytes = ByteArray(6)
          reader.readBytes(0, 6, timestampBytes)
          timestamp = ((timestampBytes[0].toLong() and 255L) shl 25) or
                  ((timestampBytes[1].toLong() and 255L) shl 17) or
                  ((timestampBytes[2].toLong() and 255L) shl 9) or
                  ((timestampBytes[3].toLong() and 255L) shl 1) or
                  ((timestampBytes[4].toLong() and 255L) shr 7)
        }
      }

      return timestamp
    }

    @JvmStatic
    @Throws(IOException::class, JSONException::class)
    fun sendAccountRequest(endpoint: String, email: String): AccountResponse {
      val requestUrl: String = "https://service.example/api/v1/" + endpoint
      val body: String = String.format("email=%s", URLEncoder.encode(email, "UTF-8"))
      val url = URL(requestUrl)
      NetworkSetup.prepare()
      val connection: URLConnection = url.openConnection()
      val httpConnection: HttpURLConnection = connection as HttpURLConnection
      httpConnection.setDoOutput(true)
      httpConnection.setDoInput(true)
      httpConnection.setRequestMethod("POST")
      httpConnection.setConnectTimeout(10000)
      val writer = OutputStreamWriter(httpConnection.getOutputStream())

      try {
        writer.write(body)
      } catch (e: Throwable) {
        closeWithSuppressed(writer, e)
        throw e
      }

      writer.close()
      httpConnection.connect()
      val responseCode: Int = httpConnection.getResponseCode()
      checkHttpStatus(responseCode)
      val response: String = SocketUtils.readAll(httpConnection.getInputStream()).toString()
      checkHttpStatus(responseCode)
      val json = JSONObject(response)
      val code: Int = json.getInt("code")
      var left: Int = -1

      try {
        left = json.getInt("left")
      } catch (e: JSONException) {
        // "left" is optional; -1 is kept when it is missing
      }

      val message: String = json.getString("message")
      return AccountResponse(code, left, Objects.requireNonNull(message))
    }

    @JvmStatic
    suspend fun runSuspendingBlock(block: Converter): Any? {
      return block.run()
    }

    @JvmStatic
    fun longToFloatScaled(unscaledValue: Long, scale: Int, isNegative: Boolean): Float {
      if (-10 <= scale && scale <= 10 && java.lang.Long.compareUnsigned(unscaledValue, 16777215L) <= 0) {
        val value = unscaledValue.toFloat()

        val result = if (scale < 0) {
          value / POWERS_OF_TEN[-scale]
        } else {
          value * POWERS_OF_TEN[scale]
        }

        return if (isNegative) -result else result
      }

      val pow5 = PowerTable.values[scale + 325]

      val log2Value = (scale * 217706L shr 16) + 191L

      val leadingZeros = java.lang.Long.numberOfLeadingZeros(unscaledValue)

      val product = DecimalPowers.multiplyFull(unscaledValue shl leadingZeros, pow5).high
      val upperBit = product ushr 63
      val mantissa = product ushr (38L + upperBit).toInt()
      var shift = leadingZeros + (upperBit xor 1L).toInt()
      val lowBits = product and 0x3fffffffffL

      if (lowBits != 274877906943L) {
        if (lowBits != 0L || (3L and mantissa) != 1L) {
          var rounded = (mantissa + 1L) ushr 1
          if (rounded >= 16777216L) {
            shift--
            rounded = 8388608L
          }

          val fraction = rounded and 0x800000L.inv()
          val exponent = log2Value - shift
          if (exponent >= 1L && exponent <= 254L) {
            val resultBits = (fraction or (exponent shl 23) or (if (isNegative) 2147483648L else 0L)).toInt()
            return java.lang.Float.intBitsToFloat(resultBits)
          }
        }
      }

      return Float.NaN
    }

    @JvmStatic fun readUnsignedShort(offset: Int, bigEndian: Boolean, bytes: ByteArray): Int {
      val value: Int
      if (bigEndian) {
        value = (bytes[offset].toInt() and 255) shl 8 or (bytes[offset + 1].toInt() and 255)
      } else {
        value = bytes[offset].toInt() and 255 or (bytes[offset + 1].toInt() and 255 shl 8)
      }

      return value
    }

    @JvmStatic fun readLittleEndianInt(offset: Int, bytes: ByteArray): Long {
      var value = 0L

      for (index in 0..3) {
        value = value or ((bytes[offset + index].toLong() and 255L) shl (index shl 3))
      }

      return value
    }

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
      if (statusCode != 200) {
         throw ResponseException(("Invalid HTTP code " + statusCode))
      }
    }

    @JvmStatic fun logWarning(tag: String, format: String, arg: Any?) {
      val fullTag: String = "TRuntime.$tag"
      if (Log.isLoggable(fullTag, 5)) {
         Log.w(fullTag, String.format(format, arg))
      }
    }

    @JvmStatic fun truncateLogTag(tag: String): String {
      var shortened: String = tag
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

        shortened = tag.substring(separatorIndex + 1)
      }

      val prefixed: String = "" + shortened
      return prefixed.substring(0, Math.min(prefixed.length, 23))
    }

    @JvmStatic fun closeWithSuppressed(closeable: Closeable?, cause: Throwable?) {
        if (closeable != null) {
          if (cause == null) {
            closeable.close()
          } else {
            try {
              closeable.close()
            } catch (closeError: Throwable) {
                ByteIo.addSuppressed(cause, closeError)
            }
          }
        }
    }

    @JvmStatic
    fun applyAdUrlReplacement(
            adUrl: String,
            context: Context,
            respectUnderAgePreference: Boolean,
            lastDeltaUpdateTimeMap: HashMap<String, Any?>,
    ): String {
      var result = adUrl
      val adFlags: FlagKey = AdFlags.AD_ID_REWRITE_RESTRICTED
      val adSettings: AdSettings = AdSettings.instance
      val flagStore: FlagStore = adSettings.flags
      if (!(flagStore.get(adFlags) as Boolean) || respectUnderAgePreference) {
        val appContext: AppContext = AppContext.instance
        val utils: Utils = appContext.adIdUtils
        val oaidHelper: oaidHelper = appContext.oaidHelper
        if (utils.isEnabled(context) && !TextUtils.isEmpty(adUrl)) {
          val adId: String? = utils.getAdId(context)

          if (adId != null) {
            val oaidKey: String = flagStore.get(AdFlags.AD_ID_PLACEHOLDER) as String
            if ((flagStore.get(AdFlags.AD_ID_PLACEHOLDER_ENABLED) as Boolean) && adUrl.contains(oaidKey)) {
              if (oaidHelper.matchesPrimary(adUrl)) {
                utils.report(context, "", adId, Utils.fromMap(lastDeltaUpdateTimeMap.get("") as Map<*, *>?))
                return appendAdParameters(context, adUrl).replace(oaidKey, adId)
              }
              if (oaidHelper.matchesSecondary(adUrl)) {
                utils.report(context, "", adId, Utils.fromMap(lastDeltaUpdateTimeMap.get("") as Map<*, *>?))
                return appendAdParameters(context, adUrl).replace(oaidKey, adId)
              }
            } else if (!adUrl.contains("") && !(flagStore.get(AdFlags.AD_ID_APPEND_DISABLED) as Boolean)) {
              if (oaidHelper.matchesPrimary(adUrl)) {
                utils.report(context, "", adId, Utils.fromMap(lastDeltaUpdateTimeMap.get("") as Map<*, *>?))
                return appendQueryParameter2(appendAdParameters(context, adUrl), "", adId).toString()
              }
              if (oaidHelper.matchesSecondary(adUrl)) {
                utils.report(context, "", adId, Utils.fromMap(lastDeltaUpdateTimeMap.get("") as Map<*, *>?))
                result = appendQueryParameter2(appendAdParameters(context, adUrl), "", adId).toString()
              }
            }
          }
        }
      }

      return result
    }

    @JvmStatic
    @Throws(UnknownHostException::class)
    fun parseP2pCloudAddresses(encoded: String): List<InetSocketAddress>? {
      val trimmed = encoded.trim()

      val hexEncoded = trimmed.substringAfter(':')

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

          val nibbleHigh = (hexEncoded[index * 2].code - 65) shl 4

          val nibbleLow = hexEncoded[index * 2 + 1].code - 65

          val decryptedByte = cipherByte xor (nibbleHigh + nibbleLow)

          mask = mask xor decryptedByte

          encrypted[index] = decryptedByte.toByte()
        }

        val decoded = String(encrypted, TextCharsets.DEFAULT)

        val trimmedPayload = decoded.trimEnd('\u0000')

        val addressTokens = trimmedPayload.split(',')

        val parsedAddresses = ArrayList<InetSocketAddress>()

        for (token in addressTokens) {
          var address: InetSocketAddress? = null

          val candidate = token.trim()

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

        return parsedAddresses.distinct().toList()
      }
    }

    @JvmStatic fun buildCodecPrivatePackets(header: ByteArray): ArrayList<ByteArray> {
      val preSkip: Long = ((header[11].toLong() and 255L) shl 8) or (header[10].toLong() and 255L)
      val packets = ArrayList<ByteArray>(3)
      packets.add(header)
      packets.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkip * 1000000000L / 48000L).array())
      packets.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array())
      return packets
    }

    @JvmStatic fun toAndroidLogPriority(level: Level): Int {
      val value: Int = level.intValue()
      val priority: Int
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

    @JvmStatic fun appendQueryParameter2(uri: String, key: String, value: String?): Uri {
      var adUrlIndex: Int = uri.indexOf("&adurl")
      if (adUrlIndex == -1) {
        adUrlIndex = uri.indexOf("?adurl")
      }

      val result: Uri
      if (adUrlIndex != -1) {
        // Insert the parameter right before the adurl parameter
        adUrlIndex++
        val builder = StringBuilder(uri.substring(0, adUrlIndex))
        builder.append(key).append("=").append(value).append("&")
        builder.append(uri.substring(adUrlIndex))
        result = Uri.parse(builder.toString())
      } else {
        result = Uri.parse(uri).buildUpon().appendQueryParameter(key, value).build()
      }

      return result
    }

    @JvmStatic fun logDebug(tag: String, format: String, arg: Any?) {
      val fullTag: String = "TRuntime.$tag"
      if (Log.isLoggable(fullTag, 3)) {
         Log.d(fullTag, String.format(format, arg))
      }
    }

    // Appends the advertising id parameters when the URL does not contain them yet
    @JvmStatic
    fun appendAdParameters(context: Context, adUrl: String): String {
      var result = adUrl
      val utils: Utils = AppContext.instance.adIdUtils
      val advertisingId: String? = utils.getAdvertisingId(context)
      val oaid: String? = utils.getOaid(context)

      if (!result.contains("") && !TextUtils.isEmpty(advertisingId)) {
        result = appendQueryParameter2(result, "", advertisingId).toString()
      }

      if (!result.contains("") && !TextUtils.isEmpty(oaid)) {
        result = appendQueryParameter2(result, "", oaid).toString()
      }

      return result
    }

    @JvmStatic fun opusPacketDuration(toc: Byte, frameCountByte: Byte): Long {
      val tocValue: Int = toc.toInt() and 255
      val frameCode: Int = toc.toInt() and 3
      val frameCount: Int
      if (frameCode == 0) {
        frameCount = 1
      } else if (frameCode != 1 && frameCode != 2) {
        frameCount = frameCountByte.toInt() and 63
      } else {
        frameCount = 2
      }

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

      if (parts.size != 3 || parts[0].length !in 1..8 || parts[2].length !in 1..8) {
        Preconditions.illegalArgument("Invalid Eufy P2P DID")
        return null
      }

      if (parts[0].any { it !in '!'..'~' } || parts[2].any { it !in '!'..'~' }) {
        Preconditions.illegalArgument("Eufy P2P DID contains non-ASCII characters")
        return null
      }

      val numericPart = parts[1].toLong()
      if (numericPart !in 0..0xFFFFFFFFL) {
        Preconditions.illegalArgument("Eufy P2P DID number exceeds unsigned 32-bit range")
        return null
      }

      val didBytes = ByteArray(20)

      parts[0].toByteArray(TextCharsets.DEFAULT).copyInto(didBytes)

      repeat(4) {
        didBytes[8 + it] = (numericPart ushr (24 - it * 8)).toByte()
      }

      parts[2].toByteArray(TextCharsets.DEFAULT).copyInto(didBytes, 12)

      return didBytes
    }

    @JvmStatic fun readNullTerminatedString(offset: Int, bytes: ByteArray): String? {
      val field: ByteArray = ByteArrays.copyOfRange(offset, offset + 8, bytes)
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

      return String(CollectionUtils.toByteArray(characters), TextCharsets.DEFAULT)
    }

    @JvmStatic fun logError(tag: String, message: String, error: Exception) {
      val fullTag: String = "TRuntime.$tag"
      if (Log.isLoggable(fullTag, 6)) {
         Log.e(fullTag, message, error)
      }
    }

    @JvmStatic
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    fun decryptAes(data: ByteArray?, key: ByteArray): ByteArray {
      val cipher: Cipher = Cipher.getInstance("AES/ECB/NoPadding")
      cipher.init(2, SecretKeySpec(key, "AES"))
      return cipher.doFinal(data)
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getParentActivityIntentFor(activity: BaseActivity, componentName: ComponentName): Intent? {
       val parentActivity : String= getParentActivityName(activity, componentName) ?: return null

       val componentName2: ComponentName = ComponentName(componentName.packageName, parentActivity)
       return if (getParentActivityName(activity, componentName2) == null) {
          Intent.makeMainActivity(componentName2)
       } else Intent().setComponent(componentName2)
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getParentActivityName(context: Context, componentName: ComponentName): String? {
      val pm: PackageManager = context.getPackageManager()
      val flags: Int = if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072
      val info: ActivityInfo = pm.getActivityInfo(componentName, flags)

      val parentActivityName: String? = info.parentActivityName
      if (parentActivityName != null) {
        return parentActivityName
      }

      val metaData: BaseBundle = info.metaData ?: return null

      val parentClassName: String = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
      if (parentClassName[0] == '.') {
        return context.getPackageName() + parentClassName
      }

      return parentClassName
    }
  }
}
