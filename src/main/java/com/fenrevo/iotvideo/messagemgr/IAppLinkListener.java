package com.fenrevo.iotvideo.messagemgr;

/**
 * Told each change of the app's link to the cloud (the MessageMgr APP_LINK_* states).
 */
public interface IAppLinkListener {
    void onAppLinkStateChanged(int state);
}
