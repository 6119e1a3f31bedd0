/*
 * Holds a named, flagged group of ProcessModel entries that can be serialized as a whole; its
 * child list only grows through appends.
 */
package com.fenlenex.filemanager.setting.whitelist.bean;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WhiteListGroupTitle implements Serializable {
    public String groupName;
    public int  groupFlag;
    private List<ProcessModel> mChildren =new ArrayList<>();

    public List<ProcessModel> getChildren(){
        return mChildren;
    }

    /**
     * Appends after any existing children and keeps duplicates.
     */
    public void addChildren(List<? extends  ProcessModel> list){
        mChildren.addAll(list);
    }
}
