/*
 * Base filter whose defaults do nothing: disabled, inactive, requests and annotation sets passed
 * through unchanged; isNoOp is true only for NoOpFilter instances such as NO_OP_FILTER.
 */
package unnamed;

public abstract class AbstractFilter
{
    public static final NoOpFilter NO_OP_FILTER = new NoOpFilter();

    public boolean isEnabled()
    {
        return false;
    }

    public boolean isActive()
    {
        return false;
    }

    public FilterRequest passThrough(FilterRequest request)
    {
        return request;
    }

    public FilterResult resolveResult(AnnotationSet annotations)
    {
        // Null by default, so no result unless a subclass overrides this.
        return null;
    }

    public boolean isNoOp()
    {
        return this instanceof NoOpFilter;
    }

    public AnnotationSet prepareFrame(AnnotationSet annotations, Variance variance)
    {
        return annotations;
    }
}
