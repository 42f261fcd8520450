package com.common.sdk.framework.view.common;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 相对锚点显示的 PopupWindow：可放在锚点的上/下/左/右/居中等位置
 */
public class RelativePopupWindow extends PopupWindow {

    // 垂直方向
    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;

    // 水平方向
    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    public RelativePopupWindow(int width, int height) {
        super(width, height);
    }

    /**
     * 按锚点位置显示
     *
     * @param vertical    垂直位置 VERTICAL_*
     * @param horizontal  水平位置 HORIZONTAL_*
     * @param fitInScreen true 时限制在屏幕内
     */
    public void showOnAnchor(View anchor, int vertical, int horizontal, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // showAsDropDown 的偏移以锚点左下角为原点
        int yOff;
        switch (vertical) {
            case VERTICAL_ABOVE:
                yOff = -(anchorHeight + height);
                break;
            case VERTICAL_BELOW:
                yOff = 0;
                break;
            case VERTICAL_ALIGN_TOP:
                yOff = -anchorHeight;
                break;
            case VERTICAL_ALIGN_BOTTOM:
                yOff = -height;
                break;
            default:
                yOff = -(anchorHeight + height) / 2;
                break;
        }
        int xOff;
        switch (horizontal) {
            case HORIZONTAL_LEFT:
                xOff = -width;
                break;
            case HORIZONTAL_RIGHT:
                xOff = anchorWidth;
                break;
            case HORIZONTAL_ALIGN_LEFT:
                xOff = 0;
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                xOff = anchorWidth - width;
                break;
            default:
                xOff = (anchorWidth - width) / 2;
                break;
        }
        showAsDropDown(anchor, xOff, yOff, Gravity.NO_GRAVITY);
    }

    private static int measureSpec(int size) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT || size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
