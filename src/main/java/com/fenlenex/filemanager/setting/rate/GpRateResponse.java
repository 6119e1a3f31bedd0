/*
 * Response type that adds a GpRateBean payload, in data, to BaseBean.
 */
package com.fenlenex.filemanager.setting.rate;

import com.ralrobex.spaceplus.base.bean.BaseBean;

public class GpRateResponse extends BaseBean {
	public GpRateBean data;
}
