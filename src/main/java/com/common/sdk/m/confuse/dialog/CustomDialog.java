/*
 * Builds a message dialog in code: a white rounded vertical panel holding a title, a message and a
 * row of two equal-width buttons, all created in the constructor and filled in by chained setters
 * before show. The title stays hidden unless given non-empty text, and each button stays hidden
 * until its setter is called.
 */
package com.common.sdk.m.confuse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sdk.framework.utils.CommonUtil;

/**
 * 通用提示框：标题、内容、确定/取消两个按钮，设置方法可链式调用
 */
public class CustomDialog {

    /**
     * Wraps a plain Dialog; each setter writes into views built once in the constructor, so
     * calling a setter again replaces the earlier text or listener.
     */
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public CustomDialog(Context context) {
        dialog = new Dialog(context);
        // requestWindowFeature must be called before setContentView, so it comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Sizes are converted from dp with CommonUtil.dip2px; the 16 dp value is reused as the
        // panel padding and as the message's top and bottom margins.
        int padding = CommonUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        // A minimum width of 280 dp keeps the panel from shrinking to the width of a short text.
        root.setMinimumWidth(CommonUtil.dip2px(context, 280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(CommonUtil.dip2px(context, 6));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = padding;
        messageParams.bottomMargin = padding;
        root.addView(messageView, messageParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        // Zero width with weight 1 each splits the row evenly between the visible buttons; a GONE
        // button takes no space, so a single button spans the whole row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        // The window background is made transparent so that only the rounded panel shows, with no
        // default dialog frame behind its corners.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public CustomDialog setTitle(String title) {
        titleView.setText(title);
        // An empty or null title hides the title view again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * Calling this is what shows the button, even with a null listener; a click does not dismiss
     * the dialog by itself, so the listener must call dismiss.
     */
    public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Returns nothing, so unlike the other setters it cannot be chained.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
