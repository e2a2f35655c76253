/*
 * Creates the media3 SingleInputVideoGraph factory through reflection, passing it this loader's
 * GraphFactory, and then calls its initializeGraph method. Any failure is reported rather than
 * thrown.
 */
package unnamed;

public final class GraphFactoryLoader {
    public final GraphFactory graphFactory = new GraphFactory();

    public final void initializeGraph() {
        Object instance;
        try {
            instance = Class.forName("androidx.media3.effect.SingleInputVideoGraph$Factory").getConstructor(GraphFactory.class).newInstance(this.graphFactory);
        } catch (Exception notFound) {
            ErrorReporter.report(notFound);
            // Returns early so the method call is skipped when there is no instance.
            return;
        }

        try {
            instance.getClass().getMethod("initializeGraph").invoke(instance);
        } catch (Exception notFound) {
            ErrorReporter.report(notFound);
        }
    }
}
