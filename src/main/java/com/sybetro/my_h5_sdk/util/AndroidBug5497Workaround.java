/*
 * Resizes the content view's first child to the visible window height while a soft keyboard is up,
 * re-checking on every global layout. Call it after the content view is set, since the constructor
 * reads child 0.
 */
package com.sybetro.my_h5_sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 全屏时软键盘弹出，让内容留在键盘之上
 */
public class AndroidBug5497Workaround {
    private View mChildOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity mActivity){
        new AndroidBug5497Workaround(mActivity);
    }

    private AndroidBug5497Workaround(Activity mActivity){
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // The method reference holds this instance, so the listener alone keeps it alive.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent(){
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Skipping unchanged heights stops the requestLayout below from looping, and the first
        // pass always applies because the previous height starts at 0.
        if(usableHeightNow != usableHeightPrevious){
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int keyboardHeight = usableHeightSansKeyboard - usableHeightNow;
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // A gap over a quarter of the root counts as a keyboard: with root 2000, visible 1000
            // gives height 1000, while visible 1600 (gap 400, not over 500) leaves 2000.
            params.height = keyboardHeight > usableHeightSansKeyboard / 4 ? usableHeightNow : usableHeightSansKeyboard;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
