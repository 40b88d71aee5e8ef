// Stand-in for the base framework's page dots: one ring per page, the selected one filled.
package com.wt.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mStep = 12 * getResources().getDisplayMetrics().density;
    private int mCount, mSelected;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    public void setSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (mCount * mStep), widthMeasureSpec), resolveSize((int) mStep, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - mCount * mStep + mStep) / 2, y = getHeight() / 2f;
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mStep / 12);
        for (int i = 0; i < mCount; i++) {
            mPaint.setStyle(i == mSelected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * mStep, y, mStep / 4, mPaint);
        }
    }
}
