// Stand-in for the Hyphenate EaseUI kit's EaseChatFragment: a chat screen with a plain message
// list and an input line with a send button. It reads the chat type (EaseConstant.EXTRA_CHAT_TYPE)
// and the other party (EaseConstant.EXTRA_USER_ID) from its arguments. A message typed and sent is
// listed as sent and kept in the conversation with that party (on the device, as the SDK keeps its
// local store), so reopening the chat lists it again. Subclasses hook in through initView,
// setUpView and sendTextMessage.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.easeui.EaseConstant;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected ListView messageList;
    protected EditText inputView;
    protected Button sendButton;
    protected final List<String> messages = new ArrayList<String>();
    protected ArrayAdapter<String> messageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new ListView(context);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(context);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setText("发送");
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        initView();
        setUpView();
    }

    /** Binds the message list, with the conversation's messages, to its adapter. */
    protected void initView() {
        try {
            JSONArray kept = new JSONArray(conversations().getString(String.valueOf(toChatUsername), "[]"));
            for (int i = 0; i < kept.length(); i++) {
                messages.add(kept.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        messageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, messages);
        messageList.setAdapter(messageAdapter);
    }

    /** Wires the send button: a non-empty input is sent and the input cleared. */
    protected void setUpView() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString().trim();
                if (content.length() > 0) {
                    inputView.setText("");
                    sendTextMessage(content);
                }
            }
        });
    }

    /** Sends the message: it is kept in the conversation and listed. */
    protected void sendTextMessage(String content) {
        messages.add(content);
        conversations().edit().putString(String.valueOf(toChatUsername), new JSONArray(messages).toString()).apply();
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(messages.size() - 1);
    }

    /** The conversations on the device, by the other party's id. */
    private SharedPreferences conversations() {
        return getActivity().getSharedPreferences("ease_conversations", Context.MODE_PRIVATE);
    }
}
