// Stand-in for MediaTek's OMA DRM decoder (com.mediatek.dcfdecoder.DcfDecoder): this phone holds no DRM rights, so nothing decrypts.
package com.mediatek.dcfdecoder;

public class DcfDecoder {
    /** The decrypted content of a .dcf file, or null without rights to it (always, on this phone). */
    public byte[] forceDecryptFile(String path, boolean consumeRight) {
        return null;
    }
}
