/*
 * Front and back interface types with codes 1 and 2, read through getValue.
 */
package com.pelrarel.statistic;

/**
 * Describe    前后台接口类型
 */
public enum PlatformType {
    FRONT(1), BACK(2);

    int mVlaue;

    private PlatformType(int npviPlatFormType){
        this.mVlaue = npviPlatFormType;
    }

    public int getValue(){
        return this.mVlaue;
    }
}
