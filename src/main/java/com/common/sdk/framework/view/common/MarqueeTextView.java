package com.common.sdk.framework.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动字幕
 */
public class MarqueeTextView extends TextView {
    private Paint paint;
    // 文本
    private String text;
    // 文本宽度
    float textWidth;
    // 控件宽度
    int scrollWidth;
    // 当前位置
    float currentPosition;
    // 文本位置
    private float textY;
    // 滚动速度
    int speed = 1;
    boolean detached;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaint();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化画笔
        initPaint();
    }

    public float getCurrentPosition() {
        return currentPosition;
    }

    public int getScrollWidth() {
        return scrollWidth;
    }

    public int getSpeed() {
        return speed;
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        if (!TextUtils.isEmpty(text)) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, currentPosition, textY, paint);
        }
    }

    public void setCurrentPosition(float currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setText(String text) {
        this.text = text;
        this.textWidth = paint.measureText(text);
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0, 10);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (currentPosition < -textWidth) {
                        currentPosition = scrollWidth;
                        invalidate();
                        if (!detached) {
                            sendEmptyMessageDelayed(0, 500);
                        }
                    } else {
                        currentPosition -= speed;
                        invalidate();
                        if (!detached) {
                            sendEmptyMessageDelayed(0, 30);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void setTextY(float textY) {
        this.textY = textY;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStyle(Paint.Style.STROKE); // 绘制空心
        paint.setColor(Color.WHITE);
    }
}
