/*
 * Base for a schema step from startVersion to endVersion. Subclasses must override migrate2 or
 * migrateConnection, because both defaults end in a MigrationException.
 */
package unnamed;

public abstract class Migration {
    public final byte endVersion;
    public final byte startVersion;

    public Migration(int i, int i2) {
        // Versions are stored as bytes, so values outside -128 to 127 wrap; for example, 200
        // becomes -56.
        this.startVersion = (byte) i;
        this.endVersion = (byte) i2;
    }

    public void migrate2(DatabaseWrapper databaseWrapper) {
        throw new MigrationException("Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function.");
    }

    public void migrateConnection(ConnectionWrapper connectionWrapper) {
        // The check is true for any non-null argument, so only null takes the exception branch.
        if (connectionWrapper instanceof ConnectionWrapper) {
            migrate2(connectionWrapper.database);
        } else {
            throw new MigrationException("Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.");
        }
    }
}
