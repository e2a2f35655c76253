package unnamed;

import java.util.Map;

/** Formats one tag layout entry as "name,number", the form AppHelpers.parseTagLayouts reads. */
public final class TagLayoutFormatter implements Converter {
    @Override
    public Object convert(Object input) {
        Map.Entry entry = (Map.Entry) input;
        return entry.getKey() + "," + entry.getValue();
    }
}
