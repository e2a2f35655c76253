/*
 * Value holder bundling options, tags, listeners and an optional template. Equality and hashing
 * cover all four fields, and toString lists them.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class InfoBundle {
    public final MapCopyHolder options;
    public final Map tags;
    public final Set listeners;
    public Template template;

    public InfoBundle(MapCopyHolder mapCopyHolder, Map map, Set set, Template template) {
        this.options = mapCopyHolder;
        this.tags = map;
        this.listeners = set;
        this.template = template;
    }

    /**
     * Starts with empty options and an insertion-ordered map and set, and keeps the template only
     * when bit 8 of i is clear: i = 8 gives a null template, while i = 0 keeps it.
     */
    public InfoBundle(Template template, int i) {
        this(new MapCopyHolder((byte) 0), new LinkedHashMap(), new LinkedHashSet(), (i & 8) != 0 ? null : template);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InfoBundle)) {
            return false;
        }
        InfoBundle infoBundle = (InfoBundle) obj;
        if (!Intrinsics.areEqual(this.options, infoBundle.options) || !Intrinsics.areEqual(this.tags, infoBundle.tags) || !Intrinsics.areEqual(this.listeners, infoBundle.listeners) || !Intrinsics.areEqual(this.template, infoBundle.template)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds options, tags and listeners, then multiplies by 31 and adds the template id, with
        // a null template counting as 0.
        int hashCode = this.listeners.hashCode() + MessageBuilder2.combine(this.tags, this.options.hashCode() * 31, 31);
        Template template = this.template;
        return (hashCode * 31) + (template == null ? 0 : template.id);
    }

    @Override
    public final String toString() {
        return "InfoBundle(options=" + this.options + ", tags=" + this.tags + ", listeners=" + this.listeners + ", template=" + this.template + ")";
    }
}
