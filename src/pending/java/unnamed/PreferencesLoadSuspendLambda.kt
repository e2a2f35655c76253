/*
 * Runs each migration in list order, each one seeing the previous one's output. A migration whose
 * shouldMigrate is true is applied through a SharedPreferencesView of its preferences and keys.
 */
package unnamed

import android.content.SharedPreferences

class PreferencesLoadSuspendLambda(
    val migrations: List<Any?>,
    val cleanups: ArrayList<Any?>,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(p1: Any?): Any? {
        var data = p1
        for (item in migrations) {
            val migration = item as PreferenceMigration
            if (migration.shouldMigrate(data)) {
                // The cleanup is queued before migrate runs, so it stays queued even if that
                // migration throws.
                cleanups.add(MigrationCleanupLambda(migration, null, 2.toByte()))
                data = migration.migrator.migrate(
                    SharedPreferencesView(migration.preferences.value as SharedPreferences, migration.keys),
                    data,
                )
            }
        }
        return data
    }
}
