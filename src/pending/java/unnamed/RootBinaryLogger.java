/*
 * Runs a command through CommandRunner and adds path to the shared foundPaths list for each output
 * line containing both "File: " and "su". Every line is also logged before the base class handles
 * it.
 */
package unnamed;

import java.util.ArrayList;

public final class RootBinaryLogger extends CommandRunner {

    public final ArrayList foundPaths;
    public final String path;

    public RootBinaryLogger(String[] stringArray, ArrayList arrayList, String string) {
        super(stringArray);
        this.foundPaths = arrayList;
        this.path = string;
    }

    @Override
    public final void onOutput(String line) {
        if (line.contains("File: ") && line.contains("su")) {
            this.foundPaths.add(this.path);
            AppHelpers.logShell("su was found here: ".concat(this.path));
        }
        AppHelpers.logShell(line);
        super.onOutput(line);
    }
}
