// Stand-in for the outside virus engine's scan callbacks (com.ralsadex.security.virusengine.func_interface.IScanListener).
package com.ralsadex.security.virusengine.func_interface;

import com.ralsadex.security.virusengine.entry.ScanInfo;

import java.util.List;

public interface IScanListener {
    void onScanStart(int scanType);

    void onScanProgress(int progress);

    void onScanOneComplete(int progress, ScanInfo scanInfo);

    void onScanFinish(List<ScanInfo> list);

    void onError(String error);
}
