/*
 * Sets up the panels of the PtzPanel reached through the packet header's owner. Type 0 and every
 * other type take the same path.
 */
package unnamed;

public final class ShutdownRunnable implements Runnable {

    public ShutdownRunnable(PacketHeader packetHeader, byte b) {
        this.type = b;
        this.owner = packetHeader;
    }
    public final byte type;
    public final PacketHeader owner;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((PtzPanel) this.owner.owner).setupPanels();
                return;
            default:
                ((PtzPanel) this.owner.owner).setupPanels();
        }
    }
}
