/*
 * Holds a card's type and number, plus report strings, as public fields.
 */
package com.fenlenex.filemanager.card;

public class BaseCardModel {
    public String mCardType;//卡片类型
    public String mCardNumber;

    /*埋点数据*/
    public String mReportAction;
    public String mReportPage;
    public String mReportContent;
    public String mReportContent1;
}
