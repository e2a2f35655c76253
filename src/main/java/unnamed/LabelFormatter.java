package unnamed;

/**
 * Names the two ends of a number preference's range: the bottom (MultiRoleAdapter kind 5: "0%"; ContextHolder2: "No")
 * and the top (MultiRoleAdapter kind 5: "No"; ContextHolder2: "100%").
 */
public interface LabelFormatter {
    String getInitialProgressText();

    String getCancelLabel();
}
