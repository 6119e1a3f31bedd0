/*
 * Builds the recommend card from a layout and fills it from a CardConfig. A click on the button
 * records an analytics event, reports the click and opens a target chosen by the card number.
 */
package com.fenlenex.filemanager.card;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.util.IntentUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.fenlenex.filemanager.R;

/**
 * 推荐卡片
 *
 */
public class RecommendCard extends AbstractCard implements View.OnClickListener{
    private ImageView icon;
    private TextView text;
    private Button button;
    private CardConfig data;

    /**
     * super has already run createView while data was still null, so bindData fills the views only
     * after data is assigned.
     */
    public RecommendCard(Activity activity,CardConfig data) {
        super(activity);
        this.data = data;
        bindData();
    }
    @Override
    public View createView() {
        // Stores the view directly as well as returning it; the base constructor assigns the
        // returned value to the same field.
        view = View.inflate(activity, R.layout.main_fragment_ad_layout, null);
        icon = (ImageView) view.findViewById(R.id.recom_icon);
        text = (TextView) view.findViewById(R.id.recom_text);
        button = (Button) view.findViewById(R.id.recom_btn);
        return view;
    }

    public void bindData() {
        // With a null config the layout keeps its defaults and the button gets no click listener.
        if (data != null){
            icon.setImageResource(data.imageRes);
            text.setText(data.titleRes);
            button.setText(data.buttonTextRes);
            button.setBackgroundDrawable(ResourceUtils.getDrawable(data.backgroundRes));
            //设置背景 文字，图片,点击事件
            button.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        handleRecommendClick(v.getId());
    }

    /**
     * 广告卡片处理事件
     *
     * @param id id of the clicked view
     */
    private void handleRecommendClick(int id) {
        // Only the card's button id is handled; clicks from other views do nothing.
        switch (id) {
            case R.id.recom_btn:
                // Tracking and reporting run before the target opens. Any card number other than
                // h001 leads to the antivirus page.
                AnalyticsTracker.getInstance().sendEventWithLabel("200", "202", "2");
                CardReporter.reportClick(activity);
                // h001 opens the notification manager, h002-h004 the antivirus page.
                IntentUtils.openTarget(activity, data.mCardNumber.equals("h001")
                        ? IntentUtils.ActionTarget.NOTIFICATION_MANAGER : IntentUtils.ActionTarget.ANTIVIRUS);
                break;
            default:
                break;
        }
    }

}
