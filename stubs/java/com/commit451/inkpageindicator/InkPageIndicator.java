/*
 * Stand-in for InkPageIndicator (com.commit451.inkpageindicator, not served here): draws one dot
 * per page of the ViewPager given to setViewPager, the current page's dot filled in another colour,
 * and follows page changes.
 */
package com.commit451.inkpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class InkPageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotDiameter;
    private final float dotGap;
    private ViewPager viewPager;
    private int currentPage;

    /**
     * Unlike the library, styled attributes are never read, so dots stay 8dp wide, 12dp apart and
     * grey.
     */
    public InkPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotDiameter = 8 * density;
        dotGap = 12 * density;
        pagePaint.setColor(Color.LTGRAY);
        currentPagePaint.setColor(Color.DKGRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        float radius = dotDiameter / 2;
        float width = count * dotDiameter + Math.max(0, count - 1) * dotGap;
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int page = 0; page < count; page++) {
            canvas.drawCircle(x, y, radius, page == currentPage ? currentPagePaint : pagePaint);
            x += dotDiameter + dotGap;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(1, getPageCount());
        int width = (int) (count * dotDiameter + (count - 1) * dotGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotDiameter + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Empty here, so no ink animates between dots while scrolling as in the library; the highlight
     * only jumps in onPageSelected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
