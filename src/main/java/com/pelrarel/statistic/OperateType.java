/*
 * CLICK is the only constant, and getValue returns the int it was built with, 2.
 */
package com.pelrarel.statistic;

/**
 * Describe    操作类统计——类型
 */
public enum OperateType {
    CLICK(2);

    int mVlaue;

    private OperateType(int npviOperateType){
        this.mVlaue = npviOperateType;
    }

    public int getValue(){
        return this.mVlaue;
    }
}
