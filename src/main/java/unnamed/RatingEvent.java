package unnamed;

/** The user's answers to the rating prompt; each can have actions registered for it. */
public enum RatingEvent {
    USER_GAVE_POSITIVE_FEEDBACK,
    USER_DECLINED_POSITIVE_FEEDBACK,
    USER_GAVE_CRITICAL_FEEDBACK,
    USER_DECLINED_CRITICAL_FEEDBACK
}
