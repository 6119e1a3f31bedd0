/*
 * Shows a three-tab bar for day, month and year, inflated from a layout in which each tab is a
 * clickable row with a label and an indicator view. Styled attributes supply the selected and
 * normal text colors, the text size and the indicator size. A click clears all tabs, highlights
 * the clicked one and reports its position 0, 1 or 2 to the listener. The day tab starts selected
 * without any listener call.
 */
package com.velvatra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.utils.DisplayUtil;

public class PictureListTopTab extends FrameLayout implements View.OnClickListener {
    private int backgroundColor;
    private int selectedColor;
    private int normalColor;
    private float textSize;
    private float indicatorWidth;
    private float indicatorHeight;

    private LinearLayout dayLayout;
    private LinearLayout monthLayout;
    private LinearLayout yearLayout;
    private TextView dayText;
    private TextView monthText;
    private TextView yearText;
    private View dayIndicator;
    private View monthIndicator;
    private View yearIndicator;

    private OnTabSelectedListener listener;

    public PictureListTopTab(@NonNull Context context) {
        this(context, null);
    }

    public PictureListTopTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureListTopTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index in the styleable array, each falling back to a resource
        // default: 0 background, 1 selected color, 2 normal color, 3 indicator height, 4 indicator
        // width, 5 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PictureListTopTab);
        backgroundColor = typedArray.getColor(0,
                getResources().getColor(R.color.white));
        selectedColor = typedArray.getColor(1,
                getResources().getColor(R.color.white));
        normalColor = typedArray.getColor(2,
                getResources().getColor(R.color.white));
        textSize = typedArray.getDimension(5,
                getResources().getDimension(R.dimen.default_tab_text_size));
        indicatorWidth = typedArray.getDimension(4,
                getResources().getDimension(R.dimen.default_tab_indicator_width));
        indicatorHeight = typedArray.getDimension(3,
                getResources().getDimension(R.dimen.default_tab_indicator_height));
        typedArray.recycle();
        // getDimension yields pixels, while TextView.setTextSize(float) takes sp, so the size is
        // converted once here before resetTabs applies it.
        textSize = new DisplayUtil(context).pxToSp(textSize);
        // Inflating attaches the layout to this view, so the findViewById calls below find its
        // children.
        View.inflate(context, R.layout.layout_picture_list_top_tab, this);

        dayLayout = (LinearLayout) findViewById(R.id.ll_day);
        monthLayout = (LinearLayout) findViewById(R.id.ll_month);
        yearLayout = (LinearLayout) findViewById(R.id.ll_year);
        dayLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);

        dayText = (TextView) findViewById(R.id.tv_day);
        monthText = (TextView) findViewById(R.id.tv_month);
        yearText = (TextView) findViewById(R.id.tv_year);
        dayIndicator = findViewById(R.id.view_day);
        monthIndicator = findViewById(R.id.view_month);
        yearIndicator = findViewById(R.id.view_year);

        // The initial state has all tabs normal and then day highlighted, matching position 0.
        resetTabs();
        dayText.setTextColor(selectedColor);
        dayIndicator.setVisibility(VISIBLE);

        // These casts require each indicator's parent in the layout to be a LinearLayout. The
        // float sizes are truncated to whole pixels.
        LinearLayout.LayoutParams lpDay = (LinearLayout.LayoutParams) dayIndicator.getLayoutParams();
        lpDay.height = (int) indicatorHeight;
        lpDay.width = (int) indicatorWidth;
        dayIndicator.setLayoutParams(lpDay);
        LinearLayout.LayoutParams lpMonth = (LinearLayout.LayoutParams) monthIndicator.getLayoutParams();
        lpMonth.height = (int) indicatorHeight;
        lpMonth.width = (int) indicatorWidth;
        monthIndicator.setLayoutParams(lpMonth);
        LinearLayout.LayoutParams lpYear = (LinearLayout.LayoutParams) yearIndicator.getLayoutParams();
        lpYear.height = (int) indicatorHeight;
        lpYear.width = (int) indicatorWidth;
        yearIndicator.setLayoutParams(lpYear);
    }


    @Override
    public void onClick(View v) {
        // Resetting first leaves exactly one tab highlighted. Clicking the tab that is already
        // selected still notifies the listener.
        resetTabs();
        switch (v.getId()) {
            case R.id.ll_day:
                dayText.setTextColor(selectedColor);
                dayIndicator.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onTabSelected(0);
                }
                break;
            case R.id.ll_month:
                monthText.setTextColor(selectedColor);
                monthIndicator.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onTabSelected(1);
                }
                break;
            case R.id.ll_year:
                yearText.setTextColor(selectedColor);
                yearIndicator.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onTabSelected(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The text size is reapplied on every reset as well.
     */
    private void resetTabs() {
        dayText.setTextSize(textSize);
        dayText.setTextColor(normalColor);
        dayIndicator.setVisibility(INVISIBLE);
        monthText.setTextSize(textSize);
        monthText.setTextColor(normalColor);
        monthIndicator.setVisibility(INVISIBLE);
        yearText.setTextSize(textSize);
        yearText.setTextColor(normalColor);
        yearIndicator.setVisibility(INVISIBLE);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnTabSelectedListener {
        /**
         * @param position 0:day;1:month;2:year
         */
        void onTabSelected(int position);
    }
}
