/*
 * Abstract builder step whose self, withOptions and withCallback all return this same instance;
 * only withEnabled is left to subclasses.
 */
package unnamed;

public abstract class BaseOptions extends AnnotationSet {

    @Override
    public final BaseOptions self() {
        return this;
    }

    public BaseOptions withOptions(ValueCaster options) {
        return this;
    }

    public BaseOptions withCallback(BuiltInsHolder nativeAnnotation) {
        nativeAnnotation.getClass();
        return this;
    }

    public abstract BaseOptions withEnabled(boolean enabled);

}
