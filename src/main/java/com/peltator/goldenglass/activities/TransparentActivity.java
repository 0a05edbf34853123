/*
 * Shows one tip dialog over a titleless window, with the message taken from the TIP extra. It
 * closes when the dialog button or the Back key is pressed, and a non-empty TIP_LOGIN extra makes
 * the button also open LoginActivity.
 */
package com.peltator.goldenglass.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.peltator.goldenglass.view.MyDialogUtils;

public class TransparentActivity extends Activity {

    /**
     * These are intent extra keys that callers use to pass the message and the login marker.
     */
    public static String TIP = "tip_";
    public static String TIP_LOGIN = "login_";

    private MyDialogUtils dialog;
    private String login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog = new MyDialogUtils(this, 1);
        // getExtras() is dereferenced directly, so callers must start this activity with extras. A
        // missing login key yields "", which skips the login step.
        login = getIntent().getExtras().getString(TransparentActivity.TIP_LOGIN, "");
        dialog.showCheckDialog(3,
                R.string.dialog_tip,
                getIntent().getExtras().getString(TransparentActivity.TIP),
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login screen opens only for a non-empty login extra; in every case
                        // the dialog is dismissed and the activity finished.
                        if (login != null && !"".equals(login)){
                            Intent intent = new Intent(TransparentActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                        dialog.dismissDialog();
                        finish();
                    }
                }, null, null, false, -1, R.drawable.icon_complete);



    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Back dismisses the dialog and finishes; the event still goes on to super afterwards.
            case KeyEvent.KEYCODE_BACK:
                dialog.dismissDialog();
                finish();
                break;
        }
        return super.dispatchKeyEvent(event);
    }
}
