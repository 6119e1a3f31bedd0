/*
 * Finds whether files carry OMA DRM protection and forwards rights, constraint, metadata and
 * thumbnail requests to a shared TctDrmManagerClient. A static initializer reads a system property
 * once, and when DRM is off nearly every method returns a fixed fallback without touching files or
 * the client. getDrmType sorts a file into a scheme by reading its first bytes: a magic near the
 * start marks FL or CD, and otherwise getSDDrmScheme looks for SD header fields. isDrm, the type
 * checks, isAllowForward and getSDVendor all build on that result. The client is a static field
 * filled by the first constructor call, so if static methods run before any instance exists, most
 * of them fall back to null or a default.
 */
package com.ralsalia.drm.api;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.ralsalia.drm.TctDrmManagerClient;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TctDrmManager {

    public static final String VERSION = "v1.02";

    public static final String DRM_MIMETYPE_DD_STRING = "application/vnd.oma.dd+xml";

    public static final String DRM_MIMETYPE_DCF_STRING = "application/vnd.oma.drm.dcf";

    public static final String DRM_MIMETYPE_MESSAGE_STRING = "application/vnd.oma.drm.message";

    public static final String DRM_MIMETYPE_CONTENT_STRING = "application/vnd.oma.drm.content";

    public static final String DRM_MIMETYPE_RIGHTS_XML_STRING = "application/vnd.oma.drm.rights+xml";

    public static final String DRM_MIMETYPE_RIGHTS_WBXML_STRING = "application/vnd.oma.drm.rights+wbxml";

    public static final String CURR_WALLPAPER_DRMPATH = "curr_wallpaper_drmpath";

    public static final String NEW_WALLPAPER_DRMPATH = "new_wallpaper_drmpath";

    public static final String DRM_TIME_OUT_ACTION = "drm_time_out_action";

    public static final String TCT_IS_DRM = "tct_is_drm";

    public static final String TCT_DRM_TYPE = "tct_drm_type";

    public static final String TCT_DRM_VALID = "tct_drm_valid";

    public static final String TCT_DRM_RIGHT_TYPE = "tct_drm_right_type";

    private static final String TAG = "TctDrmManager-API";

    /**
     * This field is static and shared by all instances. Only a constructor call that finds it null
     * fills it, so the Context passed to later constructors is ignored.
     */
    private static TctDrmManagerClient mTctDrmClient = null;

    /**
     * Set only by the static initializer and never changed afterwards in this class.
     */
    private static boolean isTctDrmEnable = false;

    /**
     * Maximum number of header bytes read by getDrmType. Later the whole buffer is also searched
     * as text, including the zero bytes past the end of a short file.
     */
    private static final int DRM_BUFFER_MAX = 500;

    private static Map<String, Integer> drmTypeCaches = new HashMap<String, Integer>(
            1000);

    private static boolean DEBUG = false;

    /**
     * Scheme codes returned by getDrmType; 0 is also returned for every file when DRM is disabled.
     */
    public static final int DRM_SCHEME_NOT_PROTECTED = 0;

    public static final int DRM_SCHEME_OMA1_FL = 1;

    public static final int DRM_SCHEME_OMA1_CD = 2;

    public static final int DRM_SCHEME_OMA1_SD = 3;

    static {
        // Either "true" in any case or "1" turns DRM on. When the property is unset, the two
        // different defaults make both tests fail, so DRM stays off.
        if (SystemProperties.get("feature.tct.drm.enabled", "false")
                .equalsIgnoreCase("true")
                || SystemProperties.get("feature.tct.drm.enabled", "0")
                .equalsIgnoreCase("1")) {
            isTctDrmEnable = true;
        }
    }

    public TctDrmManager(Context context) {
        if (mTctDrmClient == null) {
            mTctDrmClient = TctDrmManagerClient.getInstance(context);
        }
    }

    public TctDrmManager(Context context, boolean isDebug) {
        if (mTctDrmClient == null) {
            mTctDrmClient = TctDrmManagerClient.getInstance(context);
        }
        // DEBUG is static, so this switches debug logging for every instance and for all static
        // methods, not just for this one.
        TctDrmManager.DEBUG = isDebug;
    }

    public static boolean isDrmEnabled() {
        LogD(TAG, "isDrmEnabled() == " + isTctDrmEnable);
        return isTctDrmEnable;
    }

    public static boolean getDrmEnabled() {
        LogD(TAG, "getDrmEnabled() == " + isTctDrmEnable);
        return isTctDrmEnable;
    }

    /**
     * The answer comes only from the file header through getDrmType, whereas SELinux_isDrm asks
     * the client. A null or empty path throws when DRM is enabled.
     */
    public boolean isDrm(String path) {
        if (!isTctDrmEnable)
            return false;
        int isDrmflag = getDrmType(path);
        boolean result = false;
        if (isDrmflag == DRM_SCHEME_OMA1_CD
                || isDrmflag == DRM_SCHEME_OMA1_FL
                || isDrmflag == DRM_SCHEME_OMA1_SD) {
            result = true;
        }
        LogD(TAG, "isDrm path=" + path + ",return=" + result);
        return result;
    }

    /**
     * If no client has been created yet, the result stays false and no exception is thrown.
     */
    public boolean SELinux_isDrm(String path) {
        if (!isTctDrmEnable)
            return false;
        boolean result = false;
        if (path == null || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException(
                    "SELinux_isDrm:your filePath DO NOT be empty or NULL");
        } else {
            if (mTctDrmClient != null)
                result = mTctDrmClient.isDrm(path);
        }
        return result;
    }

    public boolean isFLType(String path) {
        if (!isTctDrmEnable)
            return false;
        return (getDrmType(path) == DRM_SCHEME_OMA1_FL);
    }

    public boolean isCDType(String path) {
        if (!isTctDrmEnable)
            return false;
        return (getDrmType(path) == DRM_SCHEME_OMA1_CD);
    }

    public boolean isSDType(String path) {
        if (!isTctDrmEnable)
            return false;
        return (getDrmType(path) == DRM_SCHEME_OMA1_SD);
    }

    public boolean isSdType(String path) {
        return isSDType(path);
    }

    public static int getDrmType(String path) {
        int mDrmType = DRM_SCHEME_NOT_PROTECTED;
        if (!isTctDrmEnable)
            return mDrmType;
        if (path == null || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException(
                    "your filePath DO NOT be empty or NULL");
        }

        // Java zero-fills new arrays. A file shorter than 500 bytes leaves the tail of the buffer
        // zero, and an unreadable file leaves all of it zero, so the 10-byte copy below always
        // reads defined values.
        byte[] drmBuffer = new byte[DRM_BUFFER_MAX];
        FileInputStream is = null;
        int header_len = 0;

        try {
            is = new FileInputStream(path);
            header_len = is.read(drmBuffer);
        } catch (Exception e) {
            // an unreadable file is treated as having an empty header
            header_len = 0;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        byte[] buf2 = new byte[10];
        for (int ii = 0; ii < buf2.length; ii++) {
            buf2[ii] = drmBuffer[ii];
        }

        // look for the "FWLK" magic of FL/CD files
        for (int j = 0; j < buf2.length - 4; j++) {
            // The loop stops at buf2.length - 4, so the magic is tried only at offsets 0 through
            // 5; a second match just repeats the same assignment.
            if ((buf2[j] ^ 0x46) == 0 && (buf2[j + 1] ^ 0x57) == 0
                    && (buf2[j + 2] ^ 0x4c) == 0 && (buf2[j + 3] ^ 0x4b) == 0) {
                int version = 0;

                // The version is always read from absolute index 5, not relative to j. A value of
                // 1 gives CD and 0 gives FL; any other value leaves the file unprotected by this
                // test, so the SD check below runs next.
                version = drmBuffer[5] & 0xff;
                if (version == 1) {
                    mDrmType = DRM_SCHEME_OMA1_CD;
                } else if (version == 0) {
                    mDrmType = DRM_SCHEME_OMA1_FL;
                }
            }
        }

        if (mDrmType != DRM_SCHEME_NOT_PROTECTED) {
            LogD(TAG, "This file " + path
                    + " is DRM file (FL/CD) ,mDrmType=" + mDrmType);
        } else {
            // Only header_len bytes were really read, and read returns -1 for an empty file. With
            // header_len 0 or -1, getSDDrmScheme cannot pass its length check and returns
            // NOT_PROTECTED.
            mDrmType = getSDDrmScheme(drmBuffer, 0, header_len, path);
        }
        return mDrmType;
    }

    /**
     * Treats byte 1 as a length. When bytes 1 and 2 are both non-zero, the three bytes just after
     * offset envc + 2 must equal "cid", and the buffer must then mention a rights issuer or an
     * encryption method. Example: data[1] = 20 and data[2] = 5 give pos 22, so bytes 23 to 25 are
     * compared, which needs a length above 25.
     */
    private static int getSDDrmScheme(byte[] data, int offset, int length,
                                      String path) {
        if (!isTctDrmEnable)
            return 0;
        int mDrmType = DRM_SCHEME_NOT_PROTECTED;
        byte[] defaultBuf = null;
        // Decodes all 500 buffer bytes with the platform default charset, not only the first
        // length bytes, so the text search also sees the zero padding.
        String sBuf = new String(data);

        int pos = offset;
        int hvc = 0;
        int envc = data[pos + 1] & 0xff;
        int ithc = data[pos + 2] & 0xff;

        if (ithc > 0 && envc > 0) {
            hvc = envc + 2;
        }
        pos = hvc;

        // pos stays 0 when either byte was zero, and that skips the tag test; the bound keeps pos
        // + 3 inside the bytes actually read.
        if (pos != 0 && (pos + 3 < offset + length)) {
            defaultBuf = new byte[3];
            defaultBuf[0] = data[pos + 1];
            defaultBuf[1] = data[pos + 2];
            defaultBuf[2] = data[pos + 3];
            String tagBuf = new String(defaultBuf);
            if (tagBuf.equals("cid")) {
                // The file counts as SD when "Rights-Issuer" appears anywhere or
                // "Encryption-Method" appears after index 0. A "cid" tag with neither of them
                // still counts as unprotected.
                if ((sBuf.indexOf("Rights-Issuer") == -1)
                        && (sBuf.indexOf("Encryption-Method") <= 0)) {
                    mDrmType = DRM_SCHEME_NOT_PROTECTED;
                } else {
                    LogD(TAG, "This file " + path
                            + " is DRM SD file . mDrmType=" + mDrmType);
                    mDrmType = DRM_SCHEME_OMA1_SD;
                    return mDrmType;
                }
            }
        }
        return mDrmType;
    }

    public static Bitmap getDrmThumbnail(Bitmap bitmap, String path,
                                         String mime, int type) {
        // With DRM off, the given bitmap comes back unchanged. With DRM on, the result is null
        // when no branch matches: no client, an unknown MIME type, or a video MIME type with a
        // null bitmap.
        if (!isTctDrmEnable)
            return bitmap;
        Bitmap mBitmap = null;
        if (mTctDrmClient == null) {
            LogE(TAG, "Fail to getDrmThumbnail");
        } else if (bitmap != null && mime != null
                && mime.startsWith("video")) {
            LogD(TAG, "bitmap=" + bitmap + ",filePath=" + path + ",mimeType="
                    + mime + ",size=" + type
                    + ",to getVideoThumbnail(video)");

            mBitmap = mTctDrmClient.getDrmVideoThumbnail(bitmap, path, type);
        } else if (mime != null && mime.startsWith("image")) {
            LogD(TAG, "bitmap=" + bitmap + ",filePath=" + path + ",mimeType="
                    + mime + ",size=" + type
                    + ",to getDrmRealThumbnail(image)");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Asks for a decode at one quarter of the width and height, which is one sixteenth of
            // the pixels.
            options.inSampleSize = 4;
            mBitmap = mTctDrmClient.getDrmRealThumbnail(path, options, type);
        } else if (mime != null && (mime.startsWith("audio")
                || mime.startsWith("application/ogg"))) {
            LogD(TAG, "bitmap=" + bitmap + ",filePath=" + path + ",mimeType="
                    + mime + ",size=" + type
                    + ",to getDrmThumbnail(audio)");
            mBitmap = mTctDrmClient.getDrmThumbnail(path, type);
        }
        return mBitmap;
    }

    /**
     * Has no MIME dispatch: it always asks the client for the generic thumbnail, and returns null
     * when DRM is off or no client exists.
     */
    public static Bitmap getDrmThumbnail(String path, int type) {
        if (!isTctDrmEnable)
            return null;
        return mTctDrmClient != null ? mTctDrmClient.getDrmThumbnail(path, type)
                : null;
    }

    public static ContentValues getMetadata(String path) {
        if (!isTctDrmEnable)
            return null;
        ContentValues mClientCV = null;
        if (mTctDrmClient != null) {
            mClientCV = mTctDrmClient.getMetadata(path);
        }
        return mClientCV;
    }

    public static ContentValues getConstraints(String filePath, int mode) {
        if (!isTctDrmEnable)
            return null;
        ContentValues mClientCV = null;
        if (mTctDrmClient != null) {
            mClientCV = mTctDrmClient.getConstraints(filePath, mode);
        }
        return mClientCV;

    }

    public static String getSDRightsIssuer(String filePath) {
        if (!isTctDrmEnable)
            return null;
        return mTctDrmClient != null ? mTctDrmClient
                .getSdRightsIssuer(filePath) : null;
    }

    /**
     * Throws for any file whose header is not SD; a null or empty path also throws, through
     * getDrmType. A missing metadata entry or vendor becomes an empty string, and a found vendor
     * is trimmed.
     */
    public static String getSDVendor(String filePath) {
        if (!isTctDrmEnable)
            return "";
        String vendorTemp = "";
        if (getDrmType(filePath) != DRM_SCHEME_OMA1_SD) {
            throw new IllegalArgumentException(
                    " getSdVendor filePath should be Sd filePath");
        } else {
            ContentValues mClientCV = TctDrmManager.getMetadata(filePath);
            if (mClientCV != null) {
                vendorTemp = mClientCV.getAsString(CONTENT_VENDOR);
            }
            if (vendorTemp != null) {
                vendorTemp = vendorTemp.trim();
            } else {
                vendorTemp = "";
            }
        }
        return vendorTemp;
    }

    /**
     * Static and based only on the header, so it works without a client: unprotected and SD files
     * may be forwarded, while FL and CD files may not.
     */
    public static boolean isAllowForward(String filePath) {
        if (!isTctDrmEnable)
            return true;
        int isDrmflag = getDrmType(filePath);
        if (isDrmflag == DRM_SCHEME_NOT_PROTECTED
                || isDrmflag == DRM_SCHEME_OMA1_SD) {
            LogD(TAG, "filePath=" + filePath + ",isAllowForward="
                    + true);
            return true;
        }
        LogD(TAG, "filePath=" + filePath + ",isAllowForward="
                + false);
        return false;
    }

    public static final String RIGHTS_ISSUER = "rights_issuer";

    public static final String CONTENT_VENDOR = "content_vendor";

    /**
     * The fallbacks differ: with DRM off every file counts as valid, but with DRM on and no client
     * every file counts as invalid.
     */
    public boolean isRightValid(String filePath) {
        if (!isTctDrmEnable)
            return true;
        boolean isRightValid = true;
        if (mTctDrmClient != null) {
            isRightValid = mTctDrmClient.isRightValid(filePath);
            LogD(TAG, "filepath=" + filePath + ",isRightValid="
                    + isRightValid);
        } else
            isRightValid = false;
        return isRightValid;
    }

    public void activateContent(Context context, String filePath) {
        if (!isTctDrmEnable)
            return;
        if (mTctDrmClient != null)
            mTctDrmClient.activateContent(context, filePath);
    }

    public static final String CONSTRAINT_TYPE = "constraint_type";

    public static final int NO_CONSTRAINT = 0;

    public static final int COUNT_CONSTRAINT = 1;

    public static final int INTERVAL_CONSTRAINT = 2;

    public static final int TIMES_CONSTRAINT = 2;

    /**
     * A count constraint takes precedence. Interval and time constraints both report
     * INTERVAL_CONSTRAINT, and having no client reports NO_CONSTRAINT.
     */
    public static int checkRightTypes(String mFilePath) {
        if (!isTctDrmEnable)
            return NO_CONSTRAINT;
        int mRightTypes = NO_CONSTRAINT;
        if (mTctDrmClient != null) {
            if (mTctDrmClient.hasCountConstraint(mFilePath)) {
                mRightTypes = COUNT_CONSTRAINT;
            } else if (mTctDrmClient.hasIntervalConstraint(mFilePath)
                    || mTctDrmClient.hasTimeConstraint(mFilePath)) {
                mRightTypes = INTERVAL_CONSTRAINT;
            }
        }
        return mRightTypes;
    }

    public static final int RIGHTS_VALID = 0;

    public static final int RIGHTS_INVALID = 1;

    public static final int RIGHTS_EXPIRED = 2;

    public static final int RIGHTS_NOT_ACQUIRED = 3;

    /**
     * Opens the file read-only, passes its descriptor to the client, then closes it. A missing
     * file is only logged; if the open then fails, the status stays RIGHTS_VALID.
     */
    public static int checkRightsStatus(String path, int action) {
        if (!isTctDrmEnable)
            return RIGHTS_VALID;
        int mRightStatus = RIGHTS_VALID;
        if (path == null || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException(
                    "your filePath DO NOT be empty or NULL");
        }
        ParcelFileDescriptor lFileDescriptor = null;
        File mOldWallpaperFile = new File(path);
        if (!mOldWallpaperFile.exists()) {
            LogE(TAG, path + ",NOT found please check");
        }
        try {
            lFileDescriptor = ParcelFileDescriptor.open(mOldWallpaperFile,
                    ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }
        if (lFileDescriptor != null) {
            FileDescriptor mFD = lFileDescriptor.getFileDescriptor();
            if (mFD != null) {
                LogD(TAG, "checkRightsStatus,path=" + path + ",fd ="
                        + mFD);
                mRightStatus = mTctDrmClient.checkRightsStatus(mFD);
            }
            try {
                lFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogD(TAG, "checkRightsStatus path=" + path
                + ",mRightStatus=" + mRightStatus);
        return mRightStatus;
    }

    public static Bitmap getDrmVideoThumbnail(Bitmap mBitmap, String path,
                                              int mCrop) {
        if (!isTctDrmEnable)
            return null;
        Bitmap mBit = null;
        if (mTctDrmClient != null) {
            mBit = mTctDrmClient.getDrmVideoThumbnail(mBitmap, path, mCrop);
        }
        return mBit;
    }

    public static Bitmap getDrmRealThumbnail(String path,
                                             BitmapFactory.Options opt, int mCrop) {
        if (!isTctDrmEnable)
            return null;
        Bitmap mBit = null;
        if (mTctDrmClient != null) {
            mBit = mTctDrmClient.getDrmRealThumbnail(path, opt, mCrop);
        }
        return mBit;
    }

    /**
     * With DRM on but no client, the result is DRM_SCHEME_OMA1_FL. Otherwise the scheme comes from
     * the client, not from the header parsing in getDrmType.
     */
    public static int getDrmScheme(String path) {
        if (!isTctDrmEnable)
            return 0;
        int result = DRM_SCHEME_OMA1_FL;
        if (mTctDrmClient != null) {
            result = mTctDrmClient.getDrmScheme(path);
        }
        return result;
    }

    public boolean hasCountConstraint(String filePath) {
        if (!isTctDrmEnable)
            return false;
        boolean result = false;
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException(
                    "your filePath DO NOT be empty or NULL");
        } else {
            result = mTctDrmClient.hasCountConstraint(filePath);
        }
        return result;
    }

    /**
     * Decoding happens only when DRM is enabled; with it off, the method returns null without
     * reading the URI.
     */
    public static Movie getMovie(Uri uri, Context context) {
        Movie mMovie = null;
        if (!isTctDrmEnable)
            return mMovie;
        mMovie = Movie.decodeFromUri(uri, context);
        LogD(TAG, "getMovie uri=" + uri + ",context=" + context
                + ",mMovie=" + mMovie);
        return mMovie;
    }

    public static Movie getMovie(String path) {
        Movie mMovie = null;
        if (!isTctDrmEnable)
            return mMovie;
        mMovie = Movie.decodeFromPath(path);
        LogD(TAG, "getMovie path=" + path + ",mMovie=" + mMovie);
        return mMovie;
    }

    /**
     * The path check runs only when DRM is enabled; with it off, any path, null included, gives
     * null.
     */
    public Bitmap getDrmBitmap(String filePath) {
        if (!isTctDrmEnable)
            return null;

        Bitmap mBit = null;
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException(
                    "your filePath DO NOT be empty or NULL");
        } else {
            mBit = BitmapFactory.getDrmThumbnailNotConsume(filePath, null);
        }
        return mBit;
    }

    public Bitmap getDrmBitmap2(String filePath) {
        if (!isTctDrmEnable)
            return null;
        Bitmap mBit = null;
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException(
                    "your filePath DO NOT be empty or NULL");
        } else {
            mBit = BitmapFactory.getDrmThumbnailNotConsumeIn(filePath, null);
        }
        return mBit;
    }

    /**
     * LogD and LogI print only when DEBUG is set, while LogE prints whatever DEBUG is.
     */
    private static void LogD(String tag, String s) {
        if (DEBUG) {
            Log.d(tag, s);
        }
    }

    private static void LogI(String tag, String s) {
        if (DEBUG) {
            Log.i(tag, s);
        }
    }

    private static void LogE(String tag, String s) {
        Log.e(tag, s);
    }

}
