package com.fenlenex.filemanager.bean.resp;

/**
 * The cloud server's reply: status 0 on success, data the encrypted, compressed payload.
 */
public class TclCloudsResult {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
