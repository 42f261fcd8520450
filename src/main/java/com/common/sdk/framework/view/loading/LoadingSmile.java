package com.common.sdk.framework.view.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * 微笑表情的Loading。
 */
public class LoadingSmile extends View {

    public LoadingSmile(Context context) {
        this(context, null);
    }

    public LoadingSmile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingSmile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    //view的大小
    private float viewSize = 0;
    //点点点的半径
    private float dotRadius = 0;
    //弧线的间距
    private float inset = 0;
    //旋转的角度
    float rotation = 0;
    //是否在笑着的。 如果是就画出点点点
    boolean smiling = false;
    RectF arcBounds = new RectF();
    float progress = 0;

    private Paint paint;

    public void start() {
        stop();
        startAnimation(0, 1, 1500);
    }

    public void stop() {
        if (animator != null) {
            clearAnimation();
            smiling = false;
            progress = 0;
            rotation = 0;
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcBounds = new RectF(inset, inset, viewSize - inset, viewSize - inset);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(arcBounds, rotation, 180, false, paint);
        paint.setStyle(Paint.Style.FILL);
        if (smiling) {
            canvas.drawCircle(inset + dotRadius + (dotRadius / 2), viewSize / 3, dotRadius, paint);
            canvas.drawCircle(viewSize - inset - dotRadius - (dotRadius / 2), viewSize / 3, dotRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() > getMeasuredHeight()) {
            viewSize = getMeasuredHeight();
        } else {
            viewSize = getMeasuredWidth();
        }
        inset = toPx(10);
        dotRadius = toPx(3);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStyle(Paint.Style.STROKE); // 绘制空心
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(toPx(2));
    }

    public int toPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    ValueAnimator animator;

    /**
     * 开始动画
     */
    private ValueAnimator startAnimation(float start, float end, long time) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(Animation.INFINITE);
        animator.setRepeatMode(Animation.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                //如果是大于0.5的话， 我们就认为他是笑着的。反之弧线
                if (progress < 0.5) {
                    smiling = false;
                    rotation = progress * 720;
                } else {
                    rotation = 720;
                    smiling = true;
                }
                LoadingSmile.this.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        if (!animator.isRunning()) {
            animator.start();
        }
        return animator;
    }

}
