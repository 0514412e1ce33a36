/*
 * A ListView that measures itself tall enough for all of its rows. onMeasure replaces the height
 * spec with AT_MOST of a very large size, so the list takes its content's full height.
 */
package com.ralrito.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容展开的列表，放在 ScrollView 等可滚动容器里时显示全部条目。
 */
public class RalritoListview extends ListView {

    public RalritoListview(Context context) {
        super(context);
    }

    public RalritoListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RalritoListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec uses the top two bits for the mode, so the size is shifted right by 2 to fit
        // in the remaining 30 bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
