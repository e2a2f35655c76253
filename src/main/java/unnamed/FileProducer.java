package unnamed;

import android.content.Context;
import java.io.File;
import kotlin.jvm.functions.Function0;

/** The file a DataStore keeps its data in. Kind 7: the Tuya session store (TuyaSessionHelper). */
public final class FileProducer implements Function0<File> {
    public final Context context;
    public final byte kind;

    public FileProducer(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final File invoke() {
        return AppUtils.getDataStoreFile(this.context, "tuya_session.json");
    }
}
