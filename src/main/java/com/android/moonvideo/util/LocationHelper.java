/*
 * Gets a single location fix and reports it to a LocationCallback. It uses an AMapLocationClient
 * when locationOption is set and a fallback Locator otherwise. The locating flag links the start
 * call to the asynchronous callbacks. startLocating sets it, and the first result that clears it
 * is the only one that reports and tears down its client. Set the listener before calling
 * requestLocation. stopLocating clears the listener and both clients, so later results go nowhere.
 */
package com.android.moonvideo.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import location.GpsHelper;
import location.Locator;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationHelper {

	/**
	 * Used for permission and GPS checks. Both clients receive its application context.
	 */
	public Context context;

	/**
	 * Created only on the path where locationOption is null, and nulled again after its first
	 * result or on stop.
	 */
	public Locator fallbackLocator;

	public LocationCallback listener;

	/**
	 * True while an attempt is in flight. Callbacks clear it with getAndSet(false), so only the
	 * first one to do so reports.
	 */
	public AtomicBoolean locating = new AtomicBoolean();

	public AtomicBoolean stopped = new AtomicBoolean();

	/**
	 * Built anew for each attempt and destroyed after the first finished result or in
	 * stopLocating.
	 */
	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption;

	public LocationHelper(Context context) {
		this.context = context;

		//初始化定位参数
		locationOption = new AMapLocationClientOption();
		//单次定位
		locationOption.setOnceLocation(true);
		//不允许模拟位置
		locationOption.setMockEnable(false);
		//联网超时 30 秒
		locationOption.setHttpTimeOut(30000L);
		//启用定位缓存
		locationOption.setLocationCacheEnable(true);
		//API 19、20 使用 HTTP 协议，其余使用 HTTPS
		int sdkInt = Build.VERSION.SDK_INT;
		// KitKat (API 19) and KitKat watch (API 20) get HTTP, and every other level gets HTTPS.
		// The protocol is set through a static call, not on locationOption.
		if (sdkInt != Build.VERSION_CODES.KITKAT && sdkInt != Build.VERSION_CODES.KITKAT_WATCH) {
			AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
		} else {
			AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		}
	}

	/**
	 * Either location permission is enough to start. Without both, onPermissionDenied runs and the
	 * error is reported with code Integer.MAX_VALUE.
	 */
	public void requestLocation() {
		stopped.set(false);

		if (!hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
				!hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			onPermissionDenied();

			if (listener != null) {
				listener.onLocationError(false, Integer.MAX_VALUE, "没有位置权限");
			}
		} else {
			startLocating();

			if (listener != null) {
				// Reported as soon as startLocating returns, before any fix has arrived.
				listener.onPermissionGranted(LocationRbiAction.PERMISSION_GRANTED_TO_LOCATE);
			}
		}
	}

	public void setListener(LocationCallback listener) {
		this.listener = listener;
	}

	/**
	 * The listener is cleared before the clients are torn down, and locating is reset last so that
	 * a later startLocating can run again.
	 */
	public void stopLocating() {
		stopped.set(true);

		listener = null;

		if (null != fallbackLocator) {
			fallbackLocator.stop();
			fallbackLocator = null;
		}

		if (null != locationClient) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}

		locating.set(false);
	}

	/**
	 * Below API 23 this always returns true. Apps targeting API 23 or higher ask the Context
	 * directly, and older targets go through PermissionChecker.
	 */
	public static boolean hasPermission(Context context, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} else {
			return PermissionChecker.checkSelfPermission(context, permission) ==
					PermissionChecker.PERMISSION_GRANTED;
		}
	}

	public final void startLocating() {
		// If an attempt is already running, this returns without creating a second client.
		if (locating.getAndSet(true)) {
			return;
		}

		if (null != locationOption) {
			locationClient = new AMapLocationClient(context.getApplicationContext());
			locationClient.setLocationOption(locationOption);
			locationClient.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation location) {
					boolean gpsOpened = false;
					// 标志着定位是否完成
					boolean locatingFinished = locating.getAndSet(false);

					if (null != location) {
						// An error code of 0 means the fix succeeded, and the longitude and
						// latitude are passed on as strings.
						if (location.getErrorCode() == 0) {
							if (locatingFinished) {
								if (null != locationClient) {
									locationClient.stopLocation();
									locationClient.onDestroy();
									locationClient = null;
								}

								if (listener != null) {
									listener.onLocationSuccess(String.valueOf(location.getLongitude()),
											String.valueOf(location.getLatitude()));
								}
							}
						} else if (locatingFinished) {
							if (null != locationClient) {
								locationClient.stopLocation();
								locationClient.onDestroy();
								locationClient = null;
							}

							int errorCode = location.getErrorCode();
							String errorMsg = location.getErrorInfo();

							// When the location service and GPS are both on, the AMap code and
							// message are passed on unchanged with gpsOpened true. Otherwise they
							// are replaced by Integer.MAX_VALUE - 1.
							if (GpsHelper.isLocationServiceActive(context)
									&& GpsHelper.isOpenGPS(context)) {
								gpsOpened = true;
							} else {
								onGpsUnavailable();
								errorCode = Integer.MAX_VALUE - 1;
								errorMsg = "没有开启GPS服务";
							}

							if (listener != null) {
								listener.onLocationError(gpsOpened, errorCode, errorMsg);
							}
						}

					} else {
						if (listener != null) {
							// A null location reports Integer.MAX_VALUE - 3. This branch does not
							// check locatingFinished and leaves locationClient in place.
							listener.onLocationError(true, Integer.MAX_VALUE - 3, "定位失败");
						}
					}
				}
			});

			locationClient.startLocation();

		} else {
			// The fallback uses the same rule as above, where only the callback that clears
			// locating stops the locator and reports.
			fallbackLocator = new Locator(context.getApplicationContext()) {
				@Override
				public void onLocated(
						@NonNull double longitude,
						@NonNull double latitude,
						@NonNull double accuracy,
						@NonNull String address) {
					if (locating.getAndSet(false)) {
						if (null != fallbackLocator) {
							fallbackLocator.stop();
							fallbackLocator = null;
						}

						if (null != listener) {
							listener.onLocationSuccess(String.valueOf(longitude), String.valueOf(latitude));
						}

					}
				}

				@Override
				public void onTimeout() {
					if (locating.getAndSet(false)) {
						if (null != fallbackLocator) {
							fallbackLocator.stop();
							fallbackLocator = null;
						}

						boolean gpsOpened = true;
						// A timeout reports Integer.MAX_VALUE - 2 while GPS is on and
						// Integer.MAX_VALUE - 1 when it is off.
						int errorCode = Integer.MAX_VALUE - 2;
						String errorMsg;

						if (GpsHelper.isLocationServiceActive(context)
								&& GpsHelper.isOpenGPS(context)) {
							errorMsg = "定位超时";
						} else {
							onGpsUnavailable();
							errorCode = Integer.MAX_VALUE - 1;
							errorMsg = "没有开启GPS服务";
							gpsOpened = false;
						}

						if (listener != null) {
							listener.onLocationError(gpsOpened, errorCode, errorMsg);
						}

					}
				}
			};

			// Without either permission the locator is created but never started, and locating
			// stays true until stopLocating.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				fallbackLocator.start();
			}

		}

	}

	/**
	 * 没有位置权限时调用，子类可重写
	 */
	public void onPermissionDenied() {
	}

	/**
	 * GPS服务未开启时调用，子类可重写
	 */
	public void onGpsUnavailable() {
	}

	/**
	 * 位置信息回调
	 */
	public interface LocationCallback {
		/**
		 * 已授权位置权限的回调
		 *
		 * @param action 授权动作
		 */
		void onPermissionGranted(LocationRbiAction action);

		/**
		 * 定位成功的回调
		 *
		 * @param longitude    经度
		 * @param latitude     纬度
		 */
		void onLocationSuccess(
				String longitude,
				String latitude);

		/**
		 * 定位失败的回调
		 *
		 * @param gpsOpened 是否开启GPS服务
		 * @param errorCode 错误码
		 * @param errorMsg  错误信息
		 */
		void onLocationError(boolean gpsOpened, int errorCode, String errorMsg);
	}

	/**
	 * Of these actions, only PERMISSION_GRANTED_TO_LOCATE is sent by requestLocation.
	 */
	public enum LocationRbiAction {

		// granted
		PERMISSION_GRANTED_TO_LOCATE,

		// permission dialog
		PERMISSION_CONFIRM_DIALOG_IMPRESSION,
		PERMISSION_CONFIRM_DIALOG_CLICK_CANCEL,
		PERMISSION_CONFIRM_DIALOG_CLICK_OK,

		// provider
		PROVIDER_CONFIRM_DIALOG_IMPRESSION,
		PROVIDER_CONFIRM_DIALOG_CLICK_CANCEL,
		PROVIDER_CONFIRM_DIALOG_CLICK_OK,
	}
}
