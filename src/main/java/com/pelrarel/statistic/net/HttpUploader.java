/*
 * Sends one upload record over the connection held by the base class and records the outcome in
 * the record's status: 1 before sending, 3 when a 200 reply's first line is ok, 2 otherwise. The
 * body is URL-encoded as UTF-8, encrypted, encoded again and written with a fixed length.
 * Exceptions and out-of-memory errors are caught and printed, leaving the status at its value when
 * the failure happened.
 */
package com.pelrarel.statistic.net;

import android.content.Context;

import com.pelrarel.statistic.crypto.Crypto;
import com.pelrarel.statistic.model.UploadRecord;
import com.pelrarel.statistic.util.DebugLogger;
import com.pelrarel.statistic.util.Encoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Describe  http用来上传数据
 */

public class HttpUploader extends BaseUploader {

    public HttpUploader(Context mContext) {
        super(mContext);
    }

    /**
     * Static, so shared by all instances; it holds the last body built and here only feeds the log
     * lines.
     */
    public static String response = "";

    @Override
    public void execute(UploadRecord record) {
        try {
            String records = null;
            // With a null record, records stays null and nothing is sent.
            if (record != null) {
                record.status = 1;
                records = buildBody(record);
            }

            if (records != null) {

                response = records;
                try {

                String encry = Crypto.encrypt(
                        URLEncoder.encode(records, "UTF-8"), "YOUR_ENCRYPTION_KEY");
                String dataS = (Encoder.encode(encry.getBytes()));

                if (dataS != null) {

                    // The declared length comes from the same default-charset bytes that are
                    // written, so the two match.
                    connection.setFixedLengthStreamingMode(dataS.getBytes().length);
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    try {
                        dos.write(dataS.getBytes());
                        dos.flush();
                    } finally {
                        dos.close();
                    }

                }

                // Any code other than 200 counts as failure, and the reply body is not read.
                if (connection.getResponseCode() == 200) {
                    InputStream stream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    String result;
                    try {
                        // Only the first line is compared, and only an exact ok marks success.
                        result = reader.readLine();
                    } finally {
                        reader.close();
                    }
                    if (result != null) {
                        if (result.equals("ok")) {
                            record.status = 3;
                            DebugLogger.log("TongJiTest", "result:"+result + "| 上传成功：" + response);
                        } else {
                            record.status = 2;
                            DebugLogger.log("TongJiTest", "result:"+result + "| 上传失败：" + response);
                        }
                    } else {
                        // A reply with no lines at all, so readLine gives null, also marks
                        // failure.
                        record.status = 2;
                        DebugLogger.log("TongJiTest", "result:"+result + "| 上传失败：" + response);
                    }
                } else {
                    record.status = 2;
                   DebugLogger.log("TongJiTest", "上传失败：" + response);
                }
                } finally {
                    // This is reached whether or not an exception was thrown.
                    connection.disconnect();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
