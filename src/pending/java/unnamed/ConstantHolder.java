/*
 * Holds one shared FeedbackRatingAction built with byte 21, created when the class loads.
 */
package unnamed;

public abstract class ConstantHolder {

    public static final FeedbackRatingAction DEFAULT_CODE = new FeedbackRatingAction((byte) 21);
}
