package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.cleanmgr.JunkScanCallback;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroup;

import java.util.List;

/**
 * A junk page's scan request: the groups it shows, the callback it hears and its tag.
 */
public class JunkScanRequest {
    public List<JunkGroup> groups;
    public JunkScanCallback callback;
    public String tag;
}
