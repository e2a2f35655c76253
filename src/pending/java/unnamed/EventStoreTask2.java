/*
 * Runs one of two database jobs on a DatabaseHelper, picked by the kind byte given at
 * construction. Kind 0 reads the log_event_dropped table into a DroppedEvents result. Any other
 * kind deletes events older than the configured maximum age, first recording each dropped batch
 * per transport. Each job runs inside its own transaction, ended in a finally block, so a failure
 * before setTransactionSuccessful rolls it back.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class EventStoreTask2 implements Listener {

    public final byte kind;
    public final DatabaseHelper store;

    public EventStoreTask2(DatabaseHelper databaseHelper, byte b) {
        this.kind = b;
        this.store = databaseHelper;
    }

    @Override // unnamed.Listener
    public final Object run() {
        byte kind = this.kind;
        DatabaseHelper eventStore = this.store;
        switch (kind) {
            case 0:
                int i = DroppedEvents.DEFAULT_COUNT;
                WyzeSessionManager manager = new WyzeSessionManager((byte) 15, false);
                manager.primary = null;
                manager.secondary = new ArrayList<>();
                manager.loginData = null;
                manager.dataSource = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase openDatabase = eventStore.openDatabase();
                openDatabase.beginTransaction();
                DroppedEvents droppedEvents;
                try {
                    // Row handling is left to the EventStoreTask callback, built with the empty
                    // map and the freshly reset holder above; the result of query is cast to
                    // DroppedEvents.
                    droppedEvents = (DroppedEvents) DatabaseHelper.query(openDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new EventStoreTask(eventStore, hashMap, manager, (byte) 13));
                    openDatabase.setTransactionSuccessful();
                } finally {
                    openDatabase.endTransaction();
                }
                return droppedEvents;
            default:
                // The cutoff is now minus the maximum age: at 1,000,000 ms with a 600,000 ms
                // limit, rows stamped before 400,000 are removed.
                long cutoff = eventStore.clock.currentTimeMillis() - eventStore.config.maxAgeMillis;
                SQLiteDatabase openDatabase2 = eventStore.openDatabase();
                openDatabase2.beginTransaction();
                int delete;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Counts are taken before deleting, in the same transaction and with the same
                    // cutoff argument, so the recorded drops cover the rows the delete removes.
                    Cursor rawQuery = openDatabase2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (rawQuery.moveToNext()) {
                            int count = rawQuery.getInt(0);
                            String string = rawQuery.getString(1);
                            eventStore.recordDropped(count, DropReason.MESSAGE_TOO_OLD, string);
                        }
                    } finally {
                        rawQuery.close();
                    }
                    delete = openDatabase2.delete("events", "timestamp_ms < ?", args);
                    openDatabase2.setTransactionSuccessful();
                } finally {
                    openDatabase2.endTransaction();
                }
                // Returns the number of deleted rows, boxed.
                return Integer.valueOf(delete);
        }
    }
}
