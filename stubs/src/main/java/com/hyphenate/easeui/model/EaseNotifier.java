// Stand-in for the Hyphenate EaseUI kit's EaseNotifier: the count of new-message notifications
// shown (none arrive here: no one else writes to the stand-in chat); reset() clears it when a chat opens.
package com.hyphenate.easeui.model;

public class EaseNotifier {

    private int mNotifyCount;

    public void reset() {
        mNotifyCount = 0;
    }
}
