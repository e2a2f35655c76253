/*
 * Applies one write to the database passed in as the converter's input, chosen by a kind byte.
 * Kind 0 sets a work spec's state by id and returns a change count. Kind 1 sets its output blob by
 * id, kind 2 inserts a progress record, and any other kind inserts a stored record. Kinds 1 and up
 * return the shared RangeListIterator.INSTANCE rather than a result, and any Throwable is rethrown
 * unchanged.
 */
package unnamed;

public final class WorkSpecUpdater implements Converter {
    public final byte kind;
    public final Object first;
    /**
     * Their types depend on kind: a state and an id, output data and an id, a progress store and
     * record, or a record store and record.
     */
    public final Object second;

    public WorkSpecUpdater(final Object first, final Object second, final byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object convert(final Object o) {
        try {
            switch (this.kind) {
                case 0: {
                    final WorkState workState = (WorkState)this.first;
                    final String s = (String)this.second;
                    final Database database = (Database)o;
                    database.getClass();
                    final Statement compile = database.compile("UPDATE workspec SET state=? WHERE id=?");
                    int changes;
                    try {
                        // Placeholders are bound by position from 1: the numeric state goes to the
                        // first and the id to the second.
                        compile.bindLong(1, ByteUtils2.toState(workState));
                        compile.bindString(2, s);
                        compile.executeUpdateDelete();
                        // The count is read before the finally block closes the statement. That
                        // block runs even when binding or execution throws.
                        changes = CoreUtils.getChangesCount(database);
                    }
                    finally {
                        compile.close();
                    }
                    return changes;
                }
                case 1: {
                    final DataBundle dataBundle = (DataBundle)this.first;
                    final String s2 = (String)this.second;
                    final Database database3 = (Database)o;
                    database3.getClass();
                    final Statement compile2 = database3.compile("UPDATE workspec SET output=? WHERE id=?");
                    try {
                        final DataBundle defaults = DataBundle.DEFAULT;
                        // The output is stored as the serialized bytes of the data bundle.
                        compile2.bindBlob(1, RegexUtils.serialize(dataBundle));
                        compile2.bindString(2, s2);
                        compile2.executeUpdateDelete();
                    }
                    finally {
                        compile2.close();
                    }
                    return RangeListIterator.INSTANCE;
                }
                case 2: {
                    final ProgressStore progressStore = (ProgressStore)this.first;
                    final ProgressRecord progressRecord = (ProgressRecord)this.second;
                    final Database database2 = (Database)o;
                    database2.getClass();
                    progressStore.writer.insert(database2, progressRecord);
                    return RangeListIterator.INSTANCE;
                }
                default: {
                    final RecordStore recordStore = (RecordStore)this.first;
                    final StoredRecord storedRecord = (StoredRecord)this.second;
                    final Database database4 = (Database)o;
                    database4.getClass();
                    recordStore.writer.insert(database4, storedRecord);
                    return RangeListIterator.INSTANCE;
                }
            }
        }
        catch (Throwable thrown) {
            // Rethrows the Throwable as is, so callers catching a specific type still see it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the statement calls without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
