/*
 * PipelineStage implementation with no behaviour, holding public MultiRoleAdapter and
 * BaseMarkerInterface references in primary, secondary, tertiary and quaternary groups; callers
 * set and read the fields directly.
 */
package unnamed;

public final class PipelineHandles implements PipelineStage {
    public MultiRoleAdapter primaryA;
    public MultiRoleAdapter primaryB;
    public BaseMarkerInterface primaryC;
    public BaseMarkerInterface primaryD;

    public MultiRoleAdapter secondaryA;
    public BaseMarkerInterface secondaryB;

    public MultiRoleAdapter tertiaryA;
    public BaseMarkerInterface tertiaryB;

    public MultiRoleAdapter quaternaryA;
    public BaseMarkerInterface quaternaryB;
    public BaseMarkerInterface quaternaryC;
    public BaseMarkerInterface quaternaryD;
    public BaseMarkerInterface quaternaryE;
    public BaseMarkerInterface quaternaryF;
    public BaseMarkerInterface quaternaryG;

    public BaseMarkerInterface quaternaryH;
}
