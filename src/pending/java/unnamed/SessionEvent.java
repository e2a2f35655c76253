/*
 * Pairs session data with application info. Both fields take part in equality, and the fixed event
 * type is mixed into hashCode and toString.
 */
package unnamed;

/**
 * Session start event; the event type is always SESSION_START.
 */
public final class SessionEvent {
  public final SessionData sessionData;
  public final ApplicationInfo2 applicationInfo;

  public SessionEvent(SessionData sessionData, ApplicationInfo2 applicationInfo) {
    this.sessionData = sessionData;
    this.applicationInfo = applicationInfo;
  }

  @Override
  public final boolean equals(Object o) {
    if (this != o) {
      if (o instanceof SessionEvent) {
        SessionEvent other = (SessionEvent) o;
        // Both fields are dereferenced directly, so a null field makes equals and hashCode throw
        // NullPointerException.
        if (sessionData.equals(other.sessionData) && applicationInfo.equals(other.applicationInfo)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Computes ((type hash*31) + sessionData hash)*31 + applicationInfo hash; the constant type
    // only shifts every hash by the same amount.
    int result = EventType.SESSION_START.hashCode() * 31;
    result = (sessionData.hashCode() + result) * 31;
    return applicationInfo.hashCode() + result;
  }

  @Override
  public final String toString() {
    return "SessionEvent(eventType=" + EventType.SESSION_START + ", sessionData=" + sessionData
        + ", applicationInfo=" + applicationInfo + ")";
  }
}
