// Stand-in for the V5KF customer-service SDK's V5ClientAgent. The chat service and its chat screen
// are not available here: startV5ChatActivity counts the request (getChatRequestCount) and tells
// the user that online customer service is unavailable instead of opening the chat.
package com.v5kf.client.lib;

import android.content.Context;
import android.widget.Toast;

public class V5ClientAgent {

    private static V5ClientAgent sInstance;
    private int mChatRequestCount;

    public static synchronized V5ClientAgent getInstance() {
        if (sInstance == null) {
            sInstance = new V5ClientAgent();
        }
        return sInstance;
    }

    public void startV5ChatActivity(Context context) {
        mChatRequestCount++;
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    public int getChatRequestCount() {
        return mChatRequestCount;
    }
}
