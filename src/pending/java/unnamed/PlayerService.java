/*
 * A Binder interface for controlling a player across processes, covering playback, mute, release
 * and queries of position, volume, speed, repeat mode and readiness. Every method except the two
 * listener accessors declares RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface PlayerService extends IInterface
{
    void play() throws RemoteException;
    void pause() throws RemoteException;
    boolean isPlaying() throws RemoteException;
    float getVolume() throws RemoteException;
    float getSpeed() throws RemoteException;
    int getRepeatMode() throws RemoteException;
    void release() throws RemoteException;
    void setMuted(boolean arg) throws RemoteException;
    void setListener(RemoteListener listener);
    float getPosition() throws RemoteException;
    boolean isReady() throws RemoteException;
    boolean isMuted() throws RemoteException;
    RemoteListener getListener();
}
