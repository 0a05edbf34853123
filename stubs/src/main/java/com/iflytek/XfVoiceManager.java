// Stand-in for the app's iFlytek (讯飞) voice dictation helper XfVoiceManager, which fills an
// EditText with recognised speech. No speech service is available here: a dictation request is
// recorded (getRequestCount, getLastTarget), the field's text is left as it is and the user is
// told the service is unavailable. destoryXfVoice releases the manager.
package com.iflytek;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class XfVoiceManager {

    private Context mContext;
    private EditText mLastTarget;
    private int mRequestCount;
    private boolean mDestroyed;

    public XfVoiceManager(Context context) {
        mContext = context;
    }

    /** Starts dictation into the given field. */
    public void speakXfVoice(EditText editText) {
        if (mDestroyed) {
            return;
        }
        mLastTarget = editText;
        mRequestCount++;
        Toast.makeText(mContext, "语音识别服务不可用", Toast.LENGTH_SHORT).show();
    }

    public void destoryXfVoice() {
        mDestroyed = true;
        mLastTarget = null;
        mContext = null;
    }

    public EditText getLastTarget() {
        return mLastTarget;
    }

    public int getRequestCount() {
        return mRequestCount;
    }
}
