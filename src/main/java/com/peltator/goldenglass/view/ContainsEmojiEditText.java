/*
 * Text field that rejects input containing code points from a set of emoji and symbol ranges. A
 * TextWatcher records the text and cursor before every change and checks only the newly inserted
 * characters after it. On a match it shows a toast, restores the recorded text and puts the cursor
 * back. The resetText flag guards the restore so its own setText is neither recorded nor checked.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不能输入表情符号的输入框：新输入的文字里有表情时撤销这次输入并提示。
 */
public class ContainsEmojiEditText extends EditText {

    /** 输入表情前的文字 */
    private String inputAfterText;
    /** 输入表情前的光标位置 */
    private int cursorPos;
    /** 正在撤销，忽略这次文字变化 */
    private boolean resetText;

    public ContainsEmojiEditText(Context context) {
        super(context);
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText();
    }

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // Skipped while restoring, so the snapshot still holds the text from before the
                // rejected input.
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pure deletions (count 0) insert nothing and need no check.
                if (resetText || count <= 0) {
                    return;
                }
                // Only the inserted span is checked, e.g. start 4 with count 2 gives characters 4
                // and 5, so existing text is not scanned again.
                CharSequence input = s.subSequence(start, start + count);
                if (containsEmoji(input.toString())) {
                    resetText = true;
                    Toast.makeText(getContext(), "不支持输入表情符号", Toast.LENGTH_SHORT).show();
                    // setText fires the watcher again; resetText makes those callbacks return
                    // early.
                    setText(inputAfterText);
                    CharSequence text = getText();
                    if (text instanceof Spannable) {
                        // The cursor is clamped to the restored length in case the recorded
                        // position lies beyond it.
                        Selection.setSelection((Spannable) text, Math.min(cursorPos, text.length()));
                    }
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 是否含有表情符号
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; ) {
            // Walks by code point so that a surrogate pair counts as one character: a code point
            // above 0xFFFF moves i forward by 2.
            int codePoint = source.codePointAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCharacter(int codePoint) {
        // True when the code point lies in any listed range or equals any listed single value; the
        // ranges also cover arrows, technical symbols and the private use area, as the inline
        // notes say.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // 各类表情、符号、旗帜
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)  // 技术符号(⌚⏰等)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // 箭头、星形等
                || (codePoint >= 0x2190 && codePoint <= 0x21FF)  // 箭头
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)  // 变体选择符
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF)  // 私用区(部分输入法的表情)
                || codePoint == 0x200D                           // 零宽连接符
                || codePoint == 0x20E3                           // 组合键帽
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x3297 || codePoint == 0x3299
                || codePoint == 0x00A9 || codePoint == 0x00AE || codePoint == 0x2122;
    }
}
