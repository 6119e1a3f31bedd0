package com.ralrobex.spaceplus.setting.recommend.bean;

/**
 * The card offering temperatures in degrees Fahrenheit.
 */
public class CpuFahrenheitDisplayBean extends RecommendDisplayBean {
}
