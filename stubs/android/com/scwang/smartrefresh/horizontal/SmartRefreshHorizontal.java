/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal), which no registry
 * here serves: the same refresh layout pulled sideways (past the content's left edge refreshes, past its right edge
 * loads more).
 */
package com.scwang.smartrefresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {
    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontal = true;
    }
}
