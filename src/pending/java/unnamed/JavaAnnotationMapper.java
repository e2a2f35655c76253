/*
 * Maps the target, retention, documented and deprecated annotation names to AnnotationMapping
 * objects. mapAnnotation handles the deprecated name directly. It sends the other three through
 * javaToKotlinMap, finds the mapped annotation on the owner and hands it to mapAnnotationType.
 * mapAnnotationType compares an annotation's class id with each mapped name and returns a
 * dedicated mapping, null for the deprecated name, or a LazyAnnotation for anything else.
 */
package unnamed;

import java.util.Map;

public abstract class JavaAnnotationMapper {
    public static final CallExpression messageName = CallExpression.identifier("message");
    public static final CallExpression allowedTargetsName = CallExpression.identifier("allowedTargets");
    public static final CallExpression valueName = CallExpression.identifier("value");
    /**
     * Three entries only; DEPRECATED is absent because mapAnnotation handles it before this
     * lookup.
     */
    public static final Map javaToKotlinMap = CollectionUtilsKt.mapOf(new ObjectPair[]{new ObjectPair(PrimaryAnnotationNames.TARGET, MappedAnnotationNames.TARGET_ANNOTATION), new ObjectPair(PrimaryAnnotationNames.RETENTION, MappedAnnotationNames.RETENTION_ANNOTATION), new ObjectPair(PrimaryAnnotationNames.DOCUMENTED, MappedAnnotationNames.DOCUMENTED_ANNOTATION)});

    public static AnnotationMapping mapAnnotation(PackageOwner fqName, AnnotationOwner annotationOwner, WyzeSessionManager c) {
        if (fqName.equals(PrimaryAnnotationNames.DEPRECATED)) {
            PackageOwner deprecatedName = MappedAnnotationNames.DEPRECATED_ANNOTATION;
            JavaAnnotation descriptor = annotationOwner.findAnnotation(deprecatedName);
            if (descriptor != null) {
                return new DeprecatedAnnotation(descriptor, c);
            }
            // A deprecated name with no matching annotation on the owner maps to nothing.
            return null;
        }
        // Any name other than the three map keys yields null here and so null overall.
        PackageOwner mappedName = (PackageOwner) javaToKotlinMap.get(fqName);
        if (mappedName != null) {
            JavaAnnotation descriptor2 = annotationOwner.findAnnotation(mappedName);
            if (descriptor2 != null) {
                return mapAnnotationType(c, descriptor2, false);
            }
            return null;
        }
        return null;
    }

    public static AnnotationMapping mapAnnotationType(WyzeSessionManager c, JavaAnnotation javaAnnotation, boolean isCompanion) {
        AnnotationMapping mapping;
        // Class id of the annotation's raw class, compared below with each mapped name.
        ClassIdentifier kotlinClassId = ClassIds.classIdOf(ProtocolHelpers.getRawClass(ProtocolHelpers.getAnnotationClassId(javaAnnotation.rawAnnotation)));
        PackageOwner targetName = MappedAnnotationNames.TARGET_ANNOTATION;
        // Each mapped name becomes a class id from its parent package and short name before the
        // comparison.
        if (kotlinClassId.equals(new ClassIdentifier(targetName.parent(), targetName.name.shortName()))) {
            return new TargetAnnotation(javaAnnotation, c);
        }
        PackageOwner retentionName = MappedAnnotationNames.RETENTION_ANNOTATION;
        if (kotlinClassId.equals(new ClassIdentifier(retentionName.parent(), retentionName.name.shortName()))) {
            return new RetentionAnnotation(javaAnnotation, c);
        }
        PackageOwner documentedName = MappedAnnotationNames.DOCUMENTED_ANNOTATION;
        if (kotlinClassId.equals(new ClassIdentifier(documentedName.parent(), documentedName.name.shortName()))) {
            // Documented uses the generic NamedAnnotation, tagged with the primary DOCUMENTED
            // name.
            mapping = new NamedAnnotation(c, javaAnnotation, PrimaryAnnotationNames.DOCUMENTED);
        } else {
            PackageOwner deprecatedName = MappedAnnotationNames.DEPRECATED_ANNOTATION;
            if (!kotlinClassId.equals(new ClassIdentifier(deprecatedName.parent(), deprecatedName.name.shortName()))) {
                // Any annotation that is none of the four becomes a LazyAnnotation, with
                // isCompanion passed through.
                return new LazyAnnotation(c, javaAnnotation, isCompanion);
            }
            // Null here, because mapAnnotation builds DeprecatedAnnotation itself.
            mapping = null;
        }
        return mapping;
    }
}
