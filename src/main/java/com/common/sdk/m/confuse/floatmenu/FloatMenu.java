package com.common.sdk.m.confuse.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.ImageUtil;
import com.common.sdk.m.confuse.main.SdkEntry;
import com.common.sdk.module.confuse.login.SdkManager;
import com.common.sdk.m.confuse.support.WebLauncher;
import com.common.sdk.open.utils.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浮动功能菜单
 */
public class FloatMenu implements View.OnClickListener {
	private Activity activity;
	private ViewGroup menuView;

	private Map<String, String> __itemMap = new HashMap<String, String>();

	public FloatMenu(Activity pActivity) {
		this.activity = pActivity;

		__itemMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		__itemMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		__itemMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		__itemMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		__itemMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		__itemMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		__itemMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		__itemMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		__itemMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
	}

	public synchronized View getMenuView() {
		if (this.menuView == null) {
			FloatBall __floatBall = FloatBall.getInstance(this.activity);
			this.showItems(__floatBall.items);
		}
		return this.menuView;
	}

	@Override
	public void onClick(View pView) {
		// 切换帐号或打开链接
		try {
			String txt = (String)pView.getTag();
			if (StringDecoder.decode("").equals(txt)) {
				if (SdkEntry.switchCallback == null) {
					String tip = CommonUtil.getStringByName(StringDecoder.decode(""), activity);
					Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
					return;
				}
				if (SdkEntry.appContext == null) {
					String tip = CommonUtil.getStringByName(StringDecoder.decode(""), activity);
					Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
					return;
				}
				SdkManager.getInstance().userSwitch(activity,
						SdkEntry.switchCallback);
			} else if(!TextUtils.isEmpty(txt) && txt.startsWith(StringDecoder.decode(""))){
				WebLauncher.openPage(activity, txt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据配置项动态展示浮动菜单
	 *
	 * @param pItemList 菜单项列表
	 */
	public void showItems(List<FloatItem> pItemList) {
		try {
			if (menuView == null )
				menuView = (ViewGroup)View.inflate(activity, getResourceId(StringDecoder.decode(""),
						StringDecoder.decode(""), activity), null);
			else
				menuView.removeAllViews();
			if (pItemList == null || pItemList.isEmpty()) {
				menuView.setVisibility(View.GONE);
				return;
			}

			for (final FloatItem __item:pItemList) {
				if (__item == null)
					continue;
				try {
					View __itemView = View.inflate(activity, getResourceId(StringDecoder.decode(""),
							StringDecoder.decode(""), activity), null);
					final ImageView iconView = (ImageView) __itemView.findViewById(getResourceId(
							StringDecoder.decode(""), StringDecoder.decode(""), activity));

					ImageView redView = (ImageView)__itemView.findViewById(getResourceId(StringDecoder.decode(""),
							StringDecoder.decode(""), activity));

					TextView descView = (TextView)__itemView.findViewById(getResourceId(StringDecoder.decode(""),
							StringDecoder.decode(""), activity));
					if (TextUtils.isEmpty(__item.desc)) {
						descView.setVisibility(View.GONE);
					} else {
						descView.setVisibility(View.VISIBLE);
						descView.setText(__item.desc);
					}

					redView.setVisibility(__item.red? View.VISIBLE: View.GONE);
					// 图标展示
					if (!TextUtils.isEmpty(__item.iconUrl)) {
						ImageUtil.getInstance(this.activity).loadImage(__item.iconUrl, new ImageUtil.ImageCallback() {
							@Override
							public void onSuccess(Bitmap pBitmap, String pImageUrl) {
								try {
									iconView.setImageBitmap(pBitmap);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFail(String pUrl) {

							}
						});
					} else {
						// 无图标地址时使用本地资源
						try {
							int drawResId = getResourceId(
									StringDecoder.decode("") + __item.flag,
									StringDecoder.decode(""), activity);
							iconView.setImageResource(drawResId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// 响应
					if (!TextUtils.isEmpty(__item.url))
						__itemView.setTag(__item.url);
					else
						__itemView.setTag(__item.flag);
					__itemView.setOnClickListener(this);

					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					menuView.addView(__itemView, params);
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (menuView.getChildCount() > 0)
				menuView.setVisibility(View.VISIBLE);
			else
				menuView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getResourceId(String pResName, String pType, Context pContext) {
		return CommonUtil.getResourcesID(pResName, pType, pContext);
	}
}
