package com.ralrobex.spaceplus.junk.engine.junk;

/**
 * The kinds of junk data the engine scans and keeps.
 */
public class JunkRequest {

    /** Each kind's type is the code its items carry (BaseJunkBean.type) and the deep page's card type. */
    public enum EM_JUNK_DATA_TYPE {
        SDCACHE(0), APPLEFTOVER(1), APKFILE(3), TEMPFOLDER(4), PROCESS(5), ADVERTISEMENT(6), BIGFILE(7);

        public final int type;

        EM_JUNK_DATA_TYPE(int type) {
            this.type = type;
        }
    }
}
