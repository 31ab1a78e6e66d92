/*
 * Plays Flash or web content full screen in a dolphin.webkit WebView, with an on-screen game
 * controller laid over it whose presses become key events sent to the page. onCreate reads the URL
 * from the intent, builds the web view and controller, applies the "env" shared preferences and
 * hands the URL to loadInput, which either loads it directly or wraps a local SWF in a generated
 * loader page. Back toggles a controller menu, or an edit popup while the controller is in edit
 * mode. The edit popups, the color grid and the key grid write their choices back into the
 * controller's selected item. Preferences are read again in onResume, and app.acquire and
 * app.release are paired through ownsAppState.
 */
package com.lanterio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanterio.android.util.AdRequestFactory;
import com.lanterio.android.util.AdTimer;
import com.lanterio.android.util.FavoriteStore;
import com.lanterio.android.util.FlashLoader;
import com.lanterio.android.util.ProfileStore;
import com.lanterio.android.util.ToastHelper;

import dolphin.webkit.WebKitResources;
import dolphin.webkit.WebSettings;
import dolphin.webkit.WebView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The controller reports back through onSelected, onKeyPressed and onKeyReleased after
 * setCallbacks(this, this). The activity is also the item listener for both the color grid and the
 * key grid, and onItemClick tells them apart by the parent view.
 */
@SuppressLint("InflateParams")
public class FlashBrowserActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
		BooleanCallback, IntValueCallback {

	private View toolBar;
	TextView toolBarUrl;
	ImageView flashButton;
	private View webViewImpl;

	private PopupWindow popupWindow;
	private AdView adView;
	/**
	 * Both sizes are overwritten by layoutGamePad from the screen size before the pad is shown.
	 */
	private int gamePadSize = 240;
	private int buttonSize = 120;

	/**
	 * Vibrator pattern: wait 5 ms, then vibrate for 15 ms. It is played once per key press.
	 */
	private long[] vibratePattern = new long[]{5L, 15L};
	private Vibrator vibrator;
	private boolean vibrateEnabled;
	private boolean serverEnabled;

	/**
	 * True while setMobileUserAgent was the last user-agent setter called. toggleUserAgent reads
	 * it to decide which way to switch.
	 */
	private boolean mobileSite;
	private String desktopUserAgent =
			"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.34 Safari/534.24";
	private String mobileUserAgent = "Mozilla/5.0 (Android; Mobile; rv:23.0) Gecko/23.0 Firefox/23.0";

	private App app;
	String initialUrl;
	/**
	 * Set in onCreate. It hides the tool bar and picks the local or web variant of the controller
	 * menu.
	 */
	private boolean localFile = false;

	GController mGameController;
	WebView mWebView;
	private AlertDialog colorDialog;
	private GridView colorGrid;
	private ArrayAdapter colorAdapter;
	private AlertDialog keyDialog;
	private GridView keyGrid;
	private ArrayAdapter keyAdapter;
	private AlertDialog controllerDialog;
	private Button keyUpButton;
	private Button keyDownButton;
	private Button keyLeftButton;
	private Button keyRightButton;
	/**
	 * Direction being remapped in the key grid: 0 up, 1 down, 2 left, 3 right. clickEditItem sets
	 * it and onItemClick reads it.
	 */
	private int activeKeyIndex;

	ProgressBar loadingProgress;

	/**
	 * Profile currently loaded into the controller. layoutGamePad(false) sets it to null, and
	 * menu_save writes back only when it is non-null.
	 */
	GamePadProfile gamePadProfile;
	AlertDialog profileDialog;
	ArrayAdapter profileAdapter;
	private AdapterView.OnItemClickListener profileItemListener = new ProfileSelectListener(this);

	boolean sslErrorAccepted;
	/**
	 * Being a set, the same URL appears only once in the flash list dialog. An empty set makes
	 * clickDownloadFlash show a toast instead of the list.
	 */
	HashSet flashUrls;
	private AlertDialog flashListDialog;
	ArrayAdapter flashAdapter;

	/**
	 * Countdown of menu key presses. At zero, onKeyDown opens the debug dialog and starts again
	 * from 10.
	 */
	private int menuPressCount = 10;
	/**
	 * True only when app.acquire() returned true. onDestroy then calls app.release(), so a release
	 * is never made without a matching acquire.
	 */
	private boolean ownsAppState = false;
	/**
	 * Transparency level from 0 to 10, set by the seek bar in the controller menu. applyAlpha
	 * turns it into a 0–255 alpha value.
	 */
	int controllerAlpha;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hides the status bar and keeps the screen on while a game runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		app = (App) getApplication();

		Intent data = getIntent();
		Uri uri = data.getData();
		String url = uri == null ? null : uri.toString();
		// Without a URL the activity finishes early, before the web view exists. onDestroy checks
		// mWebView for null because of this.
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, R.string.no_flash, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		localFile = data.getBooleanExtra("local", url.startsWith("file://") || url.startsWith("/"));

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		setContentView(R.layout.activity_flash_browser);
		loadingProgress = findViewById(R.id.web_loading_progress);
		mGameController = findViewById(R.id.game_controller);
		mGameController.setCallbacks(this, this);
		// Needs mGameController to be found first, because it places the pad and buttons on it
		// from the display size.
		layoutGamePad(false);
		flashUrls = new HashSet();
		popupWindow = new PopupWindow(this);
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// Gives the shared popup an empty, non-null background drawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		LinearLayout container = findViewById(R.id.new_player_container);

		toolBar = findViewById(R.id.tool_bar);
		toolBarUrl = findViewById(R.id.tool_bar_url);
		flashButton = findViewById(R.id.flash_button);
		// Local files start without the tool bar. clickToolBar can still show it.
		if (localFile) {
			toolBar.setVisibility(View.GONE);
		} else {
			toolBar.setVisibility(View.VISIBLE);
		}

		// Points the web engine at the app's APK for its resources. This happens before the
		// WebView is built.
		WebKitResources.setResources(this, getApplicationContext().getApplicationInfo().publicSourceDir);

		mWebView = new WebView(this);
		// Height 0 with weight 1 makes the web view fill whatever height the container has left.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		layoutParams.weight = 1.0f;
		webViewImpl = mWebView.viewImpl();
		webViewImpl.setSoundEffectsEnabled(false);
		container.addView(webViewImpl, layoutParams);
		webViewImpl.setOnLongClickListener(null);
		mWebView.setWebViewClient(new FlashWebViewClient(this));
		mWebView.setWebChromeClient(new FlashChromeClient(this));
		// Enable Javascript
		configureWebSettings();

		ownsAppState = app.acquire();

		// Each of these "env" settings falls back to a default when it is missing: the pad is
		// shown, the alpha level is 0 (opaque) and the ad time is 0.
		SharedPreferences preferences = getSharedPreferences("env", MODE_PRIVATE);
		if (preferences.getBoolean("hide_game_pad", false)) {
			mGameController.setVisibility(View.INVISIBLE);
		} else {
			mGameController.setVisibility(View.VISIBLE);
		}
		controllerAlpha = preferences.getInt("controller_alpha", 0);
		applyAlpha();
		long adTime = preferences.getLong("AD_TIME", 0L);
		// AdTimer decides from the stored time whether ads are skipped.
		boolean noAd = AdTimer.isAdFree(adTime);
		loadAd(noAd);
		setMobileUserAgent();
		// The local-server option defaults to on. It only matters in loadFlashLocal.
		serverEnabled = getSharedPreferences("env", MODE_PRIVATE).getBoolean("isServer", true);
		// Runs last, so the web view, settings, user agent and server flag are all ready before
		// the first load.
		loadInput(url);
	}

	private void loadInput(String url) {
		if (url.startsWith("file://")) {
			url = url.substring(7);
		}
		String lowerUrl = url.toLowerCase(Locale.US);
		if (lowerUrl.startsWith("/")) {
			if (lowerUrl.endsWith("swf")) {
				loadFlashLocal(url);
			} else {
				loadUrl(url, true);
			}
		} else {
			loadUrl(url, false);
		}
	}

	void loadUrl(String url, boolean autoUpdate) {
		// Stops any load in progress so the new URL replaces it.
		mWebView.stopLoading();
		if (autoUpdate) {
			// Append a timestamp fragment so the same URL is loaded again
			mWebView.loadUrl(url + "#" + System.currentTimeMillis());
		} else {
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Builds a "javascript:" URL and loads it so a page function runs. For example, ("zoomIn",
	 * null) gives "javascript:zoomIn()", and ("f", {"1", "'a'"}) gives "javascript:f(1,'a')".
	 * Parameters are inserted verbatim, so string arguments must arrive already quoted. An empty
	 * array also gives "()".
	 */
	private void runScript(String method, String[] params) {
		StringBuilder builder = new StringBuilder();
		builder.append("javascript:");
		builder.append(method);
		if (params != null) {
			builder.append("(");
			for (int index = 0; index < params.length; index++) {
				builder.append(params[index]);
				if (index != params.length - 1) {
					builder.append(",");
				}
			}
			builder.append(")");
		} else {
			builder.append("()");
		}
		mWebView.loadUrl(builder.toString());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setEnableDoubleTapInMobileSite(false);
		settings.setFlashGameModeEnabled(true);

		settings.setSupportZoom(true);
		settings.setDisplayZoomControls(false);
		settings.setBuiltInZoomControls(true);
		settings.setFlashFullscreenModeEnabled(false);
	}

	/**
	 * The SWF's directory is passed with the file to FlashLoader, along with the "quality"
	 * preference (default "low"). For example, "/sdcard/games/a.swf" gives the path
	 * "/sdcard/games". FlashLoader returns the path of the loader page it wrote, or null on
	 * failure. When the server option is on and the app's server is running, the same path is
	 * served over the local HTTP address instead of as a file URL.
	 */
	private void loadFlashLocal(String url) {
		Log.d("FlashBrowserActivity", url);
		SharedPreferences prefs = getSharedPreferences("env", MODE_PRIVATE);
		String level = prefs.getString("quality", "low");
		String path = null;
		int index = url.lastIndexOf("/");
		if (index != -1) {
			path = url.substring(0, index);
		}
		String flashLoader = FlashLoader.createLoader(this, path, url, level);
		if (flashLoader != null) {
			url = "file://" + flashLoader;
			if (serverEnabled &&
					app.isServerRunning()) {
				url = "http://localhost:7001" + flashLoader;
			}
			loadUrl(url, true);
		} else {
			Toast.makeText(this, "Create Flash Loader Error,Can't Write SDCard Or SDCard Full?", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The ad view may be absent from the layout, so each use is null-checked here, in onPause, in
	 * onResume and in onDestroy. Ads are hidden when the stored ad time counts as ad-free or
	 * app.adsRemoved is set.
	 */
	private void loadAd(boolean noAd) {
		adView = findViewById(R.id.adView);
		if (adView != null) {
			if (noAd || app.adsRemoved) {
				adView.setVisibility(View.GONE);
			} else {
				AdRequest adRequest = AdRequestFactory.create();
				adView.setAdListener(new AdsListener(this));
				adView.loadAd(adRequest);
			}
		}
	}

	/**
	 * Called from onResume, so orientation and vibration changes made elsewhere take effect when
	 * the user returns. Orientation 1 is portrait, 2 is landscape, and any other value leaves it
	 * unspecified.
	 */
	private void applyPreferences() {
		SharedPreferences prefs = getSharedPreferences("env", MODE_PRIVATE);
		int orientation = prefs.getInt("orientation", 0);
		if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		vibrateEnabled = prefs.getBoolean("isVibrator", true);
	}

	/**
	 * Download starts a download of the URL, and preview reopens it through ReopenUrlListener.
	 */
	void showDownloadDialog(final String url) {
		new AlertDialog.Builder(this).setMessage(R.string.what_do_you_want_to_do)
				.setPositiveButton(R.string.download, new DownloadClickListener(this, url))
				.setNegativeButton(R.string.preview, new ReopenUrlListener(this, url)).show();
	}

	/**
	 * The pad side is one third of the shorter screen edge, and the four buttons are half that
	 * size, in a 2x2 block in the bottom-right corner. On a 1920x1080 screen, the pad is 360 and
	 * centered at (180, 900). The buttons are 180, centered at x 1650 or 1830 and y 990 or 810.
	 * Passing false also drops the loaded profile. Alpha is left alone in edit mode so items stay
	 * fully visible while being edited.
	 */
	void layoutGamePad(boolean customProfile) {
		if (!customProfile) {
			gamePadProfile = null;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		if (widthPixels > heightPixels) {
			gamePadSize = heightPixels / 3;
		} else {
			gamePadSize = widthPixels / 3;
		}
		mGameController.placeGamePad(gamePadSize / 2, heightPixels - gamePadSize / 2, gamePadSize);
		mGameController.setGamePadKeys("↑", "↓", "←", "→");
		mGameController.showGamePad(true);
		buttonSize = gamePadSize / 2;
		mGameController.clearButtons();
		mGameController.addButton("▂▂", Color.RED, widthPixels - buttonSize - buttonSize / 2,
				heightPixels - buttonSize / 2, buttonSize);
		mGameController.addButton("↵", Color.GREEN, widthPixels - buttonSize / 2,
				heightPixels - buttonSize / 2, buttonSize);
		mGameController.addButton("Z", Color.YELLOW, widthPixels - buttonSize - buttonSize / 2,
				heightPixels - buttonSize - buttonSize / 2, buttonSize);
		mGameController.addButton("C", Color.BLUE, widthPixels - buttonSize / 2,
				heightPixels - buttonSize - buttonSize / 2, buttonSize);
		if (!mGameController.isEditMode()) {
			applyAlpha();
		}
	}

	/**
	 * Edit and zoom menus share the one popupWindow. Toggling while any popup is showing only
	 * dismisses it, even if it holds other content.
	 */
	private void toggleEditMenu() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			View root = getLayoutInflater().inflate(R.layout.menu_view_edit_mode, null, false);
			showPopup(root);
		}
	}

	private void toggleZoomMenu() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			View root = getLayoutInflater().inflate(R.layout.menu_view_zoom, null, false);
			showPopup(root);
		}
	}

	/**
	 * Dismisses first so the content can be swapped. The popup then appears at the left edge,
	 * vertically centered, over the controller view.
	 */
	private void showPopup(View contentView) {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow.setContentView(contentView);
		popupWindow.showAtLocation(mGameController, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Built once and then reused. Each opening rebuilds the list: "Default" first, then whatever
	 * ProfileStore loads. A null result leaves only "Default".
	 */
	private void toggleProfileDialog() {
		if (profileDialog == null) {
			View root = getLayoutInflater().inflate(R.layout.profile_dialog_view, null);
			ListView profileList = root.findViewById(R.id.profile_list);
			profileAdapter = new ArrayAdapter(this, R.layout.profile_item);
			profileList.setAdapter(profileAdapter);
			profileList.setOnItemClickListener(profileItemListener);
			profileDialog = new AlertDialog.Builder(this).setView(root).create();
			profileDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		if (profileDialog.isShowing()) {
			profileDialog.dismiss();
		} else {
			profileAdapter.clear();
			List profiles = ProfileStore.getInstance().loadProfiles(getResources());
			GamePadProfile defaultProfile = new GamePadProfile("Default");
			profileAdapter.add(defaultProfile);
			if (profiles != null) {
				Iterator profileIterator = profiles.iterator();
				while (profileIterator.hasNext()) {
					GamePadProfile profile = (GamePadProfile) profileIterator.next();
					profileAdapter.add(profile);
				}
			}
			profileDialog.show();
		}
	}

	/**
	 * Built once and then reused. The local or web layout is chosen at that moment, and the seek
	 * bar starts from the alpha level of that moment.
	 */
	private void toggleControllerMenu() {
		if (controllerDialog == null) {
			int layoutId = localFile ? R.layout.menu_view_local : R.layout.menu_view_web;
			View root = getLayoutInflater().inflate(layoutId, null);
			controllerDialog = new AlertDialog.Builder(this).setView(root).create();
			controllerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			SeekBar controllerAlphaBar = root.findViewById(R.id.controller_alpha);
			controllerAlphaBar.setProgress(controllerAlpha);
			controllerAlphaBar.setOnSeekBarChangeListener(new ControllerAlphaListener(this));
		}
		if (controllerDialog.isShowing()) {
			controllerDialog.dismiss();
		} else {
			controllerDialog.show();
		}
	}

	/**
	 * Level 0 gives 255 (opaque), 4 gives 153 and 10 gives 0 (invisible).
	 */
	final void applyAlpha() {
		int alpha = (int) (25.5F * (10 - controllerAlpha));
		mGameController.setControllerAlpha(alpha);
	}

	private void dismissControllerMenu() {
		if (controllerDialog != null) {
			controllerDialog.dismiss();
		}
	}

	/**
	 * Built once. The list is refilled from flashUrls on every show. The dialog is not cancelable,
	 * so it is closed with its Close button.
	 */
	private void showFlashList() {
		if (flashListDialog == null) {
			View root = LayoutInflater.from(this).inflate(R.layout.flash_list_view, null, false);
			flashListDialog = new AlertDialog.Builder(this).setTitle(R.string.flash_in_page)
					.setPositiveButton(R.string.close, null).setCancelable(false).setView(root).create();
			ListView flashListView = root.findViewById(R.id.flash_list);
			flashListView.setOnItemClickListener(new UrlItemClickListener(this));
			flashAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
			flashListView.setAdapter(flashAdapter);
		}
		flashAdapter.clear();
		Iterator flashUrlIterator = flashUrls.iterator();
		while (flashUrlIterator.hasNext()) {
			String url = (String) flashUrlIterator.next();
			flashAdapter.add(url);
		}
		flashListDialog.show();
	}

	/**
	 * Switches according to mobileSite, then reloads so the page is requested again with the new
	 * user-agent string.
	 */
	private void toggleUserAgent() {
		if (mobileSite) {
			setDesktopUserAgent();
			Toast.makeText(this, R.string.show_as_mobile_site, Toast.LENGTH_SHORT).show();
		} else {
			setMobileUserAgent();
			Toast.makeText(this, R.string.show_as_desktop_site, Toast.LENGTH_SHORT).show();
		}
		mWebView.stopLoading();
		mWebView.reload();
	}

	private void setMobileUserAgent() {
		mobileSite = true;
		mWebView.getSettings().setUserAgentString(desktopUserAgent);
	}

	private void setDesktopUserAgent() {
		mobileSite = false;
		mWebView.getSettings().setUserAgentString(mobileUserAgent);
	}

	/**
	 * The OK listener is attached after show(), because that is when getButton returns the button.
	 * Attaching it straight to the button stops the dialog from closing by itself.
	 * SaveProfileClickListener gets the dialog so it can decide when to dismiss it.
	 */
	private void showSaveProfileDialog() {
		EditText nameInput = new EditText(this);
		nameInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		AlertDialog saveAsDialog = new AlertDialog.Builder(this).setTitle(R.string.edit_save_as)
				.setMessage(R.string.save_profiles_note).setView(nameInput).setCancelable(false)
				.setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).show();
		saveAsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new SaveProfileClickListener(this, nameInput, saveAsDialog));
	}

	/**
	 * Built once. Colors are added as boxed ints, and onItemClick casts the selected item back to
	 * Integer.
	 */
	private void toggleColorDialog() {
		if (colorDialog == null) {
			View root = getLayoutInflater().inflate(R.layout.color_list_view, null);
			colorGrid = root.findViewById(R.id.color_grid);
			colorAdapter = new ColorSpinnerAdapter(this, this, R.layout.color_list_item);
			colorAdapter.add(0xff666666);
			colorAdapter.add(0xff666699);
			colorAdapter.add(0xff6666CC);
			colorAdapter.add(0xff6666FF);
			colorAdapter.add(0xff66CC66);
			colorAdapter.add(0xff66CC99);
			colorAdapter.add(0xff66CCCC);
			colorAdapter.add(0xff66CCFF);
			colorAdapter.add(0xff996666);
			colorAdapter.add(0xff996699);
			colorAdapter.add(0xff9966CC);
			colorAdapter.add(0xff9966FF);
			colorAdapter.add(0xffCC6666);
			colorAdapter.add(0xffCC6699);
			colorAdapter.add(0xffCC66CC);
			colorAdapter.add(0xffCC66FF);

			colorAdapter.add(0xffFF0000);
			colorAdapter.add(0xff00FF00);
			colorAdapter.add(0xff00BB00);
			colorAdapter.add(0xffFFFF66);
			colorGrid.setAdapter(colorAdapter);
			colorGrid.setOnItemClickListener(this);
			colorDialog = new AlertDialog.Builder(this).setView(root).create();
			colorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		if (colorDialog.isShowing()) {
			colorDialog.dismiss();
		} else {
			colorDialog.show();
		}
	}

	/**
	 * Built once. The labels are stored as Strings and become the text of pad directions or button
	 * markers in onItemClick. Position 0 is "n/a".
	 */
	private void toggleKeyDialog() {
		if (keyDialog == null) {
			View root = getLayoutInflater().inflate(R.layout.key_list_view, null);
			keyGrid = root.findViewById(R.id.key_grid);
			keyAdapter = new ArrayAdapter(this, R.layout.key_list_item);
			keyAdapter.add("n/a");
			keyAdapter.add("↑");
			keyAdapter.add("↓");
			keyAdapter.add("←");
			keyAdapter.add("→");

			keyAdapter.add("▂▂");
			keyAdapter.add("↵");
			keyAdapter.add("ESC");
			keyAdapter.add("BS");

			keyAdapter.add("Del");
			keyAdapter.add("Tab");
			keyAdapter.add("CSL");
			keyAdapter.add("LS");
			keyAdapter.add("RS");
			keyAdapter.add("LC");
			keyAdapter.add("RC");
			keyAdapter.add("LA");
			keyAdapter.add("RA");

			keyAdapter.add("PU");
			keyAdapter.add("PD");

			keyAdapter.add("F1");
			keyAdapter.add("F2");
			keyAdapter.add("F3");
			keyAdapter.add("F4");
			keyAdapter.add("F5");
			keyAdapter.add("F6");
			keyAdapter.add("F7");
			keyAdapter.add("F8");
			keyAdapter.add("F9");
			keyAdapter.add("F10");
			keyAdapter.add("F11");
			keyAdapter.add("F12");

			keyAdapter.add("0");
			keyAdapter.add("1");
			keyAdapter.add("2");
			keyAdapter.add("3");
			keyAdapter.add("4");
			keyAdapter.add("5");
			keyAdapter.add("6");
			keyAdapter.add("7");
			keyAdapter.add("8");
			keyAdapter.add("9");

			keyAdapter.add("A");
			keyAdapter.add("B");
			keyAdapter.add("C");
			keyAdapter.add("D");
			keyAdapter.add("E");
			keyAdapter.add("F");
			keyAdapter.add("G");
			keyAdapter.add("H");
			keyAdapter.add("I");
			keyAdapter.add("J");
			keyAdapter.add("K");
			keyAdapter.add("L");
			keyAdapter.add("M");
			keyAdapter.add("N");
			keyAdapter.add("O");
			keyAdapter.add("P");
			keyAdapter.add("Q");
			keyAdapter.add("R");
			keyAdapter.add("S");
			keyAdapter.add("T");
			keyAdapter.add("U");
			keyAdapter.add("V");
			keyAdapter.add("W");
			keyAdapter.add("X");
			keyAdapter.add("Y");
			keyAdapter.add("Z");

			keyGrid.setAdapter(keyAdapter);
			keyGrid.setOnItemClickListener(this);
			keyDialog = new AlertDialog.Builder(this).setView(root).create();
			keyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		if (keyDialog.isShowing()) {
			keyDialog.dismiss();
		} else {
			keyDialog.show();
		}
	}

	@Override
	public void onSelected(boolean gamePadSelected) {
		View root;
		if (gamePadSelected) {
			root = getLayoutInflater().inflate(R.layout.menu_view_edit_gamepad, null, false);
			keyUpButton = root.findViewById(R.id.menu_key_up);
			keyDownButton = root.findViewById(R.id.menu_key_down);
			keyLeftButton = root.findViewById(R.id.menu_key_left);
			keyRightButton = root.findViewById(R.id.menu_key_right);
			keyUpButton.setText(mGameController.gamePad.upKey);
			keyDownButton.setText(mGameController.gamePad.downKey);
			keyLeftButton.setText(mGameController.gamePad.leftKey);
			keyRightButton.setText(mGameController.gamePad.rightKey);
		} else {
			root = getLayoutInflater().inflate(R.layout.menu_view_edit_game_btn, null, false);
		}
		showPopup(root);
	}

	@Override
	public void onKeyPressed(int keyCode) {
		// A repeat index of -1 plays the pattern once.
		if (vibrateEnabled) {
			vibrator.vibrate(vibratePattern, -1);
		}
		// Each press sends a down event to the web view's view. onKeyReleased sends the matching
		// up event, so the page sees the key being released.
		KeyEvent downKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		webViewImpl.dispatchKeyEvent(downKeyEvent);
	}

	@Override
	public void onKeyReleased(int keyCode) {
		KeyEvent upKeyEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
		webViewImpl.dispatchKeyEvent(upKeyEvent);
	}

	public void clickAddFav(View view) {
		String title = mWebView.getTitle();
		String url = mWebView.getUrl();
		// Nothing is saved until the page has both a title and a URL.
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
			FavItem item = new FavItem(title, url, System.currentTimeMillis());
			boolean success = FavoriteStore.add(this, item);
			if (success) {
				ToastHelper.showInfo(this, "Added to Favorite");
			} else {
				ToastHelper.showError(this, "Add to Favorite faild!");
			}
		} else {
			ToastHelper.showInfo(this, "Page Not Ready!");
		}
	}

	public void clickBack(View view) {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}
	}

	public void clickCancel(View view) {
		dismissControllerMenu();
	}

	public void clickClose(View view) {
		// The menu closes at once. The activity finishes only if the user confirms.
		new AlertDialog.Builder(this).setMessage(R.string.exit_player)
				.setPositiveButton(R.string.yes, new FinishActivityListener(this))
				.setNegativeButton(R.string.no, null).show();
		dismissControllerMenu();
	}

	public void clickDownloadFlash(View view) {
		if (flashUrls.size() == 0) {
			Toast.makeText(this, R.string.no_flash_in_page, Toast.LENGTH_SHORT).show();
		} else {
			showFlashList();
			dismissControllerMenu();
		}
	}

	public void clickEditGamePad(View view) {
		// Editing shows the controller even if it was hidden, and pauses the web view. menu_save
		// in clickMenuItem resumes it and leaves edit mode.
		Toast.makeText(this, R.string.edit_mode, Toast.LENGTH_SHORT).show();
		mGameController.setVisibility(View.VISIBLE);
		mWebView.onPause();
		mGameController.setEditMode(true);
		dismissControllerMenu();
	}

	public void clickEditItem(View view) {
		switch (view.getId()) {
			case R.id.menu_key_button:
				toggleKeyDialog();
				break;
			case R.id.menu_key_color:
				toggleColorDialog();
				break;
			case R.id.menu_remove_btn:
				mGameController.removeSelected();
				popupWindow.dismiss();
				break;
			// Steps of 10. Buttons have no upper limit but never go below 50, so 55 shrinks to 50.
			// The pad never goes below 80.
			case R.id.menu_btn_bigger:
				if (mGameController.selected != null) {
					mGameController.setSelectedSize(mGameController.selected.size + 10);
				}
				break;
			case R.id.menu_btn_smaller: {
				int newSize = mGameController.selected.size - 10;
				if (newSize < 50) {
					newSize = 50;
				}
				mGameController.setSelectedSize(newSize);
				break;
			}
			// Records which direction is being remapped before the key grid opens. onItemClick
			// uses it.
			case R.id.menu_key_up:
				activeKeyIndex = 0;
				toggleKeyDialog();
				break;
			case R.id.menu_key_down:
				activeKeyIndex = 1;
				toggleKeyDialog();
				break;
			case R.id.menu_key_left:
				activeKeyIndex = 2;
				toggleKeyDialog();
				break;
			case R.id.menu_key_right:
				activeKeyIndex = 3;
				toggleKeyDialog();
				break;
			case R.id.menu_gamepad_smaller:
				gamePadSize = gamePadSize - 10;
				if (gamePadSize < 80) {
					gamePadSize = 80;
				}
				mGameController.setGamePadSize(gamePadSize);
				break;
			case R.id.menu_gamepad_bigger:
				gamePadSize = gamePadSize + 10;
				mGameController.setGamePadSize(gamePadSize);
				break;
		}
	}

	public void clickForward(View view) {
		if (mWebView.canGoForward()) {
			mWebView.goForward();
		}
	}

	public void clickFullScreen(View view) {
		runScript("fullScreen", null);
	}

	@SuppressLint("CommitPrefEdits")
	public void clickHideGamePad(View view) {
		// The state is saved with commit() so onCreate restores it on the next launch.
		SharedPreferences preferences = getSharedPreferences("env", MODE_PRIVATE);
		if (mGameController.isShown()) {
			mGameController.setVisibility(View.INVISIBLE);
			preferences.edit().putBoolean("hide_game_pad", true).commit();
		} else {
			mGameController.setVisibility(View.VISIBLE);
			preferences.edit().putBoolean("hide_game_pad", false).commit();
		}
		dismissControllerMenu();
	}

	public void clickKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Shows the soft keyboard, or hides it if it is already up.
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		dismissControllerMenu();
	}

	public void clickLoadProfile(View view) {
		toggleProfileDialog();
		dismissControllerMenu();
	}

	public void clickMenuItem(View view) {
		// Every case ends with the popup dismissed. Reset keeps the loaded profile by passing
		// true.
		switch (view.getId()) {
			case R.id.menu_show_gamepad:
				mGameController.showGamePad(!mGameController.gamePad.visible);
				break;
			case R.id.menu_add_btn:
				mGameController.addNewButton(buttonSize);
				break;
			case R.id.menu_reset:
				layoutGamePad(true);
				break;
			case R.id.menu_save_as:
				showSaveProfileDialog();
				break;
			case R.id.menu_save:
				// The controller's current pad and buttons are written into the loaded profile and
				// stored. With no profile loaded nothing is saved, but the code still leaves edit
				// mode and resumes the page.
				if (gamePadProfile != null) {
					gamePadProfile.gamePad = mGameController.gamePad;
					gamePadProfile.buttons = mGameController.buttons;
					if (ProfileStore.getInstance().updateProfile(gamePadProfile)) {
						Toast.makeText(this, R.string.profile_updated, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "Sorry, Error while touch the profile database!", Toast.LENGTH_LONG).show();
					}
				}
				mWebView.onResume();
				mGameController.setEditMode(false);
				break;
		}
		popupWindow.dismiss();
	}

	public void clickRefresh(View view) {
		mWebView.stopLoading();
		mWebView.reload();
		dismissControllerMenu();
	}

	public void clickToolBar(View view) {
		if (toolBar.getVisibility() == View.VISIBLE) {
			toolBar.setVisibility(View.GONE);
		} else {
			toolBar.setVisibility(View.VISIBLE);
		}
	}

	public void clickUA(View view) {
		toggleUserAgent();
		dismissControllerMenu();
	}

	public void clickUrl(View view) {
		Intent intent = new Intent(this, InputActivity.class);
		intent.putExtra("from_player", true);
		intent.putExtra("url", toolBarUrl.getText().toString());
		// Request code 1 is matched in onActivityResult, which loads the URL entered there.
		startActivityForResult(intent, 1);
	}

	public void clickZoom(View view) {
		toggleZoomMenu();
		dismissControllerMenu();
	}

	public void clickZoomItem(View view) {
		switch (view.getId()) {
			case R.id.menu_zoom_flash_bigger:
				runScript("zoomIn", null);
				break;
			case R.id.menu_zoom_flash_smaller:
				runScript("zoomOut", null);
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String newInput = data.getStringExtra("url");
			// Goes through loadInput again, so a local SWF entered here also gets a loader page.
			loadInput(newInput);
		}
	}


	@Override
	public void onBackPressed() {
		if (mGameController.isEditMode()) {
			toggleEditMenu();
		} else {
			toggleControllerMenu();
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lays the pad out again for the new dimensions. This drops any loaded profile.
		layoutGamePad(false);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
		// The web view is missing when onCreate finished early without a URL
		if (mWebView != null) {
			mWebView.destroy();
		}
		// Releases only what onCreate acquired.
		if (ownsAppState) {
			app.release();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The color choice applies only when the selected item is a CircleMarker. The grid closes
		// and the controller redraws either way.
		if (colorGrid == parent) {
			int color = (Integer) colorAdapter.getItem(position);
			if (mGameController.selected instanceof CircleMarker) {
				CircleMarker marker = (CircleMarker) mGameController.selected;
				marker.setColor(color);
			}
			mGameController.invalidate();
			colorDialog.dismiss();
		} else if (keyGrid == parent) {
			String key = (String) keyAdapter.getItem(position);
			// With a ButtonMode selection, the key goes to the pad direction in activeKeyIndex,
			// and the matching editor button's text changes too. With a CircleMarker, the key
			// becomes its label.
			if (mGameController.selected instanceof ButtonMode) {
				switch (activeKeyIndex) {
					case 3:
						mGameController.gamePad.setRightKey(key);
						keyRightButton.setText(key);
						break;
					case 1:
						mGameController.gamePad.setDownKey(key);
						keyDownButton.setText(key);
						break;
					case 0:
						mGameController.gamePad.setUpKey(key);
						keyUpButton.setText(key);
						break;
					case 2:
						mGameController.gamePad.setLeftKey(key);
						keyLeftButton.setText(key);
						break;
				}
			} else if (mGameController.selected instanceof CircleMarker) {
				CircleMarker marker = (CircleMarker) mGameController.selected;
				marker.setLabel(key);
			}
			mGameController.invalidate();
			keyDialog.dismiss();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the tenth menu press, the debug dialog opens and onKeyDown returns false instead of
		// handing that press to super. Every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menuPressCount--;
			if (menuPressCount <= 0) {
				showDebugDialog();
				menuPressCount = 10;
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pre-filled with initialUrl, or "javascript:" when it is empty. The Go listener is attached
	 * after show() so UrlGoClickListener controls dismissal.
	 */
	private void showDebugDialog() {
		EditText urlInput = new EditText(this);
		urlInput.setMaxLines(6);
		if (!TextUtils.isEmpty(initialUrl)) {
			urlInput.setText(initialUrl);
		} else {
			urlInput.setText("javascript:");
		}
		urlInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		AlertDialog debugDialog = new AlertDialog.Builder(this).setTitle("Debug")
				.setMessage("Input something...").setView(urlInput)
				.setPositiveButton(getString(R.string.open_web_go), null)
				.setNegativeButton(getString(R.string.cancel), null).show();

		debugDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new UrlGoClickListener(this, urlInput));
	}


	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
		if (adView != null) {
			adView.pause();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are applied before the page resumes, so orientation and vibration are
		// current when play continues.
		applyPreferences();
		mWebView.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

}
