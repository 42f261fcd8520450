/*
 * Dialog that asks for a recharge amount and reports it through MoneyCallback: confirm passes on
 * the trimmed text, while the cancel button and the back key report onCancel. The layout is built
 * in code in onCreate, so moneyInput exists only once the dialog has been shown. setMoneyCallback
 * can be called before or after showing.
 */
package com.common.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sdk.framework.utils.CommonUtil;

/**
 * 金额选择框：游戏未传金额时由玩家输入充值金额
 */
public class MoneySelectDialog extends Dialog {

    /**
     * At most one of the two methods runs each time the dialog closes.
     */
    public interface MoneyCallback {

        void onConfirm(String money);

        void onCancel();
    }

    /**
     * May stay null; the dialog then closes without reporting anything.
     */
    private MoneyCallback moneyCallback;
    private EditText moneyInput;

    public MoneySelectDialog(Context context) {
        super(context);
    }

    public void setMoneyCallback(MoneyCallback moneyCallback) {
        this.moneyCallback = moneyCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = CommonUtil.dip2px(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText("请输入充值金额（元）");
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        moneyInput = new EditText(context);
        // The keyboard allows digits and a decimal point; the text is passed on as a string, not
        // parsed or range-checked.
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyInput.setSingleLine(true);
        root.addView(moneyInput);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        Button confirmButton = new Button(context);
        confirmButton.setText("确定");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        // Outside taps do not close the dialog, so it ends only through its buttons or the back
        // key.
        setCanceledOnTouchOutside(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = moneyInput.getText().toString().trim();
                // Blank input, including input of only spaces, leaves the dialog open and calls
                // nothing.
                if (TextUtils.isEmpty(money)) {
                    return;
                }
                // dismiss does not fire the cancel listener, so confirming reports only onConfirm.
                dismiss();
                if (moneyCallback != null) {
                    moneyCallback.onConfirm(money);
                }
            }
        });
        // 取消按钮与返回键都走这里
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (moneyCallback != null) {
                    moneyCallback.onCancel();
                }
            }
        });
    }
}
