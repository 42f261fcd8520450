package com.common.sdk.framework.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.open.utils.StringDecoder;

public class LoadingTipDialog extends Dialog {

	private TextView messageView;
	private Context context;
	private CharSequence message;
	
	private int durationSeconds=1;
	private LoadingSmile loadingView;

	public LoadingTipDialog(Context context) {
		super(context);
		this.context=context;
	}
	
	private boolean shown=false;
	
	private boolean dismissPending=false;
	
	/**
	 * 延迟启动动画，并保证对话框至少显示durationSeconds秒后才关闭
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				loadingView.start();
				this.sendEmptyMessageDelayed(1, durationSeconds*1000);
				break;
			case 1:
				shown=true;
				if(dismissPending){
					dismiss();
				}
				break;
			default:
				break;
			}
		}

	};


	@Override
	public void dismiss() {
		try {
			if(shown){
				loadingView.stop();
				super.dismiss();
				reset();
			}else{//尚未到最短显示时间，先记下，到时再关闭
				dismissPending=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getContext().setTheme(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
		
		//父布局
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);

		// 设置弹出框的样式
		RelativeLayout layoutLoading = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 120),
				CommonUtil.dip2px(context, 120));
		layoutLoading.setGravity(Gravity.CENTER);

		int padding=CommonUtil.dip2px(context, 10);

		int drawable=CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context);

		layoutLoading.setPadding(padding, padding, padding, padding);
		layoutLoading.setBackgroundResource(drawable);
		layout.addView(layoutLoading, layoutParams);

		//加载动画
		loadingView=new LoadingSmile(context);
		
		loadingView.setId(1);

		RelativeLayout.LayoutParams loadingViewLayoutParams=new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 50),
				CommonUtil.dip2px(context, 50));
		loadingViewLayoutParams.bottomMargin=CommonUtil.dip2px(context, 10);
		loadingViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutLoading.addView(loadingView, loadingViewLayoutParams);

		//设置提示文字
		messageView = new TextView(context);
		messageView.setText(CommonUtil.getStringByName(StringDecoder.decode(""), context));
		setMessage(message);

		messageView.setTextColor(CommonUtil.getColorByName(StringDecoder.decode(""), context));

		RelativeLayout.LayoutParams textViewLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.addRule(RelativeLayout.BELOW, loadingView.getId());
		textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutLoading.addView(messageView, textViewLayoutParams);

		setContentView(layout);
	}
	
	@Override
	public void show() {
		try {
			handler.sendEmptyMessageDelayed(0, 100);
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		if (!TextUtils.isEmpty(message) && messageView != null) {
			messageView.setText(this.message);
		}
	}
	
	private void reset(){
		shown=false;
		dismissPending=false;
	}
	
}
