/*
 * Turns app statistics calls (activation, startup, custom events, clicks, ad events, user
 * attributes) into encoded payload strings and hands them to RecordCache to be kept for upload.
 * Each public send method builds its payload on one background thread through submit, so records
 * are added in the order the calls were made and never on the caller's thread. A payload is built
 * in three steps: PayloadBuilder.buildToken with two numeric codes, a base or signed envelope with
 * app key and channel, then a type-specific body that Codec.encode turns into the stored string.
 * App key and channel come from the in-memory fields when set, otherwise from StatisticPrefs, so
 * values saved by an earlier initWithChannel still apply after a restart.
 */
package com.pelrarel.statistic.upload;

import android.content.Context;
import android.text.TextUtils;

import com.pelrarel.statistic.AdStatistic;
import com.pelrarel.statistic.BehOperateType;
import com.pelrarel.statistic.BehStatistic;
import com.pelrarel.statistic.OperateStatistic;
import com.pelrarel.statistic.PlatformType;
import com.pelrarel.statistic.core.RecordCache;
import com.pelrarel.statistic.core.RecordTask;
import com.pelrarel.statistic.model.CachedRecord;
import com.pelrarel.statistic.prefs.StatisticPrefs;
import com.pelrarel.statistic.util.Codec;
import com.pelrarel.statistic.util.StatisticLogger;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计上传管理类
 */
public class StatisticUploadManager {

	/**
	 * Lazily created singleton; volatile makes the double-checked locking in getInstance publish a
	 * fully constructed instance to other threads.
	 */
	private volatile static StatisticUploadManager instance;
	/**
	 * One worker thread, so queued payload builds run one at a time in submission order.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public static StatisticUploadManager getInstance() {
		if (instance == null) {
			synchronized (StatisticUploadManager.class) {
				if (instance == null) {
					instance = new StatisticUploadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Wraps the work in a RecordTask and queues it; once the executor is shut down the work is
	 * dropped without notice, and any exception thrown by execute is only logged.
	 */
	private synchronized void submit(Runnable runnable) {
		RecordTask task = new RecordTask();
		task.setRunnable(runnable);
		try {
			if (!executor.isShutdown()) {
				executor.execute(task);
			}
		} catch (Exception e) {
			StatisticLogger.logException(e);
		}
	}

	/**
	 * Set by initWithChannel; null or empty makes resolveAppKey read the saved "statistic_appkey"
	 * preference instead, and channel works the same way with "statistic_channel".
	 */
	public String appKey;
	public String channel;
	/**
	 * Unlike appKey and channel, only null falls back to the "statistic_abtest" preference in
	 * getAbTest; an empty string is used as is.
	 */
	public String abTest;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param strAppkey
	 *            appid
	 */
	public void init(final Context context, final String strAppkey) {
		// Passes an empty channel, which initWithChannel also writes to preferences, replacing any
		// channel saved before.
		initWithChannel(context, strAppkey, "");
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param strAppkey
	 *            appid
	 * @param strChannel
	 *            渠道号
	 */
	public void initWithChannel(final Context context, final String strAppkey, final String strChannel) {
		appKey = strAppkey;
		channel = strChannel;
		// Persisted so that sends in a later process, before init runs again, can still resolve
		// key and channel.
		StatisticPrefs.putString(context, "statistic_appkey", strAppkey);
		StatisticPrefs.putString(context, "statistic_channel", strChannel);
		// Starts the shared ScheduleTaskHandler for this context on every init call, not only the
		// first.
		ScheduleTaskHandler.getInstance(context).start();
	}

	/**
	 * 发送激活统计
	 * 
	 * @param skipResend
	 */
	public void sendActiveInfo(final Context context, final boolean skipResend) {
		submit(new Runnable() {
			@Override
			public void run() {
				// Activation uses codes 90 and 2, and it is the only request built with the
				// ab-test value and the true flag; startup passes null and false.
				String token = PayloadBuilder.buildToken("", 90, 2);
				String base = PayloadBuilder.buildBase(context, resolveAppKey(context), resolveChannel(context), token);
				String data = PayloadBuilder.buildRequest(context, getAbTest(context), base, true);
				// The two true arguments are the sync and saveToCache flags of
				// RecordCache.addRecord; no key is given for this record.
				cacheRecord(context, true, true, null, Codec.encode(data));
				// With skipResend false, the records already in the cache are added again after
				// this one (see resendCachedRecords).
				if (!skipResend) {
					resendCachedRecords(context);
				}
			}
		});
	}

	/**
	 * 启动统计发送
	 */
	public void sendStartupInfo(final Context context) {
		submit(new Runnable() {
			@Override
			public void run() {
				String token = PayloadBuilder.buildToken("", 75, 1);
				// Startup uses codes 75 and 1 with the signed envelope rather than buildBase, and
				// sends no ab-test value.
				String base = PayloadBuilder.buildSigned(context, resolveAppKey(context), resolveChannel(context), token);
				String data = PayloadBuilder.buildRequest(context, null, base, false);
				cacheRecord(context, true, true, null, Codec.encode(data));
			}
		});
	}

	/**
	 * 事件统计
	 * 
	 * @param statsEvent
	 */
	public void sendEventInfo(final Context context, final OperateStatistic statsEvent) {
		submit(new Runnable() {
			@Override
			public void run() {
				// A zero count or duration is replaced by a default code: count 0 and duration 0
				// give buildToken("", 76, 3), while count 5 and duration 0 give buildToken("", 5,
				// 3).
				int function = statsEvent.count == 0 ? 76 : statsEvent.count;
				int correctness = statsEvent.duration == 0 ? 3 : statsEvent.duration;

				// The event's eventId is used as channel only when no channel resolves;
				// resolveChannel runs twice, reading preferences each time the field is empty.
				String strChannel = resolveChannel(context) == null ? statsEvent.eventId : resolveChannel(context);
				// A null operate type is sent as an empty string, otherwise as its numeric value
				// in text.
				String strOperateType = statsEvent.operateType == null ? "" : "" + (statsEvent.operateType.getValue());

				String token = PayloadBuilder.buildToken("", function, correctness);
				String base = PayloadBuilder.buildSigned(context, resolveAppKey(context), strChannel, token);
				String signedEvent = PayloadBuilder.buildEvent(base, statsEvent.eventName, strOperateType, statsEvent.pageName, statsEvent.sourceId, statsEvent.extra, statsEvent.adUnitId);
				cacheRecord(context, true, true, statsEvent.eventName, Codec.encode(signedEvent));
			}
		});
	}

	/**
	 * 点击事件统计
	 * 
	 * @param clickEvent
	 */
	public void sendClickInfo(final Context context, final BehStatistic clickEvent) {
		submit(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(clickEvent.eventName)) {
					// An empty name is replaced on the caller's object by a random decimal from 0
					// up to 10, such as "7.31…", so the record always has a key.
					clickEvent.eventName = "" + Math.random() * 10;
				}
				String strChannel = resolveChannel(context) == null ? clickEvent.eventId : resolveChannel(context);
				// A null behType is sent as BehOperateType.CLICK and a null platformType as
				// PlatformType.FRONT.
				String strBehType = clickEvent.behType == null ? "" + (BehOperateType.CLICK.getValue()) : "" + (clickEvent.behType.getValue());
				String strPlatformType = clickEvent.platformType == null ? "" + (PlatformType.FRONT.getValue()) : "" + (clickEvent.platformType.getValue());
				// Click records use codes 90 and 1 with the unsigned base envelope.
				String token = PayloadBuilder.buildToken("", 90, 1);
				String base = PayloadBuilder.buildBase(context, resolveAppKey(context), strChannel, token);
				String signedEvent = PayloadBuilder.buildSignedEvent(base, clickEvent.eventName, strBehType, clickEvent.sourceId, strPlatformType, clickEvent.pageName, clickEvent.extra);
				cacheRecord(context, true, true, clickEvent.eventName, Codec.encode(signedEvent));
			}
		});
	}

	/**
	 * ad事件统计
	 * 
	 * @param adEvent
	 */
	public void sendDetailInfo(final Context context, final AdStatistic adEvent) {
		submit(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(adEvent.eventName)) {
					// Same random-name rule as click events; the new name stays on the caller's
					// adEvent.
					adEvent.eventName = "" + Math.random() * 10;
				}
				String strChannel = resolveChannel(context) == null ? adEvent.eventId : resolveChannel(context);
				String strOperateType = adEvent.operateType == null ? "" : "" + (adEvent.operateType.getValue());
				// Ad records use codes 90 and 3; a null operateType becomes an empty string.
				String token = PayloadBuilder.buildToken("", 90, 3);
				String base = PayloadBuilder.buildBase(context, resolveAppKey(context), strChannel, token);
				String adEventStr = PayloadBuilder.buildAdEvent(base, adEvent.eventName, strOperateType, adEvent.pageName, adEvent.sourceId, adEvent.adUnitId, adEvent.adPlatform, adEvent.adSource, adEvent.adSlot, adEvent.extraOne, adEvent.extraTwo, adEvent.extraThree, adEvent.extraFour);
				cacheRecord(context, true, true, adEvent.eventName, Codec.encode(adEventStr));
			}
		});
	}

	/**
	 * 用户属性事件统计
	 * 
	 * @param strPageName
	 *            页面名称
	 * @param strUserValue
	 *            用户属性Value
	 * @param strUserKey
	 *            用户属性Key
	 */
	public void sendUserInfo(final Context context, final String strPageName, final String strUserValue, final String strUserKey) {
		submit(new Runnable() {
			@Override
			public void run() {
				// User attributes reuse buildEvent with codes 76 and 3: the key goes in the
				// event-name slot and is also the cache key, the value in the operate-type slot,
				// and source, extra and ad unit are empty.
				String token = PayloadBuilder.buildToken("", 76, 3);
				String base = PayloadBuilder.buildSigned(context, resolveAppKey(context), resolveChannel(context), token);
				String data = PayloadBuilder.buildEvent(base, strUserKey, strUserValue, strPageName, "", "", "");
				cacheRecord(context, true, true, strUserKey, Codec.encode(data));
			}
		});
	}

	/**
	 * 发送本地缓存中的数据（跳过第一条）
	 * 
	 * @param context
	 */
	private void resendCachedRecords(Context context) {
		LinkedList<CachedRecord> records = RecordCache.getInstance(context).loadRecords();
		if (records != null) {
			int numOfItems = records.size();
			// Loops from index 1 onward, so index 0 is never re-added, and null entries are
			// skipped; re-adds use saveToCache false.
			for (int i = 0; i < numOfItems; i++) {
				if (i > 0) {
					if (records.get(i) != null) {
						cacheRecord(context, true, false, records.get(i).getKey(), records.get(i).value);
					}
				}
			}
			// Writes the loaded list back whole, including index 0 and any null entries.
			RecordCache.getInstance(context).saveRecords(records);
		}
	}

	/**
	 * 获取AppKey
	 * 
	 * @param context
	 * @return
	 */
	private String resolveAppKey(Context context) {
		// Example: appKey null or "" returns the saved preference, appKey "abc" returns "abc".
		return (appKey != null && !(appKey.equals(""))) ? appKey : StatisticPrefs.getString(context, "statistic_appkey");
	}

	/**
	 * 获取渠道号
	 * 
	 * @param context
	 * @return
	 */
	private String resolveChannel(Context context) {
		return (channel != null && !(channel.equals(""))) ? channel : StatisticPrefs.getString(context, "statistic_channel");
	}

	/**
	 * 获取AB测试内容
	 * 
	 * @param context
	 * @return
	 */
	public String getAbTest(Context context) {
		return abTest == null ? StatisticPrefs.getString(context, "statistic_abtest") : abTest;
	}

	/**
	 * 缓存要上传的数据
	 * 
	 * @param strKey
	 *            数据标识
	 * @param strData
	 *            数据内容
	 */
	protected static void cacheRecord(Context context, boolean sync, boolean saveToCache, String strKey, String strData, Object... object) {
		// Forwards sync, saveToCache, key and data to the RecordCache for this context; being
		// static, it reads no instance fields.
		RecordCache.getInstance(context).addRecord(sync, saveToCache, strKey, strData);
	}

}
