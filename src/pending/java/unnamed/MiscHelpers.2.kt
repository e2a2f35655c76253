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

    }
}
