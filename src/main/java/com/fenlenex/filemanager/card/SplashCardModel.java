/*
 * Holds the text and image for a splash card: title, feature name, three intro lines, button text,
 * image id and partner text, plus the base card fields. It can be serialized only when the
 * CharSequence values are serializable themselves, such as String.
 */
package com.fenlenex.filemanager.card;

import android.support.annotation.IdRes;

import java.io.Serializable;

public class SplashCardModel extends BaseCardModel implements Serializable {
    public CharSequence mTitle;//title
    public CharSequence mFeatureName;
    public CharSequence mFeatureIntroduceFirst;
    public CharSequence mFeatureIntroduceSeconde;
    public CharSequence mFeatureIntroduceThird;
    public CharSequence mButtonText;
    @IdRes
    public int mImage;
    public CharSequence mPartnerContent;

    /**
     * Lists the text fields and card number but leaves out mImage, mCardType and the report
     * fields.
     */
    @Override
    public String toString() {
        return "SplashCardModel{" +
                "mTitle=" + mTitle +
                ", mFeatureName=" + mFeatureName +
                ", mFeatureIntroduceFirst=" + mFeatureIntroduceFirst +
                ", mFeatureIntroduceSeconde=" + mFeatureIntroduceSeconde +
                ", mFeatureIntroduceThird=" + mFeatureIntroduceThird +
                ", mButtonText=" + mButtonText +
                ", mCardNumber=" + mCardNumber +
                ", mPartnerContent=" + mPartnerContent +
                '}';
    }
}
