/*
 * Four alert delivery channels, including an Unknown value.
 */
package unnamed;

public enum AlertChannel {
    Sms,
    Email,
    Push,
    Unknown,
}
