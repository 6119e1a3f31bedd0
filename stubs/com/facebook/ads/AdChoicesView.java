// Stand-in for the outside Facebook Audience Network SDK: the AdChoices mark of a native ad (an empty view
// the size of the SDK's small AdChoices icon).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }
}
