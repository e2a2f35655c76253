package unnamed;

/**
 * The app's e-mail manager, made once and kept in instance by AppHelper.getEmailManager. The code
 * names no other member of it (getEmailManager has no caller), so it holds nothing more.
 */
public final class EmailManager {
    public static volatile EmailManager instance;
}
