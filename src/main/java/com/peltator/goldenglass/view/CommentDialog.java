/*
 * Comment input pinned to the bottom of the screen as a DialogFragment, configured through chained
 * setters and then shown with show(), which uses the stored FragmentManager and tag. onCreateView
 * inflates the layout and applies the hint and prefilled text. onStart styles the window, asks for
 * the keyboard and swaps the page's bar and backdrop, and onDismiss swaps them back. The setters
 * only store fields, so they must run before show for onCreateView and onStart to see them.
 */
package com.peltator.goldenglass.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peltator.goldenglass.activities.R;

/**
 * 底部评论输入框：链式设置后 show()。弹出时隐藏页面底部的评论栏(rootView)、显示遮罩(backView)，
 * 关闭时恢复；点“发送”把输入的文字交给 OnTextPostListener 后关闭。
 */
public class CommentDialog extends DialogFragment {

    /**
     * Set by create and used by show(); no other setter changes it.
     */
    private FragmentManager mFragmentManager;
    private Activity mActivity;
    /**
     * By default a touch outside closes the dialog; the value is applied in onStart.
     */
    private boolean mCancelOutside = true;
    private String mContent;
    private String mHint;
    private OnTextPostListener mListener;
    private View mRootView;
    private View mBackView;
    private String mTag = "CommentDialog";
    /**
     * Kept as a field so that onStart can focus it; null until onCreateView runs.
     */
    private EditText mEditText;

    /**
     * The factory is the only place a FragmentManager is attached; the chained setters then return
     * this same instance.
     */
    public static CommentDialog create(FragmentManager manager) {
        CommentDialog dialog = new CommentDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    public CommentDialog setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /**
     * 点输入框外面是否关闭
     */
    public CommentDialog setCancelOutside(boolean cancelOutside) {
        mCancelOutside = cancelOutside;
        return this;
    }

    /**
     * 输入框里预先填的文字
     */
    public CommentDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public CommentDialog setHint(String hint) {
        mHint = hint;
        return this;
    }

    public CommentDialog setPost(OnTextPostListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 弹出期间隐藏的页面底部评论栏
     */
    public CommentDialog setRootView(View rootView) {
        mRootView = rootView;
        return this;
    }

    /**
     * 弹出期间显示的遮罩
     */
    public CommentDialog setBackView(View backView) {
        mBackView = backView;
        return this;
    }

    public CommentDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    public CommentDialog show() {
        show(mFragmentManager, mTag);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; theme 0 lets DialogFragment pick its default theme for that
        // style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        mEditText = (EditText) view.findViewById(R.id.comment_edit);
        TextView sendTv = (TextView) view.findViewById(R.id.tv_send);
        if (mHint != null) {
            mEditText.setHint(mHint);
        }
        // Prefilled text puts the cursor at its end, e.g. 5 characters put the selection at 5.
        if (!TextUtils.isEmpty(mContent)) {
            mEditText.setText(mContent);
            mEditText.setSelection(mContent.length());
        }
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input that is only whitespace counts as empty and is
                // rejected.
                String content = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    // The toast uses the activity from setActivity, or the hosting activity when
                    // none was set.
                    Toast.makeText(mActivity != null ? mActivity : getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mListener != null) {
                    // The listener gets the trimmed text; without a listener the dialog still
                    // closes.
                    mListener.onTextPost(content);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null; in that case no window styling or view swapping happens.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(mCancelOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width, content height, bottom gravity and zero dim make the dialog sit as a bar
            // over the page without darkening it.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0f;
            // Attributes are applied before the soft input mode; ADJUST_RESIZE resizes the window
            // for the keyboard so the bar stays above it.
            window.setAttributes(params);
            // 弹出时直接打开键盘
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (mRootView != null) {
            // INVISIBLE rather than GONE keeps the hidden bar's space, so the page does not reflow
            // while the dialog is open.
            mRootView.setVisibility(View.INVISIBLE);
        }
        if (mBackView != null) {
            mBackView.setVisibility(View.VISIBLE);
        }
        if (mEditText != null) {
            // Focus together with STATE_ALWAYS_VISIBLE asks for the keyboard on this field.
            mEditText.requestFocus();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restores the views swapped in onStart on every dismissal, whether through send, back or
        // an outside touch.
        super.onDismiss(dialog);
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
        if (mBackView != null) {
            mBackView.setVisibility(View.GONE);
        }
    }

    public interface OnTextPostListener {
        void onTextPost(String content);
    }
}
