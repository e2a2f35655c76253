/*
 * Concrete series bound to a chart model and an index; all behavior comes from AbstractSeries.
 */
package unnamed;

public final class IndexedSeries extends AbstractSeries {
    public IndexedSeries(SeriesSource chartModel, int index) {
        super(chartModel, index);
    }
}
