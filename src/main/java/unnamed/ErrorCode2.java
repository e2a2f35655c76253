package unnamed;

//Error codes
public enum ErrorCode2
{
    // General error
    ERROR_GENERAL,
    // Unauthorized access
    ERROR_UNAUTHORIZED,
    // Two-factor authentication (Verify with validation code)
    ERROR_2FA_VERIFY_WITH_CODE,
    /**
     * Fatal error. It is declared last, so appending new codes after it keeps the existing
     * ordinals.
     */
    ERROR_FATAL
}
