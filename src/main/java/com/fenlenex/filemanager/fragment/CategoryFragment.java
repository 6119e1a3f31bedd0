/*
 * Builds a file manager's home screen: a top pager with a boost gauge plus an optional ad or
 * recommendation page, a middle category grid, storage rows for phone, SD and external storage,
 * shortcut rows to the junk, boost and antivirus screens, and a bottom ad slot. onCreateView
 * inflates the layout once and keeps rootView, so later calls only detach and return it. onResume
 * does most of the work in a fixed order: storage refresh, category counts, grade animation, then
 * ad and card loading (gated by resumeRefresh and firstLaunch), and finally the bottom ad.
 * Storage-size tasks and fingerprint callbacks post messages to uiHandler, which updates views on
 * the thread that created the fragment. Tapping the private category opens either a privacy
 * browser or a safe-box flow that uses fingerprint or password dialogs.
 */
package com.fenlenex.filemanager.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allinone.ads.NativeAd;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.ad.adver.ad.CleanerNativeAd;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.adver.NativeAdViewFactory;
import com.ralrobex.spaceplus.antivirus.AntivirusActivity;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusManager;
import com.ralrobex.spaceplus.antivirus.view.PulseInterpolator;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntivirusIgnoreManager;
import com.ralrobex.spaceplus.base.view.antivirus.AntivirusCounter;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralrobex.spaceplus.util.report.EventReporter;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.fenlenex.filemanager.BoostManager;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.JunkHelper;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.TaskListener;
import com.fenlenex.filemanager.activity.FileBaseActivity;
import com.fenlenex.filemanager.activity.FileBrowserActivity;
import com.fenlenex.filemanager.activity.FileSafeActivity;
import com.fenlenex.filemanager.adapter.CategoryAdapter;
import com.fenlenex.filemanager.adapter.CategoryPagerAdapter;
import com.fenlenex.filemanager.bean.CategoryItem;
import com.fenlenex.filemanager.card.BaseCardModel;
import com.fenlenex.filemanager.card.CardConfig;
import com.fenlenex.filemanager.cardloader.CardFactory;
import com.fenlenex.filemanager.controller.CardController;
import com.fenlenex.filemanager.dialog.BoostResultActivity;
import com.fenlenex.filemanager.feature.AntivirusCardFeature;
import com.fenlenex.filemanager.feature.CardFeature;
import com.fenlenex.filemanager.feature.NotifyCardFeature;
import com.fenlenex.filemanager.home.CategoryPager;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.SafeCredentials;
import com.fenlenex.filemanager.presenter.StorageInfoView;
import com.fenlenex.filemanager.presenter.TaskCallback;
import com.fenlenex.filemanager.presenter2.CategoryPresenter;
import com.fenlenex.filemanager.task.ProgressInfo;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.HomeAdConfig;
import com.fenlenex.filemanager.utils.HomeRecommendConfig;
import com.fenlenex.filemanager.utils.SafeInfo;
import com.fenlenex.filemanager.utils.SafeUtils;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;
import com.fenlenex.filemanager.utils.TaskInfo;
import com.fenlenex.filemanager.utils.ViewPagerSpeedUtil;
import com.velvatra.view.BottomDefinedProgressbar;
import com.velvatra.view.CircleImageViewIndicator;
import com.velvatra.view.ViewPagerWrapContent;
import com.fenlenex.filemanager.viewnew.ProgressAnimator;
import com.fenlenex.filemanager.viewnew.ticker.TickerChars;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Serves as the click listener for the three shortcut rows and as a task listener. It also
 * registers itself as the ProgressAnimator listener in the boost click handler, so the wave
 * progress and the boost completion come back to this fragment.
 */
@TargetApi(23)
public class CategoryFragment extends FileBrowserFragment implements View.OnClickListener,
		CategoryAdapter.OnItemClickListener, TaskListener, ProgressAnimator.ProgressListener {

	private static final String tag = CategoryFragment.class.getSimpleName();
	private static final char[] charTable = TickerChars.getCharTable();
	/**
	 * Static, so every instance shares one value; onDismissed sets it to 2 in multi-window mode
	 * and to 3 otherwise.
	 */
	public static int spanCount = 3;
	/**
	 * Application singleton that carries shared state read and written here: taskScheduler,
	 * adBlocked, portrait, multiWindow and privacyPending.
	 */
	private FileManagerApplication app = FileManagerApplication.getInstance();

	// Data
	private Resources resources;
	/**
	 * Filled by checkSafeBox. The "others" link in the password dialog reads its size for the
	 * isExistSafe and safecount extras.
	 */
	List<SafeInfo> safeItems;
	protected ObserverManager storageManager;
	/**
	 * Read once in onCreate, and onDestroy clears the stored flag. While it is true, showAdPage
	 * does nothing until a shortcut row has been clicked, and loadCards keeps the ad page out on
	 * the first launch.
	 */
	private boolean isFirstInMain;
	/**
	 * Model of the recommendation card, taken from CardFactory in loadCards. initSpeedPager casts
	 * it to CardConfig for the card texts, and shouldRefreshCards checks its card number.
	 */
	private BaseCardModel cardModel;
	/**
	 * Replaced with a new instance each time pagerViews is rebuilt, so the ViewPager re-reads the
	 * page list.
	 */
	HomePagerAdapter pagerAdapter;
	/**
	 * Pages of the top ViewPager. Index 0 is always speedLayout when the list is built, and index
	 * 1, if present, is either adFrame or the card view. isAdPageShown and isOtherCardShowing both
	 * depend on that position.
	 */
	private List<View> pagerViews;
	/**
	 * Category list pushed in by the CategoryPresenter listener. loadCategoryCount updates the
	 * counts of its items in place and hands the list back to the presenter.
	 */
	private ArrayList<CategoryItem> categoryItems;
	private Context context;
	private Activity activity;
	/**
	 * Stays null when the host activity does not implement StorageInfoView.
	 */
	private StorageInfoView listener;
	/**
	 * Set by markRefreshPending and cleared in onResume, so a storage refresh already done in
	 * onCreateView or onResume is not repeated in the same pass.
	 */
	private boolean skipNextRefresh = false;

	// Views display
	private FrameLayout adFrame;
	/**
	 * Container for the bottom ad that loadSplashAd places. onResume empties and hides it when the
	 * ad count limit or the config flag rules the ad out.
	 */
	private FrameLayout bottomAdLayout;
	private CircleImageViewIndicator middleIndicator;
	private ViewPagerWrapContent middleViewPager;
	LinearLayout backgroundLayout;
	private View rootView;
	private View storageLayout;
	private View landStorageView;
	private RecyclerView recyclerView;

	// storage container
	private View phoneStorageContainer;
	private View sdStorageContainer;
	private View externalStorageContainer;
	private BottomDefinedProgressbar phoneProgressBar;
	private BottomDefinedProgressbar sdProgressBar;
	private BottomDefinedProgressbar externalProgressBar;
	private TextView phoneProportion;
	private TextView sdProportion;
	private TextView otgProportion;
	private TextView phoneUsedInfo;
	private TextView sdUsedInfo;
	private TextView externalUsedInfo;
	private TextView phoneName;
	private TextView sdName;
	private TextView externalName;
	/**
	 * Ad currently shown in adFrame. loadCards uses its sourceAd to re-register the frame's child
	 * view when the frame is put back into the pager.
	 */
	private AdInfo mainPageAd;
	/**
	 * Survives view recreation together with the fragment, so initSpeedPager can re-add the last
	 * card built by loadCards.
	 */
	private View cardView;

	private CardFeature pendingCard;

	/**
	 * True until the end of the first onResume. While it is true, loadMainAd is not triggered from
	 * onResume or loadCards, and showAdPage is not called.
	 */
	private boolean firstLaunch = true;
	private CategoryPresenter categoryAdapter;
	/**
	 * Created for each fingerprint authentication; cancelFingerprint cancels it and sets it to
	 * null.
	 */
	private CancellationSignal cancelSignal;
	private FingerprintManagerCompat fingerprintCompat;
	private FingerprintManager fingerprintManager;

	private final double ratioLow = 0.35;
	private final double ratioHigh = 0.75;
	public final int modeNone = -1;
	public final int modeZero = 0;
	public final int modeOne = 1;
	public final int modeTwo = 2;
	public final int modeThree = 1;
	/**
	 * Index of the selected top page. loadCards restores the pager to this page, and
	 * initSpeedPager restores the indicator to it.
	 */
	private int currentPage;
	private View speedLayout;
	/**
	 * Hash of the view at page 1 the last time page 1 was selected. Selecting page 1 again with
	 * the same view object only writes a log line.
	 */
	private int lastAdViewHash;
	/**
	 * Refreshed by refreshGradeUi from BoostManager on every page change away from page 1 and on
	 * every resume.
	 */
	private int boostableCount;
	/**
	 * False after onCreate and set to true by loadCards, so shouldRefreshCards forces at least one
	 * card load per fragment instance.
	 */
	private boolean cardsRefreshed;
	private ResumeHandler resumeHandler;
	/**
	 * -1 when no bottom ad has been shown for the current view; loadSplashAd stores the display
	 * time in milliseconds.
	 */
	private long adShowTime;
	private double lastProgress = 0.0;
	private boolean adRequested = false;

	// Boost ui
	private ImageView accelerateButton;
	private WaveLoadingView waterWave;
	private RelativeLayout phoneBoostLayout;
	private RelativeLayout rotateBgLayout;
	private LinearLayout junkLinear;
	private LinearLayout phoneBoostLinear;
	private LinearLayout antivirusLinear;

	private ProgressAnimator progressAnim;
	private ImageView junkTip;
	private ImageView antivirusTip;

	private int pageLimit = 6;
	private int cardLimit = 6;
	/**
	 * Blocks repeated boost taps. It is released when the move-in animation ends (grade 100 path)
	 * or by resetBoostLayout after the boost completes.
	 */
	boolean clickLocked = false;
	/**
	 * When true, checkSafeBox goes straight to the password dialog and startFingerprintAuth
	 * returns at once.
	 */
	private boolean fingerprintBlocked;
	private EditText passwordEdit;
	private EditText questionEdit;
	/**
	 * Added to the main message queue in onCreate and removed in onDestroy.
	 */
	private IdleNoopHandler idleHandler = new IdleNoopHandler();
	/**
	 * Cleared by onActivityResult for the boost result screen, so the next onResume skips the ad
	 * and card reload once. onResume sets it back to true.
	 */
	private boolean resumeRefresh = true;

	/**
	 * refreshSpeedState calls getResources through setStateText, which throws on a detached
	 * fragment, so callers from outside go through this check.
	 */
	public void refreshIfAdded() {
		if (isAdded()) {
			refreshSpeedState();
		}
	}

	/**
	 * Forwards clicks from the middle category pager to selectCategory with the tapped index.
	 */
	private CategoryPagerAdapter.OnCategoryClickListener speedListener = new CategoryPagerAdapter
			.OnCategoryClickListener() {
		@Override
		public void onCategoryClick(int index) {
			selectCategory(index);
		}
	};


	/**
	 * Indexes 0 to 10 each set FileCategory.currentCategory to the same index, set
	 * EventReporter.defaultEvent and report a counter. Index 10 then takes the private-mode path,
	 * and every other index hides the activity's storage panel.
	 */
	private void selectCategory(int index) {

		switch (index) {
			case 0:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "220", "2");
				EventReporter.defaultEvent = "recent";
				FileCategory.currentCategory = 0;
				EventKeys.reportEvent(EventKeys.homeRecentsNum);
				break;
			case 1:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "221",
						"2");
				EventReporter.defaultEvent = "pictures";
				FileCategory.currentCategory = 1;
				EventKeys.reportEvent(EventKeys.homeImageNum);
				uiHandler.sendEmptyMessage(1);
				break;
			case 2:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "222",
						"2");
				EventReporter.defaultEvent = "vedio";
				FileCategory.currentCategory = 2;
				EventKeys.reportEvent(EventKeys.homeVideoNum);
				uiHandler.sendEmptyMessage(2);
				break;
			case 3:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "223",
						"2");
				EventReporter.defaultEvent = "music";
				FileCategory.currentCategory = 3;
				EventKeys.reportEvent(EventKeys.homeAudioNum);
				uiHandler.sendEmptyMessage(3);
				break;
			case 4:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "224",
						"2");
				EventReporter.defaultEvent = "download";
				FileCategory.currentCategory = 4;
				EventKeys.reportEvent(EventKeys.homeDownloadsNum);
				break;
			case 5:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "228",
						"2");
				EventReporter.defaultEvent = "bluetooth";
				FileCategory.currentCategory = 5;
				EventKeys.reportEvent(EventKeys.homeBluetoothNum);
				break;
			case 6:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "225",
						"2");
				EventReporter.defaultEvent = "archives";
				FileCategory.currentCategory = 6;
				EventKeys.reportEvent(EventKeys.homeArchivesNum);
				SharedPrefsUtils.putTertiaryBoolean("filemanager_new_photo_show", true);
				break;
			case 7:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "226",
						"2");
				EventReporter.defaultEvent = "install";
				FileCategory.currentCategory = 7;
				EventKeys.reportEvent(EventKeys.homeInstallerNum);
				uiHandler.sendEmptyMessage(7);
				break;
			case 8:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "227",
						"2");
				EventReporter.defaultEvent = "docs";
				FileCategory.currentCategory = 8;
				EventKeys.reportEvent(EventKeys.homeDocumentsNum);
				break;
			case 9:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "229",
						"2");
				EventReporter.defaultEvent = "favorite";
				FileCategory.currentCategory = 9;
				EventKeys.reportEvent(EventKeys.homeFavoriteNum);
				uiHandler.sendEmptyMessage(9);
				break;
			case 10:
				EventReporter.defaultEvent = "private";
				FileCategory.currentCategory = 10;
				EventKeys.reportEvent(EventKeys.homePrivateModeNum);
				uiHandler.sendEmptyMessage(10);
				break;

			// An index outside 0 to 10 returns here, before any navigation and before the open
			// flags are reset.
			default:
				return;
		}

		// Index 10 is routed as follows. With privacy mode supported, a privacy browser is started
		// by action. Below N with safe-box support, or on N and above without privacy mode, the
		// safe-box check runs. For example, index 10 below N with no privacy mode and no safe-box
		// support falls through to the else branch and only hides the storage panel.
		if (CommonUtils.isSupportPrivacyMode(context) && index == 10) {
			AnalyticsTracker.getInstance().sendEventWithLabel("200", "231",
					"2");
			Intent intent = new Intent();
			intent.setAction("com.fenlenex.filemanager.action.PRIVATEBROSWER");
			intent.putExtra("isFirstEnter", true);
			startActivity(intent);
		} else if (CommonUtils.hasBelowN() && CommonUtils.isSafeBoxSupported(context)
				&& index == 10) {
			AnalyticsTracker.getInstance().sendEventWithLabel("200", "230",
					"2");
			checkSafeBox(activity, storageManager);
		} else if (CommonUtils.hasN() && 10 == index &&
				!CommonUtils.isSupportPrivacyMode(context)) {
			AnalyticsTracker.getInstance().sendEventWithLabel("200", "230",
					"2");
			checkSafeBox(activity, storageManager);
		} else {
			listener.hideStorageInfo();
			listener.setStorageVisible(false);
		}
		// Runs for every handled index after the routing above, together with clearing the
		// application's privacyPending flag.
		setOpenFlags(false, false);
		app.privacyPending = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every new fragment instance starts with cards not yet loaded, so its first onResume
		// loads them.
		cardsRefreshed = false;
		resumeHandler = new ResumeHandler(this);

		isFirstInMain = HomeRecommendConfig.getInstance().getIsFirstInMainFragment();

		// in case the MessageQueue cannot be accessed
		try {
			MessageQueue queue = Looper.myQueue();
			if (queue != null) {
				queue.addIdleHandler(idleHandler);
			}
		} catch (Throwable ignored) { }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The first call caches the activity, its resources and the fingerprint managers. rootView is
	 * inflated only once; later calls detach it from its old parent, because a View can belong to
	 * only one parent. markRefreshPending runs on every call, so the storage rows are refreshed
	 * whenever the view is handed out.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// context is null only on the first call, because it is never reset afterwards.
		if (context == null) {
			context = getActivity();
			activity = getActivity();
			resources = context.getResources();
			fingerprintCompat = FingerprintManagerCompat.from(context);
			if (CommonUtils.hasM()) {
				fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
			}

			try {
				if (activity instanceof StorageInfoView) {
					listener = (StorageInfoView) activity;
				}
			} catch (Exception e) {
				throw new ClassCastException(activity.toString()
						+ "must implement CategoryFragmentListener");
			}
		}

		if (categoryAdapter == null) {
			categoryAdapter = new CategoryPresenter(context);
		}

		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container.
			rootView = inflater.inflate(R.layout.fragment_category, container,
					false);
			bindViews(rootView);
			initSpeedPager(rootView);

			// The presenter reports its category list here, and loadCategoryCount updates that
			// list and pushes it back.
			categoryAdapter.setCategoryListener(new CategoryPager.OnCategoriesChangedListener() {
				@Override
				public void onCategoriesChanged(ArrayList<CategoryItem> categories) {
					categoryItems = categories;
				}
			});

			categoryAdapter.bind(middleViewPager, middleIndicator, speedListener);
		}

		markRefreshPending();

		// A fresh view has no bottom ad yet, so the display time is reset.
		adShowTime = -1;
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from the boost result screen clears
		// resumeRefresh, so the onResume that follows skips one round of ad and card reloading.
		// resumeRefresh is set back to true at the end of that onResume.
		if(requestCode==BOOSTRESULTREQUESTCODE){
			Log.e("edward1221","onActivityResult:22222 requestCode : "+requestCode);
			resumeRefresh=false;
		}

	}

	/**
	 * Top pager holding speedLayout and the optional ad or card page, filled by initSpeedPager and
	 * loadCards.
	 */
	ViewPager viewPager;
	CircleImageViewIndicator indicator;
	/**
	 * Its scale and alpha are restored by resetSpeedLayout on each resume.
	 */
	View dashLayout;
	View blankView;

	/**
	 * 初始化页面
	 */
	private void initSpeedPager(View view) {
		// Rebuilds the top pager. It inflates speedLayout, wires the boost button and the page
		// listener, then builds the list: speedLayout, adFrame if it exists, and the card view
		// only if fewer than two pages exist by then. For example, with adFrame null and a non-ad
		// card, the pages become [speed, card]; with adFrame present the card is left out.
		if (pagerViews == null) {
			pagerViews = new ArrayList<View>();
		}
		pagerViews.clear();

		// Inflated without a parent because HomePagerAdapter adds it to the pager later.
		speedLayout = LayoutInflater.from(context).inflate(
				R.layout.main_fragment_speed_layout, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);

		indicator = (CircleImageViewIndicator) view
				.findViewById(R.id.indicator);
		dashLayout = speedLayout.findViewById(R.id.dash_layout);
		blankView = speedLayout.findViewById(R.id.view_blank);

		accelerateButton = (ImageView) speedLayout.findViewById(R.id.iv_accelerate_buttom);
		waterWave = (WaveLoadingView) speedLayout.findViewById(R.id.wlv_water_corrugation);
		phoneBoostLayout = (RelativeLayout) speedLayout.findViewById(R.id.rl_phoneboost_entireness);
		rotateBgLayout = (RelativeLayout) speedLayout.findViewById(R.id.rl_bg_entireness_rotate);
		// Grade 100 means nothing to boost, so only the out-and-in animation plays, and its end
		// releases clickLocked. Otherwise the result ad is requested ahead of time (only when the
		// config flag is 1 and no ad is cached), BoostManager starts, and animateResult swaps the
		// button for the wave.
		rotateBgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!clickLocked) {
					clickLocked = true;

					AnalyticsTracker.getInstance().trackEventValue(FileManagerApplication.getAppContext(),
							"Button", "act", Integer.valueOf(1));
					int grade = BoostManager.getBoostCount();
					if (grade == 100) {
						startBoostAnimation();
					} else {

						if (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_home_hp_pop_up_1121_ad_open", 1) == 1) {
							if(!AdAvailability.hasAdForPosition(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2) && HomeAdConfig.neededAD(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId())){
								AdLoader.getInstance().requestAd(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2,true);
							}

						}

						EventKeys.reportEvent(EventKeys.homeMainboostClickNum);
						AnalyticsTracker.getInstance().sendEventWithLabel("200",
								"201", "2");
						// The animator is started only in the size callback below, so the wave
						// waits until BoostManager reports the freed size.
						progressAnim = new ProgressAnimator(grade, 100, 4000L);
						progressAnim.setProgressListener(CategoryFragment.this);

						BoostManager.startBoost(new BoostManager.SizeCallback() {
							@Override
							public void onResult(long size) {
								// Fills the two-element sizeArgs buffer with the formatted parts
								// of the freed size before the progress starts.
								SizeFormatter.splitSize(size, sizeArgs);
								progressAnim.start();
							}
						});

						animateResult(grade);
					}
				}
			}
		});

		stateLayout = speedLayout.findViewById(R.id.state_layout);
		// The listener only unregisters itself on the first layout pass and does no other work.
		rotateBgLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rotateBgLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		memState = (TextView) speedLayout.findViewById(R.id.mem_state);
		stateIcon = (ImageView) speedLayout.findViewById(R.id.state_icon);


		// Selecting page 1 only logs and tracks the view hash. Selecting any other page replays
		// the grade animation. The indicator is moved only while it is visible, and currentPage is
		// kept for later restores.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				Log.e("testte", "position :" + position + " positionOffset :"
						+ positionOffset + " positionOffsetPixels :"
						+ positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 1) {
					AnalyticsTracker.getInstance().sendEventWithLabel("200",
							"202", "1");

					if(pagerViews!=null&&pagerViews.size()>1) {
						View adView = pagerViews.get(1);
						if (lastAdViewHash == -1 && adView != null) {
							lastAdViewHash = adView.hashCode();
						} else if(adView != null){
							if(adView.hashCode() == lastAdViewHash) {
								NLog.e("filemanagertest_adsdk","不要再滑来滑去了，无聊不。。。");
							}
							lastAdViewHash = adView.hashCode();
						}
					}

				} else {
					AnalyticsTracker.getInstance().sendEventWithLabel("200",
							"201", "1");
					try {
						refreshGradeUi();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
					indicator.setCurrent(position);
				}
				currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.e("testte", "state :" + state);
			}
		});
		if (speedLayout != null) {
			pagerViews.add(speedLayout);
		}


		if(adFrame!=null){
			pagerViews.add(adFrame);
		}
		// The card is re-added only when it is not tagged as an ad and the ad frame did not
		// already take page 1. A cardModel that is not a CardConfig, or a layout missing either
		// view, throws inside the try, and the layout's default texts stay.
		if (cardView != null && !isAdView(cardView) && pagerViews.size() < 2) {
			pagerViews.add(cardView);
			try {
				TextView tv = (TextView) cardView
						.findViewById(R.id.recom_text);
				tv.setText(ResourceUtils.getString(((CardConfig) cardModel).titleRes));
				Button button = (Button) cardView
						.findViewById(R.id.recom_btn);
				button.setText(ResourceUtils.getString(((CardConfig) cardModel).buttonTextRes));
			} catch (Exception e) {

			}

		}
		pagerAdapter = null;
		pagerAdapter = new HomePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// With a single page the indicator keeps whatever visibility it already has, so it is only
		// turned on here, never off.
		if (pagerViews.size() > 1) {
			indicator.setVisibility(View.VISIBLE);
			indicator.setTotal(pagerViews.size());
			if(currentPage!=-1){
				indicator.setCurrent(currentPage);
			}
		}
	}

	/**
	 * Pages are the View objects themselves, so isViewFromObject is an identity check. getCount is
	 * 0 until pagerViews exists.
	 */
	private class HomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return pagerViews == null ? 0 : pagerViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object objc) {

			return view == objc;
		}

		// Object is View
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View objects are reused across adapter instances, so a page may still sit
			// in a previous container. Adding a View that already has a parent throws, which is
			// why it is detached first.
			View pagerItemView = pagerViews.get(position);
			if (pagerItemView.getParent() != null) {
				((ViewGroup) pagerItemView.getParent())
						.removeView(pagerItemView);
			}
			container.addView(pagerItemView);

			return pagerViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object objc) {
			// After loadCards rebuilds pagerViews with fewer pages, the pager can destroy a
			// position that no longer exists; the resulting exception is swallowed.
			try {
				container.removeView(pagerViews.get(position));
			} catch(Exception e){}
		}
	}

	/**
	 * Used for grade 100: plays the move-out animation and then endBoostAnimation's move-in, whose
	 * end releases clickLocked.
	 */
	private void startBoostAnimation() {
		Animation animation = AnimationUtils.loadAnimation(SpaceApplication.getContext(), R.anim.start_to_moveout_phoneboost);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				endBoostAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		accelerateButton.startAnimation(animation);
	}

	private void endBoostAnimation() {
		Animation animation = AnimationUtils.loadAnimation(SpaceApplication.getContext(), R.anim.start_to_movein_phoneboost);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clickLocked = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		accelerateButton.startAnimation(animation);
	}

	/**
	 * When the move-out ends, the boost button layout is hidden and the wave starts 5 points below
	 * the grade, never below 0. For example, grade 62 starts the wave at 57 and grade 3 starts it
	 * at 0. The background keeps rotating with a linear interpolator until resetBoostLayout clears
	 * it.
	 */
	private void animateResult(final int grade) {

		Animation animation = AnimationUtils.loadAnimation(SpaceApplication.getContext(), R.anim.start_to_moveout_phoneboost);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				phoneBoostLayout.setVisibility(View.GONE);
				int mProgress =  (grade - 5 > 0) ? grade - 5 : 0 ;
				waterWave.setProgressValue(mProgress);
				waterWave.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		accelerateButton.startAnimation(animation);

		Animation rotationAnim = AnimationUtils.loadAnimation(SpaceApplication.getContext(), R.anim.rotate_main_bg_pellet);
		rotationAnim.setInterpolator(AnimationUtils.loadInterpolator(SpaceApplication.getContext(), android.R.anim.linear_interpolator));
		rotateBgLayout.startAnimation(rotationAnim);

	}

	/**
	 * Only a view tagged "ad" counts. adFrame is tagged "mainPageAd", so it does not count as an
	 * ad view here.
	 */
	private boolean isAdView(View view) {
		return view != null && "ad".equals(view.getTag());
	}

	/**
	 * Looks up the middle pager, the storage block, the shortcut tips, the background and the
	 * bottom ad container, then wires the shortcut rows.
	 */
	private void bindViews(View view) {
		storageManager = ObserverManager.getInstance();

		middleViewPager = (ViewPagerWrapContent) view.findViewById(R.id.middle_view_pager);
		middleIndicator = (CircleImageViewIndicator) view
				.findViewById(R.id.middle_indicator);
		storageLayout = view.findViewById(R.id.category_storage_layout);
		junkTip = (ImageView) view.findViewById(R.id.newtip_iv);
		antivirusTip = (ImageView) view.findViewById(R.id.newtip_iv_antivirus);

		backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_background_new);
		bottomAdLayout = (FrameLayout) view.findViewById(R.id.ll_ad_layout);

		bindBottomViews(view);
	}


	/**
	 * All three rows share this fragment's onClick, which tells them apart by view id.
	 */
	private void bindBottomViews(View view) {
		junkLinear = (LinearLayout) view.findViewById(R.id.junk_linear);
		phoneBoostLinear = (LinearLayout) view
				.findViewById(R.id.phone_boost_linear);
		antivirusLinear = (LinearLayout) view
				.findViewById(R.id.antivirus_linear);

		junkLinear.setOnClickListener(this);
		phoneBoostLinear.setOnClickListener(this);
		antivirusLinear.setOnClickListener(this);

	}



	/**
	 * Shows the memory state label with a scale animation.
	 *
	 * @param progress memory state grade
	 */
	private void showStateAnim(int progress) {
		stateLayout.setVisibility(View.VISIBLE);
		setStateText(progress);
		ObjectAnimator scaleXAnim = ObjectAnimator.
				ofObject(stateLayout, "scaleX", new FloatEvaluator(), 0, 1);
		ObjectAnimator scaleYAnim = ObjectAnimator.
				ofObject(stateLayout, "scaleY", new FloatEvaluator(), 0, 1);
		AnimatorSet scaleSet = new AnimatorSet();
		scaleSet.playTogether(scaleXAnim, scaleYAnim);
		scaleSet.setDuration(1000);
		scaleSet.setInterpolator(new PulseInterpolator(2, 0.2f));
		scaleSet.start();
	}

	/**
	 * status text and icon color
	 * @param mSpinStateProgress memory state grade
	 */
	private void setStateText(int mSpinStateProgress) {
		memState.setTextColor(getResources().getColor(R.color.white));
		stateIcon.setColorFilter(getResources().getColor(R.color.white));
		if(mSpinStateProgress == 100){
			memState.setText(ResourceUtils.getString(R.string.main_home_state_great));
		}
		else if(mSpinStateProgress > 35){
			memState.setText(ResourceUtils.getString(R.string.main_home_state_good));
		}
		else
		{
			memState.setText(ResourceUtils.getString(R.string.main_home_state_bad));
		}
	}


	/**
	 * Refreshes the storage info and marks the next refresh in onResume as skipped.
	 */
	private void markRefreshPending() {
		onDismissed();
		skipNextRefresh = true;
	}

	ImageView stateIcon;

	View stateLayout;

	TextView memState;

	/**
	 * Two-slot buffer that SizeFormatter.splitSize fills with the formatted freed size during a
	 * boost.
	 */
	String[] sizeArgs = new String[2];

	/**
	 * Removes the idle handler registered in onCreate and clears the stored first-entry flag, so
	 * isFirstInMain is false for later reads from the config.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		adShowTime = -1;

		try {
			MessageQueue queue = Looper.myQueue();
			if (queue != null) {
				queue.removeIdleHandler(idleHandler);
			}
		} catch (Throwable ignored) { }

		HomeRecommendConfig.getInstance().setIsFirstInMainFragment(false);
	}

	/**
	 * Rebuilt on every storage refresh with the paths of the storage rows made visible.
	 */
	List<String> pathList = null;

	/**
	 * init storage info
	 */
	private void refreshStorageInfo() {
		List<TaskInfo> infoList = new ArrayList<TaskInfo>();
		if (storageManager == null) {
			storageManager = ObserverManager.getInstance();
		}
		pathList = new ArrayList<String>();
		// 获取phone信息
		if (CommonUtils.isPhoneStorageZero()) {
			if (phoneStorageContainer != null) {
				phoneStorageContainer.setVisibility(View.GONE);
			}
		} else {
			if (phoneStorageContainer != null) {
				pathList.add(storageManager.getPhonePath());
				phoneStorageContainer.setVisibility(View.VISIBLE);
			}

			NLog.e("testscztest", "mPhoneStoUsedInfo = " + phoneUsedInfo + " mPhoneStoProgressBar = "
					+ phoneProgressBar);
			if (context != null && app.taskScheduler != null
					&& storageManager != null
					&& phoneUsedInfo != null
					&& phoneProgressBar != null) {
				// uiHandler handles these tasks' progress under task type 20, and it fills the bar
				// and percentage only when the task's adapter mode is 1.
				TaskInfo phoneTask = CommonUtils.getBaseTaskInfo(app,
						new StorageTaskCallback(), 20, 0,
						1, phoneUsedInfo, phoneProgressBar,
						storageManager.getPhonePath(), phoneProportion);
				infoList.add(phoneTask);
			}
		}

		// init sd size info
		if (context != null && storageManager.hasSdCard()
				&& storageManager != null
				&& sdUsedInfo != null
				&& sdStorageContainer != null && sdProgressBar != null) {
			// The SD row is shown whenever a card exists and its views are bound, even if the
			// scheduler is missing and no size task is queued.
			pathList.add(storageManager.getSdPath());
			sdStorageContainer.setVisibility(View.VISIBLE);
			if (app.taskScheduler != null) {
				TaskInfo sdTask = CommonUtils.getBaseTaskInfo(app,
						new StorageTaskCallback(), 20, 0,
						1, sdUsedInfo, sdProgressBar,
						storageManager.getSdPath(), sdProportion);
				infoList.add(sdTask);
			}
		} else if (sdStorageContainer != null) {
			sdStorageContainer.setVisibility(View.GONE);
		}

		// init usb size info
		if (storageManager != null && storageManager.hasExternalCard()) {
			if (externalStorageContainer != null) {
				pathList.add(storageManager.getExternalPath());
				externalStorageContainer.setVisibility(View.VISIBLE);
			}
			if (context != null && app.taskScheduler != null
					&& storageManager != null
					&& externalUsedInfo != null
					&& externalProgressBar != null) {
				TaskInfo usbTask = CommonUtils.getBaseTaskInfo(app,
						new StorageTaskCallback(), 20, 0,
						1, externalUsedInfo, externalProgressBar,
						storageManager.getExternalPath(), otgProportion);
				infoList.add(usbTask);
			}
		} else if (externalStorageContainer != null) {
			externalStorageContainer.setVisibility(View.GONE);
		}

		// The parent task has no callback of its own; each child carries its own
		// StorageTaskCallback.
		TaskInfo info = new TaskInfo(app, null, 20);
		info.setTaskInfoList(infoList);
		app.taskScheduler.submit(info);
		// Lets the activity update its landscape storage view after the portrait rows have been
		// queued.
		if (listener != null) {
			listener.refreshStorageInfoUiForLand(landStorageView);
		}

	}

	/**
	 * Each shortcut row reports analytics, records in HomeRecommendConfig that a shortcut was
	 * clicked, and opens its screen. That recorded click lets showAdPage move to the ad page and
	 * makes shouldRefreshCards true on later resumes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.junk_linear:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "211",
						"2");
				EventKeys.reportEvent(EventKeys.homeJunkClickNum);
				HomeRecommendConfig.getInstance().setIsAlreadyClickJunkclean(true);

				Intent clearNewApproach = new Intent(getActivity(), JunkActivity.class);
				startActivity(clearNewApproach);
				break;
			case R.id.phone_boost_linear:

				AnalyticsTracker.getInstance().sendEventWithLabel("200", "213",
						"2");
				EventKeys.reportEvent(EventKeys.homePhoneboostClickNum);
				HomeRecommendConfig.getInstance().setIsAlreadyClickJunkclean(true);

				Intent clearApproach = new Intent(getActivity(), BoostActivity.class);
				startActivity(clearApproach);
				break;
			case R.id.antivirus_linear:
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "215",
						"2");
				EventKeys.reportEvent(EventKeys.homeAntivirusClickNum);
				HomeRecommendConfig.getInstance().setIsAlreadyClickJunkclean(true);

				Intent scanNewApproach = new Intent(getActivity(), AntivirusActivity.class);
				startActivity(scanNewApproach);
				break;
			default:
				break;
		}

	}

	/**
	 * Drives the wave from the ProgressAnimator as the boost runs.
	 */
	@Override
	public void setBoostProgress(int progress) {
		waterWave.setProgressValue(progress);
	}

	/**
	 * Shows the state at grade 100 and restores the boost button. Then, if the ad flag is not 0,
	 * or the ad page is present, or the fragment is resumed, a check is scheduled 4 seconds later.
	 * With flag 1 it opens the boost result screen when an ad (or a public-space fallback allowed
	 * by two more flags) is ready. With flag 0 and the ad page present it scrolls to the ad page.
	 * For example, with flag 0, no ad page and the fragment resumed, the delayed task runs but
	 * neither branch acts.
	 */
	@Override
	public void onBoostComplete() {
		try {
			showStateAnim(100);
			resetBoostLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if ((SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_home_hp_pop_up_1121_ad_open", 1) != 0
				|| isAdPageShown() || isResumed()) && uiHandler != null) {
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Flags and lifecycle are checked again inside the delayed task because the
					// fragment may have left the resumed state during the 4 seconds.
					if (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_home_hp_pop_up_1121_ad_open", 1) == 1) {
						if (AdAvailability.isNetworkConnected() && AdAvailability.hasAdForPosition(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2) &&
								isAdded() && isResumed()) {
							Intent intent = new Intent(SpaceApplication.getAppContext(), BoostResultActivity.class);
							// Started for result so that onActivityResult can recognise this
							// request code and skip one reload on the following resume.
							startActivityForResult(intent,BOOSTRESULTREQUESTCODE);
						} else if (isAdded() && isResumed() &&  AdAvailability.isNetworkConnected()  && AdAvailability.hasAdOrPublicSpace(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2) && SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_zhike_all_ad_open_used", 0) != 0
								&& SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_zhike_home_popup_ad_open", 0) != 0){
							Intent intent = new Intent(SpaceApplication.getAppContext(), BoostResultActivity.class);
							startActivityForResult(intent,BOOSTRESULTREQUESTCODE);
						}
					} else if (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_home_hp_pop_up_1121_ad_open", 1) == 0 && isAdPageShown()) {

						if (viewPager != null) {
							ViewPagerSpeedUtil.setViewPagerAutoScrollDuration(viewPager, 800);
						}
						showAdPage();
					}
				}
			}, 4 * 1000);
		}

	}

	/**
	 * Request code 0x111 (273 in decimal) for the boost result screen, matched in
	 * onActivityResult.
	 */
	private static final int BOOSTRESULTREQUESTCODE = 0x111;
	/**
	 * Stops the background rotation, hides the wave, shows the boost button again and releases the
	 * click lock.
	 */
	private void resetBoostLayout() {
		rotateBgLayout.clearAnimation();
		waterWave.setVisibility(View.INVISIBLE);
		phoneBoostLayout.setVisibility(View.VISIBLE);
		clickLocked = false;
	}

	/**
	 * Finds adFrame in pagerViews with a 1-based counter and selects the page one before it; for
	 * example, pages [speed, adFrame] stop the counter at 2 and select item 1. It stays put if the
	 * pager is missing or empty, or on a first entry before any shortcut has been clicked.
	 */
	public void showAdPage(){
		if(pagerViews == null || pagerViews.isEmpty() || viewPager == null || isFirstInMain && !HomeRecommendConfig.getInstance().getIsAlreadyClickJunkclean()){
			return;
		}
		int i = 0;
		boolean isAd = false;
		for(View view : pagerViews){
			i++;
			if(view != null && view == adFrame){
				isAd = true;
				break;
			}
		}

		if(isAd){
			viewPager.setCurrentItem(i - 1);
		}
	}


	/**
	 * Gated by the config flag and app.adBlocked, it takes a cached ad for the first main-page
	 * position and maps its type to a platform label for analytics (default "2"). It then renders
	 * the ad into adFrame, creating the frame lazily and replacing any previous child. It never
	 * adds adFrame to pagerViews; loadCards does that.
	 */
	private void loadMainAd() {
		if (SharedPrefsUtils.getJunkInt(context, "files_lite_home_1013_ad_open", 1) != 0) {
			if(app == null){
				app = FileManagerApplication.getInstance();
			}

			if (app.adBlocked) return;

			AdInfo ad = AdLoader.getInstance().getAdFromCache(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1,"1002");
			if (ad != null) {
				String adPlatform = "2";
				CleanerNativeAd.AdType adType = ad.nativeAd.getAdType();
				if (adType != null) {
					if(adType.equals(CleanerNativeAd.AdType.DATA_FACEBOOK)){
						adPlatform = "1";
					} else if(adType.equals(CleanerNativeAd.AdType.DATA_CONTENT)){
						adPlatform = "2";
					}else if(adType.equals(CleanerNativeAd.AdType.DATA_INSTALL)){
						adPlatform = "2";
					} else if(adType.equals(CleanerNativeAd.AdType.DATA_DEFAULT)){
						adPlatform = "2";
					} else if(adType.equals(CleanerNativeAd.AdType.DATA_HAWK)){
						adPlatform = "6";
					} else if(adType.equals(CleanerNativeAd.AdType.DATA_MOPUB)){
						adPlatform = "5";
					}
				}
				// The cached ad may belong to the shared public-space key instead of the main-page
				// key, and the counters reported below differ by which key it carries.
				if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(ad.key)) {
					EventKeys.reportEvent(EventKeys.mainboostDisplayNativeAdCacheNum);
				} else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(ad.key)){
					EventKeys.reportEvent(EventKeys.mainboostDisplayCommonAdCacheNum);
				}
				AnalyticsTracker.getInstance().sendEvent("3", adPlatform, null,
						SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
						, AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "14");

				View view = NativeAdViewFactory.createAdView( SpaceApplication.getAppContext(), ad.nativeAd, 9, AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1);
				if (view != null) {
					if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(ad.key)) {
						EventKeys.reportEvent(EventKeys.mainboostDisplayCommonCacheSuc);
						AnalyticsTracker.getInstance().sendEventDetailed("3", adPlatform, null,
								SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
								, AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "15" ,"1");
					} else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(ad.key)){
						AnalyticsTracker.getInstance().sendEventDetailed("3", adPlatform, null,
								SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
								, AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "15" ,"2");
						EventKeys.reportEvent(EventKeys.mainboostDisplayNativeAdCacheSuc);
					}
					EventKeys.reportEvent(EventKeys.mainboostAdShowNum);
					AnalyticsTracker.getInstance().sendEvent("3", adPlatform,
							null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
							, AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "15");

					this.mainPageAd = ad;
					if (adFrame == null) {
						adFrame = new FrameLayout(context);
					}
					adFrame.removeAllViews();
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT,
							Gravity.CENTER);
					// 10 dp side margins keep the ad card off the pager edges; it is centred with
					// full width and content height.
					params.rightMargin = params.leftMargin = ResourceUtils.dpToPx(10.0F);

					adFrame.addView(view, params);
					adFrame.setTag("mainPageAd");

					// Registered on the rendered view so the ad SDK can track clicks and
					// impressions on it.
					mainPageAd.sourceAd.registerViewForInteraction(view);

					AnalyticsTracker.getInstance().trackEventValue(FileManagerApplication.getAppContext(),
							"Home ads", "show", Integer.valueOf(1));
				} else {
					AnalyticsTracker.getInstance().sendEvent("3", adPlatform,
							"2", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
							, AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "16");

				}
			}
		}
	}

	/**
	 * Only page 1 is checked, by identity; when adFrame is null this returns true only if page 1
	 * itself is null.
	 */
	private boolean isAdPageShown() {
		if (pagerViews == null || pagerViews.size() < 2) {
			return false;
		}
		return pagerViews.get(1) == adFrame;
	}

	/**
	 * True when there are at least two pages and page 1 is something other than adFrame, such as
	 * the recommendation card.
	 */
	private boolean isOtherCardShowing(){
		if (pagerViews == null || pagerViews.size() < 2) {
			return false;
		}
		return !isAdPageShown() && pagerViews.size() > 1;
	}


	@Override
	public void onCleared() {

	}

	/**
	 * Each call creates a Handler on the calling thread's looper and adds a new listener to
	 * FileCategory. Count updates are posted as messages whose what is the category index and
	 * whose obj is the count text, so items are changed on that thread. The handler updates the
	 * item and the shared count map while the map has at most 9 entries (10 in privacy mode), and
	 * otherwise only the map. It then pushes the list to the presenter and saves the map. For
	 * example, with privacy mode on and 10 stored counts, index 4 still updates item 4, whereas
	 * without privacy mode only the map changes.
	 */
	private void loadCategoryCount(final TextView textView) {
		Handler loadCountHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				Log.d(tag, "loadCountText method ==> enter msg.what-->"
						+ msg.what + "obj is -->" + msg.obj);

				if (FileCategory.categoryCounts.size() <= 10 && CommonUtils.isInPrivacyMode(context)
						|| FileCategory.categoryCounts.size() <= 9) {
					// Guards against counts for indexes the presenter's list does not contain.
					if (msg.what < categoryItems.size()) {
						categoryItems.get(msg.what).updateCount((String) msg.obj);
						FileCategory.categoryCounts.put(msg.what, (String) msg.obj);
					}
				} else {
					FileCategory.categoryCounts.put(msg.what, (String) msg.obj);
				}

				categoryAdapter.updateCategories(categoryItems);


				SharedPreferenceUtils.saveCategoryCountInfo(context,
						FileCategory.categoryCounts);

				return false;
			}
		});

		FileCategory category = FileCategory.getInstance(context);
		category.addListener(new FileCategory.CategoryListener() {
			@Override
			public void onCountUpdated(TaskInfo info) {

				Message msg = loadCountHandler
						.obtainMessage(info.getCategoryIndex(), 1, 1,
								info.getSearchContent());
				loadCountHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * Rebuilds the top pages: speedLayout first, then the card from CardController if its view is
	 * not ad-tagged. An ad-tagged card triggers loadMainAd after the first launch. If only one
	 * page remains and adFrame holds a rendered ad, the frame is appended unless this is the first
	 * launch of a first entry. For example, an ad-tagged card leaves [speed]; loadMainAd fills
	 * adFrame, and the next block makes it [speed, adFrame].
	 */
	private void loadCards() {
		if (pagerViews == null) {
			return;
		}
		cardsRefreshed = true;
		pagerViews.clear();
		pagerViews.add(speedLayout);

		pendingCard = CardController.getInstance().getCard();
		if (pendingCard != null) {
			cardView = CardFactory.getInstance().buildCardView((Activity) context,
					pendingCard);
			if (cardView != null && !isAdView(cardView)) {
				cardModel = CardFactory.getInstance().getCardModel();
				pagerViews.add(cardView);
				if (cardModel != null) {
					NLog.e("filemanagertest_adsdk", "mPagerViewList.size :" + pagerViews.size() + "mCardModel.mCardType :" + cardModel.mCardType);
				} else {
					NLog.e("filemanagertest_adsdk", "mPagerViewList.size :" + pagerViews.size() + "mCardModel = null");
				}
			}
		}

		// cardView keeps its previous value when CardController returns no card this time, so an
		// older ad-tagged card can still trigger the ad load.
		if(cardView != null && isAdView(cardView)  ){

			if( adFrame == null  && !firstLaunch) {
				loadMainAd();
			}
		}

		if( adFrame != null && mainPageAd != null && pagerViews.size() == 1 && adFrame.getChildCount() > 0){
			NativeAd nativeAd = mainPageAd.sourceAd;
			if (nativeAd != null && (!isFirstInMain || !firstLaunch)) {
				pagerViews.add(adFrame);
				// The frame's ad view is re-registered because it is being shown again in a new
				// adapter.
				nativeAd.registerViewForInteraction(adFrame.getChildAt(0));
				HomeAdConfig.notifyAdShown();

			}
		}

		pagerAdapter = null;
		pagerAdapter = new HomePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// A single page hides the indicator and resets currentPage to 0, so the next rebuild does
		// not restore a missing page.
		if (pagerViews.size() <= 1) {
			indicator.setVisibility(View.GONE);
			currentPage = 0;
		} else {
			indicator.setVisibility(View.VISIBLE);
			indicator.setTotal(pagerViews.size());
			// One-time jump to page 1 after the first shortcut click on a first entry; clearing
			// the first-click flag stops it from repeating.
			if (isFirstInMain && HomeRecommendConfig.getInstance().getIsAlreadyClickJunkclean() && HomeRecommendConfig.getInstance().getIsFirstClickJunkclean()) {
				HomeRecommendConfig.getInstance().setIsFirstClickJunkclean(false);
				currentPage = 1;
			}
			indicator.setCurrent(currentPage);
			viewPager.setCurrentItem(currentPage);
		}

	}


	private void updateCategoryCount() {
		loadCategoryCount(null);
	}

	/**
	 * Refreshes the boostable count from BoostManager and replays the grade animation.
	 */
	private void refreshGradeUi() {
		boostableCount = BoostManager.getBoostableCount();
		refreshSpeedState();
	}

	private void refreshSpeedState() {
		int grade = BoostManager.getBoostCount();
		NLog.e("filemanageryyy", "grade = " + grade);
		showStateAnim(grade);
	}

	/**
	 * OK button of the security-question dialog; it hands the typed answer and the current safe
	 * path to SafeUtils.
	 */
	class QuestionOkListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SafeUtils.questionOkClick(activity, safePath,
					questionEdit.getText().toString());
		}

	}

	/**
	 * OK button of the password dialog; it hands the typed password and the current safe path to
	 * SafeUtils.forgetOkClick.
	 */
	class ForgetOkListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SafeUtils.forgetOkClick(activity, safePath,
					passwordEdit.getText().toString());
		}
	}

	/**
	 * Dismissing the fingerprint dialog also fires its dismiss listener, which cancels fingerprint
	 * listening before the password dialog opens.
	 */
	class UsePasswordListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
				fingerprintDialog.dismiss();
			}
			showPasswordDialog();
		}
	}

	/**
	 * Marks the safe as entered once and opens the safe screen in a new task.
	 */
	class SafeFirstListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SharedPreferenceUtils.setFristEnterSafe(activity, true);
			Intent intent = new Intent(activity, FileSafeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	/**
	 * With no safes, it shows an introduction dialog that leads to the safe screen. Otherwise it
	 * first makes sure the stored current safe points to a folder that exists, falling back to the
	 * first safe found: its folder name and parent directory are saved. Then it shows the
	 * fingerprint dialog when fingerprint is linked and allowed, or the password dialog. It
	 * returns false in every case.
	 */
	private boolean checkSafeBox(Context context, ObserverManager storageManager){
		safeItems = SafeUtils.getSafeItem(storageManager,context);

		if (safeItems.size() == 0) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.safe_first_dialog_title)
					.setMessage(R.string.safe_first_dialog_content)
					.setPositiveButton(R.string.got_it,
							new SafeFirstListener()).show();
		} else {
			// The stored root is repaired when it is missing, empty, or when the current safe path
			// no longer exists on disk.
			if (SharedPreferenceUtils.getCurrentSafeRoot(context) == null
					|| SharedPreferenceUtils.getCurrentSafeRoot(context).equals("")
					|| !new File(SafeUtils.getCurrentSafePath(activity)).exists()) {
				SharedPreferenceUtils.setCurrentSafeName(context,
						new File(safeItems.get(0).getSafe_path()).getName());
				SharedPreferenceUtils.setCurrentSafeRoot(context,
						new File(safeItems.get(0).getSafe_path()).getParent());
			}

			safePath = SafeUtils.getCurrentSafePath(this.context);

			if (SafeUtils.isRelateFingerPrint(activity,fingerprintCompat)
					&& !fingerprintBlocked
					&& CommonUtils.isAssociatedFingerprintSupported(this.context)) {

				// The dialog is shown before listening starts, because every authentication
				// callback acts only while this dialog is showing.
				showFingerprintDialog();

				startFingerprintAuth();
			} else {

				showPasswordDialog();
			}
		}
		return false;
	}

	/**
	 * Both the cancel button and any dismissal stop fingerprint listening; cancelFingerprint
	 * tolerates being called twice.
	 */
	private void showFingerprintDialog(){
		fingerprintDialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.password_authentication)
				.setView(R.layout.finger_dialog)
				.setPositiveButton(R.string.use_password,
						new CategoryFragment.UsePasswordListener())
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								cancelFingerprint();
							}
						}).show();
		fingerprintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				cancelFingerprint();
			}
		});
	}

	private AlertDialog passwordDialog = null;
	private AlertDialog questionDialog = null;
	/**
	 * Builds the password dialog. The "forget" link swaps it for a security-question dialog, and
	 * the "others" link opens the safe screen with the safe count. Fingerprint listening is
	 * cancelled once the dialog is up, if fingerprint is linked.
	 */
	public void showPasswordDialog() {
		passwordDialog = null;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.category_password_dialog, null);
		passwordEdit = (EditText) view
				.findViewById(R.id.category_password_dialog_edittext);
		TextView others = (TextView) view
				.findViewById(R.id.category_password_dialog_others);
		TextView forget = (TextView) view
				.findViewById(R.id.category_password_dialog_forget);
		forget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (passwordDialog != null && passwordDialog.isShowing()) {
					passwordDialog.dismiss();
				}

				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.question_dialog, null);
				TextView question = (TextView) view
						.findViewById(R.id.question_dialog_title);
				questionEdit = (EditText) view
						.findViewById(R.id.question_dialog_edittext);
				// The question shown is the one stored for the current safe path.
				question.setText(SafeCredentials.getQuestion(activity, safePath));

				questionDialog = new AlertDialog.Builder(activity)
						.setTitle(R.string.set_password_safe_question)
						.setView(view)
						.setPositiveButton(R.string.ok, new QuestionOkListener())
						.setNegativeButton(R.string.cancel, null).show();

			}
		});

		others.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (passwordDialog != null && passwordDialog.isShowing()) {
					passwordDialog.dismiss();
				}
				Intent intent = new Intent(activity, FileSafeActivity.class);
				intent.putExtra("isFromOther", 1);
				intent.putExtra("isExistSafe", safeItems.size() > 0 ? true
						: false);
				intent.putExtra("safecount", safeItems.size());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});

		passwordDialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.password_authentication)
				.setView(view)
				.setPositiveButton(R.string.ok,
						new ForgetOkListener())
				.setNegativeButton(R.string.cancel,
						null).show();
		if (SafeUtils.isRelateFingerPrint(activity,fingerprintCompat)) {
			cancelFingerprint();
		}
	}

	private AlertDialog fingerprintDialog = null;


	String safePath;

	/**
	 * Stores the portrait flag on the application and returns true for any orientation other than
	 * portrait; a detached fragment returns false and changes nothing.
	 */
	private boolean updateOrientation() {
		if (!isAdded()) {
			return false;
		}

		Configuration configuration = getResources().getConfiguration();
		int orientation = configuration.orientation;
		app.portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
		return !app.portrait;
	}

	/**
	 * In multi-window mode (API 24 and up) it uses 2 columns; otherwise it uses 3 in both
	 * orientations. It then rebinds the storage views and refreshes them. The multi-window branch
	 * refreshes even when the fragment is not added.
	 */
	@Override
	public void onDismissed() {
		Activity activity = getActivity();
		boolean inMultiwindow = activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& activity.isInMultiWindowMode();

		if (inMultiwindow) {
			spanCount = 2;
			bindStorageViews();
			refreshStorageInfo();
		} else {
			spanCount = 3;
			// Both outcomes keep 3 columns; the call still updates app.portrait as a side effect.
			if (updateOrientation()) {
				spanCount = 3;
			}
			bindStorageViews();
			if (isAdded()) {
				refreshStorageInfo();
			}
		}

	}


	@Override
	@TargetApi(24)
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);

		// Records the mode on the application before the columns and storage rows are recomputed.
		app.multiWindow  =isInMultiWindowMode;

		onDismissed();
	}

	/**
	 * Looks the storage views up again on each call and marks only the phone bar active. Row
	 * clicks go to the host activity; the cast throws ClassCastException if the activity is not a
	 * View.OnClickListener.
	 */
	private void bindStorageViews() {
		if (storageLayout != null) {
			storageLayout.setVisibility(View.VISIBLE);

			phoneStorageContainer = storageLayout.findViewById(R.id.phone_storage_container);
			sdStorageContainer = storageLayout.findViewById(R.id.sd_storage_container);
			externalStorageContainer = storageLayout.findViewById(R.id.external_storage_container);

			phoneProgressBar = (BottomDefinedProgressbar) storageLayout
					.findViewById(R.id.phone_progressBar);
			sdProgressBar = (BottomDefinedProgressbar) storageLayout
					.findViewById(R.id.sd_progressBar);
			externalProgressBar = (BottomDefinedProgressbar) storageLayout
					.findViewById(R.id.external_progressBar);
			phoneProgressBar.setActive();
			sdProgressBar.setInactive();
			externalProgressBar.setInactive();

			phoneProportion = (TextView) storageLayout
					.findViewById(R.id.tv_phone_proportion);
			sdProportion = (TextView) storageLayout
					.findViewById(R.id.tv_sd_proportion);
			otgProportion = (TextView) storageLayout
					.findViewById(R.id.tv_otg_proportion);

			phoneUsedInfo = (TextView) storageLayout
					.findViewById(R.id.phone_used_info_tv);
			sdUsedInfo = (TextView) storageLayout
					.findViewById(R.id.sd_used_info_tv);
			externalUsedInfo = (TextView) storageLayout
					.findViewById(R.id.external_used_info_tv);

			phoneName = (TextView) storageLayout.findViewById(R.id.phone_name);
			sdName = (TextView) storageLayout.findViewById(R.id.sd_name);
			externalName = (TextView) storageLayout.findViewById(R.id.external_name);

			phoneStorageContainer.setOnClickListener((View.OnClickListener) activity);
			sdStorageContainer.setOnClickListener((View.OnClickListener) activity);
			externalStorageContainer.setOnClickListener((View.OnClickListener) activity);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Counts are reloaded each time the fragment becomes visible again.
		if (!hidden) {
			updateCategoryCount();
		}
		super.onHiddenChanged(hidden);
	}


	/**
	 * A started storage task triggers another full refresh of the rows.
	 */
	@Override
	public void onStarted() {
		refreshStorageInfo();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onFailed() {

	}

	/**
	 * A completed task reloads the category counts.
	 */
	@Override
	public void onCompleted() {
		updateCategoryCount();
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		if (recyclerView != null) {
			recyclerView.setEnabled(enabled);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventReporter.logEventOnce("MainPage");
	}

	/**
	 * Order matters here. Analytics come first, then ad preloading, storage and counts, the grade
	 * animation, ad and card loading (skipped once after the boost result screen), the shortcut
	 * tips and the bottom ad. super.onResume runs only at the end, so isResumed is still false
	 * during this work.
	 */
	@Override
	public void onResume() {

		AnalyticsTracker.getInstance().sendEventWithLabel("200", "200", "1");

		AnalyticsTracker.getInstance().sendEvent("3",null,null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
				,AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(),"1");
		AnalyticsTracker.getInstance().sendEvent("11",null,null,SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
				AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(),"1");

		if(FileBrowserActivity.bottomBar.getVisibility() == View.VISIBLE){
			AnalyticsTracker.getInstance().sendEvent("2",null,null
					,SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
					,null,"1");
		}

		if(SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_zhike_ad_open",0) == 2){
			AnalyticsTracker.getInstance().sendEvent("18",null,null
					,SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
					,null,"1");
			AnalyticsTracker.getInstance().sendEvent("18",null,null
					,SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
					,null,"14");
		}

		long startTime = System.currentTimeMillis();
		boolean home_Ad = AdAvailability.hasAdForPosition(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1);
		final boolean NEEDAD =HomeAdConfig.neededAD();
		if(app == null){
			app = FileManagerApplication.getInstance();
		}
		// Preload flags are set only when an ad is needed, none is cached and ads are not blocked.
		if(NEEDAD && !home_Ad && !app.adBlocked){
			AdLoader.getInstance().updateLoadFlags(true,false,true);
		}

		final boolean needSplashAD = AdAvailability.hasAdForPosition(AdKey.SPLASH_RESULT_AD_KEY_POSITION1);
		// The bottom slot's ad is requested only when none is cached, the display count still
		// allows one and the config flag is not 0.
		if(!needSplashAD  && HomeAdConfig.neededAD("main_bottom_ad_key_count") && SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_home_hp_1013_ad_open", 1) != 0 && !app.adBlocked) {
			AdLoader.getInstance().requestAd(AdKey.SPLASH_RESULT_AD_KEY_POSITION1,true);
		}

		// markRefreshPending has already refreshed storage and set skipNextRefresh, so the check
		// below skips a second refresh before the flag is cleared.
		markRefreshPending();
		if(!skipNextRefresh){
			refreshStorageInfo();
		}
		skipNextRefresh = false;
		updateCategoryCount();

		if (activity != null && activity instanceof FileBaseActivity) {
			((FileBaseActivity) activity).refreshPage();
		}

		// The dash layout is put back to full scale and opacity before the grade animation plays.
		resetSpeedLayout();
		refreshGradeUi();

		if (resumeRefresh) {
			// In timely mode the main ad loads only when no card takes page 1; otherwise it
			// reloads only when the ad page is already present.
			boolean isTimely = BaseApplication.isTimely();
			if (isTimely) {
				loadAdIfNeeded();
			} else {
				loadAdOnPage();
			}

			if (shouldRefreshCards()) {
				loadCards();
			}

			// The first resume never jumps to the ad page; later resumes mark the dialog flag once
			// and try to.
			if(!firstLaunch){
				if(!SharedPrefsUtils.getDefaultFlag("filemanager_mainpage_dialog")) {
					SharedPrefsUtils.putTertiaryBoolean("filemanager_mainpage_dialog", true);
				}
				showAdPage();
			}

		}
		resumeRefresh = true;

		// Cleared only after the ad and card steps, so those steps still see the first launch.
		firstLaunch = false;
		refreshJunkTip();
		refreshAntivirusTip();
		if (SharedPreferenceUtils.getBoolean(context, "is_can_load",false)) {
			Log.e("iscanload", "page");
		}


		NLog.e("filemanagertest_adsdk", "onresume 2 :" +( System.currentTimeMillis() - startTime));



		// The bottom ad is shown when the count allows it, the flag is not 0 and ads are not
		// blocked. It is hidden only for the count or the flag. For example, with ads blocked but
		// count and flag allowing, neither branch acts and any earlier bottom ad stays.
		if (HomeAdConfig.neededAD("main_bottom_ad_key_count") && SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_home_hp_1013_ad_open", 1) != 0 && !app.adBlocked) {
			loadSplashAd();
		} else{
			if ( (!HomeAdConfig.neededAD("main_bottom_ad_key_count") || SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_home_hp_1013_ad_open", 1) == 0) ) {
				if (bottomAdLayout != null) {
					bottomAdLayout.removeAllViews();
					bottomAdLayout.setVisibility(View.GONE);
				}
			}
		}

		super.onResume();
		EventReporter.logEvent("MainPage");


		NLog.e("filemanagertest_adsdk", "onresume 3 :" +( System.currentTimeMillis() - startTime));

	}


	/**
	 * Only when added, resumed and online does it take the cached bottom ad and map its type to a
	 * platform label (default "2"). A missing source ad or rendered view reports a failure and
	 * stops. Otherwise it replaces the bottom slot's contents, counts the display, records its
	 * time and registers the view. Being offline is reported separately.
	 */
	private void loadSplashAd() {
		if (isAdded() && isResumed() && AdAvailability.isNetworkConnected()) {
			AdInfo ad = AdLoader.getInstance().getAdFromCache(AdKey.SPLASH_RESULT_AD_KEY_POSITION1,"");
			if (ad != null){
				String adPlatform = "2";
				CleanerNativeAd.AdType adType = ad.nativeAd.getAdType();
				if (adType != null) {
					if(adType.equals(CleanerNativeAd.AdType.DATA_FACEBOOK)){
						adPlatform = "1";
					} else if(adType.equals(CleanerNativeAd.AdType.DATA_CONTENT)){
						adPlatform = "2";
					}else if(adType.equals(CleanerNativeAd.AdType.DATA_INSTALL)){
						adPlatform = "2";
					} else if(adType.equals(CleanerNativeAd.AdType.DATA_DEFAULT)){
						adPlatform = "2";
					} else if(adType.equals(CleanerNativeAd.AdType.DATA_HAWK)){
						adPlatform = "6";
					} else if(adType.equals(CleanerNativeAd.AdType.DATA_MOPUB)){
						adPlatform = "5";
					}
				}
				if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.equals(ad.key)) {
					EventKeys.reportEvent(EventKeys.homeHpDisplayNativeAdCacheNum);
				}else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(ad.key)) {
					EventKeys.reportEvent(EventKeys.homeHpDisplayCommonAdCacheNum);
				}

				AnalyticsTracker.getInstance().sendEvent("11",adPlatform,null,SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
						AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(),"14");
				NativeAd nativeAd = ad.sourceAd;
				if(nativeAd == null){
					AnalyticsTracker.getInstance().sendEvent("11",adPlatform,"3",SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
							AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(),"16");
					return;
				}
				// The slot is emptied before rendering, so a failed render leaves it empty.
				if (bottomAdLayout != null) {
					bottomAdLayout.removeAllViews();
				}
				View view = NativeAdViewFactory.createAdView(SpaceApplication.getContext(), ad.nativeAd,
						11, AdKey.SPLASH_RESULT_AD_KEY_POSITION1);
				if (view == null) {
					AnalyticsTracker.getInstance().sendEvent("11",adPlatform,"2",SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
							AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(),"16");
					return;
				}

				if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.equals(ad.key)) {
					EventKeys.reportEvent(EventKeys.homeHpDisplayNativeAdCacheSuccessNum);
					AnalyticsTracker.getInstance().sendEventDetailed("11", adPlatform, null,
							SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
							, AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(), "15" ,"1");
				}else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(ad.key)) {
					AnalyticsTracker.getInstance().sendEventDetailed("11", adPlatform, null,
							SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6")
							, AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(), "15" ,"2");
					EventKeys.reportEvent(EventKeys.homeHpDisplayCommonCacheSuccessNum);
				}

				AnalyticsTracker.getInstance().sendEvent("11",adPlatform
						,null,SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
						AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(),"15");
				HomeAdConfig.notifyAdShown("main_bottom_ad_key_count");
				adShowTime = System.currentTimeMillis();
				NLog.e("filemanageradsdk","CategoryFragment show ad time = "+adShowTime);

				bottomAdLayout.setVisibility(View.VISIBLE);
				bottomAdLayout.addView(view);
				nativeAd.registerViewForInteraction(view);


				AnalyticsTracker.getInstance().trackEventValue(FileManagerApplication.getAppContext(),
						"Home ads", "show", Integer.valueOf(2));

			}
		}

		if (!AdAvailability.isNetworkConnected()) {
			AnalyticsTracker.getInstance().sendEvent("11",null,null,SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
					AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(),"91");
		}
	}

	/**
	 * Shows the antivirus red dot unless three things all hold: the antivirus row was tapped
	 * within the configured window (24 hours by default), the virus count is not positive, and the
	 * installed flag is false. In that case a count of -1 leaves the dot as it is, and a count of
	 * 0 uses the scan results minus ignored items: 0 hides the dot and a positive number shows it.
	 * For example, a tap 30 hours ago with a 24-hour window means 108000000 > 86400000 ms, so the
	 * dot shows. A missing tap time defaults to -1, so the dot shows as well.
	 */
	private void refreshAntivirusTip() {
		int virusCount = AntivirusCounter.getVirusCount();
		if (System.currentTimeMillis() - SharedPrefsUtils.getDefaultLong("filemanager_antivirus_clicktime", -1L) <= 3600000L * SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_antivirus_redpoint_time", 24)
				&& virusCount <= 0
				&& !SharedPrefsUtils.getDefaultBoolean("filemanager_antivirus_installed", false)) {
			Log.e("filemanager_antivirus","virusCount :"+virusCount);
			if (virusCount != -1) {
				if(virusCount == 0 && antivirusTip != null) {
					List ignoreList = AntivirusIgnoreManager.getInstance().getIgnoreList();
					Log.e("filemanager_antivirus","ignoreList :"+ignoreList);
					int ignoreCount = ignoreList == null ? 0 : ignoreList.size();
					int size = (AntiVirusManager.instance.getScanResults().size() - ignoreCount);
					Log.e("filemanager_antivirus","size :"+size);
					if (size == 0) {
						antivirusTip.setVisibility(View.GONE);
					} else if (size > 0) {
						AnalyticsTracker.getInstance().sendEventWithLabel("200", "214",
								"1");
						antivirusTip.setVisibility(View.VISIBLE);
					}
				} else if (virusCount > 0 && antivirusTip != null) {
					AnalyticsTracker.getInstance().sendEventWithLabel("200", "214",
							"1");
					antivirusTip.setVisibility(View.VISIBLE);
				}
			}
		}  else {
			if (antivirusTip != null) {
				AnalyticsTracker.getInstance().sendEventWithLabel("200", "214",
						"1");
				antivirusTip.setVisibility(View.VISIBLE);
			}
		}

	}

	private void refreshJunkTip() {
		// The junk dot shows once more than 2 hours (7200000 ms) have passed since the last junk
		// tap. A missing time defaults to -1, so it shows.
		if (System.currentTimeMillis() - SharedPrefsUtils.getDefaultLong("filemanager_junkfiles_clicktime", -1L) > 7200000L) {
			if (junkTip != null) {
				junkTip.setVisibility(View.VISIBLE);
			}
			AnalyticsTracker.getInstance().sendEventWithLabel("200", "210",
					"1");

		} else {
			if (junkTip != null) {
				junkTip.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Cards reload if any condition holds: timely mode, a pending first-click jump, a changed
	 * antivirus or notification card type, no load yet in this instance, or any shortcut having
	 * been clicked. After any shortcut click, the last condition alone reloads cards on every
	 * resume.
	 */
	private boolean shouldRefreshCards() {
		boolean isTimely = BaseApplication.isTimely();
		boolean firstLaunchWithAd = isFirstInMain && HomeRecommendConfig.getInstance().getIsAlreadyClickJunkclean() && HomeRecommendConfig.getInstance().getIsFirstClickJunkclean();
		boolean antivirusShowing = cardModel != null &&
				AntivirusCardFeature.isTypeChanged(cardModel.mCardNumber);

		boolean notifyShowing = cardModel != null && NotifyCardFeature.isTypeChanged(cardModel.mCardNumber);

		antivirusShowing |= notifyShowing;
		boolean didNotRefreshCards = !cardsRefreshed;
		return isTimely || firstLaunchWithAd ||
				antivirusShowing || didNotRefreshCards || HomeRecommendConfig.getInstance().getIsAlreadyClickJunkclean();
	}

	/**
	 * Returns without loading when no ad is needed or when offline. It also skips the load when a
	 * non-ad card occupies page 1 or on the first launch.
	 */
	private void loadAdIfNeeded() {
		if (!HomeAdConfig.neededAD() || !AdAvailability.isNetworkConnected()) {
			return;
		}
		final boolean showingOtherCard = isOtherCardShowing();
		NLog.e("filemanagertest_adsdk", "showingOtherCard :" + showingOtherCard);
		if (!showingOtherCard && !firstLaunch) {
			loadMainAd();
		}
	}

	/**
	 * Reloads the main ad only when page 1 is already the ad frame, an ad is needed, the device is
	 * online and this is not the first launch.
	 */
	private void loadAdOnPage() {
		final boolean adShowing = isAdPageShown();
		NLog.e("filemanagertest_adsdk", "adShowing" + adShowing);
		if (adShowing && HomeAdConfig.neededAD() && AdAvailability.isNetworkConnected() && !firstLaunch) {
			loadMainAd();
		}
	}

	private void resetSpeedLayout() {
		dashLayout.setScaleX(1f);
		dashLayout.setScaleY(1f);
		dashLayout.setAlpha(1.0f);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops pending grade refreshes so none run against a destroyed view.
		if (resumeHandler != null) {
			resumeHandler.removeCallbacksAndMessages(null);
		}
		JunkHelper.cleanJunk();
	}

	/**
	 * Only progress is forwarded. It is wrapped as message what 0 with the ProgressInfo stored
	 * under "TASKRESULT", so uiHandler applies it on its own thread rather than on the
	 * scheduler's.
	 */
	private class StorageTaskCallback implements TaskCallback {

		@Override
		public void start() {

		}

		@Override
		public void onTaskResult(TaskInfo info) {
		}

		@Override
		public void onProgress(ProgressInfo info) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putSerializable("TASKRESULT", info);
			msg.setData(data);
			uiHandler.sendMessage(msg);
		}

	}



	/**
	 * Bound to the looper of the thread that constructs the fragment. Message 0 carries storage
	 * progress and is re-dispatched by the task's type; other codes come from selectCategory, the
	 * recount request and fingerprint results.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			ProgressInfo result = null;
			TaskInfo info = null;
			if (what == 0) {
				Bundle data = msg.getData();
				if (data == null) {
					return;
				}
				result = (ProgressInfo) data.getSerializable("TASKRESULT");
				NLog.e("testscztest", "result : no 1");
				info = result.getTaskInfo();
				if (info == null) {
					return;
				}
				// From here on, what holds the task type for storage progress, or the raw message
				// code for everything else: 20 (storage progress), 100 (recount categories)
				// and the fingerprint results 1001-1005.
				what = info.getBaseTaskType();
			}

			switch (what) {
				case 20:
					NLog.e("testscztest", "result : start");
					TextView sizeTv = info.getStorageSize();
					BottomDefinedProgressbar bdp = info.getStorageProgress();
					TextView percentTv = info.getStoragePercent();

					String sizeText = result.getSizeText();
					long totalSize = result.getTotalSize();
					long freeSize = result.getFreeSize();
					int mode = info.getAdapterMode();

					NLog.e("testscztest","result : " + sizeText);
					sizeTv.setText(sizeText);
					if (mode == 1) {
						// The percentage is used space over total, truncated. For example, a 64 GB
						// total with 16 GB free gives 75. A total of 0 yields NaN, which the int
						// cast turns into 0.
						bdp.setProgress((int)(((totalSize - freeSize) / (double)totalSize) * 100));
						if (percentTv != null) {
							percentTv.setText((int)(((totalSize - freeSize) / (double)totalSize) * 100) + "%");
						}

					}
					break;
				case 100:
					updateCategoryCount();
					break;
				// Fingerprint results (startFingerprintAuth). 1002, not recognised, was toasted
				// there and the sensor keeps listening. A match opens the safe as the password does;
				// an error, or a match whose safe folder is gone, falls back to the password.
				case 1001:
					fingerprintDialog.dismiss();
					SafeUtils.openSafe(activity, safePath);
					break;
				// There is no break here: after the error toast it runs the 1005 steps, dismissing
				// the fingerprint dialog and opening the password dialog.
				case 1003:
					Toast.makeText(context, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
				case 1005:
					fingerprintDialog.dismiss();
					showPasswordDialog();
					break;
				// Help text from the sensor is only toasted; listening continues.
				case 1004:
					Toast.makeText(context, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}

		}
	};


	/**
	 * Holds the fragment weakly so that queued messages do not keep a destroyed fragment alive.
	 * Message 1 refreshes the grade only while the fragment is resumed, and any error is
	 * swallowed.
	 */
	static class ResumeHandler extends Handler {
		private WeakReference<CategoryFragment> fragmentRef;

		public ResumeHandler(CategoryFragment fragment) {
			fragmentRef = new WeakReference<CategoryFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					try {
						CategoryFragment fragment = fragmentRef.get();
						if (fragment != null && fragment.isResumed()) {
							fragment.refreshGradeUi();
						}
					} catch (Throwable ignored) {
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Safe to call repeatedly: it cancels only a live signal and always leaves the field null.
	 */
	public void cancelFingerprint() {
		if (cancelSignal != null && !cancelSignal.isCanceled()) {
			cancelSignal.cancel();
		}
		cancelSignal = null;
	}

	/**
	 * Listens for a fingerprint and forwards every outcome to uiHandler as a message. The
	 * cancellation signal is created before the permission check, so a denied permission leaves an
	 * unused signal that cancelFingerprint later clears.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void startFingerprintAuth() {
		if (fingerprintBlocked) return;

		cancelSignal = new CancellationSignal();

		if (activity.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED || !CommonUtils.hasM()) {
			return;
		}

		// Runs with no crypto object and flags 0; the null handler argument leaves callback
		// delivery to the platform default.
		fingerprintManager.authenticate(null, cancelSignal, 0, new FingerprintManager.AuthenticationCallback() {
			@Override
			public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
				// A match opens the safe only while the dialog is showing and the current safe
				// folder exists. A match with the folder gone sends 1005 for the password
				// fallback, and a match after the dialog has closed does nothing.
				if (fingerprintDialog != null && fingerprintDialog.isShowing() && new File(SafeUtils.getCurrentSafePath(activity)).exists()) {
					uiHandler.obtainMessage(1001, 0, 0).sendToTarget();
				} else {
					if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
						uiHandler.obtainMessage(1005, 0, 0).sendToTarget();
					}
				}
			}

			@Override
			public void onAuthenticationFailed() {
				// The failure toast is shown here directly; the 1002 message that follows has no
				// case in uiHandler.
				if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
					Toast.makeText(context, getResources().getString(R.string.fingerprint_fail), Toast.LENGTH_SHORT).show();
					uiHandler.obtainMessage(1002).sendToTarget();
				}
			}

			@Override
			public void onAuthenticationError(int errMsgId, final CharSequence errString) {
				if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
					uiHandler.obtainMessage(1003, errMsgId, 0, errString).sendToTarget();
				}
			}

			@Override
			public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
				if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
					uiHandler.obtainMessage(1004, helpMsgId, 0, helpString).sendToTarget();
				}
			}
		}, null);
	}


	/**
	 * Returns false, which tells the message queue to remove this handler after its first idle
	 * call.
	 */
	static class IdleNoopHandler implements MessageQueue.IdleHandler {
		@Override
		public boolean queueIdle() {
			return false;
		}
	}
}
