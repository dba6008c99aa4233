/*
 * Stand-in for recyclerview-flexibledivider's HorizontalDividerItemDecoration
 * (com.yqritc.recyclerviewflexibledivider), which no registry serves: only Builder(context).build(),
 * drawing a thin grey line under each row but the last.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int HEIGHT = 1;
    private final Paint paint = new Paint();

    private HorizontalDividerItemDecoration() {
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + HEIGHT, paint);
        }
    }

    public static class Builder {
        /**
         * The context is ignored here; the library reads the theme's listDivider drawable from it
         * as the default divider, while this stub paints a fixed light grey line.
         */
        public Builder(Context context) {
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration();
        }
    }
}
