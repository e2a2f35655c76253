package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.Iterator;

public final class CacheChangeObserver extends ContentObserver {
    public final ConfigFlagStore target;

    public CacheChangeObserver(ConfigFlagStore target) {
        super((Handler) null);
        this.target = target;
    }

    @Override
    public final void onChange(boolean selfChange) {
        ConfigFlagStore store = this.target;

        synchronized (store.lock) {
            store.flagMap = null;
            FlagStoreVersion.counter.incrementAndGet();
        }

        synchronized (store) {
            Iterator iterator = store.listeners.iterator();
            // Any registered listener makes this call fail
            if (iterator.hasNext()) {
                if (iterator.next() == null) {
                    throw new NullPointerException();
                }
                throw new ClassCastException();
            }
        }
    }
}
