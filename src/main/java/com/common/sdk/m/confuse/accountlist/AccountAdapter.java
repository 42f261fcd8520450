package com.common.sdk.m.confuse.accountlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.m.confuse.account.AccountInfo;
import com.common.sdk.m.confuse.account.AccountStore;
import com.common.sdk.open.utils.StringDecoder;

import java.util.List;

/**
 * 简介：选择已登录的帐号
 *
 */
public class AccountAdapter extends BaseAdapter {
    private Context context;
    private List<AccountInfo> accounts;
    // 删除操作监听
    private View.OnClickListener deleteListener;

    public AccountAdapter(Context c, List<AccountInfo> pAccounts) {
        this.context = c;
        this.accounts = pAccounts;
    }

    @Override
    public int getCount() {
        if (this.accounts != null)
            return this.accounts.size();
        return 0;
    }

    @Override
    public Object getItem(int pPosition) {
        if (this.accounts != null)
            return this.accounts.get(pPosition);
        return null;
    }

    @Override
    public long getItemId(int pPosition) {
        return 0;
    }

    @Override
    public View getView(final int pPosition, View pView, ViewGroup pParent) {
        ViewHolder holder = null;
        if (pView == null) {
            pView = ((Activity) context).getLayoutInflater().inflate(
                    CommonUtil.getResourcesID(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            context), null);
            holder = new ViewHolder();
            // 帐号显示
            holder.nameView = (TextView) pView.findViewById(CommonUtil.getResourcesID(
                    StringDecoder.decode(""), StringDecoder.decode(""), context));
            // 移除按扭
            holder.deleteView = (ImageView) pView.findViewById(CommonUtil.getResourcesID(
                    StringDecoder.decode(""), StringDecoder.decode(""), context));

            pView.setTag(holder);
        } else {
            holder = (ViewHolder) pView.getTag();
        }

        // 选择帐号
        holder.nameView.setFocusable(false);
        holder.nameView.setText(this.accounts.get(pPosition).getDisplayName());

        // 移除点击处理
        holder.deleteView.setFocusable(false);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View pView) {
                // 移除
                new AccountStore(context).removeAccount(context,
                        AccountAdapter.this.accounts.get(pPosition).getUserName());
                AccountAdapter.this.accounts.remove(pPosition);
                AccountAdapter.this.notifyDataSetChanged();
                if (deleteListener != null)
                    deleteListener.onClick(pView);
            }
        });

        if (pPosition == 0) {
            pView.setBackgroundResource(CommonUtil.getResourcesID(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    context));
        } else {
            pView.setBackgroundResource(CommonUtil.getResourcesID(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    context));
        }

        return pView;
    }

    public class ViewHolder {
        // 帐号
        private TextView nameView;
        // 删除按扭
        private ImageView deleteView;
    }
}
