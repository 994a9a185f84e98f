/*
 * RelativeLayout whose height is measured with the same constraint as its width.
 */
package com.torlarix.customlayouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {super(context);}
    public SquareLayout(Context context, AttributeSet attrs) {super(context, attrs);}
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);}
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    // Height follows the width so the layout stays square
     @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed in both positions. With an exact 300px width, the children are
        // measured in a 300px by 300px box, and the height spec from the parent is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
