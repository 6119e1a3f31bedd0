package com.ralsalia.omadrm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.drm.DrmStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.SystemProperties;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.mediatek.dcfdecoder.DcfDecoder;
import com.mediatek.omadrm.OmaDrmUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MtkDrmManager {
    public static final String TAG = "MtkDrmManager";
    HandlerThread mEventThread;
    private long drmConstraintsTime = -1;
    private long drmTrustSecureTime = -1;
    private Context mContext;

    private static MtkDrmManager mMtkDrmManager = null;
    private String mUri = null;
    private String mFilePath;

    /**
     * <Type:String>
     * <br>This key identifies DRM rights issuer which provided the request data containing
     * DRM rights.
     */
    public static final String RIGHTS_ISSUER = "drm_rights_issuer";

    /**
     * <Type:String>
     * <br>This key identifies The content name Key used to store Title of the content
     */
    public static final String DRM_CONTENT_NAME = "drm_content_name";

    /**
     * <Type:String>
     * <br>This key identifies the content URI to be used.
     */
    public static final String DRM_CONTENT_URI = "drm_content_uri";

    /**
     *<Type:String>
     *<br>Key for the content vendor
     */
    public static final String CONTENT_VENDOR = "drm_content_vendor";

    /**
     *<Type:String>
     *<br>Key for the icon uri of the content
     */
    public static final String DRM_ICON_URI = "drm_icon_uri";

    /**
     *<Type:String>
     *<br>String for Description of the content
     */
    public static final String DRM_CONTENT_DESCRIPTION = "drm_content_description";

    public static final String CONSTRAINT_TYPE = "constraint_type";

    /**
     * <Type:String>
     * <br>Settings key for the file path of the DRM wallpaper
     */
    public static final String WALLPAPER_FILEPATH = "drm_wallpaper_filepath";

    /**
     * Written by drmSetAsWallpaper only after the crop path has been stored.
     */
    public static final String WALLPAPER_FILEPATH_RIGHTS_OVER = "drm_wallpaper_filepath_rights_over";

    /**
     * <Type:String><br>
     * Settings key for the file path of the wallpaper image being cropped
     */
    public static final String CROPIMAGE_FILEPATH = "drm_cropimage_filepath";
    /**
     * Error constant for unknown request
     */
    public static final int DRMFRAMEWORKS_NULL = -1;
    /**
     * Returned by consumeRights for every kind of failure.
     */
    public static final int ERROR_UNKNOWN = -2000;
    public static final int ERROR_NONE = 0;

    /**
     * Transfer action
     */
    public static final int TRANSFER = 3;

    /**
     * The metadata key that getMethod reads the integer DRM method from.
     */
    public static final String DRM_METHOD = "drm_method";
    public static final String DRM_OFFSET = "drm_offset";
    public static final String DRM_DATA_LEN = "drm_dataLen";

    public static final String TCT_IS_DRM = "is_drm";
    /**
     * DRM scheme types
     */
    public static final int DRM_SCHEME_OMA1_FL = 1;
    public static final int DRM_SCHEME_OMA1_CD = 2;
    public static final int DRM_SCHEME_OMA1_SD = 3;

    // audio/, video/, image/
    // Mime types beginning with these prefixes can be natively
    // handled by DRM mime types
    public static final String MIME_HEAD_AUDIO = "audio/";
    public static final String MIME_HEAD_VIDEO = "video/";
    public static final String MIME_HAED_IMAGE = "image/";
    private static final int ACTION_CHECK_DRM_RINGTONE_INFO = 1003;
    private static final int ACTION_CHECK_DRM_WALLPAPER_INFO = 1004;
    public static final String ACTION_SET_RINGTONE_CHECKER = "jrdcom.intent.action.SET_RINGTONE_CHECKER";
    public static final String ACTION_SET_WALLPAPER_CHECKER = "jrdcom.intent.action.SET_WALLPAPER_CHECKER";
    public static final String ACTION_SET_VIDEO_RINGTONE_CHECKER = "jrdcom.intent.action.SET_VIDEO_RINGTONE_CHECKER";

    private static DrmManagerClient mDrmManagerClient = null;
    private static Boolean mMTKDrmEable = null;

    /**
     * Returns a single instance of MtkDrmManager on each call for an application context. MtkDrmManager
     * will be initialized by this context.
     *
     * @param context It cannot be null.
     * @return Single instance of MtkDrmManager.
     * {@hide}
     */
    public static MtkDrmManager getInstance(Context context) {
        // The context from the first call is kept. Contexts passed later are ignored unless init
        // is called again.
        if (mMtkDrmManager == null) {
            mMtkDrmManager = new MtkDrmManager(context);
        }
        return mMtkDrmManager;
    }

    public void init(Context context) {
        // The client is static and shared by every caller. init replaces it for all users,
        // including static helpers such as checkRightsStatusValid.
        mDrmManagerClient = new DrmManagerClient(context);
        mContext = context;
    }

    private MtkDrmManager(Context context) {
        init(context);
    }

    public static boolean isDrmEnabled(){
        boolean flag = false;
        // Any failure, including a NoSuchMethodError raised when the platform lacks the method, is
        // reported as DRM disabled instead of propagating.
        try{
            flag = isMTKDrmEnable();
        }catch (Exception e) {
            Log.e(TAG, "DRM fatal , no method 'isDrmEnabled' ");
            e.fillInStackTrace();
        }catch (NoSuchMethodError err) {
            Log.e(TAG, "DRM fatal NoSuchMethodError, no method 'isDrmEnabled' ");
            err.fillInStackTrace();
        }
        return flag;
    }

    private static boolean isMTKDrmEnable() {
        if (mMTKDrmEable == null) {
            // Read once per process and cached. The property defaults to "true", so DRM is on
            // unless ro.drm.enable is set to something else.
            mMTKDrmEable = Boolean.parseBoolean(SystemProperties.get("ro.drm.enable", "true"));
        }
        return mMTKDrmEable;
    }

    private static Bitmap decode(byte[] buf, int maxPixels) {
        if (buf == null) {
            Log.i(TAG, "DRM <decode> buffer == null, error args, return null");
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions. The sample size is then chosen from them and
        // maxPixels before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buf, 0, buf.length, options);
        options.inSampleSize =
                BitmapUtils.computeSampleSizeLarger(options.outWidth, options.outHeight, maxPixels);
        options.inJustDecodeBounds = false;
        BitmapUtils.setOptionsMutable(options);
        return BitmapFactory.decodeByteArray(buf, 0, buf.length, options);
    }

    public static Bitmap decodeSquareThumbnail(byte[] buf, int size) {
        Bitmap initialThumbnail = decode(buf, size);
        if (initialThumbnail == null) {
            return null;
        }

        // The crop is to the shorter side, so a 640x480 image becomes a 480x480 center square.
        int minSide = Math.min(initialThumbnail.getWidth(), initialThumbnail.getHeight());
        return BitmapUtils.resizeAndCropCenter(initialThumbnail, minSide, true);
    }

    // call for thumbnail generation of a record which could be image or video etc
    public Bitmap getSquareThumbnailFromBuffer(byte[] buf, int size) {
        // A null buffer returns null before any decoding is attempted.
        if (buf == null) {
            return null;
        }

        return decodeSquareThumbnail(buf, size);
    }
    /**
     * Checks whether the file has valid rights for its default action.
     *
     * @param context
     * @param path
     */
    public boolean hasRightsToShow(Context context, String path) {
        // The rights check uses the action that fits the content type: DISPLAY for images and PLAY
        // for everything else.
        String mimetype = getOriginalMimeType(path);
        int action = getAction(mimetype);
        int rit = mDrmManagerClient.checkRightsStatus(path, action);
        if (rit == RightsStatus.RIGHTS_VALID) {
            return true;
        }
        return false;
    }

    /**
     * Decrypts the file without consuming rights and returns a square thumbnail of it.
     *
     * @param path the file including the whole path like /data/data/xxx/yyy.
     * {@hide}
     */
    public Bitmap getDrmThumbnail(String path, int size) {
        Bitmap bitmap = null;

        // Rights are checked first, so no decryption is attempted without valid rights.
        if (!hasRightsToShow(mContext, path)) {
            Log.e(TAG, "DRM <getDrmThumbnail> no rights to show, return");
            return null;
        }
        final String lowerCasePath = (path == null) ? null : path.toLowerCase();
        if (lowerCasePath != null && (lowerCasePath.endsWith(".dcf") || lowerCasePath.endsWith(".mudp"))) {
        }
        // Decrypts without consuming rights. Compare getThumbnailConsume, which passes true and
        // uses them up.
        byte[] buf = (new DcfDecoder()).forceDecryptFile(path, false);
        if (buf == null) {
            Log.e(TAG, "DRM <getDrmThumbnail> buffer == null, return");
            return null;
        }
        Log.w(TAG, "DRM getDrmThumbnail ");
        bitmap = getSquareThumbnailFromBuffer(buf, size);
        return bitmap;
    }

    public static byte[] forceDecryptFile(String path, boolean consumeRight) {
        if (null != path && (path.toLowerCase().endsWith(".dcf") || path.toLowerCase().endsWith(".mudp"))) {
            // Only .dcf and .mudp files, matched without regard to case, are decrypted. Every
            // other path, and null, returns null.
            return (new DcfDecoder()).forceDecryptFile(path,consumeRight);
        }
        return null;
    }
    /**
     * Decrypts the file consuming rights and returns a square thumbnail of it.
     *
     * @param path the file including the whole path like /data/data/xxx/yyy.
     * {@hide}
     */
    public Bitmap getThumbnailConsume(String path, int size) {
        Bitmap bitmap = null;

        if (!hasRightsToShow(mContext, path)) {
            Log.e(TAG, "DRM <getThumbnailConsume> no rights to show, return");
            return null;
        }
        final String lowerCasePath = (path == null) ? null : path.toLowerCase();
        if (lowerCasePath != null && (lowerCasePath.endsWith(".dcf") || lowerCasePath.endsWith(".mudp"))) {
        }
        // Decrypts while consuming rights, so each call can use up count-limited rights.
        byte[] buf = (new DcfDecoder()).forceDecryptFile(path, true);
        if (buf == null) {
            Log.e(TAG, "DRM <getThumbnailConsume> buffer == null, return");
            return null;
        }
        Log.e(TAG, "DRM getThumbnailConsume ");
        bitmap = getSquareThumbnailFromBuffer(buf, size);
        return bitmap;
    }

    /**
     * Decrypts the file and decodes it as a movie.
     *
     * @param filePath the file including the whole path like /data/data/xxx/yyy.
     * {@hide}
     */
    public Movie getMovie(String filePath) {
        final String lowerCasePath = (filePath == null) ? null : filePath.toLowerCase();
        if (lowerCasePath != null && (lowerCasePath.endsWith(".dcf") || lowerCasePath.endsWith(".mudp"))) {

        }
        byte[] buf = (new DcfDecoder()).forceDecryptFile(filePath, false);
        if (buf == null) {
            Log.i(TAG, "DRM getMovie buffer == null, return null");
            return null;
        }
        Log.w(TAG, "DRM getMovie ");
        // Movie.decodeByteArray returns null when the decrypted bytes are not a decodable movie.
        Movie tempMovie = Movie.decodeByteArray(buf, 0, buf.length);

        return tempMovie;
    }

    /**
     * call to activate a content
     */
    public void activateContent(Context context, String path, String hint) {
        try {
            Log.w(TAG, "DRM activateContent ");
            ContentValues values = mDrmManagerClient.getMetadata(path);
            String renewurl = null;
            // The renew address comes from the rights issuer metadata.
            if (values != null && values.containsKey("drm_rights_issuer")) {
                renewurl = values.getAsString("drm_rights_issuer");
            }
            // Only an address starting with "http" is opened in a viewer. Otherwise the caller's
            // hint text is shown.
            if (renewurl != null && renewurl.startsWith("http")) {
                Log.d(TAG, "DRM activateContents: start to refresh license");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(renewurl));
                context.startActivity(intent);
            } else {
                Toast.makeText(context, hint, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "isRightValid exception:" + e);
        }
    }

    /**
     * Returns the original mime type of the protected file, or an empty string
     * if it is unknown.
     *
     * @param path path of the file
     * {@hide}
     */
    public String getOriginalMimeType(String path) {
        // Returns "" instead of null, so getAction can call startsWith safely. "" is also returned
        // when there is no client.
        String mimeType = "";
        if (mDrmManagerClient != null) {
            mimeType = mDrmManagerClient.getOriginalMimeType(path);
            Log.w(TAG, "DRM  getOriginalMimeType mimeType = " + mimeType);
            if (mimeType == null) {
                Log.w(TAG,
                        "DRM #getOriginalMimeType(),mDrmManagerClient.getOriginalMimeType(path) return null.path:"
                                + path);
                mimeType = "";
            }
        }
        return mimeType;
    }

    public static int getAction(String mimetype) {
        // Any mime type that is not an image, including "", maps to PLAY. A null mime type throws
        // NullPointerException.
        int action = Action.PLAY;
        if (mimetype.startsWith(MIME_HAED_IMAGE)) {
            action = Action.DISPLAY;
        } else if (mimetype.startsWith(MIME_HEAD_AUDIO)) {
            action = Action.PLAY;
        } else if (mimetype.startsWith(MIME_HEAD_VIDEO)) {
            action = Action.PLAY;
        }
        return action;
    }

    public String getFileMimeType(String path) {
        String mimeType = getOriginalMimeType(path);
        return mimeType;
    }

    /***
     * Overlays the drm lock icon on a bitmap of the given width.
     *
     * @param resource resources to load the icon from
     * @param uri DRM file
     * @param bitmapwidth width of the bitmap
     * @return the overlay bitmap, or null without a DrmManagerClient
     *         {@hide}
     */
    public Bitmap overlayDrmIconSkew(Resources resource, String uri, int locationType,
            int bitmapwidth) {
        // Returns null when no client exists. Otherwise the lock icon is drawn by OmaDrmUtils for
        // the given width.
        Log.w(TAG, "DRM  overlayDrmIconSkew  ");
        if (mDrmManagerClient != null) {
            return OmaDrmUtils.overlapLockIcon(mDrmManagerClient, resource, bitmapwidth, uri);
        }
        return null;
    }

    /**
     * Checks the status of rights for given action.
     *
     * @param uri of file to be checked
     * @param action for which rights have to be checked
     * @return int status of rights for given action, or DRMFRAMEWORKS_NULL
     * if mDrmManagerClient is null
     * {@hide} {@implement SHOULD}
     */
    public int checkRightsStatus(Uri uri, int action) {
        if (mDrmManagerClient != null) {
            return mDrmManagerClient.checkRightsStatus(uri, action);
        }
        // -1 cannot be confused with a RightsStatus value, since those run from 0 to 4.
        return DRMFRAMEWORKS_NULL;
    }

    public int checkRightsStatus(String path, int action) {
        if (mDrmManagerClient != null) {
            return mDrmManagerClient.checkRightsStatus(path, action);
        }
        return DRMFRAMEWORKS_NULL;
    }

    /**
     * This method checks the validity of given item.
     *
     * @param uri is URI of the item in the file system
     * @return boolean <code>true</code> - if given item has valid rights or is
     *         not protected, <code>false</code> otherwise.
     * @throws IllegalArgumentException If the uri is null
     * {@hide} {@implement SHOULD}
     */
    public boolean isRightValid(Uri uri) {
        boolean isRightValid = false;

        if (mDrmManagerClient != null) {
            // Throws only when a client exists. Without a client the method returns false for any
            // input.
            if (uri == null || Uri.EMPTY == uri) {
                throw new IllegalArgumentException("XYZ Uri should be non null");
            }

            // Unprotected content counts as valid, so callers can use this one check for all
            // media.
            if (!isDrm(uri)) {
                Log.w(TAG, "DRM isRightValid not a drm content file  return true");
                isRightValid = true;
                return isRightValid;
            }

            // The mime type is read from the URI directly, while the rights check below goes
            // through checkRightsStatus with the same URI.
            try {
                String mime = mDrmManagerClient.getOriginalMimeType(uri);
                Log.d(TAG, "DRM AFTER getOriginalMimeType mimeType: " + mime);
                int action = getAction(mime);
                if (checkRightsStatus(uri, action) == RightsStatus.RIGHTS_VALID) {
                    isRightValid = true;
                }
                Log.d(TAG, String.format("DRM file %s mime type = %s, action = %d, right status = "
                        + isRightValid, uri.toString(), mime, action));
            } catch (Exception e) {
                Log.w(TAG, "isRightValid(URI) exception:" + e);
            }
        }

        return isRightValid;
    }

    /**
     * This method checks the validity of given item.
     *
     * @param path is the path or URI string of the item
     * @return boolean <code>true</code> - if given item exists and has valid
     *         rights or is not protected, <code>false</code> otherwise.
     *
     * {@hide}
     */
    public boolean isRightValid(String path) {
        boolean isRightValid = false;
        if ((mDrmManagerClient != null) && !TextUtils.isEmpty(path)) {
            if (path.startsWith("content://")) {
                path = convertUriToPath(Uri.parse(path));
            } else if (path.startsWith("file://")) {
                path = path.substring("file://".length() + 1);
            }
            File file = new File(path);
            // A file that does not exist gives false even when it would be unprotected. An
            // existing unprotected file gives true.
            if ((file != null) && file.exists()) {
                if (!isDrm(path)) {
                    Log.d(TAG, String.format("DRM XYZ not a drm content file %s", path));
                    isRightValid = true;
                } else {
                    String originType = mDrmManagerClient.getOriginalMimeType(path);
                    int action = getAction(originType);
                    if (checkRightsStatus(path, action) != RightsStatus.RIGHTS_VALID) {
                        isRightValid = false;
                    } else {
                        isRightValid = true;
                    }
                    Log.w(TAG, "DRM  isRightValid3 rightValid = " + isRightValid);
                }
            } else {
                Log.d(TAG, String.format("DRM XYZ file %s not exist", path));
            }
        }
        return isRightValid;
    }

    /**
     * Check whether the uri passed is a drm-protected content.
     *
     * @param uri path of the file to be checked
     * @return boolean <code>true</code> - if given URI refers to a DRM protected
     *         object,
     *         <code>false</code> otherwise.
     * {@hide} {@implement SHOULD}
     */
    public boolean isDrm(Uri uri) {
        boolean flag = false;
        if (mDrmManagerClient != null) {
            String path = null;
            if (!isDrmEnabled() || uri == null || Uri.EMPTY == uri) {
                return flag;
            }
            // Conversion failures are swallowed here, so an unsupported scheme or an unknown
            // content URI reads as not protected.
            try {
                path = convertUriToPath(uri);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "Given Uri scheme is not supported");
            }
            if (!isDrmEnabled() || path == null || TextUtils.isEmpty(path)) {
                flag = false;
            } else {
                flag = isDrm(path);
            }
        }
        return flag;
    }

    /**
     * Get DRM video thumbnail
     *
     */
    public Bitmap getDrmVideoThumbnail(Bitmap thumbnail, String path, int flag) {
        throw new IllegalArgumentException(
                "it's invalid method,pls use methid ---> overlayDrmIconSkew");
    }

    /**
     * Get DRM real image thumbnail
     *
     */
    public Bitmap getDrmRealThumbnail(String path, BitmapFactory.Options imgOptions, int theSize) {
        throw new IllegalArgumentException(
                "it's invalid method,pls use methid ---> overlayDrmIconSkew");
    }

    /**
     * separate delivery
     */
    public boolean isSdType(String path) {
        // True only when the metadata reports method 4.
        return getDrmScheme(path) == DRM_SCHEME_OMA1_SD;
    }

    /**
     * combined delivery
     */
    public boolean isCDType(String path) {
        return getDrmScheme(path) == DRM_SCHEME_OMA1_CD;
    }

    /**
     * forward lock
     */
    public boolean isFLType(String path) {
        return getDrmScheme(path) == DRM_SCHEME_OMA1_FL;
    }

    /**
     * Without a client no metadata can be read, so the scheme is DRMFRAMEWORKS_NULL.
     */
    public int getDrmScheme(String path) {
        if (mDrmManagerClient != null) {
            int method = getMethod(path);
            // Maps the metadata method number to this class's scheme constants. FL and CD keep the
            // same numbers, and any unrecognised method gives DRMFRAMEWORKS_NULL (-1).
            if (method == Scheme.DRM_SCHEME_OMA1_FL) {
                return DRM_SCHEME_OMA1_FL;
            } else if (method == Scheme.DRM_SCHEME_OMA1_CD) {
                return DRM_SCHEME_OMA1_CD;
            } else if (method == 4) {
                // the separate delivery method is reported as 4
                return DRM_SCHEME_OMA1_SD;
            } else {
                return DRMFRAMEWORKS_NULL;
            }
        } else {
            return DRMFRAMEWORKS_NULL;
        }
    }

    public ContentValues getMetadata(String path) {
        return mDrmManagerClient.getMetadata(path);
    }

    /**
     * Retrieves constraints associated with given action of the item specified
     * by uri.
     *
     * @param uri of the item for which constraints have to be fetched
     * @param action for which constraints are to be fetched
     * @return ContentValues <code>ContentValues</code> instance for
     * constraints of given action.
     * @throws NullPointerException if mDrmManagerClient is null
     * {@hide} {@implement SHOULD}
     */
    public ContentValues getConstraints(Uri uri, int action) {
        return mDrmManagerClient.getConstraints(uri, action);
    }

    /**
     * Retrieves constraints associated with given action of the item specified
     * by path.
     *
     * @param path of the item for which constraints have to be fetched
     * @param action for which constraints are to be fetched
     * @return ContentValues <code>ContentValues</code> instance for
     * constraints of given action.
     * @throws NullPointerException if mDrmManagerClient is null
     * {@hide} {@implement SHOULD}
     */
    public ContentValues getConstraints(String path, int action) {
        return mDrmManagerClient.getConstraints(path, action);
    }

    /**
     * The status of forwardable rights of a DRM file
     *
     * return values,
     * true: allow to forward, false: not allow to forward
     */
    public boolean isAllowForward(String path) {
        if (mDrmManagerClient != null) {
            // Only RIGHTS_VALID (0) allows forwarding. Any other status, or a missing client,
            // refuses.
            int res = mDrmManagerClient.checkRightsStatus(path, Action.TRANSFER);
            return res == RightsStatus.RIGHTS_VALID; // 0 means allow, otherwise not
        }
        return false;
    }

    /**
     * Rerieves the DRM Method.
     *
     * @param uri uri of the file
     * @return DRM Method, 0 if none is known
     * @throws IllegalArgumentException if uri is null or empty
     * {@hide} {@implement SHOULD}
     */
    public int getMethod(Uri uri) {
        if (uri == null || Uri.EMPTY == uri) {
            throw new IllegalArgumentException("Given uri is not valid");
        }
        /*
         * Convert Uri to path
         */
        String path = convertUriToPath(uri);
        return getMethod(path);
    }

    /**
     * Rerieves the DRM Method.
     *
     * @param path The path of the file whos method is being queried
     * @return DRM Method, 0 if none is known
     * @throws IllegalArgumentException if path is null or empty
     * {@hide} {@implement SHOULD}
     */
    public int getMethod(String path) {
        // A null or empty path throws. A file whose metadata lacks drm_method, or holds a
        // non-integer there, reports 0.
        if (path == null || path.equals("")) {
            throw new IllegalArgumentException("Given path should be non null");
        }
        ContentValues values = getMetadata(path);
        int method = 0;
        if ((values != null) && values.containsKey(DRM_METHOD)) {
            Integer intObj = values.getAsInteger(DRM_METHOD);
            if (intObj != null) {
                method = intObj.intValue();
            }
        }
        return method;
    }

    /**
     * This method consumes the rights of any content.
     *
     * @param uri uri of the content
     * @param action action whose rights are consumed
     * @return ERROR_NONE on success, ERROR_UNKNOWN on failure.
     * {@hide} {@implement SHOULD}
     */
    public int consumeRights(Uri uri, int action) {
        // Needs both the singleton and the client. A URI that cannot be converted throws
        // IllegalArgumentException.
        if (mMtkDrmManager != null) {
            if (mDrmManagerClient != null) {
                return consumeRights(convertUriToPath(uri), action);
            }
        }
        return ERROR_UNKNOWN;
    }

    /**
     * Use Alert Dialog to ensure user to exec to consume rights
     *
     *
     * @param listener
     * {@hide} {@implement SHOULD}
     */
    public static void showConsumeDialog(Context context, DrmManagerClient drmManagerClient,
            Uri drmUri,
            DialogInterface.OnClickListener listener) {
        OmaDrmUtils.showConsumerDialog(context, drmManagerClient, drmUri, listener);
    }

    /**
     * Use dialog to show protect info
     *
     *
     * @param context current context for displaying
     * @param dmClient current DrmManagerClient
     * @param uri uri of the protected file
     */
    public static void showProtectionInfoDialog(Context context, DrmManagerClient dmClient,
            Uri uri) {
        OmaDrmUtils.showProtectionInfoDialog(context, dmClient, uri);
    }

    /**
     * Use dialog to show protect info
     *
     *
     * @param context current context for displaying
     * @param dmClient current DrmManagerClient
     * @param path path of the protected file
     */
    public static void showProtectionInfoDialog(Context context, DrmManagerClient dmClient,
            String path) {
        OmaDrmUtils.showProtectionInfoDialog(context, dmClient, path);
    }

    private String convertUriToPath(Uri uri) {
        String path = null;

        if (null != uri) {
            String scheme = uri.getScheme();
            if (null == scheme || scheme.equals("") ||
                    scheme.equals(ContentResolver.SCHEME_FILE)) {
                path = uri.getPath();

            } else if (scheme.equals("http")) {
                path = uri.toString();

            } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                String[] projection = new String[] {
                        MediaStore.Images.Media.DATA
                };
                Cursor cursor = null;

                try {
                    cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
                    // An empty result or a missing row is turned into IllegalArgumentException, so
                    // every failure of this method has one exception type for callers to catch.
                    if (null == cursor || 0 == cursor.getCount() || !cursor.moveToFirst()) {
                        throw new IllegalArgumentException(
                                "Given Uri could not be found in media store");
                    }

                    int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(pathIndex);
                } catch (SQLiteException e) {
                    throw new IllegalArgumentException(
                            "Given Uri is not formatted in a way so that it can be found in media store.");
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            } else {
                throw new IllegalArgumentException("Given Uri scheme is not supported");
            }
        }

        return path;
    }

    /**
     * return String format of time
     *
     * @param time in seconds
     * * {@hide}
     */
    private String toDateTimeString(Long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat();
        return formatter.format(date);
    }

    /**
     * SD type check scheme type,
     *
     */
    private static int getSDRawDrmScheme(byte[] buf, int offset, int size) {
        String pDataString = new String(buf);
        // Byte 1 is read as the rights-issuer length and byte 2 as the content-id length, each as
        // an unsigned value from 0 to 255. Both must be non-zero, or the buffer is not treated as
        // separate delivery. buf must hold at least three bytes, because these reads come before
        // any size check.
        int cid_length = (int) ((char) (buf[2] & 0xFF));
        int ri_length = (int) ((char) (buf[1] & 0xFF));
        int cid_pos = 0;
        String cid_Str;
        Log.i(TAG, "cid_length  " + cid_length);
        if (cid_length > 0 && ri_length > 0) {
            // The content id field starts past the two length bytes and the rights issuer. For
            // example, ri_length 5 gives cid_pos 7, so bytes 8, 9 and 10 are compared with "cid".
            cid_pos = ri_length + 2;
        } else {
            // 0 means not separate delivery, the same value as Scheme.DRM_SCHEME_NOT_PROTECTED.
            return 0;
        }
        // The last byte read is cid_pos + 3, so it has to lie inside the bytes actually read. A
        // size of -1 from an empty file fails this test and yields 0.
        if ((cid_pos + 0x03) < size) {
            byte[] item = new byte[3];

            item[0] = buf[cid_pos + 0x01];
            item[1] = buf[cid_pos + 0x02];
            item[2] = buf[cid_pos + 0x03];
            cid_Str = new String(item);
            Log.i(TAG, "cid_Str: " + cid_Str);
            // Both conditions are needed: the three bytes must spell "cid", and the
            // "Rights-Issuer" text must appear somewhere in the whole buffer. The buffer is
            // decoded with the default charset.
            boolean assumeSD = cid_Str.equals("cid") && pDataString.indexOf("Rights-Issuer") != -1;
            if (assumeSD) {
                return DRM_SCHEME_OMA1_SD;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Holds nothing to free and only logs. finalize calls it, so collection of the instance only
     * logs as well.
     */
    public void release() {
        Log.d(TAG, "release event threads.");
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Log.d(TAG, "finalize DrmManagerClient instance.");
            release();
        } finally {
            super.finalize();
        }
    }

    public void consumeRights(String uri) {
        Log.i(TAG, "DrmManagerClietn.consumeRights method invoked.");
        if (!TextUtils.isEmpty(uri)) {
            String filepath = uri;
            if (filepath.startsWith("content://")) {
                filepath = convertUriToPath(Uri.parse(filepath));
            } else if (filepath.startsWith("file://")) {
                filepath = filepath.substring("file://".length() + 1);
            }
            String mime = mDrmManagerClient.getOriginalMimeType(filepath);
            // Stays 0 (Action.DEFAULT) when path conversion produced an empty path. Otherwise the
            // action follows the original mime type.
            int action = 0;
            if (!TextUtils.isEmpty(filepath)) {
                action = getAction(mime);
                Log.i(TAG, "filepath :" + filepath + "action :" + action);
            }
            consumeRights(filepath, action);
        }
    }

    public int consumeRights(String path, int action) {
        int status = ERROR_UNKNOWN;

        Log.v(TAG, "consumeRights : " + path + " with action " + action);
        // An empty path or an action outside 0 to 9 returns ERROR_UNKNOWN without contacting the
        // DRM agent.
        if ((path != null) && !path.equals("")) {
            if (!Action.isValid(action)) {
                Log.e(TAG, "consumeRights : Given action is not valid");
            } else {
                String retValue = "";
                // vendor request type for marking rights as consumed
                DrmInfoRequest drmInfoRequest = new DrmInfoRequest(
                        2021,
                        MimeType.DRM_MIMETYPE_CONTENT_STRING);

                drmInfoRequest.put("action", "markAsConsumeInAppClient");
                drmInfoRequest.put("data", path);
                drmInfoRequest.put("data_1_extra",
                        String.valueOf(action));

                ContentValues contentValues = mDrmManagerClient.getMetadata(path);
                String uri = contentValues.getAsString(DRM_CONTENT_URI);
                // The content URI from the metadata is sent only when present. Otherwise the agent
                // gets just the path and action.
                if (uri != null) {
                    drmInfoRequest.put("data_2", uri);
                }

                byte[] data = mDrmManagerClient.acquireDrmInfo(drmInfoRequest).getData();
                if (data != null) {
                    try {
                        retValue = new String(data, "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG,
                                "Unsupported encoding type of the returned DrmInfo data");
                    }
                }
                Log.v(TAG, "consumeRights : >" + retValue);

                // Only an exact ASCII reply of "success" counts as consumed. A null reply or any
                // other text gives ERROR_UNKNOWN.
                status = "success".equals(retValue) ? ERROR_NONE : ERROR_UNKNOWN;
            }
        } else {
            Log.e(TAG, "consumeRights : Given path is not valid");
        }
        return status;
    }

    /**
     * Check whether the file given by path is protected or not.
     *
     * @param path
     * @return true if the file is protected, false if not
     */
    public static boolean isDrm(String path) {
        /*
         * Need to check streaming url or stream file handle
         */
        boolean result = false;
        // Returns false whenever DRM is disabled or the path is empty. Only the first 1000 bytes
        // of the file are examined. An I/O failure is logged and counts as not protected.
        if (isMTKDrmEnable()) {
            if (!TextUtils.isEmpty(path)) {
                // Streaming sources cannot be opened as local files, so they are reported as not
                // protected without any read.
                if (path.startsWith("http://") || path.startsWith("https://")
                        || path.startsWith("rtsp://")
                        || path.endsWith(".sdp")) {
                    Log.w(TAG, "streaming url " + path + " can not be handled by drm");
                } else {
                    if (path.startsWith("content://")) {
                        path = mMtkDrmManager.convertUriToPath(Uri.parse(path));
                    } else if (path.startsWith("file://")) {
                        path = path.substring("file://".length() + 1);
                    }
                    if (path != null) {
                        FileInputStream fileStream = null;
                        try {
                            fileStream = new FileInputStream(path);
                            byte[] tempBuf = new byte[1000];
                            int bytesRead = fileStream.read(tempBuf);
                            // bytesRead can be -1 for an empty file. The header checks then find
                            // nothing and return false.
                            result = isDrm(tempBuf, 0, bytesRead);
                        } catch (IOException ex) {
                            Log.e(TAG, "fail to create input stream for file: " + path);
                        } finally {
                            if (fileStream != null) {
                                try {
                                    fileStream.close();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    Log.i(TAG, "file " + path + ", drm status = " + result);
                }
            }
        }
        return result;
    }

    /**
     * Check whether the file buffer is protected or not.
     *
     * @param buf
     * @param offset
     * @param size
     * @return true if the file is protected, false if not
     */
    public static boolean isDrm(byte[] buf, int offset, int size) throws NullPointerException,
            ArrayIndexOutOfBoundsException {
        // Always decodes the first 100 bytes whatever size says, so buf must be at least 100 bytes
        // long. Both callers pass a 1000-byte buffer. On an empty file the buffer stays
        // zero-filled and neither marker is found.
        String part = new String(buf, 0, 100);
        boolean isMTKDrm = false;
        boolean isSDDrm = false;
        // Forward-lock and combined-delivery files are recognised only by these marker strings
        // near the start of the file.
        if (part != null && (part.contains("MTK_FL_cid") || part.contains("MTK_CD_cid")))
            isMTKDrm = true;
        // The separate-delivery header parse is tried only when no marker string was found.
        if (!isMTKDrm && (getSDRawDrmScheme(buf, offset, size) != 0))
            isSDDrm = true;
        return isMTKDrm || isSDDrm;
    }

    /**
     * Check if the content is allowed to start a new activity to forward in a
     * safe
     * mode
     *
     * @param uri The content identifier for media.
     * @return true - allowing forward <br>
     *         false - disallowing forward
     */
    public boolean isAllowForward(Uri uri) {
        if (uri == null || Uri.EMPTY == uri) {
            Log.v(TAG, "uri is null or empty");
            return false;
        }

        boolean valid = true;
        // Unprotected content may always be forwarded. Protected content needs valid TRANSFER
        // rights.
        if (!isDrm(uri)) {
            Log.d(TAG, String.format("not a drm content file %s", uri.toString()));
        } else {
            valid = checkRightsStatus(uri, Action.TRANSFER) == RightsStatus.RIGHTS_VALID;
            if (valid) {
                Log.i(TAG, "uri: " + uri.toString() + " is allowed for forwarding ");
            } else {
                Log.i(TAG, "uri: " + uri.toString() + " is not allowed for forwarding ");
            }
        }
        return valid;
    }

    /**
     * Shows a toast with the given message formatted with the file name
     * @param messageId
     */
    public void showToast(int messageId,String path) {
        Log.i(TAG, "show toast " + path);
        try {
            String name = new File(path).getName();
            // The message resource must hold one format placeholder, which receives the file name
            // without directories. Format or lookup failures are only logged.
            String msg = String.format(mContext.getString(messageId), name);
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads at most the first 1000 bytes. Open or read failures are logged and give false.
     */
    public static boolean isDrmSD(String path) {
        boolean isSDFile = false;
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(path);
            byte[] tempBuf = new byte[1000];
            int bytesRead = fileStream.read(tempBuf);
            // Only separate-delivery files are recognised here. Files with the forward-lock or
            // combined-delivery markers return false.
            if (getSDRawDrmScheme(tempBuf, 0x0C, bytesRead) == DRM_SCHEME_OMA1_SD)
                isSDFile = true;
        } catch (IOException ex) {
            Log.e(TAG, "fail to create input stream for file: " + path);
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return isSDFile;
    }
    /**
     * Returns the license expiry time of the file's constraints
     */
    public long getTimeConstraint(String path) {
        ContentValues values = getConstraintFromFilePath(path);
        // Returns 0 when no constraints could be read at all. The stored value is parsed as
        // seconds text.
        String timeConstraintStr = "0";
        if (values != null) {
            timeConstraintStr = values.getAsString(DrmStore.ConstraintsColumns.LICENSE_EXPIRY_TIME);
            Log.i(TAG, "getTimeConstraint getTimeInSecondes:= " + timeConstraintStr);
        }
        Log.i(TAG, "  timeConstraintStr " + timeConstraintStr);
        return Long.valueOf(timeConstraintStr).longValue();
    }

    public boolean hasCountConstraint(String path) {
        ContentValues values = getConstraintFromFilePath(path);
        int countConstraint;
        boolean hasCountConstraint = false;

        // Reads the repeat count from the constraints for the action chosen by the file's mime
        // type.
        if (values != null && values.containsKey(DrmStore.ConstraintsColumns.REMAINING_REPEAT_COUNT)) {
            countConstraint = values.getAsInteger(DrmStore.ConstraintsColumns.REMAINING_REPEAT_COUNT);
            // Counts as count-limited only when remaining plays are above zero. A count of 0 or a
            // missing key gives false.
            if (countConstraint > 0) {
                hasCountConstraint = true;
            }
        }
        return hasCountConstraint;
    }

    /*
     * Get the constraint associated with filepath
     */
    public ContentValues getConstraintFromFilePath(String filepath) {
        // A null client makes this method throw, since both calls below use it.
        String mimeType = null;
        int action = 0;
        try {
            mimeType = mDrmManagerClient.getOriginalMimeType(filepath);
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "fail to get mimetype");
        }
        if (mimeType == null) {
            // When the DRM client cannot name a type, the extension is used instead. For example
            // "song.mp3" gives "mp3", and a name with no dot uses the whole name as the extension.
            int extensionIndex = filepath.lastIndexOf(".");
            String extension = filepath.substring(extensionIndex + 1);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        // Without any mime type the action stays 0 (Action.DEFAULT) when constraints are
        // requested.
        if (mimeType != null) {
            action = getAction(mimeType);
        }
        return mDrmManagerClient.getConstraints(filepath, action);
    }

    public static boolean checkRightsStatusValid(Context context, String path, int action) {
        int rit = 0;
        if (path == null || path.equals("")) {
            Log.e(TAG, "<checkRightsStatus> got null filepath");
        }
        // Uses the static client, so an instance must have been created first. A null or empty
        // path is logged but still passed on.
        rit = mDrmManagerClient.checkRightsStatus(path, action);
        if (rit == RightsStatus.RIGHTS_VALID) {
            return true;
        }
        return false;
    }

    /*
     * Check if a file is valid for constraint scheme i.e CD or SD
     */
    public boolean isValidCDSDType(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Accepts combined delivery (method 2) or separate delivery, which the metadata reports as
        // 4. Forward-lock files and unprotected files return false.
        if ((Scheme.DRM_SCHEME_OMA1_CD == getMethod(path))
                || (4 == getMethod(path))) {
            return true;
        }

        return false;

    }

    public boolean hasTimeConstraint(String filepath) {
        try {
            ContentValues values = getConstraintFromFilePath(filepath);
            // A positive start time alone means a time constraint. Otherwise a positive expiry
            // time decides. Any parse or lookup failure answers false.
            if (values != null && values.containsKey(DrmStore.ConstraintsColumns.LICENSE_START_TIME)
                    && Long.valueOf(values.getAsString(DrmStore.ConstraintsColumns.LICENSE_START_TIME)) > 0) {
                return true;
            }
            if (values != null && values.containsKey(DrmStore.ConstraintsColumns.LICENSE_EXPIRY_TIME)) {
                return Long.valueOf(values.getAsString(DrmStore.ConstraintsColumns.LICENSE_EXPIRY_TIME)) > 0;
            }
        } catch (Exception e) {
            Log.e(TAG, "DRM hasTimeConstraint Exception = " + e);
            return false;
        }
        return false;
    }

    /**
     * Both keys are reset to empty strings, not removed.
     */
    public void clearDrmWallpaperFilepath(Context mContext) {
        Settings.System.putString(mContext.getContentResolver(),
                WALLPAPER_FILEPATH, "");
        Settings.System.putString(mContext.getContentResolver(),
                CROPIMAGE_FILEPATH, "");
    }

    public boolean drmSetAsWallpaper(Context mContext, String filename) {
        Log.i(TAG, "enter drmSetWallpaper ");
        // Refuses files without valid DISPLAY rights, and count-limited files, so that setting a
        // wallpaper cannot use up a limited count.
        if (mDrmManagerClient.checkRightsStatus(filename, Action.DISPLAY) != RightsStatus.RIGHTS_VALID) {
            String info = String.format("", filename);
            Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
            return false;// result should not be set
        } else if (hasCountConstraint(filename)) {
            String errinfo = String.format("", filename);
            Toast.makeText(mContext, errinfo, Toast.LENGTH_LONG).show();
            return false;// result should not be set
        }
        // The rights-over key is written only after the crop path was stored successfully.
        boolean result = Settings.System.putString(mContext.getContentResolver(),
                CROPIMAGE_FILEPATH, filename);
        if (result) {
            Settings.System.putString(mContext.getContentResolver(),
                    WALLPAPER_FILEPATH_RIGHTS_OVER,
                    filename);
            Log.i(TAG, "drmSetAsWallpaper  successful" + filename);
        } else {
            Log.i(TAG, "drmSetAsWallpaper faile" + filename);
        }
        // Rights are consumed once the checks pass, and true is returned whether or not the
        // settings write succeeded.
        consumeRights(filename);
        return true;
    }

    public int getRingtoneTypeFromName(String type) {
        // Unknown, null or empty names give -1. That is not a RingtoneManager type.
        int ringtoneType = -1;
        if (type == null || type.equals("")) {
            return ringtoneType;
        }

        if (type.equals("ringtone")) {
            ringtoneType = RingtoneManager.TYPE_RINGTONE;
        } else if (type.equals("notification_sound")) {
            ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
        } else if (type.equals("alarm_alert")) {
            ringtoneType = RingtoneManager.TYPE_ALARM;
        }

        return ringtoneType;
    }

    /** {@hide} */
    public void refreshMediaStore(Context mContext, String filePath) {
        Log.w(TAG, "refreshMediaStore for filePath:" + filePath);
        // Asks the media scanner to rescan this single file so its media store row reflects the
        // change.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(filePath))));
    }

    /**
     * Returns the default ringtone or notification uri of the active audio profile.
     *
     * @param mContext
     * @param tag
     * @return
     */
    public Uri getDefaultRingtoneUri(Context mContext, String tag) {
        final String RINGTONE_PREFIX = "mtk_audioprofile_";
        final String ACTIVE_PROFILE = "mtk_audioprofile_active";
        Uri profile_uri = null;
        String activeProfileKey = Settings.System.getString(mContext.getContentResolver(),
                ACTIVE_PROFILE);
        String profileName = "";
        // The active profile key carries the prefix. For example "mtk_audioprofile_outdoor"
        // becomes "outdoor". A missing or empty key falls back to "general".
        if (!"".equals(activeProfileKey) && activeProfileKey != null) {
            profileName = activeProfileKey.replace(RINGTONE_PREFIX, "");
        } else {
            profileName = "general";
        }

        Log.i(TAG, "@getDefaultRingtoneUri | activeProfileKey = " + activeProfileKey
                + " | profileName = " + profileName);
        // Voice and video-call ringtones read the same property, for example
        // "ro_voice_ringtone_uri_general". Any tag other than these and "notification_sound"
        // returns null.
        if ("ringtone".equals(tag) || "video_call".equals(tag)) {
            final String VOICE_CALL = "ro_voice_ringtone_uri_" + profileName;
            profile_uri = parsePath(mContext, SystemProperties.get(VOICE_CALL),
                    "ringtones");
        }

        if ("notification_sound".equals(tag)) {
            final String NOTIFICATION = "ro_notification_uri_" + profileName;
            profile_uri = parsePath(mContext, SystemProperties.get(NOTIFICATION),
                    "notifications");
        }
        return profile_uri;
    }

    public static boolean isUriExisted(Context context, Uri uri) {
        Cursor cursor = null;
        String[] prjs = {
                MediaStore.Images.Media.DATA
        };
        boolean isExisted = false;
        try {
            cursor = context.getContentResolver().query(uri, prjs, null, null, null);
            // true only when the query returns at least one row. Any exception from the provider
            // reads as not existing.
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                isExisted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExisted;
    }

    public static String getRingtoneStrType(int mode) {
        String type = null;
        // Bits are tested in this order and the first match wins. For example mode 3 (ringtone |
        // notification) gives "ringtone", and a mode with none of these bits gives null.
        if ((mode & RingtoneManager.TYPE_RINGTONE) != 0) {
            type = "ringtone";
        } else if ((mode & RingtoneManager.TYPE_NOTIFICATION) != 0) {
            type = "notification_sound";
        } else if ((mode & RingtoneManager.TYPE_ALARM) != 0) {
            type = "alarm_alert";
        } else if ((mode & 8) != 0) { // video call ringtone type
            type = "video_call";
        }
        return type;
    }

    private int getIdentifier(Resources rs, String name, String defType,
            String defPackage) {
        int id = rs.getIdentifier(name, defType, defPackage);
        if (id == 0) {
            Log.d(TAG, name + ": id= 0");
        } else if ("bool".equals(defType)) {
            Log.d(TAG, name + ": i =" + id + "  value =" + rs.getBoolean(id));
        } else if ("string".equals(defType)) {
            Log.d(TAG, name + ": i =" + id + "  value =" + rs.getString(id));
        } else if ("integer".equals(defType)) {
            Log.d(TAG, name + ": i =" + id + "  value =" + rs.getInteger(id));
        }
        return id;
    }

    private Uri parsePath(Context context, String path, String type) {
        Log.i(TAG, "@parsePath | path = " + path + " | type = " + type);
        String fullPath = "";
        String mp3File = path;
        // An empty value or "silent" is looked up as the literal path "silent". Anything else is a
        // file name under the type folder, for example "a.mp3" with "ringtones" gives
        // "/custpack/JRD_custres/audio/ringtones/a.mp3".
        if ("".equals(mp3File) || "silent".equalsIgnoreCase(mp3File)) {
            fullPath = "silent";
        } else {
            String dir = "/custpack/JRD_custres/audio/"
                    + type + "/";
            fullPath = dir + mp3File;
        }
        Log.d(TAG, "fullPath = " + fullPath);

        Uri uri = null;
        uri = getUri(context, fullPath);
        Log.d(TAG, "uri = " + uri);
        return uri;
    }

    private Uri getUri(Context context, String fullPath) {
        Uri uri = null;
        // The internal store is searched before external storage. The first row's _ID is appended
        // to the matching content URI.
        Cursor cursor = getInternalRingtones(context, fullPath);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                uri = Uri.parse(Audio.Media.INTERNAL_CONTENT_URI + "/"
                        + cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                return uri;
            } else {
                cursor.close();
            }
        }
        cursor = getMediaRingtones(context, fullPath);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                uri = Uri.parse(Audio.Media.EXTERNAL_CONTENT_URI + "/"
                        + cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                return uri;
            } else {
                cursor.close();
            }
        }
        return uri;
    }

    private Cursor getInternalRingtones(Context context, String fullPath) {
        // Matches the exact stored _data path and orders rows by title key, so the first row is
        // the lowest title key.
        return context.getContentResolver().query(Audio.Media.INTERNAL_CONTENT_URI,
                new String[] {
                        BaseColumns._ID, Audio.Media.DATA,
                        "\"" + Audio.Media.INTERNAL_CONTENT_URI + "\"",
                        Audio.Media.TITLE_KEY
                },
                Audio.Media.DATA + "=?", new String[] {
                    fullPath
                },
                Audio.Media.TITLE_KEY);
    }

    private Cursor getMediaRingtones(Context context, String fullPath) {
        String status = Environment.getExternalStorageState();
        // External media is queried only when storage is mounted read-write or read-only.
        // Otherwise null is returned and the lookup ends with no URI.
        if (status.equals(Environment.MEDIA_MOUNTED) || status.equals(
                Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return context.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            BaseColumns._ID,
                            Audio.Media.DATA, Audio.Media.TITLE_KEY
                    },
                    Audio.Media.DATA + "=?", new String[] {
                        fullPath
                    },
                    Audio.Media.TITLE_KEY);
        } else {
            return null;
        }
    }
    /**
     * Mime types supported DRM
     *
     *
     */
    public static class MimeType {
        /**
         * @hide
         */
        public static final String DRM_MIMETYPE_MESSAGE_STRING = "application/vnd.oma.drm.message";
        /**
         * @hide
         */
        public static final String DRM_MIMETYPE_RIGHTS_XML_STRING =
                "application/vnd.oma.drm.rights+xml";
        /**
         * @hide
         */
        public static final String DRM_MIMETYPE_RIGHTS_WBXML_STRING =
                "application/vnd.oma.drm.rights+wbxml";
        /**
         * @hide
         */
        public static final String DRM_MIMETYPE_DD_STRING = "application/vnd.oma.dd+xml";
        /**
         * @hide
         */
        public static final String DRM_MIMETYPE_DCF_STRING = "application/vnd.oma.drm.dcf";
        /**
         * @hide
         */
        public static final String DRM_MIMETYPE_CONTENT_STRING = "application/vnd.oma.drm.content";
    }

    /**
     * Action to perform on a DRM protected content.
     * This is used to perform the corresponding operations on the decrypted content.
     *
     */
    public static class Action {
        /**
         * @hide
         */
        public static final int DEFAULT = 0x00;
        /**
         * @hide
         */
        public static final int PLAY = 0x01;
        /**
         * @hide
         */
        public static final int RINGTONE = 0x02;
        /**
         * @hide
         */
        public static final int TRANSFER = 0x03;
        /**
         * @hide
         */
        public static final int OUTPUT = 0x04;
        /**
         * @hide
         */
        public static final int PREVIEW = 0x05;
        /**
         * @hide
         */
        public static final int EXECUTE = 0x06;
        /**
         * @hide
         */
        public static final int DISPLAY = 0x07;
        /**
         * @hide
         */
        public static final int PRINT = 0x08;
        /**
         * @hide
         */
        public static final int WALLPAPER = 0x09;

        /**
         * Accepts exactly the ten actions 0 to 9. consumeRights refuses anything else.
         */
        static boolean isValid(int action) {
            switch (action) {
                case DEFAULT:
                case PLAY:
                case RINGTONE:
                case TRANSFER:
                case OUTPUT:
                case PREVIEW:
                case EXECUTE:
                case DISPLAY:
                case PRINT:
                case WALLPAPER:
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Current DRM status
     *
     */
    public static class RightsStatus {
        /**
         * @hide
         */
        public static final int RIGHTS_VALID = 0x00;
        /**
         * @hide
         */
        public static final int RIGHTS_INVALID = 0x01;
        /**
         * @hide
         */
        public static final int RIGHTS_EXPIRED = 0x02;
        /**
         * @hide
         */
        public static final int RIGHTS_NOT_ACQUIRED = 0x03;
        /**
         * @hide
         */
        public static final int SECURE_TIMER_INVALID = 0x4;
    }

    /**
     * Mime type prefixes handled by DRM
     *
     *
     */
    public static class MimePrefix {
        /**
         * @hide
         */
        public static final String IMAGE = "image/";
        /**
         * @hide
         */
        public static final String AUDIO = "audio/";
        /**
         * @hide
         */
        public static final String VIDEO = "video/";
    }

    /**
     * These numbers mirror the metadata drm_method values for FL and CD. Separate delivery arrives
     * in metadata as 4, not 3, so callers compare against 4 directly.
     */
    public static class Scheme {
        public static final int DRM_SCHEME_NOT_PROTECTED = 0;
        public static final int DRM_SCHEME_OMA1_FL = 1;
        public static final int DRM_SCHEME_OMA1_CD = 2;
        public static final int DRM_SCHEME_OMA1_SD = 3;
    }
}
