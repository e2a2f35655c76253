/*
 * Passes the builder unchanged to BaseWrapper2 and adds nothing.
 */
package unnamed;

public final class ProtoSettingsBuilder extends BaseWrapper2 {

    public ProtoSettingsBuilder(GeneratedMessageLite2 builder) {
        super(builder);
    }
}
