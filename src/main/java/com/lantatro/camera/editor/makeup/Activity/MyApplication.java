/*
 * Sets up process-wide services once in onCreate: a user-agent string saved to preferences, the
 * Universal Image Loader singleton and a reusable toast. One banner AdView is shared across
 * screens: loadAd creates it and requests an ad, getAdView hands it out after detaching it from
 * any earlier parent, and destroyAd releases it and clears the field so the next getAdView builds
 * a fresh one. The pause, resume and loading checks read the adLoaded flag that the listener sets.
 * refreshGallery and scanMediaFile ask the media scanner to index one saved file.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Process-wide holder for one shared banner ad view, one reusable toast and the image loader
 * setup; adLoaded is set to true only when the ad listener's onAdLoaded() callback fires.
 */
public class MyApplication extends Application {
	/**
	 * Log tag for every Logger call in this class: the simple class name.
	 */
	private String tag = this.getClass().getSimpleName();
	private ArrayList<Object> objects = new ArrayList<Object>();
	private int counter = 0;
	/**
	 * Set to false by loadAd, onAdFailedToLoad and destroyAd; read by isAdLoading, resumeAd and
	 * pauseAd.
	 */
	public boolean adLoaded = false;
	/**
	 * The one shared banner: null until loadAd and null again after destroyAd, but a failed load
	 * destroys it without clearing the field, so hasAdView still returns true.
	 */
	public AdView adView;

	/**
	 * Failures are only logged, so the process keeps running even if the loader was not
	 * initialised.
	 */
	public void initImageLoader() {
		try {
			File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);
			com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger.log(tag,
					"cacheDir:" + cacheDir.getAbsolutePath());
			// Default options for each display call: cache in memory and on disk, apply EXIF
			// rotation, decode at full ARGB_8888 quality and scale exactly to the target size.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.EXACTLY).build();

			// The memory cache gets one eighth of the maximum heap, e.g. 256 MB max heap gives a
			// 32 MB LRU cache; three threads decode, only one size per image is kept in memory,
			// and the disk cache has no size cap.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8))).diskCache(new UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(options).build();
			// ImageLoader must be initialised before any display call, so this runs from onCreate
			// at process start.
			ImageLoader.getInstance().init(config);
		} catch (Exception exp) {
			Logger.logException(exp);
		}
	}

	/**
	 * One toast reused for every message, so a new text replaces the one showing instead of
	 * queueing another toast.
	 */
	Toast toast;

	/**
	 * Posted to the activity's UI thread so callers on any thread can use it; texts over 40
	 * characters show long, e.g. 41 characters gives LENGTH_LONG and 40 gives LENGTH_SHORT.
	 */
	public void showToast(Activity mActivity, final String txt) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (toast == null)
						toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
					toast.setText(txt);
					toast.setDuration(txt.length() > 40 ? Toast.LENGTH_LONG
							: Toast.LENGTH_SHORT);
					toast.show();
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
		});

	}

	/**
	 * Builds a new smart-size banner for the given context and assigns it to the shared field,
	 * replacing any previous reference.
	 */
	public void loadAd(final Context context) {
		try {

			// Cleared before the new view is built, so isAdLoaded() reports false until the
			// listener's onAdLoaded() callback runs.
			adLoaded = false;
			adView = new AdView(context);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			// The request lists three test device ids from AdTestDevices.
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(
							AdTestDevices.primaryTestDevice).addTestDevice(AdTestDevices.secondaryTestDevice)
					.addTestDevice(AdTestDevices.tertiaryTestDevice).build();
			adView.loadAd(adRequest);
			// The listener is attached just after the load request is issued; only onAdLoaded and
			// onAdFailedToLoad change state.
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					try {
						adLoaded = false;
						try {
							if (adView != null)
								adView.destroy();
							CommonUtils.putBooleanPref(context,
									"reload_ad_view", true);
						} catch (Exception e) {
							Logger.logException(e);
						}
					} catch (Exception e2) {
						Logger.logException(e2);
					}
				}
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adLoaded = true;
				}
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}
				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}
			});
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * The mime type is passed as null, so the scanner infers it from the file.
	 */
	public void refreshGallery(final File file) {
		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { file.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							Logger.log(MyApplication.this.tag,
									"Gallery Refreshed Successfully");
							try {
								if (path != null)
									Logger.log(
											MyApplication.this.tag,
											"Gallery Refreshed path:"
													+ path);

								if (uri != null) {
									Logger.log(
											MyApplication.this.tag,
											"Gallery Refreshed uri:" + uri);
									// Observers of the entry the scanner just created are told of
									// it, and then a media-mounted broadcast is sent for that URI.
									getApplicationContext().getContentResolver()
											.notifyChange(uri, null);
									getApplicationContext()
											.sendBroadcast(
													new Intent(
															Intent.ACTION_MEDIA_MOUNTED,
															uri));
								}

							} catch (Exception ex) {
								Logger.logException(ex);
							}

						}
					});
		} catch (Exception e) {
			Logger.logException(e);
		}

	}

	/**
	 * A view can have only one parent, so the shared banner is detached before a screen adds it
	 * again. With no view yet, loadAd runs and the returned banner may still be loading.
	 */
	public AdView getAdView(final Context context) {
		if (adView != null) {
			Logger.log(tag, "getAdView:!null");
			try {
				// detach the shared ad view from its previous parent before reuse
				if (adView.getParent() != null)
					((ViewGroup) adView.getParent()).removeView(adView);
			} catch (Exception ex) {
				Logger.logException(ex);
			}
		} else {
			Logger.log(tag, "getAdView:null");
			loadAd(context);
		}
		return adView;
	}

	/**
	 * Runs the same single-file scan as refreshGallery, but its callback only logs the path and
	 * URI.
	 */
	public void scanMediaFile(final File file) {
		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { file.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							Logger.log(MyApplication.this.tag,
									"Gallery Refreshed Successfully");
							try {
								if (uri != null)
									Logger.log(
											MyApplication.this.tag,
											"Gallery Refreshed uri:" + uri);
								if (path != null)
									Logger.log(
											MyApplication.this.tag,
											"Gallery Refreshed path:"
													+ path);
							} catch (Exception ex) {
								Logger.logException(ex);
							}
						}
					});
		} catch (Exception e) {
			Logger.logException(e);
		}

	}

	/**
	 * True whenever a view object exists, whether or not an ad has loaded.
	 */
	public boolean hasAdView() {
		if (adView != null)
			return true;
		return false;
	}

	/**
	 * The view is detached from its parent and destroyed, then the field and flag are reset, so
	 * the next getAdView goes through loadAd.
	 */
	public void destroyAd(final Context context) {
		try {
			Logger.log(tag, "call:addDestory");
			if (adView != null) {
				try {
					if (adView.getParent() != null)
						((ViewGroup) adView.getParent()).removeView(adView);

				} catch (Exception ex) {
					Logger.logException(ex);
				}
				adView.destroy();
			}
			adView = null;
			adLoaded = false;
		} catch (Exception e) {
			Logger.logException(e);
		}

	}

	/**
	 * Returns false only when there is no view, or the view has neither loaded nor is still
	 * loading.
	 */
	public boolean isAdLoading() {
		if (adView != null && adLoaded) {
			Logger.log(tag, "isAdloading:true");
			return true;
		}
		// Also counts as loading when adView.isLoading() returns true, even if the onAdLoaded() callback never set
		// the flag.
		if (adView != null && adView.isLoading()) {
			Logger.log(tag, "isAdloading:true");
			return true;
		}
		Logger.log(tag, "isAdloading:false");
		return false;
	}

	public boolean isAdLoaded() {
		return adLoaded;
	}

	public void resumeAd() {
		// Forwarded only once adLoaded is true; before the onAdLoaded() callback this is a no-op.
		if (adView != null && adLoaded)
			adView.resume();
	}

	/**
	 * Guarded like resumeAd, so it is a no-op before the first successful load.
	 */
	public void pauseAd() {
		if (adView != null && adLoaded)
			adView.pause();
	}

	/**
	 * Runs setup in this order: alarm update, user agent, image loader, then the shared toast.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		CommonUtils.updateAlarm(true, this.getApplicationContext());
		try {
			// Appends "(versionCode;versionName)" to the system http.agent, e.g. code 12 and name
			// 1.2 give agent + "(12;1.2)"; it is stored as User_Agent and read back for the log.
			String UA = "("
					+ this.getApplicationContext().getPackageManager()
							.getPackageInfo(this.getApplicationContext().getPackageName(), 0).versionCode
					+ ";"
					+ this.getApplicationContext().getPackageManager()
							.getPackageInfo(this.getApplicationContext().getPackageName(), 0).versionName
					+ ")";
			String ua = System.getProperty("http.agent") + UA;
			CommonUtils.putStringPref(getApplicationContext(), "User_Agent", ua);
			Logger.log(
					"onCreate",
					"http.agent:"
							+ CommonUtils
									.getStringPref(getApplicationContext(), "User_Agent", ""));
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException(e);
		}

		initImageLoader();
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
	}
}
