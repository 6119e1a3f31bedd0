// Stand-in for the outside virus engine's scan result (com.ralsadex.security.virusengine.entry.ScanInfo).
package com.ralsadex.security.virusengine.entry;

public class ScanInfo {
    public String packageName;
    public String virusName;
    /** 1 scanned, 0 the package could not be read. */
    public int state;
    /** The file scanned (an app's APK). */
    public String fileName;
    /** 0 an installed app, 1 a file. */
    public int fileType;
    public String riskType;
    /** -10001 safe; 1 low, 2 medium, 3 high risk. */
    public int riskLevel = -10001;
    /** Description keys joined by '|', read back by VirusDescriptionUtil. */
    public String virusDescription;
    /** Suggestion keys joined by '|'. */
    public String suggest;
}
