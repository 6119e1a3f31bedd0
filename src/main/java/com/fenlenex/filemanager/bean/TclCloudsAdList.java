package com.fenlenex.filemanager.bean;

import java.util.List;

/**
 * The cloud ads list the welcome screen reads from a decoded reply.
 */
public class TclCloudsAdList {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String icon;
        private String url;

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
