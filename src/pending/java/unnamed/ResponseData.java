/*
 * Holds a response's status code, body bytes, cacheable flag and headers, kept both as a
 * name-to-value map and as a list of HeaderEntry objects. The two convenience constructors build
 * whichever form is missing from the one supplied, so both forms are either present or both null.
 * The list is wrapped read-only, while the map is stored as given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class ResponseData {

    public final int statusCode;

    public final byte[] body;

    public final Map headers;

    public final List headerList;

    public final boolean cacheable;

    public ResponseData(int statusCode, byte[] body, Map headers, List headerList, boolean cacheable) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        // A null list stays null rather than becoming an empty list.
        this.headerList = headerList == null ? null : Collections.unmodifiableList(headerList);
        this.cacheable = cacheable;
    }

    public ResponseData(int statusCode, byte[] body, boolean cacheable, List headerList) {
        this(statusCode, body, toHeaderMap(headerList), headerList, cacheable);
    }

    public ResponseData(int statusCode, byte[] body, Map headers, boolean cacheable) {
        this(statusCode, body, headers, toHeaderList(headers), cacheable);
    }

    // Header names are looked up without regard to case
    private static Map toHeaderMap(List headerList) {
        Map headers;
        if (headerList == null) {
            headers = null;
        } else if (headerList.isEmpty()) {
            headers = Collections.EMPTY_MAP;
        } else {
            // Repeated names collapse: two "Set-Cookie" entries leave only the last value in the
            // map, while the list still holds both.
            TreeMap headerMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
            headers = headerMap;
            for (HeaderEntry header : (List<HeaderEntry>) headerList) {
                headerMap.put(header.name, header.value);
            }
        }
        return headers;
    }

    private static List toHeaderList(Map headers) {
        List headerList;
        if (headers == null) {
            headerList = null;
        } else if (headers.isEmpty()) {
            headerList = Collections.EMPTY_LIST;
        } else {
            // List order follows the map's iteration order, so a TreeMap input yields headers
            // sorted by name.
            ArrayList headerEntries = new ArrayList(headers.size());
            headerList = headerEntries;
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                headerEntries.add(new HeaderEntry((String) entry.getKey(), (String) entry.getValue()));
            }
        }
        return headerList;
    }
}
