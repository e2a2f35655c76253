/*
 * Immutable stream request whose constructor swaps arguments for defaults according to a flag
 * mask, and whose text form shows only the streams and template.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StreamRequest {
    public final Map headers;
    public final Map options;
    public final List filters;
    public final RequestTemplate template;
    public final List streams;

    public StreamRequest(List streams,  LinkedHashMap headers, LinkedHashMap options,  ArrayList filters, RequestTemplate template, int flags){
        List filters1= filters;
        Map options1=options;
        Map headers1= headers;
        // Each flag bit selects the default for the matching argument
        headers1 =(flags & 0x2) != 0 ? EmptyState.INSTANCE: headers1;
        options1 = (flags & 0x4) != 0 ? EmptyState.INSTANCE: options1;
        filters1=(flags & 0x8) != 0 ? EmptyList.INSTANCE: filters1;
        RequestTemplate template1 = (flags & 0x10) != 0 ? null: template;

        this.streams=streams;
        this.headers=(Map) headers1;
        this.options=(Map) options1;
        this.filters=filters1;
        this.template=template1;
    }

    @Override
    public final String toString() {
        // Headers, options and filters are left out; the template part appears only when a
        // template is set.
        String template= this.template == null ? "" : ", template=".concat(RequestTemplate.describe(this.template.value));
        StringBuilder sb = new StringBuilder();
        sb.append("Request(streams=");
        sb.append(this.streams);
        sb.append(template);
        sb.append(")@");
        // The suffix is the identity-based hash, since hashCode is not overridden here.
        String hex= Integer.toHexString(this.hashCode());
        sb.append(hex);
        return sb.toString();

    }
    }
