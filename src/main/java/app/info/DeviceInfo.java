/*
 * Takes a one-time snapshot of device and app identifiers, and computes digests of the installed
 * APK and its signing certificate on demand. getInstance builds one shared object under
 * instanceLock. The constructor reads every field once, so the getters return those captured
 * values and never refresh them. Identifiers that are missing or refused by the platform fall back
 * to null or stay uncollected. getApkHash and getSignatureSha1 repeat their file reading and
 * hashing on every call.
 */
package app.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Locale;

import signing.SignatureBlock;
import signing.SignatureBlockReader;

public class DeviceInfo {

  public static final Object instanceLock = new Object();
  public static DeviceInfo instance;

  public final Context context;
  /**
   * Keyed by identity: each address goes in under its own new String key, so several non-loopback
   * addresses all survive side by side. They can be reached only by iterating, not by a lookup
   * with a literal key.
   */
  public final IdentityHashMap addresses = new IdentityHashMap<>();

  public final String packageName;
  public final String osVersion;
  public final Integer versionCode;
  public final String model;
  public final String buildId;
  public final String displayId;
  public final String brand;
  public final String imei;
  public final String macAddress;
  public final String serial;
  public final String androidId;

  /**
   * Only the first caller's context is used, reduced to its application context so the long-lived
   * instance keeps that rather than the caller's context. Later calls return the same object
   * whatever context they pass.
   */
  public static DeviceInfo getInstance(Context context) {
    synchronized (instanceLock) {
      if (instance == null) {
        Context appContext = context.getApplicationContext();
        instance = new DeviceInfo(appContext);
      }
    }

    return instance;
  }

  @SuppressLint("HardwareIds") public DeviceInfo(Context context) {
    this.context = context;
    // Values that do not change
    packageName = this.context.getPackageName();
    osVersion = Build.VERSION.RELEASE;

    PackageManager pm = this.context.getPackageManager();
    Integer versionCode = null;
    try {
      versionCode = pm.getPackageInfo(this.context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // Ignore, keep it null.
    }

    this.versionCode = versionCode;
    this.model = Build.MODEL;
    this.buildId = Build.ID;
    this.displayId = Build.DISPLAY;
    this.brand = Build.BRAND;
    // Values that may change
    try {
      Enumeration<NetworkInterface> en =
          NetworkInterface.getNetworkInterfaces();
      // getNetworkInterfaces returns null when the device has no interfaces, and loopback
      // addresses are skipped below, so on such devices the map stays empty.
      if (en != null) {
        while (en.hasMoreElements()) {
          NetworkInterface intf = en.nextElement();
          Enumeration<InetAddress> iNetAddresses = intf.getInetAddresses();
          while (iNetAddresses.hasMoreElements()) {
            InetAddress inetAddress = iNetAddresses.nextElement();
            if (!inetAddress.isLoopbackAddress()) {
              addresses.put(new String("localIP"), inetAddress.getHostAddress());
            }
          }
        }
      }
    } catch (SocketException ex) {
      // Ignored, no addresses collected.
    }
    // getDeviceId throws SecurityException without phone-state permission, and that case leaves
    // imei null.
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String imei = null;
    try {
      imei = telephonyManager.getDeviceId();
    } catch (SecurityException e) {
      // Ignored, keep it null.
    }
    this.imei = imei;

    WifiManager wifiManager =
        (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    String macAddress = null;
    try {
      macAddress = wifiManager.getConnectionInfo().getMacAddress();
    } catch (SecurityException e) {
      // Ignored, keep it null.
    }
    this.macAddress = macAddress;

    String serial = null;
    // Before API 26 the serial is a plain field. From 26 on it comes from getSerial, which throws
    // without permission and leaves serial null.
    if (Build.VERSION.SDK_INT < 26) {
      serial = Build.SERIAL;
    } else {
      try {
        serial = Build.getSerial();
      } catch (SecurityException e) {
        // Ignored, keep it null.
      }
    }
    this.serial = serial;
    this.androidId =
        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * Reads the APK at sourceDir through SignatureBlockReader and returns its digests as URL-safe
   * Base64 with no line breaks. It returns an empty string when no block or no digests are found,
   * and null when the file cannot be opened or read. Once the channel is open, it is closed in
   * finally on every path.
   */
  public String getApkHash() {
    String apkPath = this.context.getApplicationInfo().sourceDir;
    FileChannel fc = null;
    String apkHash = "";
    try {
      fc = new RandomAccessFile(apkPath, "r").getChannel();
      SignatureBlock asm = SignatureBlockReader.read(fc);

      if (asm != null) {
        byte[] unzipDigests = asm.getDigests();
        if (unzipDigests != null) {
          apkHash = new String(Base64.encode(unzipDigests, Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
        }
      }
    } catch (FileNotFoundException e) {
      apkHash = null;
    } catch (IOException e) {
      apkHash = null;
    } finally {
      if (fc != null) {
        try {
          fc.close();
        } catch (IOException ignore) {
          // ignore
        }
      }
    }
    return apkHash;
  }

  public String getPackageName() {
    return packageName;
  }

  /**
   * Hashes the first signing certificate with SHA-1 and formats the result as uppercase hex pairs
   * joined by colons. It returns null if the package or the algorithm is not found.
   */
  public String getSignatureSha1() {
    try {
      // Get app's own signature (certificate).
      Signature[] signatures = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

      byte[] data = signatures[0].toByteArray();

      MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
      byte[] digestBytes = messageDigest.digest(data);

      StringBuilder ascii = new StringBuilder();
      for (int i = 0; i < digestBytes.length; ++i) {
        String value = Integer.toHexString(0xFF & digestBytes[i]).toUpperCase(Locale.US);
        // Pads single hex digits: byte 0x0A gives "a", which is uppercased to "A" and then padded
        // to "0A".
        if (value.length() == 1) {
          ascii.append("0");
        }
        ascii.append(value).append(":");
      }

      String readyResult = ascii.toString();

      // Drops the trailing colon. SHA-1's 20 bytes give 20 pairs and 19 colons, 59 characters in
      // all.
      return readyResult.substring(0, readyResult.length() - 1);
    } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
      return null;
    }
  }

  public String getOsVersion() {
    return osVersion;
  }

  public Integer getVersionCode() {
    return versionCode;
  }

  public String getModel() {
    return model;
  }

  public String getBuildId() {
    return buildId;
  }

  public String getDisplayId() {
    return displayId;
  }

  public String getBrand() {
    return brand;
  }

  public String getImei() {
    return imei;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public String getSerial() {
    return serial;
  }

  public String getAndroidId() {
    return androidId;
  }

  /**
   * Returns the field itself, so every caller sees and can change the same map.
   */
  public IdentityHashMap getIpAddresses() {
    return addresses;
  }
}
