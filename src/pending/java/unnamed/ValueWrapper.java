/*
 * Pairs a fixed value with the ConfigResponse taken from a DataSource at construction; later
 * changes to that source's field are not seen through getData.
 */
package unnamed;

public final class ValueWrapper implements ValueSource {

    public final Object value;
    public ConfigResponse data;

    public ValueWrapper(Object value, DataSource dataSource) {
        this.value = value;
        this.data = dataSource.configResponse;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final ConfigResponse getData() {
        return this.data;
    }
}
