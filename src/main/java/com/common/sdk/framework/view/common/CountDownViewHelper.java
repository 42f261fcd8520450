package com.common.sdk.framework.view.common;

import android.app.Activity;
import android.widget.TextView;

import com.common.sdk.framework.model.CountDownTool;
import com.common.sdk.open.utils.StringDecoder;

public class CountDownViewHelper {
	private CountDownTool countDown;

	public CountDownViewHelper(final TextView textView, int timeSeconds, final Activity activity) {
		final int normalTextColor = textView.getCurrentTextColor();
		final int disableTextColor = textView.getCurrentTextColor();
		final String text=(String) textView.getText();
		countDown = new CountDownTool(timeSeconds);
		countDown.setFeedBack(new CountDownTool.CountDownFeedBack() {
			@Override
			public void onTick(int remainTimeSeconds) {
				textView.setText(remainTimeSeconds + StringDecoder.decode("cw=="));
			}

			@Override
			public void onStart() {
				textView.setEnabled(false);
				textView.setClickable(false);
			}

			@Override
			public void onEnd() {
				textView.setText(text);
				textView.setEnabled(true);
				textView.setClickable(true);

			}
		});
	}

	public void start() {
		countDown.start();
	}

	public void stop() {
		countDown.stop();
	}
}
