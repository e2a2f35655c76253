/*
 * Keeps per-account login state in SQLite for three service variants through one SQLiteOpenHelper
 * subclass, each variant with its own database file, schema version and table layout chosen by the
 * variant byte. The three static getters lazily build one helper per variant under a class lock.
 * SQLiteOpenHelper then calls onCreate, onUpgrade or onDowngrade on first open, and each switches
 * on variant to build or rebuild the tables. Each variant's insert, get and delete methods work on
 * one logininfo row keyed by account_name, and variant 1 also keeps a per-account hardware id
 * table. Most failures after the database is opened are caught and logged, so callers see null or
 * no effect rather than an exception.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * One helper per variant is expected through the static getters. The public constructor still lets
 * a caller build another helper with any name, version and variant.
 */
public final class LoginInfoDatabase extends SQLiteOpenHelper {
    // 0: Arlo, 1: Blink, any other value: Eufy
    public final byte variant;
    /**
     * Cached helpers stay null until the matching getter first runs. They are assigned only inside
     * the class lock, so each field is built at most once.
     */
    public static volatile LoginInfoDatabase sharedInstanceA;
    public static volatile LoginInfoDatabase sharedInstanceB;
    public static volatile LoginInfoDatabase sharedInstanceC;

    // One shared helper per variant, on the application context: A Arlo, B Blink, C Eufy.
    public static LoginInfoDatabase getArlo(Context context) {
        // The whole check-and-create runs under the class lock, so first calls from all three
        // getters are serialized. Passing the application context keeps the long-lived helper from
        // holding a shorter-lived context.
        synchronized (LoginInfoDatabase.class) {
            if (sharedInstanceA == null) {
                // This is schema version 3. When the file on disk is older, the framework calls
                // onUpgrade, and when it is newer, it calls onDowngrade.
                sharedInstanceA = new LoginInfoDatabase(context.getApplicationContext(), "protocol_arlo.db", null, 3, (byte) 0);
            }
            return sharedInstanceA;
        }
    }

    public static LoginInfoDatabase getBlink(Context context) {
        synchronized (LoginInfoDatabase.class) {
            if (sharedInstanceB == null) {
                sharedInstanceB = new LoginInfoDatabase(context.getApplicationContext(), "protocol_blink.db", null, 3, (byte) 1);
            }
            return sharedInstanceB;
        }
    }

    public static LoginInfoDatabase getEufy(Context context) {
        synchronized (LoginInfoDatabase.class) {
            if (sharedInstanceC == null) {
                // Variant 2 uses version 4 and, being neither 0 nor 1, falls into the default
                // branch of every schema switch.
                sharedInstanceC = new LoginInfoDatabase(context.getApplicationContext(), "protocol_eufy.db", null, 4, (byte) 2);
            }
            return sharedInstanceC;
        }
    }

    /**
     * The version is handed to SQLiteOpenHelper, which compares it with the file's stored version
     * on first open. The byte b becomes variant, which picks the table layout in every callback.
     */
    public LoginInfoDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, byte b) {
        super(context, name, factory, version);
        this.variant = b;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Arrow cases do not fall through, so exactly one schema is built per call.
        switch (this.variant) {
            case 0 -> {
                // account_name is the primary key, which lets the insert methods replace an
                // account's row instead of adding a second one. The waitng spelling is the real
                // column name and must match the insert and get code.
                db.execSQL("CREATE TABLE IF NOT EXISTS logininfo (account_name TEXT PRIMARY KEY NOT NULL, token TEXT, user_id TEXT, factor_type TEXT, factor_auth_code TEXT, otp TEXT, waitng_factor_auth_code INTEGER DEFAULT 0, factor_code_sent_ts LONG, browser_auth_code TEXT)");
                Logger2.setTag("ly5");
                // The new Throwable records the call site and is passed to the logger along with
                // the message.
                Throwable trace = new Throwable();
                if (Logger2.isLoggable(LogLevel.INFO)) {
                    Logger2.log(LogLevel.INFO, "[Arlo] Database 'protocol_arlo.db' created", null, trace);
                }
            }
            case 1 -> {
                // Two tables are built here: one for login state, and one for hardware ids, used
                // by getOrCreateHardwareId, getHardwareId, deleteHardwareId and importHardwareId.
                db.execSQL("CREATE TABLE IF NOT EXISTS logininfo (account_name TEXT PRIMARY KEY NOT NULL, region TEXT, auth_token TEXT, refresh_token TEXT, expires_at INTEGER DEFAULT 0, account_id INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS hardware (account_name TEXT PRIMARY KEY NOT NULL, hardware_id TEXT NOT NULL)");
                Throwable trace = new Throwable();
                if (Logger2.isLoggable(LogLevel.INFO)) {
                    Logger2.log(LogLevel.INFO, "[Blink] Database 'protocol_blink.db' created", null, trace);
                }
            }
            // Any variant other than 0 or 1 lands here. The same CREATE statement is repeated in
            // onUpgrade, so both must change together.
            default -> {
                db.execSQL("CREATE TABLE IF NOT EXISTS logininfo (account_name TEXT PRIMARY KEY NOT NULL, auth_token TEXT, domain TEXT, user_id TEXT, factor_verify_code TEXT, factor_waiting_verify_code INTEGER DEFAULT 0, factor_verify_code_sent_ts LONG, server_public_key TEXT, client_private_key TEXT, client_public_key TEXT, open_udid TEXT, serial_number TEXT)");
            }
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades discard stored data. Variants 0 and 1 drop and recreate their tables, and the
        // default hands off to onUpgrade, which also drops logininfo.
        switch (this.variant) {
            case 0 -> {
                db.execSQL("DROP TABLE IF EXISTS logininfo");
                Logger2.setTag("ly5");
                Throwable trace = new Throwable();
                if (Logger2.isLoggable(LogLevel.INFO)) {
                    Logger2.log(LogLevel.INFO, MessageTypes.formatPair("[Arlo] Downgraded database from version ", oldVersion, newVersion, " to "), null, trace);
                }
                // After the drop the table is gone, so the IF NOT EXISTS statement in onCreate
                // builds it fresh with the current columns.
                onCreate(db);
            }
            case 1 -> {
                db.execSQL("DROP TABLE IF EXISTS logininfo");
                // The hardware table is dropped too, so stored hardware ids are lost and
                // getOrCreateHardwareId will generate new ones.
                db.execSQL("DROP TABLE IF EXISTS hardware");
                onCreate(db);
            }
            default -> {
                // This reuses the upgrade path, which for this variant drops and recreates
                // logininfo whatever the two version numbers are.
                onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (this.variant) {
            case 0 -> {
                // Steps are cumulative by old version. From version 1 both blocks run (user_id and
                // factor_type, then browser_auth_code); from version 2 only the second runs. The
                // guards matter because SQLite rejects ADD COLUMN for a column that already
                // exists.
                if (oldVersion < 2) {
                    db.execSQL("ALTER TABLE logininfo ADD COLUMN user_id TEXT");
                    db.execSQL("ALTER TABLE logininfo ADD COLUMN factor_type TEXT");
                }
                if (oldVersion < 3) {
                    db.execSQL("ALTER TABLE logininfo ADD COLUMN browser_auth_code TEXT");
                }
                Logger2.setTag("ly5");
                Throwable trace = new Throwable();
                if (Logger2.isLoggable(LogLevel.INFO)) {
                    Logger2.log(LogLevel.INFO, MessageTypes.formatPair("[Arlo] Upgraded database from version ", oldVersion, newVersion, " to "), null, trace);
                }
            }
            case 1 -> {
                // Variant 1 keeps no login data across upgrades: logininfo is dropped and rebuilt,
                // so stored tokens are lost.
                db.execSQL("DROP TABLE IF EXISTS logininfo");
                // The hardware table is dropped only when coming from below version 3. From
                // version 3 up, existing hardware ids survive, because onCreate's IF NOT EXISTS
                // leaves that table as it is.
                if (oldVersion < 3) {
                    db.execSQL("DROP TABLE IF EXISTS hardware");
                }
                onCreate(db);
            }
            default -> {
                // The table is dropped without migration, so any stored login row is lost on
                // upgrade.
                db.execSQL("DROP TABLE IF EXISTS logininfo");
                db.execSQL("CREATE TABLE IF NOT EXISTS logininfo (account_name TEXT PRIMARY KEY NOT NULL, auth_token TEXT, domain TEXT, user_id TEXT, factor_verify_code TEXT, factor_waiting_verify_code INTEGER DEFAULT 0, factor_verify_code_sent_ts LONG, server_public_key TEXT, client_private_key TEXT, client_public_key TEXT, open_udid TEXT, serial_number TEXT)");
            }
        }
    }

    /**
     * Writes one row per account. replaceOrThrow removes any row with the same account_name first,
     * so two calls for one account leave only the second result.
     */
    public final void insertArloLoginInfo(ArloLoginResult result, String accountName) {
        // The database is opened outside the try, so a failure to open it propagates to the caller
        // instead of being logged.
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            try {
                ContentValues values = new ContentValues();
                values.put("account_name", accountName);
                values.put("token", result.token);
                values.put("user_id", result.userId);
                // A null factorType throws here. The catch below logs it, and no row is written.
                values.put("factor_type", result.factorType.name());
                values.put("factor_auth_code", result.factorAuthCode);
                values.put("otp", result.otp);
                // Booleans are stored as 1 or 0, and getArloLoginInfo treats only 1 as true.
                values.put("waitng_factor_auth_code", Integer.valueOf(result.twoFactorPending ? 1 : 0));
                values.put("factor_code_sent_ts", Long.valueOf(result.createdAt));
                values.put("browser_auth_code", result.browserAuthCode);
                database.replaceOrThrow("logininfo", null, values);
                Logger2.setTag("ly5");
                Throwable trace = new Throwable();
                if (Logger2.isLoggable(LogLevel.INFO)) {
                    Logger2.log(LogLevel.INFO, "[Arlo] Added login info for account '" + accountName
                            + "' to database", null, trace);
                }
            } catch (Exception ex) {
                Logger2.setTag("ly5");
                Throwable trace = new Throwable();
                if (Logger2.isLoggable(LogLevel.ERROR)) {
                    Logger2.log(LogLevel.ERROR, "[Arlo] Error while trying to add login info to database", null, trace);
                }
                ex.printStackTrace();
            }
            // The inner catch swallows write failures, so this line still runs after one. The
            // commit then holds no change, and the caller learns of the failure only from the log.
            database.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even if something escapes the inner catch.
            database.endTransaction();
        }
    }

    /**
     * Deleting an account that has no row removes nothing and is not an error.
     */
    public final void deleteArloLoginInfo(String accountName) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete("logininfo", "account_name=?", new String[]{accountName});
            Logger2.setTag("ly5");
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.INFO)) {
                Logger2.log(LogLevel.INFO, "[Arlo] Login info for account '" + accountName
                        + "' deleted from database", null, trace);
            }
        } catch (Exception ex) {
            Logger2.setTag("ly5");
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Arlo] Error while trying to delete login info from database", null, trace);
            }
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when no row exists for the account. The open and the query run before the try,
     * so a failure there reaches the caller rather than being logged.
     */
    public final ArloLoginResult getArloLoginInfo(String accountName) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("logininfo", null, "account_name=?", new String[]{accountName}, null, null, null);

        ArloLoginResult arloLoginResult = null;
        try {
            if (cursor.moveToFirst()) {
                ArloLoginResult arloLoginResult1 = new ArloLoginResult();
                // a partly filled result is still returned if reading a column fails
                arloLoginResult = arloLoginResult1;
                arloLoginResult1.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
                arloLoginResult1.userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
                String arloResourceId = cursor.getString(cursor.getColumnIndexOrThrow("factor_type"));
                // A null factor_type leaves factorType as the new ArloLoginResult holds it. A
                // stored name that matches no AlertChannel constant maps to Unknown instead of
                // failing the read.
                if (arloResourceId != null) {
                    AlertChannel arloResourceIdToSet;
                    try {
                        arloResourceIdToSet = AlertChannel.valueOf(arloResourceId);
                    } catch (IllegalArgumentException ex) {
                        arloResourceIdToSet = AlertChannel.Unknown;
                    }
                    arloLoginResult1.factorType = arloResourceIdToSet;
                }
                arloLoginResult1.factorAuthCode = cursor.getString(cursor.getColumnIndexOrThrow("factor_auth_code"));
                // Any stored value other than 1 gives false.
                arloLoginResult1.twoFactorPending = cursor.getInt(cursor.getColumnIndexOrThrow("waitng_factor_auth_code")) == 1;
                String otp = cursor.getString(cursor.getColumnIndexOrThrow("otp"));
                // A missing otp reads back as an empty string, never null.
                if (otp == null) {
                    otp = "";
                }
                arloLoginResult1.otp = otp;
                arloLoginResult1.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("factor_code_sent_ts"));
                arloLoginResult1.browserAuthCode = cursor.getString(cursor.getColumnIndexOrThrow("browser_auth_code"));
            }
            // This success line is logged whether or not a row was found.
            Logger2.setTag("ly5");
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.INFO)) {
                Logger2.log(LogLevel.INFO, "[Arlo] Obtained login info for account '"
                        + accountName + "' from database", null, trace);
            }
        } catch (Exception e) {
            Logger2.setTag("ly5");
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Arlo] Error while trying to get login info from database", null, trace);
            }
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arloLoginResult;
    }

    /**
     * Setting expires_at to 0 marks the stored token as expired without deleting the row. Only the
     * variant 1 table has this column, so on other variants the update fails and is logged. An
     * unknown account updates zero rows without error.
     */
    public final void invalidateAccessToken(String accountName) {
        try {
            ContentValues values = new ContentValues();
            values.put("expires_at", 0L);
            SQLiteDatabase database = getWritableDatabase();
            database.update("logininfo", values, "account_name=?", new String[]{accountName});
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.INFO)) {
                Logger2.log(LogLevel.INFO, "[Blink] Invalidated access token for account '" + accountName + "'",
                        null, trace);
            }
        } catch (Exception ex) {
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Blink] Error while trying to invalidate access token",
                        null, trace);
            }
            ex.printStackTrace();
        }
    }

    /**
     * Fields land in columns by this pairing: authToken to region, sessionId to auth_token, region
     * to refresh_token, expiresAtMillis to expires_at, userId to account_id. getBlinkLoginInfo
     * reads them back with the same pairing, so a round trip restores each field; both methods
     * must change together.
     */
    public final void insertBlinkLoginInfo(AuthSession authSession, String accountName) {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            try {
                ContentValues values = new ContentValues();
                values.put("account_name", accountName);
                values.put("region", authSession.authToken);
                values.put("auth_token", authSession.sessionId);
                values.put("refresh_token", authSession.region);
                values.put("expires_at", Long.valueOf(authSession.expiresAtMillis));
                values.put("account_id", Long.valueOf(authSession.userId));
                database.replaceOrThrow("logininfo", null, values);
                Throwable trace = new Throwable();
                if (Logger2.isLoggable(LogLevel.INFO)) {
                    Logger2.log(LogLevel.INFO, "[Blink] Added login info for account '"
                            + accountName + "' to database", null, trace);
                }
            } catch (Exception ex) {
                Throwable trace = new Throwable();
                if (Logger2.isLoggable(LogLevel.ERROR)) {
                    Logger2.log(LogLevel.ERROR, "[Blink] Error while trying to add login info to database",
                            null, trace);
                }
                ex.printStackTrace();
            }
            // As in insertArloLoginInfo, this still runs after a caught failure, so the commit
            // holds nothing and the caller is not told.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Only the login row is removed. The account's hardware id stays until deleteHardwareId is
     * called.
     */
    public final void deleteBlinkLoginInfo(String accountName) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete("logininfo", "account_name=?", new String[]{accountName});
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.INFO)) {
                Logger2.log(LogLevel.INFO, "[Blink] Login info for account '" + accountName
                        + "' deleted from database", null, trace);
            }
        } catch (Exception ex) {
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Blink] Error while trying to delete login info from database",
                        null, trace);
            }
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the variant 0 getter, opening and querying sit inside the try. Any failure is
     * therefore logged, and null or a partly filled session comes back.
     */
    public final AuthSession getBlinkLoginInfo(String accountName) {
        Cursor cursor = null;
        AuthSession authSession = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            cursor = database.query("logininfo", null, "account_name=?", new String[]{accountName}, null, null, null);
            if (cursor.moveToFirst()) {
                AuthSession authSession1 = new AuthSession();
                // a partly filled session is still returned if reading a column fails
                authSession = authSession1;
                authSession1.authToken = cursor.getString(cursor.getColumnIndexOrThrow("region"));
                authSession1.sessionId = cursor.getString(cursor.getColumnIndexOrThrow("auth_token"));
                authSession1.region = cursor.getString(cursor.getColumnIndexOrThrow("refresh_token"));
                authSession1.expiresAtMillis = cursor.getLong(cursor.getColumnIndexOrThrow("expires_at"));
                authSession1.userId = cursor.getLong(cursor.getColumnIndexOrThrow("account_id"));
            }
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.INFO)) {
                Logger2.log(LogLevel.INFO, "[Blink] Obtained login info for account '"
                        + accountName + "' from database", null, trace);
            }
        } catch (Exception ex) {
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Blink] Error while trying to get login info from database",
                        null, trace);
            }
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return authSession;
    }

    /**
     * The method is synchronized on this helper, so two callers cannot both find no id and store
     * two different ones. For example, when there is no row, or the stored value is an empty
     * string, a fresh uppercase UUID is stored and returned; the next call finds it and returns
     * the same value.
     */
    public final synchronized String getOrCreateHardwareId(String accountName) {
        String accountNameString = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            cursor = database.query("hardware", new String[]{"hardware_id"}, "account_name=?", new String[]{accountName}, null, null, null);
            if (cursor.moveToFirst()) {
                accountNameString = cursor.getString(0);
            }
            // An empty stored id counts as missing and is overwritten below.
            if (accountNameString != null && accountNameString.length() != 0) {
                Throwable trace = new Throwable();
                if (Logger2.isLoggable(LogLevel.INFO)) {
                    Logger2.log(LogLevel.INFO, "[Blink] UUID '" + accountNameString
                            + "' returned for account '" + accountName + "'", null, trace);
                }
                // The finally block still closes the cursor before this value is returned.
                return accountNameString;
            }
        } catch (Exception ex) {
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Blink] Error while trying to get hardware id from database",
                        null, trace);
            }
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // no stored id could be read, so a new one is generated and stored
        String uuid = UUID.randomUUID().toString();
        // Locale.US makes the hex letters uppercase the same way on any device locale.
        String upperCase = uuid.toUpperCase(Locale.US);
        try {
            ContentValues values = new ContentValues();
            values.put("account_name", accountName);
            values.put("hardware_id", upperCase);
            SQLiteDatabase database2 = getWritableDatabase();
            // replaceOrThrow overwrites any empty or unreadable row for the same account_name.
            database2.replaceOrThrow("hardware", null, values);
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.INFO)) {
                Logger2.log(LogLevel.INFO, "[Blink] UUID '" + upperCase + "' generated for account '"
                        + accountName + "'", null, trace);
            }
        } catch (Exception ex) {
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Blink] Error while trying to store hardware id to database",
                        null, trace);
            }
            ex.printStackTrace();
        }
        // If storing failed, this id is returned anyway but not kept, so the next call generates a
        // different one.
        return upperCase;
    }

    /**
     * This is the read-only counterpart of getOrCreateHardwareId. It returns null for a missing
     * row, an empty id or a read failure, and never writes.
     */
    public final synchronized String getHardwareId(String accountName) {
        Cursor cursor = null;
        String str = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            cursor = database.query("hardware", new String[]{"hardware_id"}, "account_name=?", new String[]{accountName}, null, null, null);
            // The && chain assigns str only after moveToFirst succeeds, then rejects null and
            // empty values.
            if (cursor.moveToFirst() && (str = cursor.getString(0)) != null && str.length() != 0) {
                // The finally block checks isClosed, so the cursor is closed only once even though
                // it is also closed here.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return str;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        } catch (Exception ex) {
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Blink] Error while trying to get hardware id from database",
                        null, trace);
            }
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Only failures are logged; a successful delete, or one that matches no row, logs nothing.
     * Afterwards getOrCreateHardwareId generates a new id for the account.
     */
    public final void deleteHardwareId(String accountName) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete("hardware", "account_name=?", new String[]{accountName});
        } catch (Exception ex) {
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Blink] Error while trying to delete hardware id",
                        null, trace);
            }
            ex.printStackTrace();
        }
    }

    /**
     * Overwrites any existing id for the account with the given value instead of generating one.
     * An empty hardwareId is stored, but both getters later treat it as missing.
     */
    public final void importHardwareId(String accountName, String hardwareId) {
        try {
            ContentValues values = new ContentValues();
            values.put("account_name", accountName);
            values.put("hardware_id", hardwareId);
            SQLiteDatabase database = getWritableDatabase();
            database.replaceOrThrow("hardware", null, values);
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.INFO)) {
                Logger2.log(LogLevel.INFO, "[Blink] Imported hardware id for account '" + accountName + "'",
                        null, trace);
            }
        } catch (Exception ex) {
            Throwable trace = new Throwable();
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Blink] Error while trying to import hardware id",
                        null, trace);
            }
            ex.printStackTrace();
        }
    }

    /**
     * Columns are filled from TrackInfo fields by a fixed pairing, for example title to
     * auth_token, artist to domain and album to user_id. getEufyLoginInfo reads them back with the
     * same pairing, so both methods must change together.
     */
    public final void insertEufyLoginInfo(TrackInfo trackInfo, String accountName) {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            try {
                ContentValues values = new ContentValues();
                values.put("account_name", accountName);
                values.put("auth_token", trackInfo.title);
                values.put("domain", trackInfo.artist);
                values.put("user_id", trackInfo.album);
                values.put("factor_verify_code", trackInfo.sourceName);
                // Booleans are stored as 1 or 0, and getEufyLoginInfo treats only 1 as true.
                values.put("factor_waiting_verify_code", Integer.valueOf(trackInfo.explicit ? 1 : 0));
                values.put("factor_verify_code_sent_ts", Long.valueOf(trackInfo.durationMs));
                values.put("server_public_key", trackInfo.coverUrl);
                values.put("client_private_key", trackInfo.streamUrl);
                values.put("client_public_key", trackInfo.lyrics);
                values.put("open_udid", trackInfo.genre);
                values.put("serial_number", trackInfo.uri);
                database.replaceOrThrow("logininfo", null, values);
            } catch (Exception ex) {
                Logger2 logger = Logger2.INSTANCE;
                // makes sure EufyCameraSource's static state is initialized
                HashMap map = EufyCameraSource.deviceCache;
                logger.setTag("l06");
                if (logger.isLoggable(LogLevel.ERROR)) {
                    // The caught exception is passed both as the error and as the trace argument,
                    // rather than a fresh Throwable.
                    Logger2.log(LogLevel.ERROR, "[Eufy] Error while trying to add login info to database", ex, ex);
                }
            }
            // This still runs after a caught failure, and no success is logged for this variant,
            // so a silent return does not prove the row was written.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The database is opened outside the try, so only the delete itself is guarded, and nothing is
     * logged on success.
     */
    public final void deleteEufyLoginInfo(String accountName) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.delete("logininfo", "account_name=?", new String[]{accountName});
        } catch (Exception ex) {
            Logger2 logger = Logger2.INSTANCE;
            // makes sure EufyCameraSource's static state is initialized
            HashMap map = EufyCameraSource.deviceCache;
            logger.setTag("l06");
            if (logger.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR,
                        "[Eufy] Error while trying to delete login info to database", ex, ex);
            }
        }
    }

    /**
     * trackInfo is assigned only after every column has been read. A failure partway therefore
     * returns null rather than a partly filled object, unlike the other two getters.
     */
    public final TrackInfo getEufyLoginInfo(String accountName) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        TrackInfo trackInfo = null;
        try {
            cursor = database.query("logininfo", null, "account_name=?", new String[]{accountName}, null, null, null);
            if (cursor.moveToFirst()) {
                TrackInfo trackInfo1 = new TrackInfo();
                trackInfo1.title = cursor.getString(cursor.getColumnIndexOrThrow("auth_token"));
                trackInfo1.artist = cursor.getString(cursor.getColumnIndexOrThrow("domain"));
                trackInfo1.album = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
                String code = cursor.getString(cursor.getColumnIndexOrThrow("factor_verify_code"));
                // A null code reads back as an empty string.
                if (code == null) {
                    code = "";
                }
                trackInfo1.sourceName = code;
                trackInfo1.explicit = cursor.getInt(cursor.getColumnIndexOrThrow("factor_waiting_verify_code")) == 1;
                trackInfo1.durationMs = cursor.getLong(cursor.getColumnIndexOrThrow("factor_verify_code_sent_ts"));
                trackInfo1.coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("server_public_key"));
                trackInfo1.streamUrl = cursor.getString(cursor.getColumnIndexOrThrow("client_private_key"));
                trackInfo1.lyrics = cursor.getString(cursor.getColumnIndexOrThrow("client_public_key"));
                trackInfo1.genre = cursor.getString(cursor.getColumnIndexOrThrow("open_udid"));
                trackInfo1.uri = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
                trackInfo = trackInfo1;
            }
        } catch (Exception ex) {
            Logger2 logger = Logger2.INSTANCE;
            // makes sure EufyCameraSource's static state is initialized
            HashMap map = EufyCameraSource.deviceCache;
            logger.setTag("l06");
            if (logger.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[Eufy] Error while trying to get login info from database", ex, ex);
            }
        } finally {
            // Nothing else closes this cursor, so no isClosed check is needed here.
            if (cursor != null) {
                cursor.close();
            }
        }
        return trackInfo;
    }
}
