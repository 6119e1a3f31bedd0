/*
 * User behaviour kinds with integer codes 1, 2, 4, 5, 6 and 7; code 3 is not assigned.
 */
package com.pelrarel.statistic;

/**
 * Describe    用户行为统计——类型，1展示，2点击,4打开，5登录，6注销，7注册
 */

public enum BehOperateType {
    SHOW(1), CLICK(2), OPEN(4),LOGIN(5),DROPOUT(6),REGISTERED(7);

    int mVlaue;

    private BehOperateType(int npviOperateType){
        this.mVlaue = npviOperateType;
    }

    public int getValue(){
        return this.mVlaue;
    }
}
