/*
 * Holds a registry's mutable state: many lists of items, an insertion-ordered map of entries,
 * plain name, description, version and parent fields, and one handler per plugin found at
 * construction. The three getters hand back the live lists, so changes made through them change
 * the registry itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class MutableRegistry implements Registry {
    public final ArrayList extras;
    public final ArrayList headers;
    public final ArrayList hints;
    public final ArrayList inputs;
    public final ArrayList keys;
    public final ArrayList notes;
    public final ArrayList outputs;
    public final ArrayList sinks;
    public final ArrayList sources;
    public final ArrayList staged;
    public final ArrayList tags;
    public final ArrayList warnings;
    public final ArrayList errors;
    public final LinkedHashMap entries;
    public String name;
    public String description;
    public int version;
    public RegistryNode parent;
    public final ArrayList handlers;

    public MutableRegistry() {
        Marker5.Companion.getClass();
        Iterable plugins = PluginRegistry.all();
        // The value from sizeOrDefault with fallback 10 only presizes the list; one
        // RegistryHandler is added per plugin, and a plugin that is not an EmptyMarkerImpl makes
        // the cast throw ClassCastException.
        ArrayList arrayList = new ArrayList(CollectionSize.sizeOrDefault(plugins, 10));
        Iterator iterator = plugins.iterator();
        while (iterator.hasNext()) {
            ((EmptyMarkerImpl) ((Marker5) iterator.next())).getClass();
            arrayList.add(new RegistryHandler());
        }
        // These capacities are starting sizes only; each list grows as items are added, while
        // name, description, version and parent keep their default null or zero.
        this.staged = new ArrayList(0);
        this.handlers = arrayList;
        this.headers = new ArrayList(1);
        this.outputs = new ArrayList();
        this.inputs = new ArrayList();
        this.sinks = new ArrayList(0);
        this.sources = new ArrayList(1);
        this.extras = new ArrayList(0);
        this.warnings = new ArrayList(0);
        this.errors = new ArrayList(0);
        this.notes = new ArrayList(0);
        this.hints = new ArrayList(0);
        this.tags = new ArrayList(0);
        this.keys = new ArrayList(0);
        this.entries = new LinkedHashMap(0);
    }

    @Override
    public final ArrayList getInputs() {
        return this.inputs;
    }

    @Override
    public final ArrayList getOutputs() {
        return this.outputs;
    }

    @Override
    public final ArrayList getSinks() {
        return this.sinks;
    }
}
