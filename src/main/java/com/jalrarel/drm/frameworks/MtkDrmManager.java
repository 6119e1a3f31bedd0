/*
 * Wraps an OmaDrmClient and its DrmManagerClient behind a process-wide singleton. It answers
 * whether a file is DRM-protected by reading header bytes, checks and consumes rights, and
 * decrypts protected images into thumbnails or movies. It also forwards dialog requests to
 * OmaDrmUiUtils. A HandlerThread-backed EventHandler runs the wallpaper and ringtone checks. Those
 * checks compare the settings keys under which protected files were applied against the rights
 * engine. When rights lapse they clear or restore the setting, and while a time limit remains they
 * broadcast a delay in milliseconds. State is shared through the singleton's fields, so
 * getInstance must run before the static helpers that reach into it.
 */
package com.jalrarel.drm.frameworks;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.drm.DrmInfo;
import android.drm.DrmInfoRequest;
import android.drm.DrmInfoStatus;
import android.drm.DrmManagerClient;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.MediaColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.mediatek.dcfdecoder.DcfDecoder;
import com.mediatek.drm.OmaDrmClient;
import com.mediatek.drm.OmaDrmUiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Most instance methods go through mDrmManagerClient, and several null-check it, returning
 * DRMFRAMEWORKS_NULL, false or null instead. The static dialog helpers read the singleton's fields
 * directly, so they return null until getInstance has built it.
 */
public class MtkDrmManager {

	public static final String TAG = "MtkDrmManager";
	/**
	 * Returned by checkRightsStatus and getDrmScheme when no client exists; it never equals
	 * RightsStatus.RIGHTS_VALID (0), so rights tests fail.
	 */
	public final static int DRMFRAMEWORKS_NULL = -1;
	/**
	 * Default result of consumeRights; it stays unless the engine answers with the exact text
	 * "success".
	 */
	public static final int ERROR_UNKNOWN = -2000;
	public static final int ERROR_NONE = 0;
	public static final String MIME_HAED_IMAGE = "image/";
	public static final String MIME_HEAD_VIDEO = "video/";
	public static final String MIME_HEAD_AUDIO = "audio/";
	/**
	 * Settings.System key holding the path of the protected file currently applied as wallpaper;
	 * deleteDrmWallpaper only acts when it equals the file being checked.
	 */
	public static final String WALLPAPER_FILEPATH = "drm_wallpaper_filepath";
	/**
	 * Settings.System key written by drmSetAsWallpaper and promoted to WALLPAPER_FILEPATH by
	 * setDrmWallpaperFilepath, which then blanks it.
	 */
	public static final String CROPIMAGE_FILEPATH = "drm_cropimage_filepath";
	/**
	 * Non-empty value here is what allows watchingDrmWallpaperStatus to show its toast after the
	 * wallpaper is cleared.
	 */
	public static final String WALLPAPER_FILEPATH_RIGHTS_OVER = "drm_wallpaper_filepath_rights_over";
	public static final String TCT_IS_DRM = "is_drm";
	/**
	 * Message codes for EventHandler; the delayed variants remove pending messages of the same
	 * code before posting.
	 */
	private static final int ACTION_CHECK_DRM_RINGTONE_INFO = 1003;
	private static final int ACTION_CHECK_DRM_WALLPAPER_INFO = 1004;
	// for fl
	public static final int DRM_SCHEME_OMA1_FL = 1;
	// for cd
	public static final int DRM_SCHEME_OMA1_CD = 2;
	// for sd
	public static final int DRM_SCHEME_OMA1_SD = 3;

	public static final int TRANSFER = 0x03;

	/**
	 * Metadata keys read from DrmManagerClient.getMetadata; RIGHTS_ISSUER feeds activateContent
	 * and DRM_METHOD feeds getMethod.
	 */
	public static final String CONTENT_VENDOR = "drm_content_vendor";
	public static final String RIGHTS_ISSUER = "drm_rights_issuer";
	public static final String DRM_CONTENT_NAME = "drm_content_name";
	public static final String DRM_CONTENT_DESCRIPTION = "drm_content_description";
	public static final String DRM_CONTENT_URI = "drm_content_uri";
	public static final String DRM_METHOD = "drm_method";
	public static final String DRM_ICON_URI = "drm_icon_uri";
	public static final String DRM_OFFSET = "drm_offset";
	public static final String DRM_DATA_LEN = "drm_dataLen";

	/**
	 * Broadcast actions carrying a long extra "delta", the milliseconds until the watched license
	 * time is reached.
	 */
	public static final String ACTION_SET_RINGTONE_CHECKER = "jrdcom.intent.action.SET_RINGTONE_CHECKER";
	public static final String ACTION_SET_VIDEO_RINGTONE_CHECKER = "jrdcom.intent.action.SET_VIDEO_RINGTONE_CHECKER";
	public static final String ACTION_SET_WALLPAPER_CHECKER = "jrdcom.intent.action.SET_WALLPAPER_CHECKER";

	/**
	 * Overwritten by every check and watch method with the caller's context, so queued messages
	 * run with whichever context was set last.
	 */
	private Context mContext;
	/**
	 * Singleton built lazily by getInstance; the static isDrm(String) and the static dialog
	 * helpers dereference it.
	 */
	private static MtkDrmManager mMtkDrmManager = null;
	/**
	 * Cached result of the "ro.drm.enable" property, read once per process.
	 */
	private static Boolean mMTKDrmEable = null;
	private EventHandler mEventHandler;
	HandlerThread mEventThread;
	/**
	 * Last paths handed to the wallpaper and ringtone watchers; watchStatus reads mUri rather than
	 * its own arguments for constraints and media updates.
	 */
	private String mFilePath;
	private String mUri;
	/**
	 * Scratch values shared by both watchers, in seconds; -1 marks a trusted time that could not
	 * be read.
	 */
	private long drmConstraintsTime = -1;
	private long drmTrustSecureTime = -1;
	private DrmManagerClient mDrmManagerClient = null;

	OmaDrmClient mOmaDrmClient;

	private MtkDrmManager(Context context) {
		init(context);
	}

	/**
	 * Only the first context passed is used to build the instance; later calls return the same
	 * object with their context ignored.
	 */
	public static MtkDrmManager getInstance(Context context) {
		if (mMtkDrmManager == null) {
			mMtkDrmManager = new MtkDrmManager(context);
		}
		return mMtkDrmManager;
	}

	/**
	 * The DrmManagerClient comes from the OmaDrmClient so both talk to one engine session; the
	 * event thread is started last because the check methods need mEventHandler.
	 */
	public void init(Context context) {
		mOmaDrmClient = new OmaDrmClient(context);
		mDrmManagerClient = mOmaDrmClient.getDrmClient();
		mContext = context;
		createEventThreads();
	}

	/**
	 * Any Exception or NoSuchMethodError from the property lookup is logged and reported as
	 * disabled (false).
	 */
	public static boolean isDrmEnabled() {
		boolean returnValue = false;
		try {
			returnValue = isMTKDrmEnable();
		} catch (Exception e) {
			Log.e(TAG, "DRM fatal , no method 'isDrmEnabled' ");
			e.fillInStackTrace();
		} catch (NoSuchMethodError e) {
			Log.e(TAG, "DRM fatal NoSuchMethodError, no method 'isDrmEnabled' ");
			e.fillInStackTrace();
		}

		return returnValue;
	}

	/**
	 * The property defaults to "true" when unset; Boolean.parseBoolean turns any other value
	 * except a case-insensitive "true" into false.
	 */
	private static boolean isMTKDrmEnable() {
		if (mMTKDrmEable == null) {
			mMTKDrmEable = Boolean.parseBoolean(SystemProperties.get(
					"ro.drm.enable", "true"));
		}
		return mMTKDrmEable;
	}

	/**
	 * Two-pass decode: the first pass only fills outWidth/outHeight, which pick a
	 * power-of-two-style sample size bounded by max_pixel. The second pass decodes the real,
	 * mutable bitmap at that reduced scale.
	 */
	private static Bitmap decode(byte[] buffer, int max_pixel) {
		Bitmap bitmap = null;
		if (null == buffer) {
			Log.i(TAG, "DRM <decode> buffer == null, error args, return null");
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
			options.inSampleSize = BitmapUtils.computeSampleSizeLarger(
					options.outWidth, options.outHeight, max_pixel);
			options.inJustDecodeBounds = false;
			BitmapUtils.setOptionsMutable(options);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
					options);
		}
		return bitmap;
	}

	/**
	 * Center-crops the decoded bitmap to a square whose side is the shorter edge; for example a
	 * 400x300 decode gives x = 300 and a 300x300 result.
	 */
	public static Bitmap decodeSquareThumbnail(byte[] buffer, int max_pixels) {
		Bitmap bitmap = decode(buffer, max_pixels);
		if (null != bitmap) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int x = w;
			if (w > h) {
				x = h;
			}
			bitmap = BitmapUtils.resizeAndCropCenter(bitmap, x, true);
		}
		return bitmap;
	}

	/**
	 * A null buffer yields null without touching the decoder.
	 */
	public Bitmap getSquareThumbnailFromBuffer(byte[] buffer, int max_pixels) {
		Bitmap bitmap = null;
		if (null == buffer) {
			;
		} else {
			bitmap = MtkDrmManager.decodeSquareThumbnail(buffer, max_pixels);
		}
		return bitmap;
	}

	/**
	 * Derives the action from the original MIME type (DISPLAY for images, PLAY otherwise) and
	 * requires the engine to report RIGHTS_VALID for it.
	 */
	public boolean hasRightsToShow(Context context, String nativePath) {
		int action = getAction(getOriginalMimeType(nativePath));
		return (mDrmManagerClient.checkRightsStatus(nativePath, action) == RightsStatus.RIGHTS_VALID);
	}

	/**
	 * Decrypts with consume=false, so showing this thumbnail does not use up a count or interval
	 * right; returns null when rights are missing or decryption yields no bytes.
	 */
	public Bitmap getDrmThumbnail(String filename, int max_pixels) {
		Bitmap bitmap = null;
		byte[] buffer = null;
		if (!hasRightsToShow(mContext, filename)) {
			Log.e(TAG, "DRM <getDrmThumbnail> no rights to show, return");
		} else {
			if (null != filename
					&& false == filename.toLowerCase().endsWith(".dcf")
					&& false == filename.toLowerCase().endsWith(".mudp")) {
			}
			DcfDecoder dcfDecoder = new DcfDecoder();
			buffer = dcfDecoder.forceDecryptFile(filename, false);
			if (null == buffer) {
				Log.e(TAG, "DRM <getDrmThumbnail> buffer == null, return");
			} else {
				Log.w(TAG, "DRM getDrmThumbnail ");
				bitmap = getSquareThumbnailFromBuffer(buffer, max_pixels);
			}
		}
		return bitmap;
	}

	/**
	 * Only names ending in ".dcf" or ".mudp", compared case-insensitively, are decrypted; null or
	 * any other name returns null.
	 */
	public static byte[] forceDecryptFile(String filename, boolean consume) {
		byte[] buffer = null;
		if (null == filename
				|| (false == filename.toLowerCase().endsWith(".dcf") && false == filename
						.toLowerCase().endsWith(".mudp"))) {
		} else {
			DcfDecoder dcfDecoder = new DcfDecoder();
			buffer = dcfDecoder.forceDecryptFile(filename, consume);
		}
		return buffer;
	}

	/**
	 * Same flow as getDrmThumbnail, but decrypts with consume=true so the engine charges one use
	 * of the right.
	 */
	public Bitmap getThumbnailConsume(String filename, int max_pixels) {
		Bitmap bitmap = null;
		byte[] buffer = null;
		if (!hasRightsToShow(mContext, filename)) {
			Log.e(TAG, "DRM <getThumbnailConsume> no rights to show, return");
		} else {
			if (null != filename
					&& false == filename.toLowerCase().endsWith(".dcf")
					&& false == filename.toLowerCase().endsWith(".mudp")) {
				;
			}
			DcfDecoder dcfDecoder = new DcfDecoder();
			buffer = dcfDecoder.forceDecryptFile(filename, true);
			if (null == buffer) {
				Log.e(TAG, "DRM <getThumbnailConsume> buffer == null, return");
			} else {
				Log.e(TAG, "DRM getThumbnailConsume ");
				bitmap = getSquareThumbnailFromBuffer(buffer, max_pixels);
			}
		}
		return bitmap;
	}

	/**
	 * Decrypts without checking or consuming rights and hands the clear bytes to Movie; null is
	 * returned when decryption gives nothing.
	 */
	public Movie getMovie(String filename) {
		Movie movie = null;
		byte[] buffer = null;
		if (null != filename
				&& false == filename.toLowerCase().endsWith(".dcf")
				&& false == filename.toLowerCase().endsWith(".mudp")) {
			;
		}
		DcfDecoder dcfDecoder = new DcfDecoder();
		buffer = dcfDecoder.forceDecryptFile(filename, false);
		if (null == buffer) {
			Log.i(TAG, "DRM getMovie buffer == null, return null");
		} else {
			Log.w(TAG, "DRM getMovie ");
			movie = Movie.decodeByteArray(buffer, 0, buffer.length);
		}
		return movie;
	}

	/**
	 * When the file's rights issuer metadata starts with "http", the URL is opened with
	 * ACTION_VIEW to fetch a new license; otherwise text_msg is shown as a long toast. Any
	 * exception, including a failed startActivity, is only logged.
	 */
	public void activateContent(Context context, String nativePath,
			String text_msg) {
		try {
			Log.w(TAG, "DRM activateContent ");
			ContentValues values = null;
			values = mDrmManagerClient.getMetadata(nativePath);
			String ri = null;
			boolean needRetrievalRo = false;
			if ((values != null && values.containsKey(RIGHTS_ISSUER))) {
				ri = values.getAsString(RIGHTS_ISSUER);
			}
			if (ri != null && ri.startsWith("http")) {
				needRetrievalRo = true;
			}
			if (needRetrievalRo) {
				Log.d(TAG, "DRM activateContents: start to refresh license");
				Intent intent1 = new Intent("android.intent.action.VIEW",
						Uri.parse(ri));
				context.startActivity(intent1);
			} else {
				Toast.makeText(context, text_msg, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e(TAG, "isRightValid exception:" + e);
		}
	}

	/**
	 * Never returns null: an absent client or a null engine answer both give "", which keeps
	 * getAction from failing on the result.
	 */
	public String getOriginalMimeType(String filename) {
		String mimeType = "";
		if (mDrmManagerClient != null) {
			mimeType = mDrmManagerClient.getOriginalMimeType(filename);
			Log.w(TAG, "DRM  getOriginalMimeType mimeType = " + mimeType);
			if (mimeType == null) {
				Log.w(TAG,
						"DRM #getOriginalMimeType(),"
								+ "mDrmManagerClient.getOriginalMimeType(path) "
								+ "return null." + "path:" + filename);
				mimeType = "";
			}

		}
		return mimeType;
	}

	/**
	 * Only the "image/" prefix changes the result: "image/jpeg" gives DISPLAY (7), while audio,
	 * video and anything else stay PLAY (1). A null mimeType throws NullPointerException.
	 */
	public static int getAction(String mimeType) {
		int action = Action.PLAY;
		if (mimeType.startsWith(MIME_HAED_IMAGE)) {
			action = Action.DISPLAY;
		} else if (mimeType.startsWith(MIME_HEAD_AUDIO)) {
		} else if (mimeType.startsWith(MIME_HEAD_VIDEO)) {
		}
		return action;
	}

	public String getFileMimeType(String file_path) {
		return getOriginalMimeType(file_path);
	}

	public Bitmap overlayDrmIconSkew(Resources res, String path, int width,
			int height) {
		Log.w(TAG, "DRM  overlayDrmIconSkew  ");
		return OmaDrmUiUtils.overlayDrmIconSkew(mOmaDrmClient, res, path,
				width, height);
	}

	/**
	 * Both overloads pass straight to the client and fall back to DRMFRAMEWORKS_NULL (-1) when it
	 * is absent.
	 */
	public int checkRightsStatus(Uri uri, int action) {
		return (mDrmManagerClient != null) ? mDrmManagerClient
				.checkRightsStatus(uri, action) : DRMFRAMEWORKS_NULL;
	}

	public int checkRightsStatus(String path, int action) {
		return (mDrmManagerClient != null) ? mDrmManagerClient
				.checkRightsStatus(path, action) : DRMFRAMEWORKS_NULL;
	}

	/**
	 * Non-DRM content counts as valid; for DRM content the right for the MIME-derived action must
	 * be RIGHTS_VALID. A null or empty uri throws only when a client exists; engine exceptions
	 * leave the result false.
	 */
	public boolean isRightValid(Uri uri) {
		boolean rightValid = false;
		if (mDrmManagerClient != null) {
			if (uri == null || Uri.EMPTY == uri) {
				throw new IllegalArgumentException(
						"LZH Uri should be non null");
			}
			if (!isDrm(uri)) {
				Log.w(TAG,
						"DRM isRightValid not a drm content file  return true");
				rightValid = true;
			} else {
				try {
					String mimeType = mDrmManagerClient
							.getOriginalMimeType(uri);
					Log.d(TAG, "DRM AFTER getOriginalMimeType mimeType: "
							+ mimeType);
					int action = getAction(mimeType);

					if (checkRightsStatus(uri, action) == RightsStatus.RIGHTS_VALID) {
						rightValid = true;
					}
					Log.d(TAG,
							String.format("DRM file %s mime type = %s, action = %d, right status = ",
									uri.toString(), mimeType, action)
									+ rightValid);
				} catch (Exception e) {
					Log.w(TAG, "isRightValid(URI) exception:" + e);
				}
			}
		}
		return rightValid;
	}

	/**
	 * Returns false without a client, for an empty path or for a missing file, true for a file
	 * that is not DRM, and otherwise whether the MIME-derived action right is valid.
	 */
	public boolean isRightValid(String filePath) {
		boolean flag = true;
		if (mDrmManagerClient == null || TextUtils.isEmpty(filePath)) {
			flag = false;
			return flag;
		}
		if (filePath.startsWith("content://")) { // call path convert
			filePath = convertUriToPath(Uri.parse(filePath));
		} else if (filePath.startsWith("file://")) {
			String fileHead = "file://";
			int fileHeadLength = fileHead.length();
			filePath = filePath.substring(fileHeadLength + 1);
		}
		File drmFile = new File(filePath);
		if (drmFile == null || !drmFile.exists()) {
			Log.d(TAG, String.format("DRM LZH file %s not exist", filePath));
			return false;
		}

		if (!isDrm(filePath)) {
			Log.d(TAG, String.format("DRM LZH not a drm content file %s", filePath));
			flag = true;
			return flag;
		} else {
			String mimeType = mDrmManagerClient.getOriginalMimeType(filePath);
			int action = getAction(mimeType);
			if (checkRightsStatus(filePath, action) != RightsStatus.RIGHTS_VALID) {
				flag = false;
			}
			Log.w(TAG, "DRM  isRightValid3 rightValid = " + flag);
			return flag;
		}
	}

	/**
	 * Resolves the uri to a path, then uses the header-based static check; a scheme that
	 * convertUriToPath rejects is caught and reported as not DRM.
	 */
	public boolean isDrm(Uri uri) {
		boolean isDrm = false;
		if (mDrmManagerClient != null) {
			String path = null;
			if (!isDrmEnabled() || uri == null || Uri.EMPTY == uri) {
				isDrm = false;
			} else {
				try {
					path = convertUriToPath(uri);
				} catch (IllegalArgumentException e) {
					Log.d(TAG, "Given Uri scheme is not supported");
				}
				if (!isDrmEnabled() || path == null || TextUtils.isEmpty(path)) {
					isDrm = false;
				} else {
					isDrm = isDrm(path);
				}
			}
		}
		return isDrm;
	}

	/**
	 * Always throws; callers are pointed to overlayDrmIconSkew instead.
	 */
	public Bitmap getDrmVideoThumbnail(Bitmap videoThumb, String sourcePath,
			int size) {
		throw new IllegalArgumentException(
				"it's invalid method,pls use methid --->" + " overlayDrmIconSkew");

	}

	public Bitmap getDrmRealThumbnail(String path, BitmapFactory.Options op, int size) {
		throw new IllegalArgumentException(
				"it's invalid method,pls use methid --->" + " overlayDrmIconSkew");
	}

	public boolean isSdType(String path) {
		return getDrmScheme(path) == DRM_SCHEME_OMA1_SD;
	}

	public boolean isCDType(String path) {
		return getDrmScheme(path) == DRM_SCHEME_OMA1_CD;
	}

	/**
	 * Maps the engine's drm_method value to the class constants: 1 gives FL (1), 2 gives CD (2), 4
	 * gives SD (3), and anything else, including 0 for missing metadata, gives DRMFRAMEWORKS_NULL.
	 */
	public int getDrmScheme(String path) {
		int method = DRMFRAMEWORKS_NULL;
		if (mDrmManagerClient != null) {
			method = getMethod(path);
			// drm_method values: 1 = FL, 2 = CD, 4 = SD
			if (method == 1) {
				return DRM_SCHEME_OMA1_FL;
			} else if (method == 2) {
				return DRM_SCHEME_OMA1_CD;
			} else if (method == 4) {
				return DRM_SCHEME_OMA1_SD;
			} else {
				return DRMFRAMEWORKS_NULL;
			}
		}
		return method;
	}

	public ContentValues getMetadata(String path) {
		return mDrmManagerClient.getMetadata(path);
	}

	public ContentValues getConstraints(Uri uri, int action) {
		return mDrmManagerClient.getConstraints(uri, action);
	}

	public ContentValues getConstraints(String path, int action) {
		return mDrmManagerClient.getConstraints(path, action);
	}

	/**
	 * Forwarding is allowed only when the TRANSFER action right is RIGHTS_VALID; without a client
	 * the answer is false.
	 */
	public boolean isAllowForward(String path) {
		boolean isAllowFwdFlag = false;
		if (mDrmManagerClient != null) {
			isAllowFwdFlag = (mDrmManagerClient.checkRightsStatus(path, Action.TRANSFER) == RightsStatus.RIGHTS_VALID);
		}
		return isAllowFwdFlag;
	}

	/**
	 * Rejects null or Uri.EMPTY, resolves the uri to a path and reads drm_method from its
	 * metadata.
	 */
	public int getMethod(Uri uri) {
		int mthd_value = 0;
		if ((uri == null) || (Uri.EMPTY == uri)) {
			throw new IllegalArgumentException("Given uri is not valid");
		}
		String path = convertUriToPath(uri);
		mthd_value = getMethod(path);
		return mthd_value;
	}

	/**
	 * Throws on a null or empty path; returns 0 when metadata or the drm_method entry is missing
	 * or null.
	 */
	public int getMethod(String path) {
		int method = 0;
		ContentValues values = null;

		if ((path == null) || (path.equals(""))) {
			throw new IllegalArgumentException("Given path should be non null");
		}

		values = getMetadata(path);
		if ((values != null) && (values.containsKey(MtkDrmManager.DRM_METHOD))) {
			Integer methodInt = values.getAsInteger(MtkDrmManager.DRM_METHOD);
			if (methodInt != null) {
				method = methodInt.intValue();
			}
		}

		return method;
	}

	/**
	 * Resolves the uri through the singleton and calls the path overload with the given action;
	 * ERROR_UNKNOWN comes back when the singleton or its client is absent.
	 */
	public int consumeRights(Uri uri, int action) {
		return ((mMtkDrmManager != null && mMtkDrmManager.mDrmManagerClient != null) ? mMtkDrmManager
				.consumeRights(mMtkDrmManager.convertUriToPath(uri), action) : MtkDrmManager.ERROR_UNKNOWN);
	}

	/**
	 * These wrappers forward to OmaDrmUiUtils; the ones needing an OmaDrmClient take it from the
	 * singleton and return null while no instance with a client exists.
	 */
	public static Dialog showSecureTimerInvalidDialog(Context context,
			DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismisslistener) {
		return OmaDrmUiUtils.showSecureTimerInvalidDialog(context, listener,
				dismisslistener);
	}

	public static Dialog showConsumeDialog(Context context,
			DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismisslistener) {
		return OmaDrmUiUtils.showConsumeDialog(context, listener,
				dismisslistener);
	}

	public static Dialog showProtectionInfoDialog(Context context, Uri uri) {
		return OmaDrmUiUtils.showProtectionInfoDialog(context, uri);
	}

	public static Dialog showProtectionInfoDialog(Context context, String path) {
		return OmaDrmUiUtils.showProtectionInfoDialog(context, path);
	}

	public static Dialog showRefreshLicenseDialog(Context context, Uri uri,
			DialogInterface.OnDismissListener dismisslistener) {
		return (mMtkDrmManager != null && mMtkDrmManager.mDrmManagerClient != null) ? OmaDrmUiUtils
				.showRefreshLicenseDialog(mMtkDrmManager.mOmaDrmClient,
						context, uri, dismisslistener) : null;
	}

	public static Dialog showRefreshLicenseDialog(Context context, String path,
			DialogInterface.OnDismissListener dismisslistener) {
		return (mMtkDrmManager != null && mMtkDrmManager.mDrmManagerClient != null) ? OmaDrmUiUtils
				.showRefreshLicenseDialog(mMtkDrmManager.mOmaDrmClient,
						context, path, dismisslistener) : null;
	}

	public static Dialog showRefreshLicenseDialog(Context context, Uri uri) {
		return (mMtkDrmManager != null && mMtkDrmManager.mDrmManagerClient != null) ? OmaDrmUiUtils
				.showRefreshLicenseDialog(mMtkDrmManager.mOmaDrmClient,
						context, uri) : null;
	}

	public static Dialog showRefreshLicenseDialog(Context context, String path) {
		return (mMtkDrmManager != null && mMtkDrmManager.mDrmManagerClient != null) ? OmaDrmUiUtils
				.showRefreshLicenseDialog(mMtkDrmManager.mOmaDrmClient,
						context, path) : null;
	}

	public static Dialog showConsumeRightsDialogForVideoPlayer(Context context,
			OmaDrmUiUtils.DrmOperationListener listener) {
		return (mMtkDrmManager != null && mMtkDrmManager.mDrmManagerClient != null) ? OmaDrmUiUtils
				.showConsumeRightsDialogForVideoPlayer(
						mMtkDrmManager.mOmaDrmClient, context, listener) : null;
	}

	public static Dialog showSecureTimerInvalidDialogForVideoPlayer(
			Context context, OmaDrmUiUtils.DrmOperationListener listener) {
		return (mMtkDrmManager != null && mMtkDrmManager.mDrmManagerClient != null) ? OmaDrmUiUtils
				.showSecureTimerInvalidDialogForVideoPlayer(
						mMtkDrmManager.mOmaDrmClient, context, listener)
				: null;
	}

	public static Dialog showRefreshLicenseDialogForVideoPlayer(
			Context context, Uri uri, OmaDrmUiUtils.DrmOperationListener listener) {
		return (mMtkDrmManager != null && mMtkDrmManager.mDrmManagerClient != null) ? OmaDrmUiUtils
				.showRefreshLicenseDialogForVideoPlayer(
						mMtkDrmManager.mOmaDrmClient, context, uri, listener)
				: null;
	}

	public static Dialog showRefreshLicenseDialogForVideoPlayer(
			Context context, String url, OmaDrmUiUtils.DrmOperationListener listener) {
		return (mMtkDrmManager != null && mMtkDrmManager.mDrmManagerClient != null) ? OmaDrmUiUtils
				.showRefreshLicenseDialogForVideoPlayer(
						mMtkDrmManager.mOmaDrmClient, context, url, listener)
				: null;
	}

	/**
	 * Scheme handling: null, empty or "file" returns the uri path, and "http" returns the whole
	 * uri string. "content" looks up the media store DATA column, and any other scheme throws
	 * IllegalArgumentException. A null uri returns null.
	 */
	private String convertUriToPath(Uri uri) {
		String value = null;
		Cursor cursor = null;
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme == null || scheme.equals("") || scheme.equals("file")) {
				value = uri.getPath();
			} else if (scheme.equals("http")) {
				value = uri.toString();
			} else if (scheme.equals("content")) {
				String[] projection = { MediaStore.Images.Media.DATA };
				try {
					cursor = mContext.getContentResolver().query(uri,
							projection, null, null, null);
					// An empty or missing result and an SQLite error both become
					// IllegalArgumentException, so callers see a single exception type; the cursor
					// is closed in every case.
					if (cursor == null || cursor.getCount() == 0
							|| !cursor.moveToFirst()) {
						throw new IllegalArgumentException(
								"Given Uri could not be found"
										+ " in media store");
					}
					int pathIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					value = cursor.getString(pathIndex);
				} catch (SQLiteException e) {
					throw new IllegalArgumentException("Given Uri is not"
							+ " formatted in a way so that it can be found"
							+ " in media store.");
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				throw new IllegalArgumentException(
						"Given Uri scheme is not supported");
			}
		}
		return value;
	}

	/**
	 * Treats value as seconds since the epoch, multiplying by 1000 for Date, and formats with the
	 * default locale pattern; a null value fails on unboxing.
	 */
	private String toDateTimeString(Long value) {
		String dataTimeStr = null;
		Date date = new Date(value * 1000);
		dataTimeStr = new SimpleDateFormat().format(date);
		return dataTimeStr;
	}

	/**
	 * Reads byte 1 as the header length and byte 2 as the content URL length, both unsigned. For a
	 * header length of 10 the start is 3 + 10 - 1 = 12, and bytes 13 to 15 must spell "cid". Then
	 * the whole buffer, decoded as text, must contain "Rights-Issuer" for the result to be 3;
	 * otherwise it is 0.
	 */
	private static int getSDRawDrmScheme(byte[] buffer, int offset, int length) {
		String mime = new String(buffer);
		int headerLength = buffer[1] & 0xFF;
		int contentUrlLength = buffer[2] & 0xFF;
		Log.i(TAG, "cid_length  " + contentUrlLength);
		int contentUrlStart = 0;
		String cid_Str = "";
		if (headerLength > 0 && contentUrlLength > 0) {
			contentUrlStart = 3 + headerLength - 1;
		}
		// The bound contentUrlStart + 3 < length keeps the three indexed bytes within the part of
		// the buffer that was actually read.
		if (contentUrlStart != 0 && contentUrlStart + 3 < length) {
			byte[] cid_byte = new byte[3];
			cid_byte[0] = buffer[contentUrlStart + 1];
			cid_byte[1] = buffer[contentUrlStart + 1 + 1];
			cid_byte[2] = buffer[contentUrlStart + 1 + 2];
			cid_Str = new String(cid_byte);
			Log.i(TAG, "cid_Str: " + cid_Str);
			if (cid_Str.equals("cid")) {
				if (mime.indexOf("Rights-Issuer") != -1) {
					return 3;
				}
			}
		}
		return 0;

	}

	/**
	 * Idempotent: a second call does nothing while mEventHandler exists, so only one event thread
	 * is started per instance.
	 */
	private void createEventThreads() {
		if (mEventHandler == null) {
			Log.v(TAG, "create event handler thread.");
			mEventThread = new HandlerThread("DrmManagerClient.EventHandler");
			mEventThread.start();
			mEventHandler = new EventHandler(mEventThread.getLooper());
		}
	}

	/**
	 * After release the handler is null, so the check methods silently drop their requests until
	 * init runs again.
	 */
	public void release() {
		Log.d(TAG, "release event threads.");
		if (mEventHandler != null) {
			Log.v(TAG, "quit event handler thread.");
			mEventThread.quit();
			mEventThread = null;
		}
		mEventHandler = null;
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

	/**
	 * Posts an immediate wallpaper check without removing pending ones, so it can run alongside a
	 * delayed check already queued.
	 */
	public void checkDrmWallpaperStatus(Context context, String filePath) {

		mContext = context;
		if (mEventHandler != null) {
			Message m = mEventHandler.obtainMessage(
					ACTION_CHECK_DRM_WALLPAPER_INFO, filePath);
			mEventHandler.sendMessage(m);
		}

	}
	
	/**
	 * Removing pending wallpaper checks before posting keeps at most one queued from this path;
	 * the check runs again after 5000 ms.
	 */
	public void checkDrmWallpaperStatusDelay(Context context, String filePath) {

		mContext = context ;
		if (mEventHandler != null) {
			mEventHandler.removeMessages(ACTION_CHECK_DRM_WALLPAPER_INFO);
			Message m = mEventHandler.obtainMessage(
					ACTION_CHECK_DRM_WALLPAPER_INFO, filePath);
			mEventHandler.sendMessageDelayed(m, 5000);
		}
	}

	/**
	 * Runs on the event thread. A wallpaper file that is missing or lacks a valid DISPLAY right is
	 * cleared. A DRM wallpaper with a time limit gets its remaining time computed and broadcast,
	 * or is rechecked later. A CD or SD file without a time limit has one right consumed.
	 */
	public void watchingDrmWallpaperStatus(Context context, String filePath) {
		mContext = context;
		mFilePath = filePath;
		Log.i(TAG, "mFilePath " + mFilePath);
		if (null != mFilePath) {
			if ((null != mFilePath && mFilePath.length() > 0 && ((!new File(
					mFilePath).exists()) || (mDrmManagerClient
					.checkRightsStatus(mFilePath,
							Action.DISPLAY) != RightsStatus.RIGHTS_VALID)))) {
				try {
					Log.d(TAG, "clear drm wallpaper");
					// Read before deleteDrmWallpaper, which nulls this key, so the toast decision
					// below still sees the value that was stored when the wallpaper was set.
					String wallpaper_rightsover_path = Settings.System.getString(
							mContext.getContentResolver(),
							MtkDrmManager.WALLPAPER_FILEPATH_RIGHTS_OVER);
					Log.i(TAG,
							"watchingDrmWallpaperStatus wallpaper_rightsover_path = "
									+ wallpaper_rightsover_path);
					// deleteDrmWallpaper only returns true when this path is the stored wallpaper
					// path, so other files produce no toast.
					if (deleteDrmWallpaper(mContext, mFilePath)) {
						// A file that still exists means its rights ran out, while a missing file
						// gets the file-missing message instead.
						if (new File(mFilePath).exists()) {
							if ((wallpaper_rightsover_path != null)
									&& (wallpaper_rightsover_path.length() != 0)) {
								String toastText = String.format(
										mContext.getString(com.jrdcom.internal.R.string.jrdres_drm_wallpaper_not_available_location_update),
										mFilePath);
								Toast.makeText(mContext, toastText,
										Toast.LENGTH_LONG).show();
							}

						} else {
							if ((wallpaper_rightsover_path != null)
									&& (wallpaper_rightsover_path.length() != 0)) {
								String toastText = String.format(
										mContext.getString(com.jrdcom.internal.R.string.jrdres_drm_wallpaper_not_available_file_missing),
										mFilePath);
								Toast.makeText(mContext, toastText,
										Toast.LENGTH_LONG).show();
							}
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "clear DRM wallpaper fail. ", e);
				}
			} else if(mFilePath != null && mFilePath.length() > 0 && isDrm(mFilePath)){
				if (hasTimeConstraint(mFilePath)) {
					if (null == mDrmManagerClient) {
						this.getInstance(mContext);
					}
					ContentValues contentValues = mDrmManagerClient
							.getConstraints(mFilePath,
									Action.DISPLAY);
					if (null != contentValues) {

						// The expiry entry is parsed as seconds; only a positive value leads to
						// the time computation below.
						long drmLicenseExpiryTime = Long
								.valueOf(contentValues
										.getAsString("license_expiry_time"));
						if (drmLicenseExpiryTime > 0) {

							// getTimeConstraint reads the same expiry key again, using the action
							// derived from the MIME type.
							drmConstraintsTime = getTimeConstraint(mFilePath);

							// request the trusted secure time from the DRM engine
							byte[] myByte = { 0 };
							DrmInfo info = new DrmInfo(
									2009,
									myByte, MimeType.DRM_MIMETYPE_CONTENT_STRING);
							DrmInfoStatus status = mDrmManagerClient
									.processExtraDrmInfoSync(info);
							if (null != status
									&& status.statusCode == DrmInfoStatus.STATUS_OK) {
								try {
									byte[] content = status.data.getData();
									if (null != content) {
										// The engine returns the trusted time as ASCII digits;
										// unparsable text or any other failure sets -1, which
										// turns off the offset below.
										drmTrustSecureTime = Long
												.valueOf(new String(content,
														"US-ASCII"));
									}
								} catch (NumberFormatException e) {
									Log.i(TAG,
											"The drm secure time is invalid-need-synchronization!");
									drmTrustSecureTime = -1;
								} catch (Exception otherEx) {
									Log.i(TAG, "Got an other Exception.");
									drmTrustSecureTime = -1;
								}
								if (drmTrustSecureTime == -1) {
									Log.d(TAG, "can not get trust drm time");
								}

								Log.d(TAG, "drmConstraintsTime := "
										+ drmConstraintsTime + " date: "
										+ toDateTimeString(drmConstraintsTime));
								Log.d(TAG, "drmTrustSecureTime := "
										+ drmTrustSecureTime + " date: "
										+ toDateTimeString(drmTrustSecureTime));

								long currentWallPaperTime = System
										.currentTimeMillis() / 1000;
								long offsetTime = 0;
								if (drmTrustSecureTime != -1) {
									offsetTime = drmTrustSecureTime
											- currentWallPaperTime;

								}
								// With a trusted time the terms reduce to the local seconds until
								// expiry: constraint 1000, trusted 600, local 500 gives offset 100
								// and delta (1000 - 600 + 100) * 1000 = 500000 ms. Without it the
								// offset stays 0 and delta is (constraint + 1) * 1000.
								long delta = (drmConstraintsTime - drmTrustSecureTime + offsetTime) * 1000;
								Log.d(TAG,
										"drmConstraintsTime - drmTrustSecureTime + offset = delta: "
												+ delta);
								long currentTime = System.currentTimeMillis();
								Log.d(TAG, "currentTime =" + currentTime);
								// Milliseconds left until the license expiry by the wall clock;
								// when both values are positive and delta is larger, delta is cut
								// down to this interval.
								long currentInteval = drmLicenseExpiryTime
										* 1000 - currentTime;
								Log.d(TAG, "currentInteval =" + currentInteval);
								if (delta > currentInteval && delta > 0
										&& currentInteval > 0) {
									delta = currentInteval;

								}
								// A negative delta schedules another check in 5 seconds instead of
								// broadcasting; a non-negative one goes out as the "delta" extra.
								// If the trusted time request does not return STATUS_OK, nothing
								// is scheduled.
								if (delta < 0) {
									checkDrmWallpaperStatusDelay(mContext,
											mFilePath);

								} else {
									Intent intent = new Intent(
											MtkDrmManager.ACTION_SET_WALLPAPER_CHECKER);
									Bundle bundle = new Bundle();
									bundle.putLong("delta", delta);
									intent.putExtras(bundle);
									mContext.sendBroadcast(intent);
								}
							}
						}
					}
				} else if (isValidCDSDType(mFilePath)) {
					Log.d(TAG,
							"filepath=: "
									+ mFilePath
									+ " has interval constraint, consume drm right!");
					consumeRights(mFilePath);
					if (hasTimeConstraint(mFilePath)) {
						checkDrmWallpaperStatusDelay(mContext, mFilePath);
					}
				}
			}
		}
	}

	public void consumeRights(String path) {
		Log.i(TAG, "DrmManagerClietn.consumeRights method invoked.");
		if (!TextUtils.isEmpty(path)) {
			String mimeType = "";
			if (path.startsWith("content://")) { // call the path convert
				path = convertUriToPath(Uri.parse(path));
			} else if (path.startsWith("file://")) {
				String fileHead = "file://";
				int fileHeadLength = fileHead.length();
				path = path.substring(fileHeadLength + 1);
			}
			mimeType = mDrmManagerClient.getOriginalMimeType(path);

			int action = Action.DEFAULT;
			if (!TextUtils.isEmpty(path)) {
				action = getAction(mimeType);
				Log.i(TAG, "filepath :" + path + "action :" + action);
			}
			consumeRights(path, action);
		}
	}

	/**
	 * Sends an acquireDrmInfo request of type 2021 with the keys "action", "data" and
	 * "data_extra_1". The result is 0 only when the engine's reply, read as ASCII, is exactly
	 * "success"; an invalid path or action, or any other reply, gives ERROR_UNKNOWN.
	 */
	public int consumeRights(String path, int action) {
		int status = ERROR_UNKNOWN;

		Log.v(TAG, "consumeRights : " + path + " with action " + action);

		if (path == null || path.equals("")) {
			Log.e(TAG, "consumeRights : Given path is not valid");
		} else if (!Action.isValid(action)) {
			Log.e(TAG, "consumeRights : Given action is not valid");
		} else {
			DrmInfoRequest request = new DrmInfoRequest(
					2021,
					MimeType.DRM_MIMETYPE_CONTENT_STRING);
			request.put("action", "consumeRights");
			request.put("data", path);

			request.put("data_extra_1", String.valueOf(action));
			byte[] rawStatus = mDrmManagerClient.acquireDrmInfo(request)
					.getData();
			String statusStr = "";
			if (rawStatus != null) {
				try {
					statusStr = new String(rawStatus, "US-ASCII");
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG,
							"Unsupported encoding type of the returned DrmInfo data");
					statusStr = "";
				}
			}
			Log.v(TAG, "consumeRights : >" + statusStr);
			if ("success".equals(statusStr)) {
				status = 0;
			}
		}
		return status;
	}

	public static boolean isDrm(String filename) {
		if (!isMTKDrmEnable() || TextUtils.isEmpty(filename)) {
			return false;
		}
		if (filename.startsWith("http://") || filename.startsWith("https://")
				|| filename.startsWith("rtsp://")
				|| filename.endsWith(".sdp")) {
			Log.w(TAG, "streaming url " + filename + " can not be handled by drm");
			return false;
		}
		if (filename.startsWith("content://")) { // call the path convert
			// Requires getInstance to have run first, since the conversion uses the singleton's
			// context.
			filename = mMtkDrmManager.convertUriToPath(Uri.parse(filename));
		} else if (filename.startsWith("file://")) {
			String fileHead = "file://";
			int fileHeadLength = fileHead.length();
			filename = filename.substring(fileHeadLength + 1);
		}
		boolean ret = false;
		FileInputStream isStream = null;
		if (filename != null) {
			try {
				isStream = new FileInputStream(filename);
				byte[] data = new byte[1000];
				// An empty file makes read return -1, which fails the length test in
				// getSDRawDrmScheme. The zero-filled buffer holds no marker either, so the result
				// is false; open or read failures are logged and also give false.
				ret = isDrm(data, 0, isStream.read(data));
			} catch (IOException e2) {
				Log.e(TAG, "fail to create input stream for file: " + filename);
			} finally {
				if (null != isStream)
					try {
						isStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		Log.i(TAG, "file " + filename + ", drm status = " + ret);
		return ret;
	}

	/**
	 * Treats the first 100 bytes of data as text and reports DRM when they contain "MTK_FL_cid" or
	 * "MTK_CD_cid", or when the SD header test returns a scheme. data must hold at least 100 bytes
	 * even when length is smaller.
	 */
	public static boolean isDrm(byte[] data, int offset, int length)
			throws NullPointerException, ArrayIndexOutOfBoundsException {
		String header = new String(data, 0, 100);
		return (header != null && (header.contains("MTK_FL_cid") || header
				.contains("MTK_CD_cid")))
				|| getSDRawDrmScheme(data, offset, length) != 0;
	}

	/**
	 * A null or empty uri is refused; non-DRM content is always allowed, and DRM content needs a
	 * valid TRANSFER right.
	 */
	public boolean isAllowForward(Uri uri) {
		boolean isAllowForward = true;
		if ((uri == null) || (Uri.EMPTY == uri)) {
			Log.v(TAG, "uri is null or empty");
			isAllowForward = false;
		} else {
			if (!isDrm(uri)) {
				Log.d(TAG, String.format("not a drm content file %s",
						uri.toString()));
			} else {
				if (checkRightsStatus(uri, Action.TRANSFER) != RightsStatus.RIGHTS_VALID) {
					isAllowForward = false;
				}
				if (isAllowForward) {
					Log.i(TAG, "uri: " + uri.toString()
							+ " is allowed for forwarding ");
				} else {
					Log.i(TAG, "uri: " + uri.toString()
							+ " is not allowed for forwarding ");
				}
			}
		}
		return isAllowForward;
	}

	/**
	 * The resource string is formatted with the file name only, not the full path; any failure,
	 * such as a missing resource, is printed and the toast skipped.
	 */
	public void showToast(int resId, String filepath) {
		Log.i(TAG, "show toast " + filepath);
		try {
			String toastText = String.format(mContext.getString(resId),
					new File(filepath).getName());
			Toast.makeText(mContext, toastText, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the SD header test on the first 1000 bytes returns 3; I/O failures give
	 * false.
	 */
	public static boolean isDrmSD(String filename) {
		boolean ret = false;
		FileInputStream isStream = null;
		try {
			isStream = new FileInputStream(filename);
			byte[] data = new byte[1000];
			if (getSDRawDrmScheme(data, 12, isStream.read(data)) == 3) {
				ret = true;
			}
		} catch (IOException e2) {
			Log.e(TAG, "fail to create input stream for file: " + filename);
		} finally {
			if (null != isStream)
				try {
					isStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return ret;
	}

	/**
	 * Returns the license expiry in seconds, or 0 when no constraints come back; the value is
	 * parsed with Long.valueOf.
	 */
	public long getTimeConstraint(String filePath) {
		ContentValues contentValues = getConstraintFromFilePath(filePath);
		String timeConstraintStr = "0";
		if (null != contentValues) {

			timeConstraintStr = contentValues
					.getAsString("license_expiry_time");

			Log.i(TAG, "getTimeConstraint getTimeInSecondes:= "
					+ timeConstraintStr);
		}
		Log.i(TAG, "  timeConstraintStr " + timeConstraintStr);

		return Long.valueOf(timeConstraintStr);
	}

	/**
	 * True only when a "remaining_repeat_count" entry exists and is above 0, meaning a
	 * count-limited right is still available.
	 */
	public boolean hasCountConstraint(String filePath) {
		ContentValues contentValues = getConstraintFromFilePath(filePath);
		boolean hasCountConstraint = false;
		if (null != contentValues
				&& contentValues
						.containsKey("remaining_repeat_count")) {
			if (contentValues
					.getAsInteger("remaining_repeat_count") > 0) {
				hasCountConstraint = true;
			}
		}
		return hasCountConstraint;
	}

	/**
	 * Falls back to the extension's MIME type when the engine gives none, so "song.mp3" yields
	 * "mp3", then "audio/mpeg", then PLAY. A name without a dot uses the whole path as the
	 * extension. DEFAULT is used when no MIME type is found at all.
	 */
	public ContentValues getConstraintFromFilePath(String filePath) {
		String mimetype = null;
		int action = Action.DEFAULT;
		try {
			mimetype = mDrmManagerClient.getOriginalMimeType(filePath);
		} catch (IllegalArgumentException e) {
			Log.i(TAG, "fail to get mimetype");
		}
		if (null == mimetype) {
			// fall back to the mime type of the file extension
			int lastDotPos = filePath.lastIndexOf(".");
			String ext = filePath.substring(lastDotPos + 1);
			mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		}
		if (mimetype != null) {
			action = getAction(mimetype);
		}
		return mDrmManagerClient.getConstraints(filePath, action);
	}

	/**
	 * A positive "license_start_time" counts first; otherwise a positive "license_expiry_time"
	 * does. Missing keys give false, and any parse or engine exception is logged and also gives
	 * false.
	 */
	public boolean hasTimeConstraint(String filePath) {
		try {
			ContentValues contentValues = getConstraintFromFilePath(filePath);
			if (null != contentValues
					&& contentValues
							.containsKey("license_start_time")
					&& Long.valueOf(contentValues
							.getAsString("license_start_time")) > 0) {
				return true;
			} else if (null != contentValues
					&& contentValues
							.containsKey("license_expiry_time")) {
				long valueStr = Long
						.valueOf(contentValues
								.getAsString("license_expiry_time"));
				if (valueStr > 0) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "DRM hasTimeConstraint Exception = " + e);
			return false;
		}
		return false;
	}

	/**
	 * Method 2 (CD) or 4 (SD) qualifies; getMethod may run twice, reading the metadata each time,
	 * and throws for a null path only if reached.
	 */
	public boolean isValidCDSDType(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			// drm_method 2 = CD, 4 = SD
			if (2 == getMethod(filePath)
					|| 4 == getMethod(filePath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Promotes the pending crop path to the active wallpaper path and starts watching it, but only
	 * when a crop path exists and differs from the stored one. The crop key is blanked in every
	 * case so the same path is not promoted twice.
	 */
	public void setDrmWallpaperFilepath(Context context) {
		String cropimage_path = Settings.System.getString(context.getContentResolver(),
				MtkDrmManager.CROPIMAGE_FILEPATH);
		String wallpaper_path = Settings.System.getString(context.getContentResolver(),
				MtkDrmManager.WALLPAPER_FILEPATH);
		Log.i(TAG, "setDrmWallpaperFilePath cropimage " + cropimage_path);
		Log.i(TAG, "setDrmWallpaperFilePath wallpaper_path " + wallpaper_path);
		if (cropimage_path != null && !cropimage_path.equals(wallpaper_path)) {
			Settings.System.putString(context.getContentResolver(),
					MtkDrmManager.WALLPAPER_FILEPATH, cropimage_path);
			Settings.System.putString(context.getContentResolver(),
					MtkDrmManager.WALLPAPER_FILEPATH_RIGHTS_OVER,
					cropimage_path);
			watchingDrmWallpaperStatus(context, cropimage_path);
		}

		Settings.System.putString(context.getContentResolver(),
				MtkDrmManager.CROPIMAGE_FILEPATH, "");

	}

	public void clearDrmWallpaperFilepath(Context context) {
		Settings.System.putString(context.getContentResolver(),
				MtkDrmManager.WALLPAPER_FILEPATH, "");
		Settings.System.putString(context.getContentResolver(),
				MtkDrmManager.CROPIMAGE_FILEPATH, "");

	}

	/**
	 * Refuses with a toast when the DISPLAY right is not valid or a repeat count is still pending.
	 * Otherwise it records the path under both the crop and rights-over keys and consumes one
	 * right. It returns true even if the settings write failed.
	 */
	public boolean drmSetAsWallpaper(Context context, String filePath) {
		boolean drmflag = false;
		Log.i(TAG, "enter drmSetWallpaper ");
		if (mDrmManagerClient.checkRightsStatus(filePath,
				Action.DISPLAY) != RightsStatus.RIGHTS_VALID) {
			Toast.makeText(
					context,
					String.format("",
							filePath), Toast.LENGTH_LONG).show();
		} else if (hasCountConstraint(filePath)) {
			Toast.makeText(
					context,
					String.format("",
							filePath), Toast.LENGTH_LONG).show();
		} else {
			boolean putsetwallpapererflag = Settings.System.putString(
					context.getContentResolver(),
					MtkDrmManager.CROPIMAGE_FILEPATH, filePath);
			if (putsetwallpapererflag == true) {
				Settings.System.putString(context.getContentResolver(),
						MtkDrmManager.WALLPAPER_FILEPATH_RIGHTS_OVER, filePath);
				Log.i(TAG, "drmSetAsWallpaper  successful" + filePath);

			} else {
				Log.i(TAG, "drmSetAsWallpaper faile" + filePath);
			}
			consumeRights(filePath);
			drmflag = true;
		}
		return drmflag;
	}

	/**
	 * Clears the system wallpaper and all three settings keys only when filePath equals the stored
	 * wallpaper path; returns false on mismatch, a null stored path or any exception.
	 */
	public boolean deleteDrmWallpaper(Context context, String filePath) {
		String wallpaperPath = Settings.System.getString(context.getContentResolver(),
				MtkDrmManager.WALLPAPER_FILEPATH);
		Log.i(TAG, "deletedrmwallpaper wallpaper:" + wallpaperPath);
		Log.i(TAG, "deletedrmwallpaper filepath:" + filePath);
		if (null != wallpaperPath) {
			try {
				if (wallpaperPath.equals(filePath)) {
					WallpaperManager mWallpaperManager = (WallpaperManager) context
							.getSystemService(Context.WALLPAPER_SERVICE);
					mWallpaperManager.clear();
					Settings.System.putString(mContext.getContentResolver(),
							MtkDrmManager.WALLPAPER_FILEPATH_RIGHTS_OVER,
							null);
					clearDrmWallpaperFilepath(context);
					return true;
				}
			} catch (Exception e) {
				Log.e(TAG, "Clear DRM wallpaper failed. " + e);
			}
		}
		return false;
	}

	/**
	 * Ringtone counterparts of the wallpaper check methods, using ACTION_CHECK_DRM_RINGTONE_INFO
	 * and the same 5000 ms delay.
	 */
	public void checkDrmRingtoneStatus(Context context, String uri) {
		mContext = context;

		if (mEventHandler != null) {
			Message m = mEventHandler.obtainMessage(
					ACTION_CHECK_DRM_RINGTONE_INFO, uri);
			mEventHandler.sendMessage(m);
		}

	}

	public void checkDrmRingtoneStatusDelay(Context context, String uri) {

		mContext = context;

		if (mEventHandler != null) {
			mEventHandler.removeMessages(ACTION_CHECK_DRM_RINGTONE_INFO);
			Message m = mEventHandler.obtainMessage(
					ACTION_CHECK_DRM_RINGTONE_INFO, uri);
			mEventHandler.sendMessageDelayed(m, 5000);
		}
	}

	/**
	 * Only runs while external storage is mounted, read-only included. It resolves the uri to a
	 * path and compares it to the paths stored as the protected audio and video ringtone. Each
	 * match triggers watchStatus, so one file can be checked for both types.
	 */
	private void watchingDrmRingtoneStatus(Context context, String uri) {
		Log.d(TAG, "enter watchingDrmRingtoneStatus uri= " + uri);
		mContext = context;
		mUri = uri;
		String status = Environment.getExternalStorageState();
		if ((status.equals(Environment.MEDIA_MOUNTED))
				|| (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY))) {
			try {
				ContentResolver resolver = mContext.getContentResolver();
				ContentValues values = new ContentValues(3);

				if (mDrmManagerClient == null) {
					Log.w(TAG,
							"mDrmManagerClient is null,new a mDrmManagerClient instance");
					// A plain DrmManagerClient is created here when none exists, unlike the other
					// paths that rely on init.
					mDrmManagerClient = new DrmManagerClient(mContext);
				}
				String ringtonePath = convertUriToPath(Uri.parse(mUri));
				Log.i(TAG, "ringtonePath:" + ringtonePath);
				String audioRingtonePath = Settings.System.getString(resolver,
						"drm_audio_set_as_ringtone");
				Log.w(TAG, "beforeAudioRingtoneFilePath:" + audioRingtonePath);
				String videoRingtonePath = Settings.System.getString(resolver,
						"drm_video_set_as_ringtone");

				if (audioRingtonePath != null && ringtonePath != null
						&& audioRingtonePath.equals(ringtonePath)) {
					Log.w(TAG,
							"Watching status of voice_call_ringtone, ringtonePath:"
									+ ringtonePath);
					watchStatus(mContext, ringtonePath, "ringtone", resolver,
							values);
				}

				if (videoRingtonePath != null && ringtonePath != null
						&& videoRingtonePath.equals(ringtonePath)) {
					Log.w(TAG,
							"Watching status of video_call_ringtone, ringtonePath:"
									+ ringtonePath);
					watchStatus(mContext, ringtonePath, "video_call", resolver,
							values);
				}

			} catch (Exception e) {
				Log.e(TAG, "clear drm ringtone fail. ", e);
			}
		} else {
			Log.d(TAG,
					"watchingDrmRingtoneStatus status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)");
		}
	}

	/**
	 * Accepts the Settings.System key names for ringtone, notification and alarm; "video_call" and
	 * unknown names give -1, so they get no RingtoneManager fallback in watchStatus.
	 */
	public int getRingtoneTypeFromName(String ringtoneName) {
		int Ringtone_TYPE = -1;

		if (ringtoneName == null || ringtoneName.equals(""))
			return -1;
		if (ringtoneName.equals("ringtone")) {
			Ringtone_TYPE = RingtoneManager.TYPE_RINGTONE;
		} else if (ringtoneName.equals("notification_sound")) {
			Ringtone_TYPE = RingtoneManager.TYPE_NOTIFICATION;
		} else if (ringtoneName.equals("alarm_alert")) {
			Ringtone_TYPE = RingtoneManager.TYPE_ALARM;
		}
		return Ringtone_TYPE;
	}

	/**
	 * A file that exists and has a valid PLAY right is kept. A time-limited license gets its
	 * remaining time broadcast, or a recheck is queued, and a CD or SD file without a limit has a
	 * right consumed. Otherwise the ringtone setting is reset to a default, media flags are
	 * updated and a toast explains why.
	 */
	public void watchStatus(Context context, String ringtonePath,
			String ringtoneType, ContentResolver resolver, ContentValues values) {
		Uri defaultringtoneuir = null;

		Log.d(TAG, "watchStatus  mUri= " + mUri + " ringtonePath "
				+ ringtonePath);

		Log.d(TAG, "watchingDrmRingtoneStatus audio_CALL:"
				+ checkRightsStatus(ringtonePath, Action.PLAY));

		if ((new File(ringtonePath).exists())
				&& (checkRightsStatus(ringtonePath, Action.PLAY) == RightsStatus.RIGHTS_VALID)) {
			if (null != ringtonePath && ringtonePath.length() > 0) {
				if (null == mDrmManagerClient) {
					this.getInstance(context);
				}
				// Constraints are read for the uri in mUri, while the time constraint below uses
				// the path argument.
				ContentValues contentValues = mDrmManagerClient.getConstraints(
						Uri.parse(mUri), Action.PLAY);
				if (null != contentValues) {
					long drmLicenseExpiryTime = Long
							.valueOf(contentValues
									.getAsString("license_expiry_time"));
					if (drmLicenseExpiryTime > 0) {
						drmConstraintsTime = getTimeConstraint(ringtonePath);

						// request the trusted secure time from the DRM engine
						byte[] myByte = { 0 };
						DrmInfo info = new DrmInfo(
								2009,
								myByte, MimeType.DRM_MIMETYPE_CONTENT_STRING);
						DrmInfoStatus status = mDrmManagerClient
								.processExtraDrmInfoSync(info);
						if (null != status
								&& status.statusCode == DrmInfoStatus.STATUS_OK) {
							try {
								byte[] content = status.data.getData();
								if (null != content) {
									drmTrustSecureTime = Long
											.valueOf(new String(content,
													"US-ASCII"));
								}
							} catch (NumberFormatException e) {
								Log.i(TAG,
										"The drm secure time is invalid-need-synchronization!");
								drmTrustSecureTime = -1;
							} catch (Exception otherEx) {
								Log.i(TAG, "Got an other Exception.");
								drmTrustSecureTime = -1;
							}
							if (drmTrustSecureTime == -1) {
								Log.d(TAG, "can not get trust drm time");
							}

							Log.d(TAG, "drmConstraintsTime := "
									+ drmConstraintsTime + " date: "
									+ toDateTimeString(drmConstraintsTime));
							Log.d(TAG, "drmTrustSecureTime := "
									+ drmTrustSecureTime + " date: "
									+ toDateTimeString(drmTrustSecureTime));

							long currentRingtoneTime = System
									.currentTimeMillis() / 1000;
							long offsetTime = 0;
							if (drmTrustSecureTime != -1) {
								offsetTime = drmTrustSecureTime
										- currentRingtoneTime;

							}
							// Same computation as in the wallpaper watcher, but without clamping
							// to the license expiry interval.
							long delta = (drmConstraintsTime
									- drmTrustSecureTime + offsetTime) * 1000;

							Log.d(TAG,
									"watchStatus drmConstraintsTime - drmTrustSecureTime + offset = delta: "
											+ delta);
							if (delta < 0) {
								Log.w(TAG,
										"delta < 0, recheck drm ringtone, mUri = "
												+ mUri.toString());

								checkDrmRingtoneStatusDelay(context, mUri);
							} else {
								// The broadcast action follows the ringtone type; any other type
								// sends nothing.
								if (ringtoneType.equals("ringtone")) {
									Intent intent = new Intent(
											ACTION_SET_RINGTONE_CHECKER);
									Log.d(TAG,
											"watchtrustingDrmRingtoneStatus ACTION_SET_RINGTONE_CHECKER:"
													+ ringtonePath);

									Bundle bundle = new Bundle();
									bundle.putLong("delta", delta);
									intent.putExtras(bundle);
									context.sendBroadcast(intent);

								}
								if (ringtoneType.equals("video_call")) {
									Intent intent = new Intent(
											ACTION_SET_VIDEO_RINGTONE_CHECKER);
									Log.d(TAG,
											"watchingDrmRingtoneStatus ACTION_SET_VIDEO_RINGTONE_CHECKER:"
													+ ringtonePath);

									Bundle bundle = new Bundle();
									bundle.putLong("delta", delta);
									intent.putExtras(bundle);
									context.sendBroadcast(intent);
								}
							}

						}
					} else if (isValidCDSDType(ringtonePath)) {
						Log.d(TAG,
								"filepath=: "
										+ ringtonePath
										+ " has interval constraint, consume drm right!");
						consumeRights(ringtonePath);
						if (hasTimeConstraint(ringtonePath)) {
							checkDrmRingtoneStatusDelay(context, mUri);
						}
					}
				}
			}
		} else {
			Log.w(TAG,
					"Drm file deleted or without valid right, get the default ringtone uri for:"
							+ ringtoneType);
			try {
				defaultringtoneuir = getDefaultRingtoneUri(context,
						ringtoneType);
			} catch (Exception e) {
				Log.d(TAG, "@watchStatus | getDefaultRingtoneUri error:" + e);
			}
			if (ringtoneType.equals("ringtone")) {

				// Blanking the stored DRM ringtone path stops later checks from matching this
				// file.
				Settings.System.putString(resolver, "drm_audio_set_as_ringtone", "");
				Log.d(TAG, "watchingDrmRingtoneStatus audio_CALL:"
						+ ringtonePath);

			}
			if (ringtoneType.equals("video_call")) {

				Settings.System.putString(resolver, "drm_video_set_as_ringtone", "");
				Log.d(TAG, "watchingDrmRingtoneStatus VIDEO_CALL:"
						+ ringtonePath);

			}

			Log.d(TAG, "watchingDrmRingtoneStatus  defaultringtoneuir= "
					+ defaultringtoneuir);
			// When the profile lookup finds nothing, RingtoneManager's default for the type is
			// used; ringtoneNum stays -1 for "video_call", so that type gets no fallback.
			int ringtoneNum = getRingtoneTypeFromName(ringtoneType);
			if (defaultringtoneuir == null && ringtoneNum > 0) {
				defaultringtoneuir = RingtoneManager.getDefaultRingtoneUri(
						context, ringtoneNum);
				Log.d(TAG, "defaultringtoneuir = " + defaultringtoneuir
						+ ", not available, use default ringtone!");
			}
			// The settings key written is the type string itself, such as "ringtone"; without any
			// default it becomes "".
			if (defaultringtoneuir == null) {
				Settings.System.putString(resolver, ringtoneType, "");
			} else {
				Settings.System.putString(resolver, ringtoneType,
						defaultringtoneuir.toString());
				Log.d(TAG,
						"watchingDrmRingtoneStatus  = "
								+ defaultringtoneuir.toString());
			}
			new ContentValues(1);
			// Marks the replacement as a ringtone in the media store; an update failure, such as a
			// null default uri, is only logged.
			if ("ringtone".equalsIgnoreCase(ringtoneType)
					|| "video_call".equalsIgnoreCase(ringtoneType)) {
				values.put(MediaStore.Audio.Media.IS_RINGTONE, "1");
				try {
					resolver.update(defaultringtoneuir, values, null, null);

				} catch (Exception e) {
					Log.d(TAG,
							"@watchStatus | update defaultringtoneuir error:"
									+ e);
				}
			}

			Log.e(TAG, "clear drm ringtone");

			Uri deletedRingtoneUri = null;
			try {
				deletedRingtoneUri = getUri(context, ringtonePath);
			} catch (Exception e) {
				Log.e(TAG, "get ringtone path fail,set the uri = null!");
				deletedRingtoneUri = null;
			}
			// Missing on disk and absent from the ringtone provider means the file was deleted, so
			// a media scan is requested. If either still exists, the rights ran out, so the
			// ringtone, alarm and notification flags on mUri are reset to 0.
			if (!(new File(ringtonePath).exists())
					&& !(RingtoneManager.isRingtoneExist(context,
							deletedRingtoneUri))) {
				Log.w(TAG, "drm ringtone file is deleted.");
				refreshMediaStore(context, ringtonePath);
				String deletedText = String.format(context
						.getString(com.jrdcom.internal.R.string.jrdres_drm_ringtone_is_deleted),
						ringtonePath);
				try {
					Toast.makeText(context, deletedText, Toast.LENGTH_LONG)
							.show();
				} catch (Exception e) {
					Log.e(TAG, "Toast error!" + e);
				}
			} else {
				Log.e(TAG, "ringtonePath : " + ringtonePath
						+ "is exsited and show toast");
				String stillText = String
						.format(context
								.getString(com.jrdcom.internal.R.string.jrdres_drm_ringtone_has_no_consume_right),
								ringtonePath);
				try {
					Toast.makeText(context, stillText, Toast.LENGTH_LONG)
							.show();
				} catch (Exception e) {
					Log.e(TAG, "Toast error!" + e);
				}
				Log.w(TAG,
						"set the drm IS_RINGTONE,IS_ALARM,IS_NOTIFICATION to 0");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, "0");
				values.put(MediaStore.Audio.Media.IS_ALARM, "0");
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, "0");
				resolver.update(Uri.parse(mUri), values, null, null);
			}
		}
	}

	/**
	 * Asks the media scanner to rescan the path so a deleted file's entry can be updated.
	 */
	public void refreshMediaStore(Context context, String filePath) {
		Log.w(TAG, "refreshMediaStore for filePath:" + filePath);
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
						filePath))));
	}

	/**
	 * The active profile key loses its "mtk_audioprofile_" prefix, with "general" used when the
	 * setting is empty or missing. For example, "mtk_audioprofile_outdoor" reads the property
	 * "ro_voice_ringtone_uri_outdoor". Ringtone and video call types use the ringtones folder,
	 * notifications their own folder, and other types get null.
	 */
	public Uri getDefaultRingtoneUri(Context context, String type) {
		Uri uri = null;
		String activeProfileKey = Settings.System.getString(context.getContentResolver(),
				"mtk_audioprofile_active");
		String profileName = "general";
		if (!"".equals(activeProfileKey) && activeProfileKey != null)
			profileName = activeProfileKey.replace("mtk_audioprofile_", "");

		Log.i(TAG, "@getDefaultRingtoneUri | activeProfileKey = "
				+ activeProfileKey + " | profileName = " + profileName);

		String voice_call = SystemProperties.get("ro_voice_ringtone_uri_"
				+ profileName);

		if ("ringtone".equals(type) || "video_call".equals(type)) {
			uri = parsePath(context, voice_call, "ringtones");
		}

		String notification = SystemProperties.get("ro_notification_uri_"
				+ profileName);

		if ("notification_sound".equals(type)) {
			uri = parsePath(context, notification, "notifications");
		}

		return uri;
	}

	/**
	 * True only when the query returns at least one row; any exception gives false and the cursor
	 * is always closed.
	 */
	public static boolean isUriExisted(Context context, Uri uri) {
		boolean existed = false;
		Cursor cursor = null;
		String[] mCursorCols = { "_data" };
		try {
			cursor = context.getContentResolver().query(uri, mCursorCols, null,
					null, null);
			if (cursor == null || cursor.getCount() == 0
					|| !cursor.moveToFirst()) {
				existed = false;
			} else {
				existed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			existed = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return existed;
	}

	/**
	 * Bits are tested in order, so type 3 (ringtone and notification) gives RINGTONE; bit 8 maps
	 * to "video_call", and no matching bit gives null.
	 */
	public static String getRingtoneStrType(int type) {
		if ((type & RingtoneManager.TYPE_RINGTONE) != 0) {
			return Settings.System.RINGTONE;
		} else if ((type & RingtoneManager.TYPE_NOTIFICATION) != 0) {
			return Settings.System.NOTIFICATION_SOUND;
		} else if ((type & RingtoneManager.TYPE_ALARM) != 0) {
			return Settings.System.ALARM_ALERT;
		} else if ((type & 8) != 0) { // video call ringtone type
			return "video_call";
		}
		return null;
	}

	/**
	 * Looks up a resource id and logs its value by type; 0 means the name was not found and is
	 * returned as is.
	 */
	private int getIdentifier(Resources resources, String name, String defType,
			String defPackage) {
		int id = resources.getIdentifier(name, defType, defPackage);
		if (id == 0) {
			Log.d(TAG, name + ": id= 0");
		} else if ("bool".equals(defType)) {
			Log.d(TAG, name + ": i =" + id + "  value =" + resources.getBoolean(id));
		} else if ("string".equals(defType)) {
			Log.d(TAG, name + ": i =" + id + "  value =" + resources.getString(id));
		} else if ("integer".equals(defType)) {
			Log.d(TAG, name + ": i =" + id + "  value =" + resources.getInteger(id));
		}
		return id;
	}

	/**
	 * An empty name or "silent" becomes the literal "silent", which getUri then searches as a data
	 * path. Other names are joined onto a fixed audio directory and the type subfolder.
	 */
	private Uri parsePath(Context context, String path, String type) {
		Log.i(TAG, "@parsePath | path = " + path + " | type = " + type);

		String fullPath = "silent";
		if (!"".equals(path) && !"silent".equalsIgnoreCase(path)) {
			fullPath = "/custpack/JRD_custres/audio/" + type + "/" + path;
		}

		Log.d(TAG, "fullPath = " + fullPath);
		Log.d(TAG, "uri = " + getUri(context, fullPath));

		return getUri(context, fullPath);
	}

	/**
	 * Searches internal media first, then external, matching on the DATA column; the first row's
	 * _id is appended to that table's content URI. No match returns null.
	 */
	private Uri getUri(Context context, String path) {
		Cursor cursor = getInternalRingtones(context, path);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				return Uri.parse(Media.INTERNAL_CONTENT_URI
						+ "/"
						+ cursor.getString(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID)));
			}
			cursor.close();
		}
		cursor = getMediaRingtones(context, path);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				return Uri.parse(Media.EXTERNAL_CONTENT_URI
						+ "/"
						+ cursor.getString(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID)));
			}
			cursor.close();
		}
		return null;
	}

	private Cursor getInternalRingtones(Context context, String path) {
		ContentResolver resolver = context.getContentResolver();

		return resolver.query(
				Media.INTERNAL_CONTENT_URI,
				new String[]{ MediaColumns._ID, MediaColumns.DATA,
						"\"" + Media.INTERNAL_CONTENT_URI + "\"",
						Media.TITLE_KEY },
				MediaColumns.DATA + "=?",
				new String[]{ path },
				Media.TITLE_KEY);
	}

	/**
	 * Returns null while external storage is not mounted, so getUri only finds internal entries
	 * then.
	 */
	private Cursor getMediaRingtones(Context context, String path) {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)
				&& !status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		return resolver.query(
				Media.EXTERNAL_CONTENT_URI,
				new String[]{ MediaColumns._ID, MediaColumns.DATA,
						Media.TITLE_KEY },
				MediaColumns.DATA + "=?",
				new String[]{ path },
				Media.TITLE_KEY);
	}

	/**
	 * Runs every check on mEventThread, one message at a time; the handler reads mContext when the
	 * message runs, not when it was posted.
	 */
	private class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			String path = null;
			switch (msg.what) {
			case ACTION_CHECK_DRM_RINGTONE_INFO:
				path = (String) msg.obj;
				watchingDrmRingtoneStatus(mContext, path);
				break;
			case ACTION_CHECK_DRM_WALLPAPER_INFO:
				path = (String) msg.obj;
				watchingDrmWallpaperStatus(mContext, path);

				break;
			default:
				Log.e(TAG, "Unknown message type " + msg.what);
				return;
			}

		}

	}

	/**
	 * Status codes compared against checkRightsStatus results; only RIGHTS_VALID (0) passes the
	 * checks in this class.
	 */
	public static class RightsStatus {
		public static final int RIGHTS_VALID = 0x00;
		public static final int RIGHTS_INVALID = 0x01;
		public static final int RIGHTS_EXPIRED = 0x02;
		public static final int RIGHTS_NOT_ACQUIRED = 0x03;
		public static final int SECURE_TIMER_INVALID = 0x04;
	}

	/**
	 * Action codes for rights checks; isValid accepts exactly the ten values 0 to 9, which
	 * consumeRights requires.
	 */
	public static class Action {
		public static final int DEFAULT = 0x00;
		public static final int PLAY = 0x01;
		public static final int RINGTONE = 0x02;
		public static final int TRANSFER = 0x03;
		public static final int OUTPUT = 0x04;
		public static final int PREVIEW = 0x05;
		public static final int EXECUTE = 0x06;
		public static final int DISPLAY = 0x07;
		public static final int PRINT = 0x08;
		public static final int WALLPAPER = 0x9;

		static boolean isValid(int action) {
			switch (action) {
			case DEFAULT:
				return true;
			case PLAY:
				return true;
			case RINGTONE:
				return true;
			case TRANSFER:
				return true;
			case OUTPUT:
				return true;
			case PREVIEW:
				return true;
			case EXECUTE:
				return true;
			case DISPLAY:
				return true;
			case PRINT:
				return true;
			case WALLPAPER:
				return true;
			default:
				return false;
			}
		}
	}

	/**
	 * Scheme numbers matching the DRM_SCHEME_OMA1 constants, plus 0 for unprotected content.
	 */
	public static class Scheme {
		public static final int DRM_SCHEME_NOT_PROTECTED = 0;
		public static final int DRM_SCHEME_OMA1_FL = 1;
		public static final int DRM_SCHEME_OMA1_CD = 2;
		public static final int DRM_SCHEME_OMA1_SD = 3;
	}

	public static class MimePrefix {
		public static final String IMAGE = MIME_HAED_IMAGE;
		public static final String AUDIO = MIME_HEAD_AUDIO;
		public static final String VIDEO = MIME_HEAD_VIDEO;
	}

	/**
	 * DRM_MIMETYPE_CONTENT_STRING is the MIME type used for the engine's DrmInfo and
	 * DrmInfoRequest calls in this class.
	 */
	public static class MimeType {
		public static final String DRM_MIMETYPE_DD_STRING = "application/vnd.oma.dd+xml";
		public static final String DRM_MIMETYPE_RIGHTS_XML_STRING = "application/vnd.oma.drm.rights+xml";
		public static final String DRM_MIMETYPE_RIGHTS_WBXML_STRING = "application/vnd.oma.drm.rights+wbxml";
		public static final String DRM_MIMETYPE_CONTENT_STRING = "application/vnd.oma.drm.content";
		public static final String DRM_MIMETYPE_MESSAGE_STRING = "application/vnd.oma.drm.message";
		public static final String DRM_MIMETYPE_DCF_STRING = "application/vnd.oma.drm.dcf";
	}
}
