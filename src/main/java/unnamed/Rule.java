package unnamed;

/** A rating-prompt rule: decides from a recorded value (such as the time of an event) whether the prompt may show. */
public interface Rule {
    boolean isEligible(Object value);

    String getDescription();
}
