/*
 * Two-button confirmation popup anchored to a given view. The constructor inflates the layout,
 * makes this object the click listener of both buttons, sets a default title, and wraps the
 * content in a centred XUIPopupMenu. setTitle and setMessage change the text, and show displays
 * the popup. Either button first dismisses the popup, then reports onCancel for the left button or
 * onOK for the right one.
 */
package com.alviro.circleFriends.views;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alviro.circleFriends.R;
import com.alviro.xui.util.ViewFinder;
import com.alviro.xui.view.XUIPopupMenu;

public class ConfirmDialog implements View.OnClickListener {
    protected TextView txt_message;

    protected TextView txt_title;

    protected Button btn_left;

    protected Button btn_right;

    protected XUIPopupMenu popupWindow;

    private OnConfirmListener listener;

    @SuppressLint("InflateParams")
    public ConfirmDialog(View locationView, OnConfirmListener listener) {
        // Inflated with no parent, which is why the lint warning is suppressed; the popup supplies
        // the container instead.
        final View contentView = LayoutInflater.from(locationView.getContext()).inflate(
                R.layout.view_dialog_confirm, null);
        ViewFinder finder = new ViewFinder(contentView);
        this.txt_message = (TextView) finder.findViewById(R.id.txt_message);
        this.txt_title = (TextView) finder.findViewById(R.id.txt_header_title);
        this.txt_title.setText("提示");
        this.btn_left = (Button) finder.findViewById(R.id.btn_left);
        this.btn_right = (Button) finder.findViewById(R.id.btn_right);
        // A button missing from the layout is skipped here and not wired.
        if (btn_left != null) {
            btn_left.setOnClickListener(this);
        }
        if (btn_right != null) {
            btn_right.setOnClickListener(this);
        }
        this.listener = listener;
        popupWindow = new XUIPopupMenu(contentView, XUIPopupMenu.Direction.CENTER);
        // The location view is the anchor the popup is placed against.
        popupWindow.setLocationView(locationView);
    }

    public void setTitle(String title) {
        this.txt_title.setText(title);
    }

    public void setMessage(String message) {
        this.txt_message.setText(message);
    }

    public void show() {
        popupWindow.show();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the two button fields; clicks from any other view do nothing.
        if (v == btn_left) {
            dismiss();
            // A null listener is allowed; the buttons then only dismiss.
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v == btn_right) {
            dismiss();
            if (listener != null) {
                listener.onOK();
            }
        }
    }

    /**
     * Exactly one of these is called per button press, after the popup is already dismissed.
     */
    public interface OnConfirmListener {
        public void onCancel();

        public void onOK();
    }
}
