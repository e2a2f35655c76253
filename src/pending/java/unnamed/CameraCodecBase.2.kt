// The rest of CameraCodecBase: library internals merged into it (kotlin-metadata's proto type-table accessors, kotlin-reflect's built-in name and platform-class mapping and supertype search, media3's MP4 sniffer); not built.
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
    @JvmStatic fun getExtensionReceiverType(type: ProtoType, typeTable: ProtoTypeTable): ProtoType? {
      val flags: Int = type.flags
      val result: ProtoType?
      if ((flags and 256) == 256) {
        result = type.linkedType
      } else if ((flags and 512) == 512) {
        result = typeTable.typeAt(type.linkedTypeId)
      } else {
        result = null
      }

      return result
    }

    @JvmStatic fun getDispatchReceiverType(function: ProtoFunctionProto, typeTable: ProtoTypeTable): ProtoType? {
      val flags: Int = function.flags
      val result: ProtoType?
      if ((flags and 32) == 32) {
        result = function.receiverType
      } else if ((flags and 64) == 64) {
        result = typeTable.typeAt(function.receiverTypeId)
      } else {
        result = null
      }

      return result
    }

    @JvmStatic fun getPropertyReceiverType(property: ProtoMessage16, typeTable: ProtoTypeTable): ProtoType? {
      val flags: Int = property.flags
      val result: ProtoType?
      if ((flags and 32) == 32) {
        result = property.receiverType
      } else if ((flags and 64) == 64) {
        result = typeTable.typeAt(property.receiverTypeId)
      } else {
        result = null
      }

      return result
    }

    @JvmStatic fun getFunctionReturnType(function: ProtoFunctionProto, typeTable: ProtoTypeTable): ProtoType? {
      val flags: Int = function.flags
      val result: ProtoType?
      if ((flags and 8) == 8) {
        val returnType: ProtoType = function.returnType
        result = returnType
      } else if ((flags and 16) == 16) {
        result = typeTable.typeAt(function.returnTypeId)
      } else {
        Preconditions.illegalState("No returnType in ProtoBuf.Function")

        result = null
      }

      return result
    }

    @JvmStatic fun getPropertyReturnType(property: ProtoMessage16, typeTable: ProtoTypeTable): ProtoType? {
      val flags: Int = property.flags
      val result: ProtoType?
      if ((flags and 8) == 8) {
        val returnType: ProtoType = property.returnType
        result = returnType
      } else if ((flags and 16) == 16) {
        result = typeTable.typeAt(property.returnTypeId)
      } else {
        Preconditions.illegalState("No returnType in ProtoBuf.Property")

        result = null
      }

      return result
    }

    @JvmStatic fun getContextParameterTypes(classProto: ClassProto, typeTable: ProtoTypeTable): List<ProtoType> {
      val declared: List<ProtoType> = classProto.contextReceiverTypes
      if (declared.isNotEmpty()) {
        return declared
      }

      val typeIds: List<Int> = classProto.contextReceiverTypeIds
      val resolved = ArrayList<ProtoType>(CollectionUtils2.collectionSizeOrDefault(typeIds, 10))

      for (typeId in typeIds) {
        resolved.add(typeTable.typeAt(typeId))
      }

      return resolved
    }

    @JvmStatic fun getValueParameterType(parameter: ProtoValueParameter, typeTable: ProtoTypeTable): ProtoType? {
      val flags: Int = parameter.flags
      val result: ProtoType?
      if ((flags and 4) == 4) {
        val type: ProtoType = parameter.type
        result = type
      } else if ((flags and 8) == 8) {
        result = typeTable.typeAt(parameter.typeId)
      } else {
        Preconditions.illegalState("No type in ProtoBuf.ValueParameter")

        result = null
      }

      return result
    }

    @JvmStatic fun getUnderlyingType(typeAlias: ProtoTypeAlias, typeTable: ProtoTypeTable): ProtoType? {
      val flags: Int = typeAlias.flags
      val result: ProtoType?
      if ((flags and 4) == 4) {
        val underlyingType: ProtoType = typeAlias.underlyingType
        result = underlyingType
      } else if ((flags and 8) == 8) {
        result = typeTable.typeAt(typeAlias.underlyingTypeId)
      } else {
        Preconditions.illegalState("No underlyingType in ProtoBuf.TypeAlias")

        result = null
      }

      return result
    }

    @JvmStatic fun getContextTypeList(holder: ProtoTypeHolder, typeTable: ProtoTypeTable): List<ProtoType> {
      val declared: List<ProtoType> = holder.types
      if (declared.isNotEmpty()) {
        return declared
      }

      val typeIds: List<Int> = holder.typeIds
      val resolved = ArrayList<ProtoType>(CollectionUtils2.collectionSizeOrDefault(typeIds, 10))

      for (typeId in typeIds) {
        resolved.add(typeTable.typeAt(typeId))
      }

      return resolved
    }

    @JvmStatic fun getTypeParameterTypes(classProto: ClassProto, typeTable: ProtoTypeTable): List<ProtoType> {
      val declared: List<ProtoType> = classProto.typeList
      if (declared.isNotEmpty()) {
        return declared
      }

      val typeIds: List<Int> = classProto.typeIdList
      val resolved = ArrayList<ProtoType>(CollectionUtils2.collectionSizeOrDefault(typeIds, 10))

      for (typeId in typeIds) {
        resolved.add(typeTable.typeAt(typeId))
      }

      return resolved
    }

    @JvmStatic fun getFunctionContextTypes(function: ProtoFunctionProto, typeTable: ProtoTypeTable): List<ProtoType> {
      val declared: List<ProtoType> = function.contextReceiverTypes
      if (declared.isNotEmpty()) {
        return declared
      }

      val typeIds: List<Int> = function.contextReceiverTypeIds
      val resolved = ArrayList<ProtoType>(CollectionUtils2.collectionSizeOrDefault(typeIds, 10))

      for (typeId in typeIds) {
        resolved.add(typeTable.typeAt(typeId))
      }

      return resolved
    }

    @JvmStatic fun getPropertyContextTypes(property: ProtoMessage16, typeTable: ProtoTypeTable): List<ProtoType> {
      val declared: List<ProtoType> = property.contextReceiverTypes
      if (declared.isNotEmpty()) {
        return declared
      }

      val typeIds: List<Int> = property.contextReceiverTypeIds
      val resolved = ArrayList<ProtoType>(CollectionUtils2.collectionSizeOrDefault(typeIds, 10))

      for (typeId in typeIds) {
        resolved.add(typeTable.typeAt(typeId))
      }

      return resolved
    }

    // Atom types below are four-character codes read as big-endian ints
    @JvmStatic
    @Throws(IOException::class)
    fun sniffMp4Container(input: ExtractorInput3, expectFragmented: Boolean): SniffResult? {
      val inputLength: Long = input.getLength()
      val searchLimit: Long = if (inputLength != -1L && inputLength <= 4096L) inputLength else 4096L
      val buffer = Mp4ByteBuffer(64)
      var bytesToSearch: Int = searchLimit.toInt()
      var isFragmented = false
      var bytesSearched = 0
      var foundGoodFileType = 0

      while (bytesSearched < bytesToSearch) {
        buffer.reset(8)
        if (!input.peekFully(0, 8, true, buffer.data)) {
          break
        }

        var atomSize: Long = buffer.readUnsignedInt()
        val atomType: Int = buffer.readInt()
        val headerSize: Int
        if (atomSize == 1L) {
          input.peekInto(8, 8, buffer.data)
          headerSize = 16
          buffer.setLimit(16)
          atomSize = buffer.readLong()
        } else {
          if (atomSize == 0L) {
            val endPosition: Long = input.getLength()
            if (endPosition != -1L) {
              atomSize = endPosition - input.peekPosition() + 8L
            }
          }

          headerSize = 8
        }

        if (atomSize < headerSize) {
          if (atomType == 1718773093 && headerSize == 8) {
            atomSize = 8L
          } else {
            return UnknownBox(1.toByte(), atomSize, atomType, headerSize)
          }
        }

        bytesSearched += headerSize

        if (atomType == 1836019574 || atomType == 1970628964) {
          bytesToSearch += atomSize.toInt()
          if (inputLength != -1L && bytesToSearch > inputLength) {
            bytesToSearch = inputLength.toInt()
          }

          if (atomType == 1836019574) {
            continue
          }
        }

        if (atomType == 1953653099 || atomType == 1835297121 || atomType == 1835626086) {
          continue
        }

        if (atomType == 1836019558 || atomType == 1836475768) {
          isFragmented = true
          break
        }

        if (atomType == 1835295092) {
          foundGoodFileType = 1
        }

        if (atomType == 1937007212 && atomSize > 1000000L) {
          break
        }

        if (bytesSearched + atomSize - headerSize >= bytesToSearch) {
          break
        }

        val atomDataSize: Int = (atomSize - headerSize).toInt()
        bytesSearched += atomDataSize

        if (atomType == 1718909296) {
          if (atomDataSize < 8) {
            return UnknownBox(1.toByte(), atomDataSize.toLong(), 1718909296, 8)
          }

          buffer.reset(atomDataSize)
          input.peekInto(0, atomDataSize, buffer.data)

          val majorBrand: Int = buffer.readInt()
          val brands: IntArray = intArrayOf(1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790,
            1769172793, 1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122,
            862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600,
            1903435808, 1297305174, 1684175153, 1769172332, 1885955686)
          var majorBrandCompatible = majorBrand ushr 8 == 3368816
          if (!majorBrandCompatible) {
            for (index in brands.indices) {
              if (brands[index] == majorBrand) {
                majorBrandCompatible = true
                break
              }
            }
          }

          if (majorBrandCompatible) {
            foundGoodFileType = 1
          }

          buffer.skipBytes(4)

          val compatibleBrandCount: Int = buffer.bytesLeft() / 4
          var compatibleBrands: IntArray? = null
          if (foundGoodFileType == 0 && compatibleBrandCount > 0) {
            val brandList = IntArray(compatibleBrandCount)
            compatibleBrands = brandList

            for (brandIndex in 0 until compatibleBrandCount) {
              val brand: Int = buffer.readInt()
              brandList[brandIndex] = brand

              var brandCompatible = brand ushr 8 == 3368816
              if (!brandCompatible) {
                for (index in brands.indices) {
                  if (brands[index] == brand) {
                    brandCompatible = true
                    break
                  }
                }
              }

              if (brandCompatible) {
                foundGoodFileType = 1
                break
              }
            }
          }

          if (foundGoodFileType == 0) {
            return BrandResult(majorBrand, compatibleBrands, 15.toByte())
          }
        } else if (atomDataSize != 0) {
          input.advancePeekPosition(atomDataSize)
        }
      }

      if (foundGoodFileType == 0) {
        return StandardSniffResults.NO_FILE_TYPE
      } else if (expectFragmented != isFragmented) {
        return if (isFragmented) BooleanAction2.FRAGMENTED else BooleanAction2.UNFRAGMENTED
      } else {
        return null
      }
    }

    @JvmStatic fun getExpandedType(typeAlias: ProtoTypeAlias, typeTable: ProtoTypeTable): ProtoType? {
      val flags: Int = typeAlias.flags
      val result: ProtoType?
      if ((flags and 16) == 16) {
        val expandedType: ProtoType = typeAlias.expandedType
        result = expandedType
      } else if ((flags and 32) == 32) {
        result = typeTable.typeAt(typeAlias.expandedTypeId)
      } else {
        Preconditions.illegalState("No expandedType in ProtoBuf.TypeAlias")

        result = null
      }

      return result
    }

    @JvmStatic fun getBuiltInJavaName(member: MemberDecl): String? {
      var overridden: EventQueue? = null
      if (ClassDescriptorRef.isBuiltIn(member)) {
         overridden = mapToPlatformClass(member)
      }

      if (overridden != null) {
         val original: EventQueue = DescriptorHelpers.unwrap(overridden)
         if (original is PropertyDecl) {
            ClassDescriptorRef.isBuiltIn(original)
            val special: EventQueue? = DescriptorHelpers.firstOverridden(DescriptorHelpers.unwrap(original), BuiltinPropertyPredicate.INSTANCE)
            if (special != null) {
              val name: DeclarationName? = BuiltinSpecialProperties.jvmNamesByFqName.get(DescriptorHelpers.fqNameOf(special)) as DeclarationName?
              if (name != null) {
                return name.asString()
              }
            }
         } else if (original is FunctionDecl) {
            val jvmNames = SpecialSignatures.jvmNamesBySignature
            val signature: String? = JvmSignatures.computeSignature(original)

            val name: DeclarationName?
            if (signature == null) {
              name = null
            } else {
              name = jvmNames.get(signature) as DeclarationName?
            }

            if (name != null) {
              return name.asString()
            }
         }
      }

      return null
    }

    @JvmStatic fun mapToPlatformClass(descriptor: EventQueue): EventQueue? {
      if (SpecialSignatures.specialNames.contains(descriptor.getName())
               || BuiltinSpecialProperties.shortNames.contains(DescriptorHelpers.unwrap(descriptor).getName())) {
        if (descriptor is PropertyDecl || descriptor is PropertyAccessorDecl) {
          return DescriptorHelpers.firstOverridden(descriptor, OverridePredicates.FOR_PROPERTY)
        }

        if (descriptor is FunctionDecl) {
          return DescriptorHelpers.firstOverridden(descriptor, OverridePredicates.FOR_FUNCTION)
        }
      }

      return null
    }

    @JvmStatic fun mapToPlatformClassOrNull(descriptor: EventQueue): EventQueue? {
      val mapped: EventQueue? = mapToPlatformClass(descriptor)
      if (mapped != null) {
        return mapped
      } else {
        val name: DeclarationName = descriptor.getName()
        return if (SpecialSignatures.erasedParameterNames.contains(name))
       DescriptorHelpers.firstOverridden(descriptor, OverridePredicates.FOR_ERASED_PARAMETERS) else null
      }
    }

   @JvmStatic fun getParentActivityIntentCompat(activity: BaseActivity): Intent? {
       val parentActivityIntent = activity.parentActivityIntent
       if (parentActivityIntent != null) {
         return parentActivityIntent
       }

       val parentActivityName: String? = try {
          getParentActivityName(activity, activity.componentName)
       } catch (e: PackageManager.NameNotFoundException) {
          throw IllegalArgumentException(e)
       }

       if (parentActivityName == null) {
          return null
       }

       val parentActivity: ComponentName = ComponentName(activity, parentActivityName)

       return try {
          val nextParentName: String? = getParentActivityName(activity, parentActivity)
          if (nextParentName == null) {
             Intent.makeMainActivity(parentActivity)
          } else {
             Intent().setComponent(parentActivity)
          }
       } catch (e: PackageManager.NameNotFoundException) {
          Log.e(
                  "NavUtils",
                  "getParentActivityIntent: bad parentActivityName '$parentActivityName' in manifest")
          null
       }
    }

    @JvmStatic fun hasCorrespondingSupertype(subtype: AbstractMemberDescriptor, supertype: EventQueue): Boolean {
      val container: DeclarationContainer = supertype.containingDeclaration()
      val supertypeType = (container as AbstractMemberDescriptor).defaultType()

      var superClass: AbstractMemberDescriptor? = ClassHierarchy.superClassOf(subtype)
      while (superClass != null) {
        if (superClass !is ErrorClassDescriptor) {
          val superClassType = superClass.defaultType()
          if (superClassType == null) {
            throw IllegalArgumentException(
                    "Argument for @NotNull parameter \'subtype\' of kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure.findCorrespondingSupertype must not be null"
            )
          }

          val typesToProcess = ArrayDeque<SubstitutedType>()
          var correspondingSupertype: Any? = null
          typesToProcess.add(SubstitutedType(superClassType, null))

          val targetConstructor = supertypeType.typeConstructor()

          // Breadth-first search through the supertypes, substituting type arguments on the way back
          while (!typesToProcess.isEmpty()) {
            var currentTypeWithSubst: SubstitutedType? = typesToProcess.poll()
            var currentType: KotlinTypeRef = currentTypeWithSubst!!.type
            val currentConstructor = currentType.typeConstructor()

            if (currentConstructor == null) {
              NotNullChecks.fail(3)
              throw NullPointerException()
            }

            if (targetConstructor == null) {
              NotNullChecks.fail(4)
              throw NullPointerException()
            }

            if (currentConstructor.equals(targetConstructor)) {
              var isMarkedNullable = currentType.isMarkedNullable()
              while (true) {
                currentTypeWithSubst = currentTypeWithSubst!!.previous
                if (currentTypeWithSubst == null) {
                  break
                }

                val substType: KotlinTypeRef = currentTypeWithSubst.type
                val projectionKind = ProjectionVariance.INVARIANT
                val factory: SubstitutionBuilder = SubstitutionFactory.INSTANCE
                if (substType.arguments().any { it.projectionKind() != projectionKind }) {
                  val substitutor = Substitutor.create(
                          CapturingSubstitution.wrap(factory.create(substType.typeConstructor(), substType.arguments())))
                  currentType = CapturedTypeApproximation.approximate(substitutor.substitute(currentType, projectionKind)).upper as KotlinTypeRef
                } else {
                  val substitutor = Substitutor.create(factory.create(substType.typeConstructor(), substType.arguments()))
                  currentType = substitutor.substitute(currentType, projectionKind)
                }

                isMarkedNullable = isMarkedNullable || substType.isMarkedNullable()
              }

              val substitutedConstructor = currentType.typeConstructor()
              if (substitutedConstructor == null) {
                NotNullChecks.fail(3)
                throw NullPointerException()
              }

              if (!substitutedConstructor.equals(targetConstructor)) {
                throw AssertionError(
                        "Type constructors should be equals!\nsubstitutedSuperType: "
                                + DebugText.render(substitutedConstructor)
                                + ", \n\nsupertype: "
                                + DebugText.render(targetConstructor)
                                + " \n"
                                + substitutedConstructor.equals(targetConstructor),
                )
              }

              correspondingSupertype = NullabilityUtils.withNullability(currentType, isMarkedNullable)
              break
            }

            for (directSupertype in currentConstructor.supertypes()) {
              typesToProcess.add(
                SubstitutedType(Objects.requireNonNull(directSupertype), currentTypeWithSubst),
              )
            }
          }

          if (correspondingSupertype != null) {
            return !ClassDescriptorRef.isBuiltIn(superClass)
          }
        }

        superClass = ClassHierarchy.superClassOf(superClass)
      }

      return false
    }


    @JvmField val placeholderBuffer: TaggedValue = TaggedValue((14).toByte())


    @JvmField var sharedCache: SharedCache? = null


    @JvmStatic fun isNotClassFile(it: PathEntry): Boolean {
      return !it.path().endsWith(".class", true)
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


    @JvmField val POWERS_OF_TEN: FloatArray = floatArrayOf(
            1.0f, 10.0f, 100.0f, 1000.0f, 10000.0f, 100000.0f,
            1000000.0f, 1.0E7f, 1.0E8f, 1.0E9f, 1.0E10f,
    )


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

  }
}
