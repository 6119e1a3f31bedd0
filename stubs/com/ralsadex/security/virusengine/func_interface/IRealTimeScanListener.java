// Stand-in for the outside virus engine's single-app check callback (com.ralsadex.security.virusengine.func_interface.IRealTimeScanListener).
package com.ralsadex.security.virusengine.func_interface;

import com.ralsadex.security.virusengine.entry.ScanInfo;

public interface IRealTimeScanListener {
    void onScanRealTimeComplete(ScanInfo item);
}
