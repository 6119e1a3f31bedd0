package com.ralrobex.spaceplus.setting.recommend.bean;

import android.app.Activity;
import android.content.Intent;

/**
 * A recommendation card's action: the intent of the screen it suggests, or null when it acted itself.
 */
public interface IRecommendDisplay {

    Intent doAction(Activity activity);
}
