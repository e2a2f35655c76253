/*
 * A single named status constant, GRAPH_STOPPING, whose name is passed to StatusBase.
 */
package unnamed;

public final class GraphStoppingStatus extends StatusBase {
    public static final GraphStoppingStatus GRAPH_STOPPING = new GraphStoppingStatus("GRAPH_STOPPING");

    public GraphStoppingStatus(String str) {
        super(str);
    }
}
