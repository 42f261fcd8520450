/*
 * Custom view that draws a progress line with its percentage riding above the current position.
 * setValue clamps and stores the value and asks for a redraw. onMeasure asks for one text line
 * plus a gap and the line. onDraw insets the line by half the label width so the label stays
 * inside the view at 0 and 100.
 */
package com.common.sdk.m.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条：一条进度线，进度位置上方显示百分比
 */
public class LoadingLineWithText extends View {
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint textPaint;
    /**
     * Line thickness and text gap are both 4 dp, converted to pixels in init.
     */
    private float lineHeight;
    private float textGap;
    private int value = 0;

    public LoadingLineWithText(Context context) {
        super(context);
        init();
    }

    public LoadingLineWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingLineWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sizes scale with screen density, e.g. at density 3 the line is 12 px thick and the text
        // 36 px.
        float density = getResources().getDisplayMetrics().density;
        lineHeight = 4 * density;
        textGap = 4 * density;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#E0E0E0"));
        backgroundPaint.setStrokeWidth(lineHeight);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#FF9800"));
        progressPaint.setStrokeWidth(lineHeight);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#FF9800"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param value 进度 0-100
     */
    public void setValue(int value) {
        // Out-of-range values are clamped, e.g. 120 draws as 100 and -5 as 0.
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }
        this.value = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Wanted height is the text's ascent-to-descent span plus gap, line and vertical padding,
        // rounded up; resolveSize still lets an exact or smaller limit from the parent win.
        int wantHeight = (int) Math.ceil(fm.descent - fm.ascent + textGap + lineHeight)
                + getPaddingTop() + getPaddingBottom();
        // Width takes whatever the parent offers.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(wantHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = value + "%";
        float textWidth = textPaint.measureText(text);
        // The inset is half the label width, or half the line thickness if that is larger, so the
        // centred label never crosses either edge; e.g. a 200 px view with a 30 px label gives
        // left 15 and right 185.
        float half = Math.max(textWidth / 2, lineHeight / 2);
        float left = getPaddingLeft() + half;
        float right = getWidth() - getPaddingRight() - half;
        // If the view is narrower than the label, the line collapses to one point instead of
        // running backwards.
        if (right < left) {
            right = left;
        }
        // The line runs along the bottom, its centre half a line thickness above the bottom
        // padding.
        float lineY = getHeight() - getPaddingBottom() - lineHeight / 2;
        // E.g. with left 15, right 185 and value 40, progressX = 15 + 170 * 0.4 = 83.
        float progressX = left + (right - left) * value / 100f;

        canvas.drawLine(left, lineY, right, lineY, backgroundPaint);
        // At 0 only the background line is drawn.
        if (value > 0) {
            canvas.drawLine(left, lineY, progressX, lineY, progressPaint);
        }
        //百分比跟随进度位置
        float textY = lineY - lineHeight / 2 - textGap - textPaint.getFontMetrics().descent;
        // The baseline is set so the text's descent sits textGap above the top of the line,
        // centred on the progress position.
        canvas.drawText(text, progressX, textY, textPaint);
    }
}
