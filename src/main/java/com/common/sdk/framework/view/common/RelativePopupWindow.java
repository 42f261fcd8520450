/*
 * A PopupWindow placed beside an anchor view and vertically centred on it: the content is measured
 * first so its size is known, then the showAsDropDown offsets are worked out from that size and
 * the anchor's.
 */
package com.common.sdk.framework.view.common;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 相对锚点显示的 PopupWindow：垂直居中于锚点，放在锚点的左边或右边
 */
public class RelativePopupWindow extends PopupWindow {

    // 水平方向：1 左边，其它（2）右边
    public static final int HORIZONTAL_LEFT = 1;

    public RelativePopupWindow(int width, int height) {
        super(width, height);
    }

    /**
     * 按锚点位置显示
     *
     * @param vertical    垂直位置，总是居中（0）
     * @param horizontal  水平位置，HORIZONTAL_LEFT 或 2（右边）
     * @param fitInScreen true 时限制在屏幕内
     */
    public void showOnAnchor(View anchor, int vertical, int horizontal, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        // showAsDropDown 的偏移以锚点左下角为原点
        int yOff = -(anchor.getHeight() + height) / 2;
        // HORIZONTAL_LEFT puts the popup's right edge on the anchor's left edge; any other value
        // puts its left edge on the anchor's right edge.
        int xOff = horizontal == HORIZONTAL_LEFT ? -width : anchor.getWidth();
        showAsDropDown(anchor, xOff, yOff, Gravity.NO_GRAVITY);
    }

    private static int measureSpec(int size) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT || size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
