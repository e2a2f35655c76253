/*
 * Builds an attribute key named IgnoreTrailingSlashAttributeKey, typed as Unit, during class
 * initialisation. For each key, the class reference is taken first and a full type is then tried
 * through ReflectionUtil.typeOf.
 */
package unnamed;

import kotlin.Unit;

public abstract class IgnoreTrailingSlashKeys {

    public static final AttributeKey ignoreTrailingSlashKey;

    static {
        ClassRef type = ReflectionUtil.factory.classOf(Unit.class);
        MediaCollection unitType;
        try {
            // Any Throwable from typeOf is caught, and the TypeInfo gets a null type, so class
            // initialisation does not fail.
            unitType = ReflectionUtil.typeOf(Unit.class);
        } catch (Throwable ex) {
            unitType = null;
        }

        ignoreTrailingSlashKey = new AttributeKey(
                "IgnoreTrailingSlashAttributeKey",
                new TypeInfo(type, false, unitType));

        ClassRef pluginType = ReflectionUtil.factory.classOf(RoutePlugin.class);
        MediaCollection collection;
        try {
            collection = ReflectionUtil.typeOf(RoutePlugin.class);
        } catch (Throwable ex) {
            collection = null;
        }

        // This key is built but not kept.
        new AttributeKey("IgnoreTrailingSlash", new TypeInfo(pluginType, false, collection));
    }
}
