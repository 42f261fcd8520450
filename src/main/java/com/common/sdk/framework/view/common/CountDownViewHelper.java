package com.common.sdk.framework.view.common;

import android.app.Activity;
import android.widget.TextView;

import com.common.sdk.framework.model.CountDownTool;
import com.common.sdk.open.utils.StringDecoder;

public class CountDownViewHelper {
	private CountDownTool countDown;

	public CountDownViewHelper(final TextView listener, int timeSeconds, final Activity activity) {
		final int normalTextColor = listener.getCurrentTextColor();
		final int disableTextColor = listener.getCurrentTextColor();
		final String text=(String) listener.getText();
		countDown = new CountDownTool(timeSeconds);
		countDown.setFeedBack(new CountDownTool.CountDownFeedBack() {
			@Override
			public void onTick(int remainTimeSeconds) {
				listener.setText(remainTimeSeconds + StringDecoder.decode("cw=="));
			}

			@Override
			public void onStart() {
				listener.setEnabled(false);
				listener.setClickable(false);
			}

			@Override
			public void onEnd() {
				listener.setText(text);
				listener.setEnabled(true);
				listener.setClickable(true);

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
