/*
 * Callbacks that fill a shared HashMap with base data, with extras, and with data taken from a
 * view and its context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public interface ViewDataCollector {
    void fillBaseData(HashMap map);

    void fillExtras(HashMap map);

    void fillViewData(HashMap map, Context context, View view);
}
