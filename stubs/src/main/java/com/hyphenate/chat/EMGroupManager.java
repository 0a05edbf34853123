// Stand-in for the Hyphenate chat SDK's EMGroupManager: loads the chat groups stored on the device
// (none: the stand-in's chat service has no groups).
package com.hyphenate.chat;

public class EMGroupManager {

    private boolean mLoaded;

    public void loadAllGroups() {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }
}
