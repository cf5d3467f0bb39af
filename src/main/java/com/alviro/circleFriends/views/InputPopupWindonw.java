/*
 * Comment-input bar at the bottom of the screen: a focusable, full-width PopupWindow holding an
 * EditText and a send button. Send trims the text and passes it to the registered callback only
 * when the result is non-empty. The text is not cleared and the window is not hidden
 * automatically, so callers use clear and hide. show places the window at the bottom of the parent
 * view and forces the soft keyboard up; hide lowers the keyboard, then dismisses the window.
 */
package com.alviro.circleFriends.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alviro.circleFriends.R;
import com.alviro.xui.util.ViewFinder;

@SuppressLint("InflateParams")
public class InputPopupWindonw {

    protected PopupWindow popupWindow;

    protected EditText edt_input;

    protected Button btn_send;

    protected View parent;

    protected View view;

    protected InputCompleteCallback inputCompleteCallback;

    public InputPopupWindonw(View parent) {
        this.parent = parent;
        this.view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comments_input,
                null);
        // The final true makes the popup focusable so the EditText can receive keyboard input.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable lets outside touches dismiss the popup together with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ViewFinder finder = new ViewFinder(view);
        this.edt_input = (EditText) finder.findViewById(R.id.edt_input);
        this.btn_send = (Button) finder.findViewById(R.id.btn_send);
        this.btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example "  hi " becomes "hi" and is sent, while "   " trims to empty and is
                // dropped.
                String comments = edt_input.getText().toString().trim();
                // With no callback set, tapping send does nothing.
                if (inputCompleteCallback != null && !TextUtils.isEmpty(comments)) {
                    inputCompleteCallback.inputContent(comments);
                }
            }
        });
    }

    public void setInputCompleteCallback(InputCompleteCallback callback) {
        this.inputCompleteCallback = callback;
    }

    public void setInputHintText(String hint) {
        edt_input.setHint(hint);
    }

    public void clear() {
        edt_input.setText("");
    }

    public void show() {
        // Gravity.BOTTOM with zero offsets puts the bar flush against the bottom of the parent's
        // window.
        this.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        InputMethodManager inputManager = (InputMethodManager) edt_input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_input, InputMethodManager.SHOW_FORCED);
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager) edt_input.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the dismiss, while edt_input still has a window token.
        imm.hideSoftInputFromWindow(edt_input.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        this.popupWindow.dismiss();
    }

    public interface InputCompleteCallback {
        public void inputContent(String content);
    }

}
