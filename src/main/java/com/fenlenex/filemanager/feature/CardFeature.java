/*
 * Base of a chain of card candidates in which each feature links to a parent, and the card comes
 * from the feature nearest the root that does not skip. performAction climbs to the parent while
 * the parent is not interrupted, and otherwise tries this feature. shouldSkip decides whether the
 * feature builds a card; doAction then builds it with createCard and calls onNotifySuccess.
 */
package com.fenlenex.filemanager.feature;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;
import com.fenlenex.filemanager.card.BaseCardModel;

/**抽象基类
 */
public abstract class CardFeature{
    private CardFeature parent;

    public CardFeature(CardFeature parent){
        setParent(parent);
    }

    public void setParent(CardFeature parent) {
        this.parent = parent;
    }

    public final CardFeature getParent() {
        return parent;
    }

    public abstract boolean shouldSkip();
    public abstract BaseCardModel createCard();

    /**
     * True only when this feature skips and every ancestor is interrupted too; a root with no
     * parent is interrupted exactly when it skips.
     */
    public final boolean isInterrupted(){
        if (DebugUtils.isDebug()) {
            NLog.d("SplashCardFeature", toString() + "is interrupt...:" + getParent());
        }

        if (parent == null || parent.isInterrupted()) {
            return shouldSkip();
        }

        return false;
    }

    /**
     * For a chain A<-B<-C, C's call runs A if A does not skip, else B if B does not skip, else C
     * itself; it returns null when C skips as well.
     */
    public BaseCardModel performAction(){
        if (DebugUtils.isDebug()) {
            NLog.d("SplashCardFeature", toString() + " is run...:" + parent);
        }

        if (parent != null&&!parent.isInterrupted()) {
            if (DebugUtils.isDebug()) {
                NLog.e("SplashCardFeature", toString() + "'s parent is doAction:");
            }
            return parent.performAction();
        } else {
            if (DebugUtils.isDebug()) {
                NLog.e("SplashCardFeature", toString() + " is doAction:");
            }
            if(!shouldSkip()){
                return doAction();
            }

        }
        return null;
    }

    public BaseCardModel doAction() {
        if (DebugUtils.isDebug()) {
            NLog.e("SplashCardFeature", toString() + "is doAction...");
        }
        BaseCardModel model=createCard();
        onNotifySuccess(model);
        return model;
    }

    public void onNotifySuccess(BaseCardModel model){
        if (DebugUtils.isDebug()) {
            NLog.d("SplashCardFeature", "ABaseNotifyPush" + this + " onNotifySuccess");
        }
        //卡片创建回调
        onCardCreated(model);
    }

    private void onCardCreated(BaseCardModel baseCardModel) {

    }
}
