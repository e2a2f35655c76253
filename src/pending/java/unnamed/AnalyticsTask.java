/*
 * Runs one measurement-service operation for one app's metadata, chosen by the opcode given at
 * construction. Each branch first calls checkInitialized on the controller's measurement object.
 * Opcodes 0 and 2 also check the scheduler thread and readiness, and opcode 1 checks the event
 * store's thread and start state. Opcode 1 wipes the app's rows from fourteen database tables,
 * logs the total or any SQLite error, and may set the app up again. The other opcodes register,
 * refresh, set up or store a value for the app.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.android.gms.measurement.internal.zzt;

import java.util.ArrayList;

public final class AnalyticsTask
        implements Runnable
{
    public final byte opcode;
    public final zzt appMetadata;
    public final UploadController service;

    public AnalyticsTask(UploadController service, zzt appMetadata, byte opcode)
    {
        this.opcode = opcode;
        this.appMetadata = appMetadata;
        this.service = service;
    }

    @Override
    public final void run()
    {
        byte opcode = this.opcode;
        zzt appMetadata = this.appMetadata;
        UploadController service = this.service;
        switch (opcode)
        {
            // Any opcode outside 0 to 3 falls here and only registers the app.
            default:
                AppMeasurementImpl appmeasurementimpl4 = service.measurement;
                appmeasurementimpl4.checkInitialized();
                appmeasurementimpl4.registerApp(appMetadata);
                return;

            // Requires a non-empty app id, then registers the app and refreshes it, in that order.
            case 2:
                AppMeasurementImpl appmeasurementimpl = service.measurement;
                appmeasurementimpl.checkInitialized();
                appmeasurementimpl.getScheduler().verifyThread();
                appmeasurementimpl.checkReady();
                MediaUtils2.checkNotEmpty(appMetadata.X);
                appmeasurementimpl.registerApp(appMetadata);
                appmeasurementimpl.refreshApp(appMetadata);
                return;

            case 0:
                AppMeasurementImpl appmeasurementimpl1 = service.measurement;
                appmeasurementimpl1.checkInitialized();
                appmeasurementimpl1.getScheduler().verifyThread();
                appmeasurementimpl1.checkReady();
                MediaUtils2.checkNotNull(appMetadata);
                String appId = appMetadata.X;
                MediaUtils2.checkNotEmpty(appId);
                // The j1 value is stored under the app id only when the cleanup flag reads true;
                // otherwise this branch just validates.
                if (((Boolean) FlagConfig.appCleanupEnabled.get(null)))
                {
                    EventDatabase eventdatabase = appmeasurementimpl1.eventStore;
                    AppMeasurementImpl.checkComponent(eventdatabase);
                    eventdatabase.storeAppValue(appId, appMetadata.j1);
                }
                return;

            case 3:
                AppMeasurementImpl appmeasurementimpl2 = service.measurement;
                appmeasurementimpl2.checkInitialized();
                appmeasurementimpl2.setUpApp(appMetadata);
                return;

            case 1:
                AppMeasurementImpl appmeasurementimpl3 = service.measurement;
                appmeasurementimpl3.checkInitialized();
                // Copies the active list into a new snapshot list before the wipe, so later
                // changes to activeList do not alter the snapshot. When activeList is null, the
                // old snapshot is kept.
                if (appmeasurementimpl3.activeList != null)
                {
                    appmeasurementimpl3.snapshotList = new ArrayList();
                    appmeasurementimpl3.snapshotList.addAll(appmeasurementimpl3.activeList);
                }
                EventDatabase eventdatabase1 = appmeasurementimpl3.eventStore;
                AppMeasurementImpl.checkComponent(eventdatabase1);
                ServiceComponent servicecomponent = (ServiceComponent) eventdatabase1.owner;
                String resetAppId = appMetadata.X;
                String whereArgs[] = new String[1];
                whereArgs[0] = resetAppId;
                MediaUtils2.checkNotNull(resetAppId);
                MediaUtils2.checkNotEmpty(resetAppId);
                eventdatabase1.checkThread();
                eventdatabase1.checkStarted();
                try
                {
                    SQLiteDatabase sqlitedatabase = eventdatabase1.getDatabase();
                    // Adds up the rows each delete removed. For example, 1 from apps and 4 from
                    // events with nothing elsewhere gives 5, and the info log runs only when the
                    // total is above 0.
                    int deleted = sqlitedatabase.delete("apps", "app_id=?", whereArgs) + sqlitedatabase.delete("events", "app_id=?", whereArgs) + sqlitedatabase.delete("events_snapshot", "app_id=?", whereArgs) + sqlitedatabase.delete("user_attributes", "app_id=?", whereArgs) + sqlitedatabase.delete("conditional_properties", "app_id=?", whereArgs) + sqlitedatabase.delete("raw_events", "app_id=?", whereArgs) + sqlitedatabase.delete("raw_events_metadata", "app_id=?", whereArgs) + sqlitedatabase.delete("queue", "app_id=?", whereArgs) + sqlitedatabase.delete("audience_filter_values", "app_id=?", whereArgs) + sqlitedatabase.delete("main_event_params", "app_id=?", whereArgs) + sqlitedatabase.delete("default_event_params", "app_id=?", whereArgs) + sqlitedatabase.delete("trigger_uris", "app_id=?", whereArgs) + sqlitedatabase.delete("upload_queue", "app_id=?", whereArgs) + sqlitedatabase.delete("diagnostic_signals", "app_id=?", whereArgs);
                    if (deleted > 0)
                    {
                        ServiceLogger servicelogger = servicecomponent.logger;
                        ServiceComponent.checkLogger(servicelogger);
                        servicelogger.info.log("Reset analytics data. app, records", resetAppId, deleted);
                    }
                }
                catch (SQLiteException sqliteexception)
                {
                    // A SQLiteException from any delete is logged with the id passed through
                    // safeId and is not rethrown, so the setup step below still runs.
                    ServiceLogger servicelogger1 = servicecomponent.logger;
                    ServiceComponent.checkLogger(servicelogger1);
                    servicelogger1.error.log("Error resetting analytics data. appId, error", ServiceLogger.safeId(resetAppId), sqliteexception);
                }
                // Only metadata with J0 set is set up again after the reset.
                if (appMetadata.J0)
                {
                    appmeasurementimpl3.setUpApp(appMetadata);
                }
                return;
        }
    }
}
