/*
 * Ad operation kinds, each with a fixed integer code from 1 to 4 read through getValue.
 */
package com.pelrarel.statistic;

/**
 * Describe    广告操作类型:1,上报；2，填充；3，展示；4，点击
 */

public enum  ADOperateType {
    REQUEST(1), FILL(2), SHOW(3),CLICK(4);

    int mVlaue;

    private ADOperateType(int npviType){
        this.mVlaue = npviType;
    }

    public int getValue(){
        return this.mVlaue;
    }
}
