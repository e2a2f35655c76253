// The rest of MiscHelpers: library internals merged into it (okio AsyncTimeout queue, kotlin-reflect member resolution, constraint-layout chains, cookie parser, media3 bitrate, WebView provider, camera1 opener, Suppliers.memoize wrapper); not built.
// The rest of MiscHelpers: library internals merged into it (kotlin-reflect type parameters/member collection/suspend defaults/extension receivers, ConstraintLayout chain dimensions); not built.
package unnamed

import com.dalralix.dvr.camera.CommandCloudStorage

import android.content.Context
import android.content.SharedPreferences
import android.hardware.Camera
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.dalralix.dvr.core.CameraSettings
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode
import java.util.AbstractCollection
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

class MiscHelpers(
    @JvmField val value: Any?,
    @JvmField val kind: Byte,
) : Keyed {

    companion object {
        @JvmField
        var sharedPreferences: SharedPreferences? = null
        @JvmField
        val flags = BooleanArray(3)
        @JvmField
        val defaultSentinel = ByteHolder(0x13)
        @JvmField
        val lock = Any()
        @Volatile
        @JvmField
        var cachedDispatcher: ConfigException? = null
        @Volatile
        @JvmField
        var cachedScope: ConfigException? = null
        @JvmStatic
        @Throws(Exception::class)
        fun getSharedPreferences(context: Context): SharedPreferences {
            synchronized(SharedPreferences::class.java) {
                var preferences: SharedPreferences? = sharedPreferences
                if (preferences == null) {
                    preferences = StrictModeUtils.callWithLaxThreadPolicy(
                        SharedPrefsCallable(context, 1)
                    ) as SharedPreferences
                    sharedPreferences = preferences
                }
                return preferences
            }
        }
        @JvmStatic
        fun calculateBitrate(bytesWritten: Long, durationMs: Long): Int {
            if (bytesWritten <= 0L || durationMs <= 0L) return -2147483647
            val roundedBitrate = MediaUtil.scaleLargeValue(bytesWritten, 8000000L, durationMs, RoundingMode.HALF_UP)
            if (roundedBitrate <= 0L) return -2147483647
            return if (roundedBitrate > 0x7FFFFFFFL) -2147483647 else roundedBitrate.toInt()
        }
        @JvmStatic
        fun isNotContinuationByte(byte: Byte): Boolean {
            return byte > -65
        }
        // Throws the error for a violated @NotNull contract; the code selects parameter, class and method names.
        @JvmStatic
        fun reportNotNullViolation(code: Int): Nothing {
            val format: String
            val argumentCount: Int
            if (code != 18) {
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                argumentCount = 3
            } else {
                format = "@NotNull method %s.%s must not return null"
                argumentCount = 2
            }
            val arguments = arrayOfNulls<Any>(argumentCount)
            arguments[0] = when (code) {
                1, 7, 13 -> "membersFromSupertypes"
                2, 8, 14 -> "membersFromCurrent"
                3, 9, 15 -> "classDescriptor"
                4, 10, 16 -> "errorReporter"
                5, 11, 17 -> "overridingUtil"
                18 -> "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
                20 -> "annotationClass"
                else -> "name"
            }
            if (code != 18) {
                arguments[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
            } else {
                arguments[1] = "resolveOverrides"
            }
            when (code) {
                6, 7, 8, 9, 10, 11 -> arguments[2] = "resolveOverridesForStaticMembers"
                12, 13, 14, 15, 16, 17 -> arguments[2] = "resolveOverrides"
                18 -> {}
                19, 20 -> arguments[2] = "getAnnotationParameterByName"
                else -> arguments[2] = "resolveOverridesForNonStaticMembers"
            }
            val message = String.format(format, *arguments)
            throw if (code != 18) IllegalArgumentException(message) else IllegalStateException(message)
        }
        @JvmStatic
        @Throws(InterruptedException::class)
        fun takeFromTimeoutQueue(): TimeoutNode? {
            val head = TimeoutNode.queue
            val elem = (head.payload as Array<TimeoutNode?>)[1]
            if (elem == null) {
                val start = System.nanoTime()
                TimeoutNode.condition.await(TimeoutNode.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                return if ((head.payload as Array<TimeoutNode?>)[1] == null && System.nanoTime() - start >= TimeoutNode.IDLE_TIMEOUT_NANOS) {
                    TimeoutNode.idleNode
                } else null
            }
            val remainingNanos = elem.deadline - System.nanoTime()
            if (remainingNanos > 0L) {
                TimeoutNode.condition.await(remainingNanos, TimeUnit.NANOSECONDS)
                return null
            }
            head.removeFromHeap(elem)
            elem.state = 2
            return elem
        }
// ---- MiscHelpers.kt, lines 139-167 ----
        @JvmStatic
        fun createOuterTypeInfo(
            descriptor: BaseDescriptor,
            classRef: ClassRef?,
            index: Int
        ): MultiPurposeHolder? {
            if (classRef == null || ErrorTypes.isErrorClass(classRef)) return null
            val end = index + classRef.typeParameters.size
            if (!classRef.isInner) {
                if (end != descriptor.typeArguments.size) {
                    ClassInconsistencies.report(classRef)
                }
                return MultiPurposeHolder(
                    classRef,
                    descriptor.typeArguments.subList(index, descriptor.typeArguments.size),
                    null
                )
            }
            val subList =
                descriptor.typeArguments.subList(index, end)
            val frozen = classRef.freeze()
            val newOwner = frozen as? ClassRef
            return MultiPurposeHolder(
                classRef,
                subList,
                createOuterTypeInfo(descriptor, newOwner, end)
            )
        }

// ---- MiscHelpers.kt, lines 168-185 ----
        @JvmStatic
        suspend fun callSuspendWithDefaults(
            callable: CallableMember,
            map: Map<*, *>
        ): Any? {
            if (!callable.hasDefaultValues()) return callable.callBy(map)
            val default = CallableDefaults.of(callable)
            if (default == null) {
                ErrorLog.warn(callable, "This callable does not support a default call: ")
                return null
            }
            val result = Equivalence.callSuspend(default, map)
            return when {
                callable.descriptor.returnType == ClassLiterals.factory.getOrCreateKotlinClass(Unit::class.java) && !callable.descriptor.isAbstract -> Unit
                else -> result
            }
        }
        @JvmStatic
        fun compositeOf(vararg parts: CameraDispatcher): CameraDispatcher {
            val dispatchers: List<CameraDispatcher> = Arrays.asList(*parts)
            return if (dispatchers.isEmpty()) {
                EmptyDispatcher()
            } else {
                if (dispatchers.size == 1) {
                    dispatchers[0]
                } else {
                    CompositeDispatcher(dispatchers)
                }
            }
        }

// ---- MiscHelpers.kt, lines 200-252 ----
        @JvmStatic
        fun resolveChainDimensions(
            container: LayoutContainer,
            solver: Solver,
            widget: LayoutNode
        ) {
            widget.horizontalResolution = -1
            val baseline = widget.baselineAnchor
            val behaviours = widget.dimensionBehaviours
            val bottom = widget.bottomAnchor
            val top = widget.topAnchor
            val right = widget.rightAnchor
            val left = widget.leftAnchor
            val dimensionBehaviours = container.dimensionBehaviours
            widget.verticalResolution = -1
            if (dimensionBehaviours[0] != 2 && behaviours[0] == 4) {
                val start = left.position
                val end = container.width() - right.position
                left.solverVariable = solver.createObjectVariable(left)
                right.solverVariable = solver.createObjectVariable(right)
                solver.addEquality(left.solverVariable, start)
                solver.addEquality(right.solverVariable, end)
                widget.horizontalResolution = 2
                widget.horizontalStart = start
                val width = end - start
                widget.resolvedWidth = width
                val minWidth = widget.minWidth
                if (width < minWidth) {
                    widget.resolvedWidth = minWidth
                }
            }
            if (dimensionBehaviours[1] != 2 && behaviours[1] == 4) {
                val start = top.position
                val end = container.height() - bottom.position
                top.solverVariable = solver.createObjectVariable(top)
                bottom.solverVariable = solver.createObjectVariable(bottom)
                solver.addEquality(top.solverVariable, start)
                solver.addEquality(bottom.solverVariable, end)
                if (widget.baselineDistance > 0 || widget.visibility == 8) {
                    baseline.solverVariable = solver.createObjectVariable(baseline)
                    solver.addEquality(baseline.solverVariable, start + widget.baselineDistance)
                }
                widget.verticalResolution = 2
                widget.verticalStart = start
                val height = end - start
                widget.resolvedHeight = height
                val minHeight = widget.minHeight
                if (height < minHeight) {
                    widget.resolvedHeight = minHeight
                }
            }
        }
        @JvmStatic
        fun requireNonNegative(value: Long, name: String) {
            require(value >= 0L) { "$name ($value) must be >= 0" }
        }
        @JvmStatic
        fun checkRoundingNecessary(condition: Boolean) {
            if (!condition) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

// ---- MiscHelpers.kt, lines 265-304 ----
        @JvmStatic
        fun collectTypeParameters(classRef: ClassRef): List<Any> {
            val list = classRef.typeParameters
            if (!classRef.isInner && classRef.freeze() !is Key3) {
                return list
            }
            val parents = generateSequence(classRef, SequenceSelector.PARENT).drop(1)
            val fromContainingCallables = FlatMappedSequence(
                FilteredSequence(SequenceAdapter(parents, 7), true, PredicateHolder.FILTER),
                PredicateHolder.TYPE_PARAMETERS,
                PairStates.ITERATOR
            ).toList()
            var containingClass: AbstractMemberDescriptor? = null
            for (parent in generateSequence(classRef, SequenceSelector.PARENT).drop(1)) {
                if (parent is AbstractMemberDescriptor) {
                    containingClass = parent
                    break
                }
            }
            val fromContainingClass = containingClass?.typeConstructor?.parameters ?: emptyList()
            if (fromContainingCallables.isEmpty() && fromContainingClass.isEmpty()) {
                return classRef.typeParameters
            }
            val mapped = (fromContainingCallables + fromContainingClass).map { parameter ->
                TypeParamRef(
                    parameter as TypeParameterDescriptor,
                    classRef,
                    list.size
                )
            }
            return list + mapped
        }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun loadWebViewProviderFactory(): InvocationHandler {
            val loadedClass = Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                WebView.getWebViewClassLoader()
            )
            val method = loadedClass.getDeclaredMethod("createWebViewProviderFactory")
            return method.invoke(null) as InvocationHandler
        }
        @JvmStatic
        fun  hasFlag(flags: Int, flag: Int): Boolean {
            return (flags and flag) == flag
        }
// ---- MiscHelpers.kt, lines 320-340 ----
        @JvmStatic
        fun findPropertyByName(name: CallExpression?, descriptor: AbstractMemberDescriptor?): NamedMember? {
            if (name == null) {
                reportNotNullViolation(19)
            }
            if (descriptor == null) {
                reportNotNullViolation(20)
            }
            val collection = descriptor.overriddenDescriptors
            if (collection.size != 1) {
                return null
            }
            val owner = collection.iterator().next() as ParameterizedDescriptor
            for (member in owner.valueParameters as List<NamedMember>) {
                if (member.getName().equals(name)) {
                    return member
                }
            }
            return null
        }

// ---- MiscHelpers.kt, lines 341-358 ----
        @JvmStatic
        fun collectMembersForStatic(
            name: CallExpression?,
            membersFromSupertypes: Collection<*>?,
            membersFromCurrent: AbstractCollection<*>?,
            classDescriptor: AbstractMemberDescriptor?,
            overridingUtil: OverrideResolver
        ): LinkedHashSet<Any> {
            val errorReporter = SubtitleFactory.TYPE_10
            if (membersFromSupertypes == null) {
                reportNotNullViolation(7)
            }
            if (classDescriptor == null) {
                reportNotNullViolation(9)
            }
            return collectResolvedMembers(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true)
        }

// ---- MiscHelpers.kt, lines 359-373 ----
        @JvmStatic
        fun collectMembersFromSupertypes(
            name: CallExpression?,
            membersFromSupertypes: AbstractCollection<*>?,
            membersFromCurrent: Collection<*>?,
            classDescriptor: AbstractMemberDescriptor?,
            errorReporter: ConfigListener?,
            overridingUtil: OverrideResolver
        ): LinkedHashSet<Any> {
            if (classDescriptor == null) {
                reportNotNullViolation(3)
            }
            return collectResolvedMembers(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false)
        }

// ---- MiscHelpers.kt, lines 374-400 ----
        @JvmStatic
        fun collectResolvedMembers(
            name: CallExpression?,
            membersFromSupertypes: Collection<*>?,
            membersFromCurrent: Collection<*>?,
            classDescriptor: AbstractMemberDescriptor?,
            errorReporter: ConfigListener?,
            overridingUtil: OverrideResolver,
            isStatic: Boolean
        ): LinkedHashSet<Any> {
            if (membersFromSupertypes == null) {
                reportNotNullViolation(13)
            }
            if (classDescriptor == null) {
                reportNotNullViolation(15)
            }
            val linkedHashSet = LinkedHashSet<Any>()
            overridingUtil.collectMembers(
                name,
                membersFromSupertypes,
                membersFromCurrent,
                classDescriptor,
                MemberCollector(errorReporter, linkedHashSet, isStatic)
            )
            return linkedHashSet
        }

// ---- MiscHelpers.kt, lines 406-421 ----
        @JvmStatic
        fun filterValueParameters(callable: CallableLike): ArrayList<Any> {
            val parameters: Iterable<BaseMediaSource> = callable.parameters
            val result = ArrayList<Any>()
            val iterator: Iterator<Any> = parameters.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val parameter = next as BaseMediaSource
                if (parameter.kind === ParameterKind.VALUE) {
                    result.add(next)
                }
            }

            return result
        }
        @JvmStatic
        fun getColumnIndexOrThrow(cursor: ColumnCursor, s: String): Int {
            val index = PreferenceWriter.findColumnIndex(cursor, s)
            if (index >= 0) {
                return index
            }
            val columnCount = cursor.getColumnCount()
            val arrayList = ArrayList<String?>(columnCount)
            for (i in 0 until columnCount) {
                arrayList.add(cursor.getColumnName(i))
            }
            val joinToString = arrayList.joinToString()
            throw IllegalArgumentException("Column '$s' does not exist. Available columns: [$joinToString]")

        }

// ---- MiscHelpers.kt, lines 510-528 ----
        @JvmStatic
        fun findExtensionReceiver(callable: CallableLike): BaseMediaSource? {
            val iterator: Iterator<BaseMediaSource> = callable.parameters.iterator()
            var receiver: BaseMediaSource? = null
            var found = false
            while (iterator.hasNext()) {
                val parameter = iterator.next()
                if (parameter.kind === ParameterKind.EXTENSION_RECEIVER) {
                    if (found) {
                        receiver = null
                        break
                    }
                    receiver = parameter
                    found = true
                }
            }
            return if (found) receiver else null
        }
        @JvmStatic
        fun scheduleTimeout(node: TimeoutNode) {
            if (TimeoutNode.idleNode == null) {
                TimeoutNode.idleNode = TimeoutNode()
                val watchdog = WorkerThread2("Okio Watchdog")
                watchdog.isDaemon = true
                watchdog.start()
            }
            val nowNs = System.nanoTime()
            val timeoutNanos = node.timeoutNanos
            val hasDeadline = node.hasDeadline
            if (timeoutNanos != 0L) {
                if (hasDeadline) {
                    node.deadline =
                        nowNs + min(timeoutNanos, node.nanoTimeDeadline() - nowNs)
                } else {
                    node.deadline = nowNs + timeoutNanos
                }
            } else {
                if (!hasDeadline) {
                    ErrorUtils.reportMissingDeadline()
                    return
                }
                node.deadline = node.nanoTimeDeadline()
            }
            val head = TimeoutNode.queue
            val arr = head.payload as Array<TimeoutNode?>
            head.counter = head.counter + 1
            if (head.counter == arr.size) {
                val larr = arrayOfNulls<TimeoutNode>(arr.size shl 1)
                arr.copyInto(larr)
                head.payload = larr
            }
            head.siftUp(head.counter, node)
            if (node.waitState == 1) {
                TimeoutNode.condition.signal()
            }
        }
        @JvmStatic
        fun asSerializableWrapper(supplier: Provider2): Provider2 {
            return if (supplier !is MemoizingSupplier2) {
                if (supplier is SerializableSupplier) supplier
                else if (supplier is Serializable) SerializableSupplier(supplier)
                else MemoizingSupplier2(supplier)
            } else supplier

        }
        @JvmStatic
        fun openBackCamera(): OpenedCamera? {
            val numberOfCameras = Camera.getNumberOfCameras()
            if (numberOfCameras == 0) {
                Log.w("gd1", "No cameras!")
                return null
            }
            var requestedCamera = -1
            if (requestedCamera >= numberOfCameras) {
                Log.w("gd1", "Requested camera does not exist: $requestedCamera")
                return null
            }
            if (requestedCamera == -1) {
                var index = 0
                while (index < numberOfCameras) {
                    val cameraInfo = Camera.CameraInfo()
                    Camera.getCameraInfo(index, cameraInfo)
                    val facing = EnumOrdinals.ordinalsOf(2)[cameraInfo.facing]
                    if (facing == 1) {
                        requestedCamera = index
                        break
                    }
                    index++
                }
                if (index == numberOfCameras) {
                    Log.i("gd1", "No camera facing BACK; returning camera #0")
                    requestedCamera = 0
                }
            }
            Log.i("gd1", "Opening camera #$requestedCamera")
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(requestedCamera, cameraInfo)
            val camera = Camera.open(requestedCamera) ?: return null
            val facing = EnumOrdinals.ordinalsOf(2)[cameraInfo.facing]
            return OpenedCamera(requestedCamera, camera, facing, cameraInfo.orientation)
        }
        @JvmStatic
        fun parseCookies(s: String): List<Any> {
            val entries: Lazy<ArrayList<CookieEntry>> = lazy(LazyThreadSafetyMode.NONE) {
                ArrayList<CookieEntry>()
            }
            var start = 0
            var attributes: List<CookieAttribute> = emptyList()
            while (true) {
                attributes = emptyList()
                if (start > s.length - 1) {
                    break
                }
                val attributesHolder: Lazy<ArrayList<CookieAttribute>> = lazy(LazyThreadSafetyMode.NONE) {
                    ArrayList<CookieAttribute>()
                }
                var valueEnd: Int? = null
                var position = start
                entry@ while (true) {
                    if (position > s.length - 1) {
                        attributes = if (attributesHolder.isInitialized()) attributesHolder.value else attributes
                        entries.value.add(CookieEntry(s.substring(start, valueEnd ?: position).trim(), attributes))
                        break
                    }
                    val c = s[position]
                    if (c == ',') {
                        attributes = if (attributesHolder.isInitialized()) attributesHolder.value else attributes
                        entries.value.add(CookieEntry(s.substring(start, valueEnd ?: position).trim(), attributes))
                        position++
                        break
                    }
                    if (c != ';') {
                        position++
                        continue
                    }
                    if (valueEnd == null) {
                        valueEnd = position
                    }
                    position++
                    var end = position
                    while (true) {
                        if (end > s.length - 1) {
                            addCookie(attributesHolder, s, position, end, "")
                            break
                        }
                        val c1 = s[end]
                        if (c1 != ',' && c1 != ';') {
                            if (c1 != '=') {
                                end++
                                continue
                            }
                            val valueStart = end + 1
                            // Pair of the index after the value and the value itself
                            val parsed: Pair<Int, String> = run value@{
                                if (s.length == valueStart) {
                                    return@value Pair(valueStart, "")
                                }
                                if (s[valueStart] != '"') {
                                    var index = valueStart
                                    while (index <= s.length - 1) {
                                        val c2 = s[index]
                                        if (c2 == ',' || c2 == ';') {
                                            return@value Pair(index, s.substring(valueStart, index).trim())
                                        }
                                        index++
                                    }
                                    return@value Pair(index, s.substring(valueStart, index).trim())
                                }
                                var index = end + 2
                                val stringBuilder = StringBuilder()
                                while (index <= s.length - 1) {
                                    val c2 = s[index]
                                    if (c2 == '"') {
                                        var next = index + 1
                                        val afterQuote = next
                                        while (next < s.length && s[next] == ' ') next++
                                        if (next == s.length || s[next] == ';' || s[next] == ',') {
                                            return@value Pair(afterQuote, stringBuilder.toString())
                                        }
                                    }
                                    if (c2 == '\\' && index < s.length - 1) {
                                        stringBuilder.append(s[index + 1])
                                        index += 2
                                        continue
                                    }
                                    stringBuilder.append(c2)
                                    index++
                                }
                                Pair(index, s.substring(valueStart, index))
                            }
                            addCookie(attributesHolder, s, position, end, parsed.second)
                            position = parsed.first
                            continue@entry
                        }
                        addCookie(attributesHolder, s, position, end, "")
                        break
                    }
                    position = end
                }
                start = position
            }
            return if (entries.isInitialized()) entries.value else attributes

        }
        @JvmStatic
        fun addCookie(
            attributes: Lazy<ArrayList<CookieAttribute>>,
            s: String, start: Int, end: Int, value: String
        ) {
            val string = s.substring(start, end).trim()
            if (string.length == 0) return
            attributes.value.add(CookieAttribute(string, value))
        }
    }
}
