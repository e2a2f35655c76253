/*
 * Sends one I/O-control command through the owner's current session thread when run, choosing the
 * command from the opcode and the int value. Opcode 0 sends command 37121 with an empty payload,
 * and only when the value is 0. Opcode 1 and every other opcode send command 33027 with a 12-byte
 * payload carrying the value. Nothing is sent when the owner's callback has no session thread, and
 * any exception raised while building or sending is printed and swallowed.
 */
package unnamed;

public final class CommandRunnable2 implements Runnable {
    public final byte opcode;
    public final PowerMenuHandler owner;
    public final int value;

    /**
     * Parameters arrive as owner, value, opcode, which is a different order from the fields.
     */
    public CommandRunnable2(PowerMenuHandler powerMenuHandler, int i, byte b) {
        this.opcode = b;
        this.owner = powerMenuHandler;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.opcode;
        int i = this.value;
        PowerMenuHandler powerMenuHandler = this.owner;
        switch (b) {
            case 0:
                // A nonzero value makes opcode 0 a no-op.
                if (i != 0) {
                    return;
                }
                try {
                    HiChipThread hiChipThread = powerMenuHandler.callback.sessionThread;
                    if (hiChipThread != null) {
                        HiChipUidInfo discoveryListener = (HiChipUidInfo) hiChipThread.sessionInfo;
                        // Dereferencing the session info makes a null one fail here as a
                        // NullPointerException, which the catch below prints.
                        discoveryListener.getClass();
                        // The first argument is 1 for a legacy-SDK session and 0 otherwise;
                        // tempValue serves as the handle and credentials as the P2pContext.
                        HiChipUtils.sendIoControl(discoveryListener.legacySdk ? 1 : 0, hiChipThread.tempValue, (P2pContext) hiChipThread.credentials, 37121, new byte[0]);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                try {
                    HiChipThread hiChipThread2 = powerMenuHandler.callback.sessionThread;
                    if (hiChipThread2 != null) {
                        HiChipUidInfo discoveryListener = (HiChipUidInfo) hiChipThread2.sessionInfo;
                        discoveryListener.getClass();
                        int enabledFlag = discoveryListener.legacySdk ? 1 : 0;
                        int handle = hiChipThread2.tempValue;
                        P2pContext p2pContext = (P2pContext) hiChipThread2.credentials;
                        byte[] emptyBytes = new byte[4];
                        // The value bytes are little-endian, so i = 0x01020304 gives 04, 03, 02,
                        // 01.
                        byte[] valueBytes = {(byte) i, (byte) (i >>> 8), (byte) (i >>> 16), (byte) (i >>> 24)};
                        // The payload is 12 bytes: offsets 0 to 7 stay zero because the copies
                        // come from zero-filled arrays, and offsets 8 to 11 hold the value. For
                        // example, i = 5 yields eight zero bytes followed by 05 00 00 00.
                        byte[] command = new byte[12];
                        System.arraycopy(emptyBytes, 0, command, 0, 4);
                        System.arraycopy(emptyBytes, 0, command, 4, 4);
                        System.arraycopy(valueBytes, 0, command, 8, 4);
                        HiChipUtils.sendIoControl(enabledFlag, handle, p2pContext, 33027, command);
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            // Any opcode other than 0 and 1 sends exactly what opcode 1 sends.
            default:
                try {
                    HiChipThread hiChipThread3 = powerMenuHandler.callback.sessionThread;
                    if (hiChipThread3 != null) {
                        HiChipUidInfo discoveryListener2 = (HiChipUidInfo) hiChipThread3.sessionInfo;
                        discoveryListener2.getClass();
                        int enabledFlag = discoveryListener2.legacySdk ? 1 : 0;
                        int handle = hiChipThread3.tempValue;
                        P2pContext p2pContext2 = (P2pContext) hiChipThread3.credentials;
                        byte[] emptyBytes = new byte[4];
                        byte[] valueBytes = {(byte) i, (byte) (i >>> 8), (byte) (i >>> 16), (byte) (i >>> 24)};
                        byte[] command = new byte[12];
                        System.arraycopy(emptyBytes, 0, command, 0, 4);
                        System.arraycopy(emptyBytes, 0, command, 4, 4);
                        System.arraycopy(valueBytes, 0, command, 8, 4);
                        HiChipUtils.sendIoControl(enabledFlag, handle, p2pContext2, 33027, command);
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
        }
    }
}
