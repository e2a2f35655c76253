package unnamed;

/**
 * Stand-in: Wyze model facts the sessions ask for. Which models sleep and must be woken before the
 * Agora join is not in the code, so no model is woken (the join goes ahead as for an awake camera); the
 * table of model display names is not in the code either, so a model shows under its id.
 */
public final class WyzeModels {
    private WyzeModels() {
    }

    public static String displayName(String model) {
        return model;
    }

    public static boolean needsWakeup(String model) {
        return false;
    }
}
