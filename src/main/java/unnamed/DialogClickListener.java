/*
 * Handles a click on one of two scanner dialogs, picking its branch from the mode byte set at
 * construction. Mode 0 joins three shared octet fields with two last-octet fields into start and
 * end IPv4 addresses. It stores them on the session's range scanner and starts the scan through
 * the fragment. Any other mode copies a port, username, password, hostname and an HTTPS checkbox
 * into the session's hostname parameters, switches the session to hostname scanning and starts the
 * scan with progress shown. Failures on either path are logged at error level and not rethrown.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 runs the address-range path, and every other value runs the
     * hostname path.
     */
    public final byte mode;
    public final ScannerFragment owner;
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;
    public final EditText fourthField;
    /**
     * Cast by mode in onClick: in mode 0 it must be an EditText with the last octet of the end
     * address, and otherwise a CheckBox for the HTTPS flag.
     */
    public final TextView secondaryView;

    public DialogClickListener(ScannerFragment scanner, EditText e1, EditText e2, EditText e3, EditText e4, TextView extra, byte mode) {
        this.mode = mode;
        this.owner = scanner;
        this.firstField = e1;
        this.secondField = e2;
        this.thirdField = e3;
        this.fourthField = e4;
        this.secondaryView = extra;
    }

    @Override
    public final void onClick(final DialogInterface d, final int which) {
        switch (mode) {
            case 0: {
                final ScannerFragment scanner = owner;
                final EditText e1 = firstField;
                final EditText e2 = secondField;
                final EditText e3 = thirdField;
                final EditText e4 = fourthField;
                final EditText endEditText = (EditText) secondaryView;

                DiscoverySession scanController = scanner.scanController;
                // With no controller, a click in this mode does nothing at all.
                if (scanController != null) {
                    // Any exception while building or storing the addresses skips the scan start
                    // and is only logged.
                    try {
                        // The first three octets are shared, so only the last octet differs
                        // between start and end; fields a, b, c with 10 and 20 give a.b.c.10 and
                        // a.b.c.20.
                        final String startIp = e1.getText() + "." + e2.getText() + "." + e3.getText() + ".";
                        final String u1 = startIp + e4.getText();
                        final String u2 = startIp + endEditText.getText();

                        // The start and the end change together under the controller's lock.
                        synchronized (scanController) {
                            IpRangeScanner ipRangeScanner = ((IpRangeScanner) scanController.quaternary);

                            ipRangeScanner.startAddress = AppHelpers3.ipv4ToLong(u1);
                            ipRangeScanner.endAddress = AppHelpers3.ipv4ToLong(u2);
                        }

                        // start scan
                        scanner.startScanWith(scanController);
                    } catch (Exception e) {
                        final Logger2 logger = Logger2.INSTANCE;
                        final LogLevel level = LogLevel.ERROR;
                        // This fresh Throwable records the stack of the logging call site, not
                        // that of the caught exception.
                        final Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                            Logger2.INSTANCE.log(level, "Exception: '" + e.getMessage() + "'", null, trace);
                        }
                    }
                }
                break;
            }
            default: {
                final ScannerFragment scanner = owner;
                final EditText et1 = firstField;
                final EditText et2 = secondField;
                final EditText et3 = thirdField;
                final EditText et4 = fourthField;
                final CheckBox box = (CheckBox) secondaryView;
                // The controller must be non-null here, because this branch reads it later without
                // another check.
                CoreUtils.assertNotNull(scanner.scanController, null);

                try {
                    String portStr = et1.getText().toString();
                    // Empty or non-numeric text throws NumberFormatException, which the catch
                    // below handles.
                    final int port = Integer.parseInt(portStr);
                    // Valid TCP port range is from 0 to 65535.
                    if (port < 0 || port >= 65536) {
                        // Out-of-range ports reuse the parse exception, so 70000 takes the same
                        // failure path as unparsable text.
                        throw new NumberFormatException();
                    }
                    final String u1 = et2.getText().toString();
                    final String u2 = et3.getText().toString();
                    final String u3 = et4.getText().toString();

                    final DiscoverySession scanController = scanner.scanController;
                    final boolean checked = box.isChecked();
                    // The dialog fields map as: first to port, second to username, third to
                    // password, fourth to hostname.
                    HostnameScanParams params = ((HostnameScanParams) scanController.extra);
                    params.hostname = u3;
                    params.port = port;
                    params.username = u1;
                    params.password = u2;
                    params.https = checked;
                    scanController.setScanMode(ScanMode.SCANNER_HOSTNAME);

                    scanner.showProgress(true);
                    scanner.startScan();
                } catch (final Exception e) {
                    // If the scan creation failed we set advanced mode to false
                    final MenuItem advancedItem = scanner.advancedModeItem;
                    // The item is only unchecked when the fragment holds one.
                    if (advancedItem != null) {
                        advancedItem.setChecked(false);
                    }
                    final Logger2 logger = Logger2.INSTANCE;
                    final LogLevel level = LogLevel.ERROR;
                    final Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "Exception: '" + e.getMessage() + "'", null, trace);
                    }
                }
                break;
            }
        }
    }
}
