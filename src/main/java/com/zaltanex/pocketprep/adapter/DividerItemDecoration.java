/*
 * Draws a horizontal divider under each list row and reserves that height below the row. The last
 * row gets none because showBottomDivider is false; showTopDivider is true, so the first row keeps
 * its divider.
 */
package com.zaltanex.pocketprep.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltanex.pocketprep.R;
import android.support.v4.content.ContextCompat;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  private Drawable divider;
  private int dividerHeight;
  private boolean showTopDivider = true;
  private boolean showBottomDivider = false;

  public DividerItemDecoration(Context context) {
    // A color resource is loaded as a drawable, which fills whatever bounds each divider is given.
    divider = ContextCompat.getDrawable(context, R.color.light_grey);
    dividerHeight =
        context.getResources().getDimensionPixelSize(R.dimen.divider_height);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    drawDividers(c, parent);
  }

  /**
   * Dividers span the list's width inside its left and right padding and start right below each
   * child's bottom margin.
   */
  private void drawDividers(Canvas canvas, RecyclerView parent) {
    int dividerLeft = parent.getPaddingLeft();
    int dividerRight = parent.getWidth() - parent.getPaddingRight();

    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);

      if (shouldSkipDivider(child, parent)) {
        continue;
      }

      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      int dividerTop = child.getBottom() + params.bottomMargin;
      int dividerBottom = dividerTop + dividerHeight;

      divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
      divider.draw(canvas);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (shouldSkipDivider(view, parent)) {
      return;
    }

    outRect.set(0, 0, 0, dividerHeight);
  }

  /**
   * onDraw and getItemOffsets both use this check, so space is reserved only where a divider is
   * drawn.
   */
  private boolean shouldSkipDivider(View view, RecyclerView parent) {
    int itemPosition = parent.getChildAdapterPosition(view);

    return (!showTopDivider && itemPosition == 0)
        || (!showBottomDivider && itemPosition == parent.getAdapter().getItemCount() - 1);
  }
}
