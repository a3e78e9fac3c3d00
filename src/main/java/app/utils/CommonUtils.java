/*
 * Gathers static helpers for many parts of the app: color math and XML animator inflation, Intent
 * and Bundle formatting, Glide image-header probing, a privacy-policy client, signed and encrypted
 * account requests, storage request signing, hashing and RSA, APK Signing Block reading, and
 * device identifiers. Most methods stand alone. The privacy methods share files under
 * files/privacypolicy/<policyName> and the cached privacyPreferences, where their once-a-day
 * throttle timestamps live. The public privacy entry points hold the PrivacyLock class monitor and
 * throw on the main thread, so they must run on a worker thread. sendRequest and postRequest add
 * device cookies with appendDeviceParams, then sign and encrypt the parameters with signParams,
 * then decrypt the reply with decryptResponse.
 */
package app.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.ColorParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.KeyframesParserBridge;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Sets;
import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

import app.deviceid.DeviceIdConfig;
import core.app.account.net.CipherException;
import core.app.account.net.InvalidResponseException;
import core.app.account.net.SimpleRequest;
import core.app.account.sdk.AccountSdk;
import core.app.account.sdk.crypto.CryptoException;
import app.device.Coder;
import app.device.DefaultCoder;
import core.app.account.utils.FidNonceInitializer;
import core.app.account.utils.FidSigner;
import core.app.account.utils.FidSignerHolder;
import core.app.account.utils.NonceType;
import app.device.ResponseLogger;
import app.remote.control.ControlManager;
import app.ui.dialog.MyAlertDialog;
import app.log.Logger;
import app.prefs.Preferences;
import app.manager.SessionState;
import app.tracking.OneTrackAdapter;
import app.upgrade.DismissDialogClickListener;
import app.upgrade.ListenerDialogClickListener;
import app.upgrade.UpgradeInfo;
import app.util.FileDigest;
import app.util.FileUtils;
import app.util.ToastUtils;
import app.util.UriUtils;
import app.call.AppRuntime;
import app.call.listener.CallTag;
import core.app.storage.fds.client.http.auth.BasicRequestSpec;
import core.app.storage.fds.client.http.auth.RequestSpec;
import core.app.storage.fds.client.http.exception.SignatureException;
import core.app.storage.fds.client.http.util.HttpDates;
import core.app.storage.fds.client.model.HttpMethod;
import core.app.storage.fds.client.sign.core.RequestSigner;
import core.app.storage.fds.client.sign.core.SignAlgorithm;
import core.privacy.sdk.PrivacyAgreeTask;
import core.privacy.sdk.PrivacyLock;
import core.privacy.sdk.PrivacySdk;
import androidx.core.content.res.TypedArrayUtils;
import androidx.core.graphics.PathParser;
import app.voip.core.CallOperator;
import app.utils.apk.Pair;
import app.utils.apk.SignatureNotFoundException;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommonUtils {
   public static Method getStringMethod;
   public static boolean initialized;
   public static Method setStringMethod;
   public static boolean setStringMethodFetched;
   /**
    * Filled lazily by getPrivacyPreferences from the first Context passed in, then reused by every
    * later call; the privacy throttle timestamps are stored here.
    */
   public static SharedPreferences privacyPreferences;
   public static volatile PublicKey publicKey;

   /**
    * loadAnimator, the keyframe parsing and createPropertyValuesHolder all use this check to
    * switch an undefined value type to 3, the color type that gets the ARGB evaluator.
    */
   public static boolean isWifiOrMobileType(int type) {
      // TypedValue color types (TYPE_FIRST_COLOR_INT .. TYPE_LAST_COLOR_INT)
      return type >= 28 && type <= 31;
   }

   /**
    * Reads the platform build flag by reflection; defaultValue is returned when the build class or
    * the field is absent.
    */
   public static boolean isStableVersion(boolean defaultValue) {
      return getMiuiBooleanField("IS_STABLE_VERSION", defaultValue);
   }

   public static boolean isDevelopmentBuild(boolean defaultValue) {
      // Both flags are read with the same default, so when the build class is missing the result
      // is defaultValue && !defaultValue, which is false; for example defaultValue true gives true
      // && !true = false.
      boolean development = getMiuiBooleanField("IS_DEVELOPMENT_VERSION", defaultValue);
      boolean alpha = getMiuiBooleanField("IS_ALPHA_BUILD", defaultValue);
      return development && !alpha;
   }

   public static boolean getMiuiBooleanField(String fieldName, boolean defaultValue) {
      try {
         // get(null) works because the field is static; the three reflective failures fall back to
         // defaultValue.
         return (Boolean) Class.forName("miui.os.Build").getField(fieldName).get(null);
      } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
         return defaultValue;
      }
   }

   /**
    * Makes an AnimatorSet last as long as its longest child, measured as duration plus start
    * delay. The caller's list is changed: a filler animator with that length is inserted at index
    * 0, then every entry is played together. Example: a 300 ms child with a 100 ms delay and a 200
    * ms child with none give 400 ms.
    */
   public static void playWithDuration(AnimatorSet animatorSet, List<Animator> list) {
      int size = list.size();
      long totalDuration = 0L;
      for (int i = 0; i < size; i++) {
         Animator animator = list.get(i);
         long startDelay = animator.getStartDelay();
         totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
      }
      // The 0-to-0 animator changes nothing; it only carries the total duration.
      Animator placeholder = ValueAnimator.ofInt(0, 0);
      placeholder.setDuration(totalDuration);
      list.add(0, placeholder);
      animatorSet.playTogether(list);
   }

   /**
    * sRGB encoding from linear light: linear up to 0.0031308, otherwise 1.055 * v^(1/2.4) - 0.055;
    * the long decimals are the float forms of those constants. Example: 0.5 encodes to about
    * 0.735.
    */
   public static float linearToSrgb(float value) {
      return value <= 0.0031308F ? value * 12.92F
            : (float) (Math.pow(value, 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776);
   }

   /**
    * Euclidean distance through Math.hypot, which avoids overflow in the intermediate squares.
    */
   public static float distance(float x1, float y1, float x2, float y2) {
      return (float) Math.hypot(x2 - x1, y2 - y1);
   }

   /**
    * Inverse of linearToSrgb: values up to 0.04045 are divided by 12.92, others use ((v + 0.055) /
    * 1.055)^2.4. Example: 0.5 decodes to about 0.214.
    */
   public static float srgbToLinear(float value) {
      return value <= 0.04045F ? value / 12.92F : (float) Math.pow((value + 0.055F) / 1.055F, 2.4000000953674316);
   }

   /**
    * fraction 0 returns start and 1 returns end; values outside 0..1 extrapolate. Example:
    * lerp(10, 20, 0.25) = 12.5.
    */
   public static float lerp(float start, float end, float fraction) {
      return fraction * end + (1.0F - fraction) * start;
   }

   /** Interpolates two ARGB colors in linear color space. */
   public static int blendColors(float fraction, int startColor, int endColor) {
      // Equal colors come back unchanged without any conversion.
      if (startColor == endColor) {
         return startColor;
      }
      // Channels are unpacked to 0..1; alpha stays as is, while red, green and blue are moved to
      // linear light before mixing. Example: black to white at 0.5 mixes to linear 0.5, which
      // encodes back to about 0.735, or 188 (0xBC), instead of 128.
      float startA = (startColor >> 24 & 0xff) / 255.0F;
      float startR = srgbToLinear((startColor >> 16 & 0xff) / 255.0F);
      float startG = srgbToLinear((startColor >> 8 & 0xff) / 255.0F);
      float startB = srgbToLinear((startColor & 0xff) / 255.0F);
      float endR = srgbToLinear((endColor >> 16 & 0xff) / 255.0F);
      float endG = srgbToLinear((endColor >> 8 & 0xff) / 255.0F);
      float endB = srgbToLinear((endColor & 0xff) / 255.0F);
      // Alpha is interpolated directly; the end alpha is unpacked inline here.
      float a = ((endColor >> 24 & 0xff) / 255.0F - startA) * fraction + startA;
      float r = (endR - startR) * fraction + startR;
      float g = (endG - startG) * fraction + startG;
      float b = (endB - startB) * fraction + startB;
      float red = linearToSrgb(r) * 255.0F;
      float green = linearToSrgb(g) * 255.0F;
      float blue = linearToSrgb(b) * 255.0F;
      // Each channel is rounded to 0..255 and shifted into its own byte, so OR-ing the parts
      // cannot mix them.
      int alpha = Math.round(a * 255.0F) << 24;
      int argb = Math.round(red) << 16 | alpha | Math.round(green) << 8;
      return Math.round(blue) | argb;
   }

   /**
    * Guard for Iterator.remove: canRemove must be true, meaning next() has been called since the
    * last remove().
    */
   public static void checkCanRemove(boolean canRemove) {
      if (!canRemove) {
         throw new IllegalStateException("no calls to next() since the last call to remove()");
      }
   }

   /**
    * Consumes the iterator fully and removes each element it yields; returns true when at least
    * one removal changed the set, and duplicates only make later removals return false.
    */
   public static boolean removeAll(Set<?> set, Iterator<?> iterator) {
      boolean changed = false;
      while (iterator.hasNext()) {
         changed |= set.remove(iterator.next());
      }
      return changed;
   }

   /**
    * Matches by reference (==), not equals(), so an equal but distinct object is not found; a null
    * target matches a null item.
    */
   public static <T> boolean containsIdentity(T target, T... items) {
      for (T item : items) {
         if (item == target) {
            return true;
         }
      }
      return false;
   }

   /**
    * Parses a Lottie keyframe array with scale 1.0, so values are not converted to device pixels;
    * valueParser reads each keyframe's value.
    */
   public static <T> List<com.airbnb.lottie.value.Keyframe<T>> createTrackList(JsonReader reader, LottieComposition composition,
         KeyframesParserBridge.ValueReader<T> valueParser) throws IOException {
      return KeyframesParserBridge.parse(reader, composition, 1.0F, valueParser);
   }

   /**
    * Parses an animatable float; isDp is passed to Lottie's parser, which decides from it whether
    * values are scaled by display density.
    */
   public static AnimatableFloatValue createTrack(JsonReader reader, LottieComposition composition, boolean isDp)
         throws IOException {
      return AnimatableValueParser.parseFloat(reader, composition, isDp);
   }

   /**
    * Same as createTrack with isDp true, so values are density scaled.
    */
   public static AnimatableFloatValue createColorTrack(JsonReader reader, LottieComposition composition) throws IOException {
      return createTrack(reader, composition, true);
   }

   /**
    * Builds an integer track from keyframes read by IntegerParser, unscaled.
    */
   public static AnimatableIntegerValue createShapeTrack(JsonReader reader, LottieComposition composition) throws IOException {
      return new AnimatableIntegerValue(createTrackList(reader, composition, IntegerParser.INSTANCE::parse));
   }

   /**
    * Builds a color track from keyframes read by ColorParser, unscaled.
    */
   public static AnimatableColorValue createPathTrack(JsonReader reader, LottieComposition composition) throws IOException {
      return new AnimatableColorValue(createTrackList(reader, composition, ColorParser.INSTANCE::parse));
   }

   /**
    * Builds a point track whose coordinates are scaled by Lottie's dpScale, unlike the integer and
    * color helpers above.
    */
   public static AnimatablePointValue createFloatTrack(JsonReader reader, LottieComposition composition) throws IOException {
      return new AnimatablePointValue(KeyframesParserBridge.parse(reader, composition, com.airbnb.lottie.utils.Utils.dpScale(), PointFParser.INSTANCE::parse));
   }

   /**
    * Writes a one-line summary of an Intent into sb: act=, cat=[...], dat=, typ=, flg=0x, pkg=,
    * cmp=, bnds=, (has clip), extras={...} and sel=, each only when present. The first flag
    * records whether a separating space is needed. Example: a VIEW action with flags 0x10000000
    * and nothing else gives act=android.intent.action.VIEW flg=0x10000000.
    */
   public static void appendIntentDescription(Intent intent, StringBuilder sb) {
      String action = intent.getAction();
      boolean first = true;
      if (action != null) {
         sb.append("act=");
         sb.append(action);
         first = false;
      }
      Set<String> categories = intent.getCategories();
      if (categories != null) {
         if (!first) {
            sb.append(' ');
         }
         sb.append("cat=[");
         boolean firstCategory = true;
         for (String category : categories) {
            if (!firstCategory) {
               sb.append(',');
            }
            sb.append(category);
            firstCategory = false;
         }
         sb.append("]");
         first = false;
      }
      Uri data = intent.getData();
      if (data != null) {
         if (!first) {
            sb.append(' ');
         }
         sb.append("dat=");
         int sdkInt = Build.VERSION.SDK_INT;
         String dataString;
         getData: {
            // Uri.toSafeString is not public API, so it is called by reflection; if it cannot be
            // found or invoked the plain toString is used, and the labelled break skips that
            // fallback after success.
            try {
               Method declaredMethod = Uri.class.getDeclaredMethod("toSafeString");
               declaredMethod.setAccessible(true);
               dataString = (String) declaredMethod.invoke(data);
               break getData;
            } catch (NoSuchMethodException e) {
               e.printStackTrace();
            } catch (InvocationTargetException e) {
               e.printStackTrace();
            } catch (IllegalAccessException e) {
               e.printStackTrace();
            }
            dataString = data.toString();
         }
         sb.append(dataString);
         first = false;
      }
      String type = intent.getType();
      if (type != null) {
         if (!first) {
            sb.append(' ');
         }
         sb.append("typ=");
         sb.append(type);
         first = false;
      }
      // Flags print in hex without leading zeros, and zero flags print nothing.
      int flags = intent.getFlags();
      if (flags != 0) {
         if (!first) {
            sb.append(' ');
         }
         sb.append("flg=0x");
         sb.append(Integer.toHexString(flags));
         first = false;
      }
      String packageName = intent.getPackage();
      if (packageName != null) {
         if (!first) {
            sb.append(' ');
         }
         sb.append("pkg=");
         sb.append(packageName);
         first = false;
      }
      ComponentName component = intent.getComponent();
      if (component != null) {
         if (!first) {
            sb.append(' ');
         }
         sb.append("cmp=");
         // flattenToShortString shortens the class name when it begins with the package name.
         sb.append(component.flattenToShortString());
         first = false;
      }
      Rect sourceBounds = intent.getSourceBounds();
      if (sourceBounds != null) {
         if (!first) {
            sb.append(' ');
         }
         sb.append("bnds=");
         sb.append(sourceBounds.toShortString());
         first = false;
      }
      int clipSdkInt = Build.VERSION.SDK_INT;
      // Clip data is only flagged, never expanded.
      if (intent.getClipData() != null) {
         if (!first) {
            sb.append(' ');
         }
         sb.append("(has clip)");
         first = false;
      }
      Bundle extras = intent.getExtras();
      if (extras != null) {
         if (!first) {
            sb.append(' ');
         }
         sb.append("extras={");
         // Extras go through appendBundle, so arrays show their elements.
         appendBundle(extras, sb);
         sb.append('}');
      }
      int selectorSdkInt = Build.VERSION.SDK_INT;
      // A selector intent is described recursively after sel= in the same format.
      Intent selector = intent.getSelector();
      if (selector != null) {
         sb.append(" sel=");
         appendIntentDescription(selector, sb);
         sb.append("}");
      }
   }

   /**
    * Returns the text null for a null bundle, otherwise Bundle[{key=value, ...}]; nested bundles
    * recurse through appendBundle.
    */
   public static String bundleToString(Bundle bundle) {
      if (bundle == null) {
         return "null";
      }
      StringBuilder sb = new StringBuilder(128);
      sb.append("Bundle[{");
      appendBundle(bundle, sb);
      return sb.append("}]").toString();
   }

   /**
    * Appends key=value pairs separated by a comma and space in the bundle's key order. Each array
    * type goes through Arrays.toString so its elements print instead of an identity hash; for
    * example an int[]{1, 2} under key k prints k=[1, 2]. Any other value uses
    * StringBuilder.append(Object), so null prints as null.
    */
   public static void appendBundle(Bundle bundle, StringBuilder sb) {
      boolean first = true;
      for (String key : bundle.keySet()) {
         if (!first) {
            sb.append(", ");
         }
         sb.append(key);
         sb.append('=');
         Object value = bundle.get(key);
         if (value instanceof int[]) {
            sb.append(Arrays.toString((int[]) value));
         } else if (value instanceof byte[]) {
            sb.append(Arrays.toString((byte[]) value));
         } else if (value instanceof boolean[]) {
            sb.append(Arrays.toString((boolean[]) value));
         } else if (value instanceof short[]) {
            sb.append(Arrays.toString((short[]) value));
         } else if (value instanceof long[]) {
            sb.append(Arrays.toString((long[]) value));
         } else if (value instanceof float[]) {
            sb.append(Arrays.toString((float[]) value));
         } else if (value instanceof double[]) {
            sb.append(Arrays.toString((double[]) value));
         } else if (value instanceof String[]) {
            sb.append(Arrays.toString((String[]) value));
         } else if (value instanceof CharSequence[]) {
            sb.append(Arrays.toString((CharSequence[]) value));
         } else if (value instanceof Parcelable[]) {
            sb.append(Arrays.toString((Parcelable[]) value));
         } else if (value instanceof Bundle) {
            sb.append(bundleToString((Bundle) value));
         } else {
            sb.append(value);
         }
         first = false;
      }
   }

   /**
    * True only for content uris whose authority is media; null gives false.
    */
   public static boolean isMediaUri(Uri uri) {
      return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
   }

   /**
    * Type 1 is ConnectivityManager.TYPE_WIFI.
    */
   public static boolean isWifiConnected(Context context) {
      return getNetworkType(context) == 1;
   }

   /**
    * Returns the active network's ConnectivityManager type, or -1 when the service or an active
    * network is missing; isWifiConnected and isNetworkAvailable both rely on this -1 result.
    */
   public static int getNetworkType(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
      if (connectivityManager == null) {
         return -1;
      }
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      if (activeNetworkInfo == null) {
         return -1;
      }
      return activeNetworkInfo.getType();
   }

   public static boolean isNetworkAvailable(Context context) {
      return getNetworkType(context) != -1;
   }

   /**
    * Throws NullPointerException with message for null, otherwise returns value so the check can
    * be used inline.
    */
   public static <T> T requireNonNull(T value, String message) {
      if (value == null) {
         throw new NullPointerException(message);
      }
      return value;
   }

   /**
    * Like requireNonNull, but throws IllegalArgumentException with the text "<name> may not be
    * null".
    */
   public static <T> T checkNotNull(T value, String name) {
      if (value == null) {
         throw new IllegalArgumentException(name + " may not be null");
      }
      return value;
   }

   /**
    * TextUtils.isEmpty rejects both null and the empty string.
    */
   public static String checkNotEmpty(String value) {
      if (TextUtils.isEmpty(value)) {
         throw new IllegalArgumentException("Must not be null or empty");
      }
      return value;
   }

   public static void checkArgument(boolean expression, String message) {
      if (!expression) {
         throw new IllegalArgumentException(message);
      }
   }

   /**
    * Null-safe equality: two nulls are equal, a null and a non-null are not, otherwise equals()
    * decides.
    */
   public static boolean equal(Object first, Object second) {
      return first == second || first != null && first.equals(second);
   }

   /** Replaces each "%s" with the next argument; leftover arguments are appended in brackets. */
   public static String formatMessage(String template, Object... args) {
      // A null template becomes the text null through String.valueOf; only the literal %s is
      // replaced, other format codes are copied unchanged.
      String text = String.valueOf(template);
      int length = text.length();
      // The capacity guesses 16 characters per argument on top of the template length.
      int capacity = args.length * 16 + length;
      StringBuilder sb = new StringBuilder(capacity);
      int argIndex = 0;
      int start = 0;
      // Each pass copies the text up to the next %s, then the argument, and moves start past the
      // two placeholder characters; it stops when arguments run out or no %s is left. Example:
      // ("x=%s, y=%s", 1) gives x=1, y=%s.
      for (; argIndex < args.length; argIndex++) {
         int placeholder = text.indexOf("%s", start);
         if (placeholder == -1) {
            break;
         }
         sb.append(text.substring(start, placeholder));
         sb.append(args[argIndex]);
         start = placeholder + 2;
      }
      sb.append(text.substring(start));
      // Arguments left without a placeholder are appended as a bracketed list. Example: ("x=%s",
      // 1, 2, 3) gives x=1 [2, 3].
      if (argIndex < args.length) {
         sb.append(" [");
         sb.append(args[argIndex]);
         for (int i = argIndex + 1; i < args.length; i++) {
            sb.append(", ");
            sb.append(args[i]);
         }
         sb.append(']');
      }
      return sb.toString();
   }

   /**
    * Asks each Glide header parser in turn for the EXIF orientation and returns the first answer
    * other than -1; a null stream or no answer gives -1.
    */
   public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool arrayPool)
         throws IOException {
      if (inputStream == null) {
         return -1;
      }
      // Streams that cannot mark are wrapped in Glide's buffered stream so each parser can be
      // rewound to the same start.
      if (!inputStream.markSupported()) {
         inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
      }
      // The mark limit is 5 MiB (5 * 1024 * 1024); reset is not guaranteed if a parser reads past
      // it.
      inputStream.mark(5242880);
      int size = list.size();
      for (int i = 0; i < size; i++) {
         ImageHeaderParser imageHeaderParser = list.get(i);
         int orientation;
         try {
            orientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
         } finally {
            // reset runs in finally so the next parser, or the caller, reads from the mark even
            // after a parser throws.
            inputStream.reset();
         }
         if (orientation != -1) {
            return orientation;
         }
      }
      return -1;
   }

   /**
    * Same probing as getOrientation, but for the image type, with UNKNOWN playing the part of -1.
    */
   public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> list, InputStream inputStream,
         ArrayPool arrayPool) throws IOException {
      if (inputStream == null) {
         return ImageHeaderParser.ImageType.UNKNOWN;
      }
      if (!inputStream.markSupported()) {
         inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
      }
      inputStream.mark(5242880);
      int size = list.size();
      for (int i = 0; i < size; i++) {
         ImageHeaderParser imageHeaderParser = list.get(i);
         ImageHeaderParser.ImageType type;
         ImageHeaderParser.ImageType unknown;
         try {
            type = imageHeaderParser.getType(inputStream);
            unknown = ImageHeaderParser.ImageType.UNKNOWN;
         } finally {
            inputStream.reset();
         }
         if (type != unknown) {
            return type;
         }
      }
      return ImageHeaderParser.ImageType.UNKNOWN;
   }

   /**
    * Rejects Integer.MIN_VALUE in either dimension and anything wider than 512 or taller than 384;
    * 512x384 passes, 513x1 fails, and other negative sizes pass.
    */
   public static boolean isValidSize(int width, int height) {
      return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
   }

   /**
    * Loads through AnimationUtils on every API level.
    */
   public static Interpolator loadInterpolator(Context context, int id) {
      int sdkInt = Build.VERSION.SDK_INT;
      return AnimationUtils.loadInterpolator(context, id);
   }

   /*
    * Attribute sets read by the animator inflation below, in the order of AndroidX vectordrawable's
    * AndroidResources (not public there): <animator>, <set>, <propertyValuesHolder>, <keyframe>,
    * and the path/property part of <objectAnimator>.
    */
   public static final int[] STYLEABLE_ANIMATOR = {android.R.attr.interpolator, android.R.attr.duration,
         android.R.attr.startOffset, android.R.attr.repeatCount, android.R.attr.repeatMode,
         android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType};
   /**
    * The integer indices passed to TypedArrayUtils below are positions in these arrays: in
    * STYLEABLE_ANIMATOR duration is 1, valueFrom 5, valueTo 6 and valueType 7; in
    * STYLEABLE_PROPERTY_VALUES_HOLDER valueFrom is 0, valueTo 1, valueType 2 and propertyName 3;
    * in STYLEABLE_KEYFRAME value is 0 and fraction 3.
    */
   public static final int[] STYLEABLE_ANIMATOR_SET = {android.R.attr.ordering};
   public static final int[] STYLEABLE_PROPERTY_VALUES_HOLDER = {android.R.attr.valueFrom,
         android.R.attr.valueTo, android.R.attr.valueType, android.R.attr.propertyName};
   public static final int[] STYLEABLE_KEYFRAME = {android.R.attr.value, android.R.attr.interpolator,
         android.R.attr.valueType, android.R.attr.fraction};
   public static final int[] STYLEABLE_PROPERTY_ANIMATOR = {android.R.attr.propertyName,
         android.R.attr.pathData, android.R.attr.propertyXName, android.R.attr.propertyYName};

   /**
    * Recursively inflates objectAnimator, animator, set and propertyValuesHolder elements from the
    * parser's current position, reading until the end tag at its own starting depth or the end of
    * the document, and returns the last animator it created. When parent is non-null, the
    * animators made at this level are added to it, together when sequenceOrdering is 0 and one
    * after another otherwise. pixelSize sets the path sampling tolerance in loadAnimator.
    */
   public static Animator createAnimatorFromXml(Context context, Resources resources, Resources.Theme theme,
         XmlPullParser parser, AttributeSet attrs, AnimatorSet parent, int sequenceOrdering, float pixelSize)
         throws IOException, XmlPullParserException {
      // The depth at entry marks where this level ends; deeper end tags belong to children.
      int depth = parser.getDepth();
      Animator animator = null;
      ArrayList<Animator> childAnimators = null;
      while (true) {
         int type = parser.next();
         boolean skipChild = false;
         // In XmlPullParser, event 3 is END_TAG and 1 is END_DOCUMENT.
         if (type == 3 && parser.getDepth() <= depth || type == 1) {
            // Children are attached only after the whole level has been read, so the ordering
            // applies to all of them at once.
            if (parent != null && childAnimators != null) {
               Animator[] animators = new Animator[childAnimators.size()];
               int index = 0;
               Iterator<Animator> iterator = childAnimators.iterator();
               while (iterator.hasNext()) {
                  animators[index] = iterator.next();
                  index++;
               }
               if (sequenceOrdering == 0) {
                  parent.playTogether(animators);
               } else {
                  parent.playSequentially(animators);
               }
            }
            return animator;
         }
         // Only START_TAG (2) begins an element; text and other events are skipped.
         if (type != 2) {
            continue;
         }
         String name = parser.getName();
         if (name.equals("objectAnimator")) {
            // The ObjectAnimator is created here and filled in place by loadAnimator; for a plain
            // animator tag loadAnimator creates a ValueAnimator itself.
            ValueAnimator objectAnimator = new ObjectAnimator();
            loadAnimator(context, resources, theme, attrs, objectAnimator, pixelSize, parser);
            animator = objectAnimator;
         } else if (name.equals("animator")) {
            animator = loadAnimator(context, resources, theme, attrs, null, pixelSize, parser);
         } else if (name.equals("set")) {
            AnimatorSet set = new AnimatorSet();
            // A set recurses with itself as parent and its own ordering attribute (index 0,
            // default 0 meaning together), so its children are attached inside that call.
            TypedArray array = TypedArrayUtils.obtainAttributes(resources, theme, attrs, STYLEABLE_ANIMATOR_SET);
            createAnimatorFromXml(context, resources, theme, parser, attrs, set,
                  TypedArrayUtils.getNamedInt(array, parser, "ordering", 0, 0), pixelSize);
            array.recycle();
            animator = set;
         } else {
            // Any other tag name stops inflation with a RuntimeException.
            if (!name.equals("propertyValuesHolder")) {
               throw new RuntimeException("Unknown animator name: " + parser.getName());
            }
            // propertyValuesHolder tags are not animators: they are parsed into holders and,
            // further down, set on the animator created just before, which is the enclosing
            // objectAnimator or animator.
            AttributeSet holderAttrs = Xml.asAttributeSet(parser);
            ArrayList<PropertyValuesHolder> holderList = null;
            // Walks this tag and any following sibling holder tags until an end tag or the end of
            // the document.
            while (true) {
               int eventType = parser.getEventType();
               if (eventType == 3 || eventType == 1) {
                  break;
               }
               if (eventType != 2) {
                  parser.next();
                  continue;
               }
               if (parser.getName().equals("propertyValuesHolder")) {
                  TypedArray holderArray = TypedArrayUtils.obtainAttributes(resources, theme, holderAttrs,
                        STYLEABLE_PROPERTY_VALUES_HOLDER);
                  // The property name comes from index 3 and the value type from index 2,
                  // defaulting to 4, the undefined type that is inferred later.
                  String propertyName = TypedArrayUtils.getNamedString(holderArray, parser, "propertyName", 3);
                  int valueType = TypedArrayUtils.getNamedInt(holderArray, parser, "valueType", 2, 4);
                  ArrayList<Keyframe> keyframeList = null;
                  // keyframeValueType may be narrowed by the first keyframe, while valueType keeps
                  // the declared value for the fallback holder built from valueFrom and valueTo.
                  int keyframeValueType = valueType;
                  while (true) {
                     // Reads keyframe children until this holder's end tag.
                     int next = parser.next();
                     if (next == 3 || next == 1) {
                        break;
                     }
                     if (parser.getName().equals("keyframe")) {
                        // valueType "undefined": infer it from the first keyframe value
                        if (keyframeValueType == 4) {
                           TypedArray typeArray = TypedArrayUtils.obtainAttributes(resources, theme,
                                 Xml.asAttributeSet(parser), STYLEABLE_KEYFRAME);
                           TypedValue typeValue = TypedArrayUtils.peekNamedValue(typeArray, parser, "value", 0);
                           if (typeValue != null && isWifiOrMobileType(typeValue.type)) {
                              keyframeValueType = 3;
                           } else {
                              keyframeValueType = 0;
                           }
                           typeArray.recycle();
                        }
                        TypedArray keyframeArray = TypedArrayUtils.obtainAttributes(resources, theme,
                              Xml.asAttributeSet(parser), STYLEABLE_KEYFRAME);
                        // A keyframe without a fraction gets -1, which the spreading pass below
                        // replaces.
                        float fraction = TypedArrayUtils.getNamedFloat(keyframeArray, parser, "fraction", 3, -1.0F);
                        TypedValue keyframeValue = TypedArrayUtils.peekNamedValue(keyframeArray, parser, "value", 0);
                        boolean hasValue = keyframeValue != null;
                        int keyframeType;
                        // A still-undefined type is decided from this keyframe's own value: a
                        // color gives 3, anything else 0.
                        if (keyframeValueType == 4) {
                           if (hasValue && isWifiOrMobileType(keyframeValue.type)) {
                              keyframeType = 3;
                           } else {
                              keyframeType = 0;
                           }
                        } else {
                           keyframeType = keyframeValueType;
                        }
                        Keyframe keyframe;
                        // Type 0 builds a float keyframe, types 1 and 3 build int keyframes, and
                        // any other type yields no keyframe; a keyframe without a value gets the
                        // empty form of its type, whose value the animation derives from the
                        // target.
                        if (hasValue) {
                           if (keyframeType != 0) {
                              if (keyframeType != 1 && keyframeType != 3) {
                                 keyframe = null;
                              } else {
                                 keyframe = Keyframe.ofInt(fraction,
                                       TypedArrayUtils.getNamedInt(keyframeArray, parser, "value", 0, 0));
                              }
                           } else {
                              keyframe = Keyframe.ofFloat(fraction,
                                    TypedArrayUtils.getNamedFloat(keyframeArray, parser, "value", 0, 0.0F));
                           }
                        } else {
                           keyframe = keyframeType == 0 ? Keyframe.ofFloat(fraction) : Keyframe.ofInt(fraction);
                        }
                        int interpolatorId = TypedArrayUtils.getNamedResourceId(keyframeArray, parser, "interpolator",
                              1, 0);
                        // An interpolator id above 0 sets the easing of the interval that ends at
                        // this keyframe.
                        if (interpolatorId > 0) {
                           keyframe.setInterpolator(loadInterpolator(context, interpolatorId));
                        }
                        keyframeArray.recycle();
                        if (keyframe != null) {
                           if (keyframeList == null) {
                              keyframeList = new ArrayList<>();
                           }
                           keyframeList.add(keyframe);
                        }
                        // Steps past the keyframe's own end tag; without this the loop would stop
                        // on it and drop later keyframes.
                        parser.next();
                     }
                  }
                  int size;
                  PropertyValuesHolder holder;
                  // Keyframe holders need fractions that run from exactly 0 to 1, so the first and
                  // last keyframes are fixed up first.
                  if (keyframeList != null && (size = keyframeList.size()) > 0) {
                     Keyframe firstKeyframe = keyframeList.get(0);
                     Keyframe lastKeyframe = keyframeList.get(size - 1);
                     float lastFraction = lastKeyframe.getFraction();
                     // A last keyframe without a fraction is moved to 1; one that stops short of 1
                     // is followed by a value-less copy at 1 from copyKeyframe.
                     if (lastFraction < 1.0F) {
                        if (lastFraction < 0.0F) {
                           lastKeyframe.setFraction(1.0F);
                        } else {
                           keyframeList.add(keyframeList.size(), copyKeyframe(lastKeyframe, 1.0F));
                           size++;
                        }
                     }
                     float firstFraction = firstKeyframe.getFraction();
                     // Likewise a first keyframe without a fraction is moved to 0, and one that
                     // starts after 0 is preceded by a value-less copy at 0.
                     if (firstFraction != 0.0F) {
                        if (firstFraction < 0.0F) {
                           firstKeyframe.setFraction(0.0F);
                        } else {
                           keyframeList.add(0, copyKeyframe(firstKeyframe, 0.0F));
                           size++;
                        }
                     }
                     Keyframe[] keyframes = new Keyframe[size];
                     keyframeList.toArray(keyframes);
                     // spread keyframes without a fraction evenly between their neighbours
                     for (int i = 0; i < size; i++) {
                        Keyframe keyframe = keyframes[i];
                        float fraction = keyframe.getFraction();
                        float newFraction = 0.0F;
                        if (fraction < 0.0F) {
                           if (i != 0) {
                              int lastIndex = size - 1;
                              newFraction = 1.0F;
                              if (i != lastIndex) {
                                 // A run of missing fractions from i to endIndex is spaced evenly
                                 // between the known fractions on either side: gap = (next -
                                 // previous) / (run length + 1). Example: fractions 0, -1, -1, 0.9
                                 // first gain a copy at 1; the run at indices 1 and 2 gets gap
                                 // (0.9 - 0) / 3 = 0.3, giving 0, 0.3, 0.6, 0.9, 1.
                                 int endIndex = i;
                                 // endIndex extends over consecutive missing fractions but stops
                                 // before lastIndex, whose fraction was settled above.
                                 for (int j = i + 1; j < lastIndex && !(keyframes[j].getFraction() >= 0.0F); j++) {
                                    endIndex = j;
                                 }
                                 float gap = (keyframes[endIndex + 1].getFraction()
                                       - keyframes[i - 1].getFraction()) / (endIndex - i + 2);
                                 for (int j = i; j <= endIndex; j++) {
                                    keyframes[j].setFraction(keyframes[j - 1].getFraction() + gap);
                                 }
                                 // The whole run has been assigned, so the loop moves on; later
                                 // members of the run now have fractions and are skipped.
                                 continue;
                              }
                           }
                           keyframe.setFraction(newFraction);
                        }
                     }
                     holder = PropertyValuesHolder.ofKeyframe(propertyName, keyframes);
                     // Color keyframes hold packed ARGB ints, so they need the ARGB evaluator to
                     // blend each channel separately.
                     if (keyframeValueType == 3) {
                        holder.setEvaluator(androidx.vectordrawable.graphics.drawable.ArgbEvaluator.getInstance());
                     }
                  } else {
                     holder = null;
                  }
                  if (holder == null) {
                     // Without usable keyframes the holder is built from valueFrom and valueTo
                     // (indices 0 and 1) with the declared valueType.
                     holder = createPropertyValuesHolder(holderArray, valueType, 0, 1, propertyName);
                  }
                  if (holder != null) {
                     if (holderList == null) {
                        holderList = new ArrayList<>();
                     }
                     holderList.add(holder);
                  }
                  holderArray.recycle();
               }
               parser.next();
            }
            PropertyValuesHolder[] holders;
            if (holderList != null) {
               int size = holderList.size();
               holders = new PropertyValuesHolder[size];
               for (int i = 0; i < size; i++) {
                  holders[i] = holderList.get(i);
               }
            } else {
               holders = null;
            }
            // The holders replace the values of the animator created just before; with no such
            // animator, or one that is not a ValueAnimator, they are dropped.
            if (holders != null && animator instanceof ValueAnimator) {
               ((ValueAnimator) animator).setValues(holders);
            }
            // skipChild keeps the holder tag itself out of the parent's child list.
            skipChild = true;
         }
         // Every animator created at this level, a nested set included, becomes one child of
         // parent.
         if (parent != null && !skipChild) {
            if (childAnimators == null) {
               childAnimators = new ArrayList<>();
            }
            childAnimators.add(animator);
         }
      }
   }

   /**
    * Fills animator, or a new ValueAnimator when it is null, from the STYLEABLE_ANIMATOR
    * attributes and, for a target property or path motion, from STYLEABLE_PROPERTY_ANIMATOR.
    * Defaults are 300 ms duration, no start offset, repeat count 0 and repeat mode 1
    * (ValueAnimator.RESTART). Both typed arrays are recycled before returning.
    */
   public static ValueAnimator loadAnimator(Context context, Resources resources, Resources.Theme theme,
         AttributeSet attrs, ValueAnimator animator, float pixelSize, XmlPullParser parser) {
      TypedArray array = TypedArrayUtils.obtainAttributes(resources, theme, attrs, STYLEABLE_ANIMATOR);
      TypedArray pathArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, STYLEABLE_PROPERTY_ANIMATOR);
      ValueAnimator result;
      if (animator == null) {
         result = new ValueAnimator();
      } else {
         result = animator;
      }
      long duration = TypedArrayUtils.getNamedInt(array, parser, "duration", 1, 300);
      int contourIndex = 0;
      long startDelay = TypedArrayUtils.getNamedInt(array, parser, "startOffset", 2, 0);
      int valueType = TypedArrayUtils.getNamedInt(array, parser, "valueType", 7, 4);
      // Values are set only when both valueFrom and valueTo are present; with just one of them the
      // animator keeps the values it had.
      if (TypedArrayUtils.hasAttribute(parser, "valueFrom") && TypedArrayUtils.hasAttribute(parser, "valueTo")) {
         // The undefined type 4 becomes color (3) when either end is a color value, otherwise
         // float (0).
         if (valueType == 4) {
            TypedValue fromValue = array.peekValue(5);
            boolean hasFrom = fromValue != null;
            int fromType = hasFrom ? fromValue.type : 0;
            TypedValue toValue = array.peekValue(6);
            boolean hasTo = toValue != null;
            int toType = hasTo ? toValue.type : 0;
            if (hasFrom && isWifiOrMobileType(fromType) || hasTo && isWifiOrMobileType(toType)) {
               valueType = 3;
            } else {
               valueType = 0;
            }
         }
         // The property name is empty here; the target comes from propertyName or from the path
         // properties below.
         PropertyValuesHolder holder = createPropertyValuesHolder(array, valueType, 5, 6, "");
         if (holder != null) {
            result.setValues(holder);
         }
      }
      result.setDuration(duration);
      result.setStartDelay(startDelay);
      result.setRepeatCount(TypedArrayUtils.getNamedInt(array, parser, "repeatCount", 3, 0));
      result.setRepeatMode(TypedArrayUtils.getNamedInt(array, parser, "repeatMode", 4, 1));
      int interpolatorId = 0;
      if (pathArray != null) {
         ObjectAnimator objectAnimator = (ObjectAnimator) result;
         String pathData = TypedArrayUtils.getNamedString(pathArray, parser, "pathData", 1);
         // With pathData the path is sampled into X and Y value arrays instead of animating one
         // named property.
         if (pathData != null) {
            String propertyXName = TypedArrayUtils.getNamedString(pathArray, parser, "propertyXName", 2);
            String propertyYName = TypedArrayUtils.getNamedString(pathArray, parser, "propertyYName", 3);
            // At least one of propertyXName and propertyYName must be given, or InflateException
            // is thrown.
            if (propertyXName == null && propertyYName == null) {
               throw new InflateException(pathArray.getPositionDescription()
                     + " propertyXName or propertyYName is needed for PathData");
            }
            Path path = PathParser.createPathFromPathData(pathData);
            // The sampling tolerance is half a pixel at the given pixel size.
            float error = 0.5F * pixelSize;
            PathMeasure measure = new PathMeasure(path, false);
            ArrayList<Float> contourLengths = new ArrayList<>();
            contourLengths.add(0.0F);
            float totalLength = 0.0F;
            // contourLengths holds cumulative lengths after a leading 0, so entry k is where
            // contour k starts along the whole path. Example: contours of 10 and 5 give [0, 10,
            // 15] and totalLength 15.
            do {
               totalLength += measure.getLength();
               contourLengths.add(totalLength);
            } while (measure.nextContour());
            // A second PathMeasure is needed for sampling because the first has already advanced
            // past every contour.
            PathMeasure pathMeasure = new PathMeasure(path, false);
            // Samples are spaced at most error apart, with at most 100 points. Example:
            // totalLength 20 and pixelSize 1 give error 0.5, 20 / 0.5 + 1 = 41 points, and step 20
            // / 40 = 0.5.
            int numPoints = Math.min(100, (int) (totalLength / error) + 1);
            float[] xValues = new float[numPoints];
            float[] yValues = new float[numPoints];
            float[] position = new float[2];
            float step = totalLength / (numPoints - 1);
            float currentDistance = 0.0F;
            for (int i = 0; i < numPoints; i++) {
               // The distance is made local to the current contour by subtracting that contour's
               // start.
               pathMeasure.getPosTan(currentDistance - contourLengths.get(contourIndex), position, null);
               xValues[i] = position[0];
               yValues[i] = position[1];
               currentDistance += step;
               int nextIndex = contourIndex + 1;
               // Once the next sample would lie past the current contour's end, the measure moves
               // to the next contour; it advances at most one contour per sample.
               if (nextIndex < contourLengths.size() && currentDistance > contourLengths.get(nextIndex)) {
                  pathMeasure.nextContour();
                  contourIndex = nextIndex;
               }
            }
            PropertyValuesHolder xHolder;
            if (propertyXName != null) {
               xHolder = PropertyValuesHolder.ofFloat(propertyXName, xValues);
            } else {
               xHolder = null;
            }
            PropertyValuesHolder yHolder = null;
            if (propertyYName != null) {
               yHolder = PropertyValuesHolder.ofFloat(propertyYName, yValues);
            }
            // setValues gets only the holders that exist: Y alone, X alone, or both.
            if (xHolder == null) {
               objectAnimator.setValues(new PropertyValuesHolder[]{yHolder});
            } else if (yHolder == null) {
               objectAnimator.setValues(xHolder);
            } else {
               objectAnimator.setValues(xHolder, yHolder);
            }
         } else {
            // Without pathData the animator targets the single property named by propertyName.
            objectAnimator.setPropertyName(TypedArrayUtils.getNamedString(pathArray, parser, "propertyName", 0));
         }
      }
      // The interpolator is read only when the attribute is present; id 0 means none.
      if (TypedArrayUtils.hasAttribute(parser, "interpolator")) {
         interpolatorId = array.getResourceId(0, 0);
      }
      if (interpolatorId > 0) {
         result.setInterpolator(loadInterpolator(context, interpolatorId));
      }
      array.recycle();
      if (pathArray != null) {
         pathArray.recycle();
      }
      return result;
   }

   /**
    * Makes a keyframe with no value at the new fraction, keeping the float, int or object kind of
    * the original, so its value is derived when the animation runs.
    */
   public static Keyframe copyKeyframe(Keyframe keyframe, float fraction) {
      return keyframe.getType() == float.class ? Keyframe.ofFloat(fraction)
            : keyframe.getType() == int.class ? Keyframe.ofInt(fraction) : Keyframe.ofObject(fraction);
   }

   /**
    * Files live at <filesDir>/privacypolicy/<policyName>/<fileName>. A missing file reads as the
    * empty string and a read failure as null, so callers test with TextUtils.isEmpty to cover
    * both.
    */
   public static String readPrivacyData(Context context, String fileName, String policyName) {
      String path = context.getFilesDir().getPath() + File.separator + "privacypolicy" + File.separator
            + policyName + File.separator + fileName;
      if (!new File(path).exists()) {
         return "";
      }
      String data = null;
      FileInputStream stream = null;
      try {
         stream = new FileInputStream(path);
         data = readStreamToString(stream);
      } catch (Exception e) {
         Log.e("Privacy_FileUtils", "readData fail!", e);
      } finally {
         // Closed on every path; a stream that failed to open is null, which closeQuietly ignores.
         closeQuietly((InputStream) stream);
      }
      return data;
   }

   /**
    * Copies the stream into memory in 1 KiB chunks and decodes it with the platform default
    * charset; a read result of 0 or less ends the loop, -1 meaning end of stream. A read error
    * returns null. The caller's stream is left open.
    */
   public static String readStreamToString(FileInputStream in) {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      try {
         while (true) {
            int read = in.read(buffer, 0, 1024);
            if (read <= 0) {
               return byteArrayOutputStream.toString();
            }
            byteArrayOutputStream.write(buffer, 0, read);
         }
      } catch (Exception e) {
         Log.e("Privacy_FileUtils", "readInputStream fail!", e);
         return null;
      } finally {
         closeQuietly(byteArrayOutputStream);
      }
   }

   /**
    * Creates the policy directory when needed and overwrites the file with data; errors are only
    * logged, so the caller cannot tell a failed save.
    */
   public static void savePrivacyData(String data, Context context, String fileName, String policyName) {
      File dir = new File(context.getFilesDir().getPath() + File.separator + "privacypolicy" + File.separator
            + policyName);
      if (!dir.exists()) {
         dir.mkdirs();
      }
      BufferedWriter writer = null;
      FileOutputStream stream = null;
      try {
         stream = new FileOutputStream(new File(dir, fileName));
         writer = new BufferedWriter(new OutputStreamWriter(stream));
         writer.write(data);
      } catch (Exception e) {
         Log.e("Privacy_FileUtils", "saveData fail!", e);
      } finally {
         // The writer is closed first so its buffered characters are written through to the file;
         // closing the stream first would lose them, and the stream's own close afterwards has
         // nothing left to write.
         closeQuietly(writer);
         closeQuietly(stream);
      }
   }

   /**
    * Flushes, then closes, each in its own try so a failed flush still lets close run; errors are
    * logged and never thrown.
    */
   public static void closeQuietly(OutputStream outputStream) {
      if (outputStream != null) {
         try {
            outputStream.flush();
         } catch (IOException e) {
            Log.e("Privacy_FileUtils", "closeQuietly OutputStream error " + e);
         }
         try {
            outputStream.close();
         } catch (IOException e) {
            Log.e("Privacy_FileUtils", "closeQuietly OutputStream error " + e);
         }
      }
   }

   public static void closeQuietly(Writer writer) {
      if (writer != null) {
         try {
            writer.close();
         } catch (IOException e) {
            Log.e("Privacy_FileUtils", "closeQuietly Writer error " + e);
         }
      }
   }

   public static void closeQuietly(InputStream inputStream) {
      if (inputStream != null) {
         try {
            inputStream.close();
         } catch (IOException e) {
            Log.e("Privacy_FileUtils", "closeQuietly InputStream error " + e);
         }
      }
   }

   /**
    * Returns true only when the file existed and File.delete succeeded.
    */
   public static boolean deletePrivacyData(Context context, String fileName, String policyName) {
      String path = context.getFilesDir().getPath() + File.separator + "privacypolicy" + File.separator
            + policyName + File.separator + fileName;
      File file = new File(path);
      if (file.exists()) {
         return file.delete();
      }
      return false;
   }

   /**
    * Scans a semicolon-separated cookie string for a cookie whose trimmed name equals name, and
    * returns everything after its first equals sign, untrimmed. Example: for a=1; b=2=3 and name b
    * the result is 2=3. Null or empty input, or no match, gives null.
    */
   public static String getCookieValue(String cookies, String name) {
      if (!TextUtils.isEmpty(cookies) && !TextUtils.isEmpty(name)) {
         for (String cookie : cookies.split(";")) {
            // contains(name) is only a prefilter; the split and trim decide, so a cookie named ab
            // does not match b.
            if (cookie.contains(name) && cookie.split("=")[0].trim().equals(name)) {
               return cookie.substring(cookie.indexOf("=") + 1);
            }
         }
      }
      return null;
   }

   /**
    * Returns versionName, or the empty string when the package lookup fails.
    */
   public static String getAppVersionName(Context context) {
      String versionName;
      try {
         versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (Exception e) {
         Log.e("Privacy_PackageUtils", "Exception", e);
         versionName = "";
      }
      return versionName;
   }

   /**
    * Returns a status code or payload as text. With the SDK disabled it returns -4. With no stored
    * privacy_version it queries the latest version, turning success 1 into -7. With a stored
    * version and a recorded agree error it retries the agreement, otherwise it hands over to
    * requestPrivacyUpdateTask. Holding the PrivacyLock class monitor makes concurrent privacy
    * calls wait for each other.
    */
   public static String requestPrivacyUpdate(Context context, String policyName, String idContent, String pkg,
         String jsonStr) {
      String result;
      synchronized (PrivacyLock.class) {
         assertNotMainThread("can not request privacy update in main thread!");
         if (!PrivacySdk.disabled) {
            // An empty or unreadable privacy_version means no version has been stored yet, which
            // sends the flow to queryPrivacyVersion at the end.
            if (!TextUtils.isEmpty(readPrivacyData(context.getApplicationContext(), "privacy_version", policyName))) {
               if (!TextUtils.isEmpty(readPrivacyData(context.getApplicationContext(), "privacy_agree_error",
                     policyName))) {
                  // a previous agree request failed: retry it at most once a day
                  long lastUpdate = getLongPref(context.getApplicationContext(),
                        policyName + "_privacy_update_time", 0L);
                  // 86400000 ms is 24 hours: a retry within a day of the last attempt returns -5.
                  if (System.currentTimeMillis() - lastUpdate < 86400000L) {
                     return String.valueOf(-5);
                  }
                  // The time is stored before the retry, so a failed retry also waits a day; this
                  // key is the same one requestPrivacyUpdateTask uses for its throttle.
                  putLongPref(context.getApplicationContext(), policyName + "_privacy_update_time",
                        System.currentTimeMillis());
                  String timestamp = String.valueOf(System.currentTimeMillis());
                  String lastError = readPrivacyData(context.getApplicationContext(), "privacy_agree_error",
                        policyName);
                  // Fields saved with the failed attempt replace the arguments and the fresh
                  // timestamp, so the retry resends the original agreement; content that does not
                  // parse keeps the arguments.
                  if (!TextUtils.isEmpty(lastError)) {
                     try {
                        JSONObject jsonObject = new JSONObject(lastError);
                        idContent = jsonObject.optString("idContent", idContent);
                        policyName = jsonObject.optString("policyName", policyName);
                        timestamp = jsonObject.optString("timestamp", timestamp);
                     } catch (Exception e) {
                        Log.e("Privacy_PrivacyManager", "parse last jsonObject error, ", e);
                     }
                  }
                  int agreeResult = PrivacyAgreeTask.agree(context.getApplicationContext(), policyName, idContent,
                        timestamp, pkg, jsonStr);
                  // A successful agree (1) is reported as -6; other codes pass through as text.
                  return String.valueOf(agreeResult == 1 ? -6 : agreeResult);
               }
               return requestPrivacyUpdateTask(context.getApplicationContext(), policyName, pkg);
            }
            int queryResult = queryPrivacyVersion(context.getApplicationContext(), policyName, pkg);
            // Success (1) becomes -7; queryPrivacyVersion has then stored the version file that
            // the next call checks.
            return String.valueOf(queryResult == 1 ? -7 : queryResult);
         }
         result = String.valueOf(-4);
      }
      return result;
   }

   /**
    * Same flow without a package or JSON payload. Calling requestPrivacyUpdate takes the same
    * monitor a second time, which Java allows on the thread that already holds it.
    */
   public static String requestPrivacyUpdateSync(Context context, String policyName, String idContent) {
      String result;
      synchronized (PrivacyLock.class) {
         assertNotMainThread("can not request privacy update in main thread!");
         if (!PrivacySdk.disabled) {
            return requestPrivacyUpdate(context, policyName, idContent, null, null);
         }
         result = String.valueOf(-4);
      }
      return result;
   }

   /**
    * Sends an agreement stamped with the current time and returns the task's code, or -4 when the
    * SDK is disabled.
    */
   public static int requestPrivacyAgree(Context context, String policyName, String idContent) {
      synchronized (PrivacyLock.class) {
         assertNotMainThread("can not request privacy agree in main thread!");
         if (!PrivacySdk.disabled) {
            String timestamp = String.valueOf(System.currentTimeMillis());
            return PrivacyAgreeTask.agree(context.getApplicationContext(), policyName, idContent, timestamp, null,
                  null);
         }
      }
      return -4;
   }

   /**
    * Returns update data JSON when the server, or the cache within a day, has a newer version than
    * the stored privacy_version; -8 when it is not newer; -5 when throttled without a usable
    * cache; -2 for an empty response; -3 for any other failure.
    */
   public static String requestPrivacyUpdateTask(Context context, String policyName, String pkg) {
      long lastUpdate = getLongPref(context.getApplicationContext(), policyName + "_privacy_update_time", 0L);
      int errorCode;
      if (System.currentTimeMillis() - lastUpdate < 86400000L) {
         // checked within the last day: answer from the cached update
         String version = readPrivacyData(context, "privacy_version", policyName);
         String cachedUpdate = readPrivacyData(context, "privacy_update", policyName);
         if (!TextUtils.isEmpty(cachedUpdate)) {
            try {
               // isLessVersion is true when either version is empty, so a cached update without a
               // version is still returned.
               if (isLessVersion(version, new JSONObject(cachedUpdate).optString("version"))) {
                  return cachedUpdate;
               }
               return String.valueOf(-8);
            } catch (Exception e) {
               Log.e("Privacy_UpdateManager", "handlePrivacyUpdateTask parse temp version error, ", e);
            }
         }
         errorCode = -5;
      } else {
         // The time is stored before the request, so a failed request also waits a day.
         putLongPref(context.getApplicationContext(), policyName + "_privacy_update_time",
               System.currentTimeMillis());
         // The same three fields go out both as request params and as the JSON body; pkg falls
         // back to this app's package name.
         Map<String, String> params = new HashMap<>();
         params.put("pkg", TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg);
         params.put("policyName", policyName);
         params.put("timestamp", String.valueOf(System.currentTimeMillis()));
         JSONObject jsonObject = new JSONObject();
         try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
               jsonObject.put(entry.getKey(), entry.getValue());
            }
         } catch (Exception e) {
            Log.e("Privacy_UpdateManager", "build jsonObject error, ", e);
         }
         String response = PrivacySdk.request(params, "https://privacy.api.example/privacy/get/v1",
               PrivacySdk.RequestMethod.POST, jsonObject);
         if (TextUtils.isEmpty(response)) {
            errorCode = -2;
         } else {
            try {
               JSONObject responseObject = new JSONObject(response);
               int code = responseObject.optInt("code");
               String message = responseObject.optString("message");
               if (code == 200 && "success".equals(message)) {
                  String data = responseObject.optString("data");
                  String version = new JSONObject(data).optString("version");
                  // Only newer data is cached: the full payload as privacy_update, read by the
                  // cache branch above, and its version as privacy_temp_update_version.
                  if (isLessVersion(readPrivacyData(context, "privacy_version", policyName), version)) {
                     savePrivacyData(data, context, "privacy_update", policyName);
                     savePrivacyData(version, context, "privacy_temp_update_version", policyName);
                     return data;
                  }
                  return String.valueOf(-8);
               }
            } catch (Exception e) {
               Log.e("Privacy_UpdateManager", "handlePrivacyRevokeTask error, ", e);
            }
            // Reached for a code other than 200, a message other than success, or a parse error.
            errorCode = -3;
         }
      }
      return String.valueOf(errorCode);
   }

   /**
    * Revokes the agreement for policyName; returns -4 when the SDK is disabled.
    */
   public static int requestPrivacyRevoke(Context context, String policyName, String idContent) {
      synchronized (PrivacyLock.class) {
         assertNotMainThread("can not request privacy revoke in main thread!");
         if (!PrivacySdk.disabled) {
            return PrivacyAgreeTask.revoke(context.getApplicationContext(), policyName, idContent, null, null);
         }
      }
      return -4;
   }

   /**
    * Compares loopers, so any thread that is not the main thread passes; the warning is logged
    * before the throw.
    */
   public static void assertNotMainThread(String message) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
         Log.w("Privacy_PrivacyManager", message);
         throw new IllegalStateException(message);
      }
   }

   public static long getLongPref(Context context, String key, long defaultValue) {
      return getPrivacyPreferences(context).getLong(key, defaultValue);
   }

   /**
    * commit() writes synchronously, so the throttle time is saved before the network call that
    * follows it.
    */
   public static void putLongPref(Context context, String key, long value) {
      SharedPreferences.Editor editor = getPrivacyPreferences(context).edit();
      editor.putLong(key, value);
      editor.commit();
   }

   /**
    * True when either version is empty or local sorts before remote ignoring case. The comparison
    * is by character, not by number: 1.2 against 1.3 is true, and 1.10 against 1.9 is also true
    * because 1 sorts before 9.
    */
   public static boolean isLessVersion(String localVersion, String remoteVersion) {
      return TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(remoteVersion)
            || localVersion.compareToIgnoreCase(remoteVersion) < 0;
   }

   /**
    * Returns 1 after saving the server's latest version data as privacy_version, -5 when a query
    * ran in the last 24 hours, -2 for an empty response and -3 otherwise; its throttle key is
    * separate from the update key.
    */
   public static int queryPrivacyVersion(Context context, String policyName, String pkg) {
      long lastQuery = getLongPref(context, policyName + "_privacy_query_time", 0L);
      if (System.currentTimeMillis() - lastQuery < 86400000L) {
         return -5;
      }
      putLongPref(context, policyName + "_privacy_query_time", System.currentTimeMillis());
      Map<String, String> params = new HashMap<>();
      params.put("pkg", TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg);
      params.put("policyName", policyName);
      params.put("timestamp", String.valueOf(System.currentTimeMillis()));
      JSONObject jsonObject = new JSONObject();
      try {
         for (Map.Entry<String, String> entry : params.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
         }
      } catch (Exception e) {
         Log.e("Privacy_QueryManager", "build jsonObject error, ", e);
      }
      String response = PrivacySdk.request(params, "https://privacy.api.example/privacy/latestVersion",
            PrivacySdk.RequestMethod.POST, jsonObject);
      if (TextUtils.isEmpty(response)) {
         return -2;
      }
      try {
         JSONObject responseObject = new JSONObject(response);
         int code = responseObject.optInt("code");
         String message = responseObject.optString("message");
         if (code == 200 && "success".equals(message)) {
            String data = responseObject.optString("data");
            if (!TextUtils.isEmpty(data)) {
               savePrivacyData(data, context, "privacy_version", policyName);
               return 1;
            }
         }
      } catch (Exception e) {
         Log.e("Privacy_QueryManager", "handlePrivacyAgreeTask error, ", e);
      }
      return -3;
   }

   /**
    * True when any path segment is exactly video; uri must not be null.
    */
   public static boolean isVideoUri(Uri uri) {
      return uri.getPathSegments().contains("video");
   }

   /**
    * Joins METHOD, path, sorted key=value pairs and security with ampersands and returns the
    * Base64 SHA-1 of that text. Example: method post, a url with path /a/b, params {b=2, a=1} and
    * security s give POST&/a/b&a=1&b=2&s. A null method, url or map only drops its part; an empty
    * security throws.
    */
   public static String signature(String method, String url, Map<String, String> map, String security) {
      if (TextUtils.isEmpty(security)) {
         throw new InvalidParameterException("security is not nullable");
      }
      List<String> parts = new ArrayList<>();
      if (method != null) {
         parts.add(method.toUpperCase());
      }
      if (url != null) {
         // Only the encoded path is signed; host and query are not part of the string.
         parts.add(Uri.parse(url).getEncodedPath());
      }
      boolean first = true;
      if (map != null && !map.isEmpty()) {
         // TreeMap orders the entries by key so the signature does not depend on the map's
         // iteration order.
         for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            parts.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
         }
      }
      parts.add(security);
      StringBuilder sb = new StringBuilder();
      for (String part : parts) {
         if (!first) {
            sb.append('&');
         }
         sb.append(part);
         first = false;
      }
      return sha1Base64(sb.toString());
   }

   /**
    * Encrypts each value with coder except under keys starting with an underscore, drops entries
    * with a null key or value, and adds a signature computed over the already encrypted values;
    * the input map is not modified.
    */
   public static Map<String, String> signParams(String method, String url, Map<String, String> map, String security,
         Coder coder) throws CipherException {
      if (coder == null) {
         throw new CipherException("no invalid cypt coder");
      }
      HashMap<String, String> signedParams = new HashMap<>();
      if (map != null && !map.isEmpty()) {
         for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
               // keys starting with "_" are sent unencrypted
               if (!key.startsWith("_")) {
                  value = coder.encrypt(value);
               }
               signedParams.put(key, value);
            }
         }
      }
      // The signature is computed before it is put, so it never covers itself.
      signedParams.put("signature", signature(method, url, signedParams, security));
      return signedParams;
   }

   /**
    * Returns cookies with deviceId and, when set, userSpaceId added. A map that already has
    * deviceId is returned as is; otherwise a copy is changed, so the caller's map is never
    * modified. The device id is computed on every call, even when not used.
    */
   public static Map<String, String> appendDeviceParams(Map<String, String> cookies) {
      String deviceId = new DeviceIdConfig(AccountSdk.getApplicationContext()).getDeviceId();
      if (cookies == null || !cookies.containsKey("deviceId")) {
         if (cookies == null) {
            cookies = new HashMap<>();
         } else {
            cookies = new HashMap<>(cookies);
         }
         cookies.put("deviceId", deviceId);
         String userSpaceId = getUserSpaceId();
         if (!TextUtils.isEmpty(userSpaceId)) {
            cookies.put("userSpaceId", userSpaceId);
         }
      }
      return cookies;
   }

   /**
    * Acts only on maps that have deviceId and neither fid nonce entry: it initialises the fid
    * nonce support and reads the signer holder; the map is returned unchanged.
    */
   public static Map<String, String> checkDeviceParams(Map<String, String> cookies) {
      if (cookies != null && cookies.containsKey("deviceId") && !cookies.containsKey("fidNonce")
            && !cookies.containsKey("fidNonceSign")) {
         NonceType type = NonceType.NATIVE;
         FidNonceInitializer.init();
         FidSigner signer = FidSignerHolder.INSTANCE;
         if (type == null) {
            throw new IllegalArgumentException("type == null");
         }
      }
      return cookies;
   }

   /**
    * Returns the current user space id unless it is empty or equals the default one, in which case
    * null, so appendDeviceParams adds it only for a non-default space.
    */
   public static String getUserSpaceId() {
      String userSpaceId = AccountSdk.getUserSpaceId();
      String defaultUserSpaceId = AccountSdk.getDefaultUserSpaceId();
      return TextUtils.isEmpty(userSpaceId) || TextUtils.equals(userSpaceId, defaultUserSpaceId) ? null : userSpaceId;
   }

   /**
    * GET with device cookies, signed and encrypted parameters under a DefaultCoder built from
    * security, and the decrypted body converted to a map.
    */
   public static SimpleRequest.MapContent sendRequest(String url, Map<String, String> params,
         Map<String, String> cookies, boolean readBody, String security)
         throws CipherException, InvalidResponseException, IOException {
      Map<String, String> deviceCookies = appendDeviceParams(cookies);
      checkDeviceParams(deviceCookies);
      return SimpleRequest.convertStringToMap(
            sendGetRequestWithCoder(url, params, deviceCookies, readBody, security, null, null, null));
   }

   /**
    * Streams a GET with device cookies; the parameters are neither encrypted nor signed and no
    * extra headers are sent.
    */
   public static SimpleRequest.StreamContent getRequest(String url, Map<String, String> params,
         Map<String, String> cookies) {
      Map<String, String> deviceCookies = appendDeviceParams(cookies);
      checkDeviceParams(deviceCookies);
      return SimpleRequest.getAsStream(url, params, deviceCookies, (Map<String, String>) null);
   }

   /**
    * Forwards to sendGetRequestWithHeaders: a plain GET with device cookies and no timeout.
    */
   public static SimpleRequest.StringContent sendRequestWithParams(String url, Map<String, String> params,
         Map<String, String> headers, Map<String, String> cookies, boolean readBody) {
      return sendGetRequestWithHeaders(url, params, headers, cookies, readBody, null);
   }

   /**
    * Plain POST: device cookies are added, but the parameters go unencrypted and unsigned.
    */
   public static SimpleRequest.StringContent sendRequestWithHeaders(String url, Map<String, String> params,
         Map<String, String> cookies, Map<String, String> headers, Map<String, String> extraParams, boolean readBody,
         Integer timeout) {
      Map<String, String> deviceCookies = appendDeviceParams(cookies);
      checkDeviceParams(deviceCookies);
      return SimpleRequest.postAsString(url, params, deviceCookies, headers, extraParams, readBody, timeout);
   }

   /**
    * POST counterpart of sendRequest: device cookies, signed and encrypted parameters, decrypted
    * map response.
    */
   public static SimpleRequest.MapContent postRequest(String url, Map<String, String> params,
         Map<String, String> cookies, boolean readBody, String security)
         throws CipherException, InvalidResponseException, IOException {
      Map<String, String> deviceCookies = appendDeviceParams(cookies);
      checkDeviceParams(deviceCookies);
      return SimpleRequest.convertStringToMap(
            postRequestWithCoder(url, params, deviceCookies, readBody, security, null, null, null));
   }

   /**
    * Adds no device cookies itself; sendRequest and postRequest do that first. A null coder
    * becomes a DefaultCoder keyed by security, and that one coder encrypts the parameters and
    * decrypts the reply.
    */
   public static SimpleRequest.StringContent postRequestWithCoder(String url, Map<String, String> params,
         Map<String, String> cookies, boolean readBody, String security, Coder coder, Integer timeout,
         Map<String, String> headers) throws CipherException, InvalidResponseException, IOException {
      if (coder == null) {
         coder = new DefaultCoder(security);
      }
      return decryptResponse(SimpleRequest.postAsString(url, signParams("POST", url, params, security, coder),
            cookies, headers, null, readBody, timeout), coder);
   }

   /**
    * Plain POST with device cookies and no headers, extra params or timeout.
    */
   public static SimpleRequest.StringContent sendPostRequest(String url, Map<String, String> params,
         Map<String, String> cookies, boolean readBody) {
      return sendRequestWithHeaders(url, params, cookies, null, null, readBody, null);
   }

   /**
    * SimpleRequest.getAsString takes headers before cookies, the reverse of postAsString, so the
    * argument order here matters.
    */
   public static SimpleRequest.StringContent sendGetRequestWithHeaders(String url, Map<String, String> params,
         Map<String, String> headers, Map<String, String> cookies, boolean readBody, Integer timeout) {
      Map<String, String> deviceCookies = appendDeviceParams(cookies);
      checkDeviceParams(deviceCookies);
      return SimpleRequest.getAsString(url, params, headers, deviceCookies, readBody, timeout);
   }

   public static SimpleRequest.StringContent getRequestWithParams(String url, Map<String, String> params,
         Map<String, String> cookies, boolean readBody) {
      return sendGetRequestWithHeaders(url, params, null, cookies, readBody, null);
   }

   /**
    * GET counterpart of postRequestWithCoder, with the same coder fallback and decryption.
    */
   public static SimpleRequest.StringContent sendGetRequestWithCoder(String url, Map<String, String> params,
         Map<String, String> cookies, boolean readBody, String security, Coder coder, Integer timeout,
         Map<String, String> headers) throws CipherException, InvalidResponseException, IOException {
      if (coder == null) {
         coder = new DefaultCoder(security);
      }
      return decryptResponse(SimpleRequest.getAsString(url, signParams("GET", url, params, security, coder),
            headers, cookies, readBody, timeout), coder);
   }

   /**
    * Turns an encrypted response into a plain one: a null response is an IOException, a null body
    * an InvalidResponseException, and a decryption failure is rethrown as
    * InvalidResponseException. Headers and status code are copied onto the new content.
    */
   public static SimpleRequest.StringContent decryptResponse(SimpleRequest.StringContent response, Coder coder)
         throws CipherException, InvalidResponseException, IOException {
      if (response == null) {
         throw new IOException("no response from server");
      }
      String body = response.body;
      if (body == null) {
         throw new InvalidResponseException("invalid response from server", null, false);
      }
      if (coder == null) {
         throw new CipherException("no invalid coder");
      }
      String decrypted;
      try {
         decrypted = coder.decrypt(body);
      } catch (CipherException e) {
         throw new InvalidResponseException("failed to decrypt response", e, false);
      }
      ResponseLogger.getInstance().logResponseDecryptedBody(decrypted);
      SimpleRequest.StringContent result = new SimpleRequest.StringContent(decrypted);
      Map<String, String> headers = response.headers;
      result.headers.putAll(headers);
      result.code = response.code;
      return result;
   }

   /**
    * Builds an Apache HttpClient request for url and signs it with an HmacSHA1 Authorization
    * header from the spec's access id and secret key. HttpMethod ordinals 0 to 4 map to GET, HEAD,
    * PUT, POST and DELETE; any other ordinal returns null unsigned. Content-Length is removed from
    * headers, which changes the caller's map. Every Throwable, checked ones included, leaves
    * unchanged through sneakyThrow.
    */
   public static HttpUriRequest buildSignedRequest(String url, RequestSpec requestSpec, HttpMethod httpMethod,
         Map<String, String> headers) {
      try {
         BasicRequestSpec spec = (BasicRequestSpec) requestSpec;
         // The cast requires a BasicRequestSpec, and prepare(url) runs before the request is
         // built.
         spec.prepare(url);
         HttpRequestBase request;
         switch (httpMethod.ordinal()) {
            case 0:
               request = new HttpGet(url);
               break;
            case 1:
               request = new HttpHead(url);
               break;
            case 2:
               request = new HttpPut(url);
               break;
            case 3:
               request = new HttpPost(url);
               break;
            case 4:
               request = new HttpDelete(url);
               break;
            default:
               request = null;
               break;
         }
         if (request != null) {
            if (headers != null) {
               // Both spellings of Content-Length are removed before the remaining headers are
               // copied.
               headers.remove("Content-Length");
               headers.remove("Content-Length".toLowerCase());
               for (Map.Entry<String, String> entry : headers.entrySet()) {
                  request.addHeader(entry.getKey(), entry.getValue());
               }
            }
            Date date = new Date();
            // A Date header in the HttpDates format is added, then a date header is set in
            // BasicRequestSpec's format; the dates are among the headers that get signed.
            request.addHeader("Date", HttpDates.FORMATTER.get().format(date));
            request.setHeader("date", BasicRequestSpec.DATE_FORMAT.get().format(new Date()));
            try {
               URI uri = request.getURI();
               // Every header present at this point goes into the multimap the signer reads; the
               // method is recovered from the request's method name through HttpMethod.valueOf.
               LinkedListMultimap<String, String> headerMap = LinkedListMultimap.create();
               for (Header header : request.getAllHeaders()) {
                  headerMap.put(header.getName(), header.getValue());
               }
               request.setHeader("Authorization",
                     RequestSigner.signRequest(HttpMethod.valueOf(request.getMethod()), uri, headerMap,
                           spec.accessId, spec.secretKey, SignAlgorithm.HmacSHA1));
            } catch (NoSuchAlgorithmException e) {
               throw new SignatureException("Fail to get signature for request:" + request, e);
            } catch (InvalidKeyException e) {
               throw new SignatureException("Fail to get signature for request:" + request, e);
            }
         }
         return request;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Uppercase hex MD5 of the text's platform-default bytes; null for null or empty text or a
    * digest failure.
    */
   public static String md5Upper(String text) {
      if (text == null) {
         return null;
      }
      byte[] bytes = text.getBytes();
      String md5;
      if (bytes != null && bytes.length != 0) {
         try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
               // Each byte gives two hex digits, high nibble first, with 10 to 15 written as a to
               // f (97 is a) and uppercased at the end. Example: byte 0xAB gives a then b, finally
               // AB.
               int high = (digest[i] & 0xf0) >> 4;
               char highChar = (char) ((high < 0 || high > 9) ? ((high + 97) - 10) : high + 48);
               sb.append(highChar);
               int low = digest[i] & 0xf;
               char lowChar = (char) ((low < 0 || low > 9) ? ((low + 97) - 10) : low + 48);
               sb.append(lowChar);
            }
            md5 = sb.toString();
         } catch (Exception e) {
            Logger.error("AccountCoder", "getDataMd5Digest", e);
            md5 = null;
         }
      } else {
         md5 = null;
      }
      if (md5 == null) {
         return null;
      }
      return md5.toUpperCase();
   }

   /**
    * Returns the hex of FileDigest.computeFileMd5 for the file at path, or null when that digest
    * is null or fails.
    */
   public static String sha1OfPackage(String path) {
      try {
         byte[] digest = FileDigest.computeFileMd5(path);
         if (digest != null) {
            return FileUtils.bytesToHex(digest);
         }
      } catch (NoSuchAlgorithmException | IOException e) {
         Logger.exception("error in calc package sha1...", e);
      }
      return null;
   }

   /**
    * Base64 of the SHA-1 of the text's default-charset bytes, cut to its first 16 characters;
    * flags go to Base64.encodeToString and null text gives null.
    */
   public static String sha1Prefix(String text, int flags) {
      if (text == null) {
         return null;
      }
      try {
         return Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(text.getBytes()), flags)
               .substring(0, 16);
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException("failed to init SHA1 digest");
      }
   }

   /**
    * Base64 of the SHA-1 over the UTF-8 bytes of non-empty text, with flag 2 (Base64.NO_WRAP) so
    * no line break is added; null text gives null. signature uses this for its result.
    */
   public static String sha1Base64(String text) {
      byte[] digest = null;
      String result = null;
      if (text != null) {
         try {
            byte[] bytes = text.getBytes("UTF-8");
            if (bytes != null && bytes.length != 0) {
               try {
                  digest = MessageDigest.getInstance("SHA1").digest(bytes);
               } catch (NoSuchAlgorithmException e) {
                  e.printStackTrace();
                  throw new IllegalStateException("failed to SHA1");
               }
            }
            result = Base64.encodeToString(digest, 2);
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new IllegalStateException("failed to SHA1");
         }
      }
      return result;
   }

   /**
    * Accepts 0..size inclusive, so index == size passes as a position. Examples: (3, 3) returns 3;
    * (4, 3) throws index (4) must not be greater than size (3); (-1, 3) throws index (-1) must not
    * be negative; a negative size with a non-negative index throws IllegalArgumentException.
    */
   public static int checkIndex(int index, int size) {
      if (index >= 0 && index <= size) {
         return index;
      }
      String message;
      if (index >= 0) {
         if (size < 0) {
            String sizeMessage = new StringBuilder(26).append("negative size: ").append(size).toString();
            throw new IllegalArgumentException(sizeMessage);
         }
         message = formatMessage("%s (%s) must not be greater than size (%s)",
               new Object[]{"index", Integer.valueOf(index), Integer.valueOf(size)});
      } else {
         message = formatMessage("%s (%s) must not be negative", new Object[]{"index", Integer.valueOf(index)});
      }
      throw new IndexOutOfBoundsException(message);
   }

   /**
    * Always records receive_switch; then, only while control is idle, checks the session against
    * switchFlags: bit 2 with count 1, bit 4 with count 2 or bit 8 with count 3 while not failed,
    * or bit 0x10 when failed. A match records receive_switch_suc and switches the call to deviceId
    * using the session's connection type. Example: flags 6, count 2, not failed match through bit
    * 4.
    */
   public static void trackReceiveSwitch(long deviceId, int switchFlags) {
      Logger.log("OneTrackAdapter", "track receive switch");
      OneTrackAdapter.track("receive_switch", null);
      if (!ControlManager.getInstance().state.isIdle()) {
         return;
      }
      SessionState sessionState = SessionState.SingletonHolder.instance;
      boolean failed = sessionState.failed;
      int count = sessionState.count;
      // Each term is 1 or 0 and the terms are OR-ed, so a single matching case is enough.
      if ((((switchFlags & 2) != 0 && !failed && count == 1 ? 1 : 0)
            | (((switchFlags & 4) != 0 && !failed && count == 2 ? 1 : 0) | 0
            | ((switchFlags & 8) != 0 && !failed && count == 3 ? 1 : 0))
            | ((switchFlags & 0x10) == 0 || !failed ? 0 : 1)) != 0) {
         Logger.log("OneTrackAdapter", "track receive switch suc");
         OneTrackAdapter.track("receive_switch_suc", null);
         CallTag callController = AppRuntime.get().callTag;
         int connectionType = SessionState.SingletonHolder.instance.getConnectionType();
         ((CallOperator) callController).switchDeviceTo(deviceId, connectionType);
      }
   }

   /**
    * Same as closeQuietly(OutputStream) but silent: both failures are ignored without logging.
    */
   public static void flushQuietly(OutputStream outputStream) {
      if (outputStream != null) {
         try {
            outputStream.flush();
         } catch (IOException ignored) {
         }
         try {
            outputStream.close();
         } catch (IOException ignored) {
         }
      }
   }

   /**
    * Adds _locale=<language>_<country> from the default locale unless the url already carries a
    * non-empty _locale; with en_US the url gains _locale=en_US. An empty url is returned as is.
    */
   public static String appendLocale(String url) {
      if (TextUtils.isEmpty(url)) {
         return url;
      }
      Uri uri = Uri.parse(url);
      String queryParameter = uri.getQueryParameter("_locale");
      Uri.Builder builder = uri.buildUpon();
      String locale = localeToString(Locale.getDefault());
      if (TextUtils.isEmpty(queryParameter) && !TextUtils.isEmpty(locale)) {
         builder.appendQueryParameter("_locale", locale);
      }
      return builder.build().toString();
   }

   /**
    * language_country, or only the language when the country is empty; en with US gives en_US.
    */
   public static String localeToString(Locale locale) {
      String language = locale.getLanguage();
      String country = locale.getCountry();
      return !TextUtils.isEmpty(country) ? String.format("%s_%s", language, country) : language;
   }

   /**
    * Mode 0 is Context.MODE_PRIVATE; the first call's context fills the static cache that later
    * calls reuse.
    */
   public static SharedPreferences getPrivacyPreferences(Context context) {
      if (privacyPreferences == null) {
         privacyPreferences = context.getSharedPreferences("privacy_sdk", 0);
      }
      return privacyPreferences;
   }

   /**
    * Converts a JSONObject recursively into HashMap values: nested objects become maps, arrays
    * become lists and JSONObject.NULL becomes null; null input gives null.
    */
   public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
      if (jsonObject == null) {
         return null;
      }
      Map<String, Object> map = new HashMap<>();
      Iterator<String> keys = jsonObject.keys();
      while (keys.hasNext()) {
         String key = keys.next();
         map.put(key, toJavaObject(jsonObject.opt(key)));
      }
      return map;
   }

   /**
    * Strings, numbers, booleans and any other value come back unchanged.
    */
   public static Object toJavaObject(Object value) {
      if (value instanceof JSONObject) {
         return jsonToMap((JSONObject) value);
      }
      if (value instanceof JSONArray) {
         JSONArray jsonArray = (JSONArray) value;
         int length = jsonArray.length();
         List<Object> list = new ArrayList<>();
         for (int i = 0; i < length; i++) {
            list.add(toJavaObject(jsonArray.opt(i)));
         }
         return list;
      }
      return value == JSONObject.NULL ? null : value;
   }

   /**
    * Plays two animators together: one drives the widget's reveal property toward endRadius at the
    * given center, the other is the platform circular reveal on the same view from the current
    * radius. revealView must be a View with a RevealInfo already set, or this throws.
    */
   public static Animator createRevealAnimator(CircularRevealWidget revealView, float centerX, float centerY,
         float endRadius) {
      ObjectAnimator revealInfoAnimator = ObjectAnimator.ofObject(revealView, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
            CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo[]{new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius)});
      int sdkInt = Build.VERSION.SDK_INT;
      CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
      if (revealInfo == null) {
         throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
      }
      // The start radius comes from the widget's current reveal state, so the platform reveal
      // starts where the widget already is.
      float startRadius = revealInfo.radius;
      // The center is truncated to int for the platform API.
      Animator circularReveal = ViewAnimationUtils.createCircularReveal((View) revealView, (int) centerX,
            (int) centerY, startRadius, endRadius);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(revealInfoAnimator, circularReveal);
      return animatorSet;
   }

   /**
    * Shows a dialog with the version-check strings: the negative button only dismisses, the
    * positive one forwards to listener. A null context or upgradeInfo logs an error and shows
    * nothing; no field of upgradeInfo is read here.
    */
   public static void showUpgradeDialog(Context context, UpgradeInfo upgradeInfo, View.OnClickListener listener) {
      Logger.info("UpgradeUtils", "showUpgradeDialog ");
      if (context != null && upgradeInfo != null) {
         MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
         String title = context.getString(R.string.version_check);
         builder.alertParams.title = title;
         String message = context.getString(R.string.new_version_hint);
         builder.alertParams.message = message;
         builder.setNegativeButton(context.getString(R.string.not_update), new DismissDialogClickListener());
         builder.setPositiveButton(context.getString(R.string.update_now), new ListenerDialogClickListener(listener));
         builder.create().show();
         return;
      }
      Logger.error("UpgradeUtils", "showUpgradeDialog  null " + context + " entity " + upgradeInfo);
   }

   /**
    * Keeps the first value of each list; null keys, null lists and empty lists are skipped, and
    * null input gives an empty map.
    */
   public static Map<String, String> firstValues(Map<String, List<String>> map) {
      Map<String, String> result = new HashMap<>();
      if (map != null) {
         for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            if (key != null && values != null && values.size() > 0) {
               result.put(key, values.get(0));
            }
         }
      }
      return result;
   }

   /**
    * Delegates to Guava, which sizes the table so expectedSize elements fit without rehashing.
    */
   public static <E> HashSet<E> newHashSetWithExpectedSize(int expectedSize) {
      return Sets.newHashSetWithExpectedSize(expectedSize);
   }

   /**
    * Queues the download with DownloadManager into the app's external files dir under
    * share/cacheApk/<fileName>, hidden from notifications (2 is VISIBILITY_HIDDEN) and typed as an
    * APK. The id and versionCode are saved as download_id in the form <id>_<version>, for example
    * 42_105, even when enqueue failed and the id is -1. Returns the id, or -1 for an empty url or
    * an error.
    */
   public static long downloadApk(String url, String fileName, int versionCode) {
      boolean empty = TextUtils.isEmpty(url);
      long downloadId = -1L;
      if (empty) {
         Logger.info("UpgradeUtils", "downloadApk apkUrl empty ");
         return -1L;
      }
      Logger.info("UpgradeUtils", " downloadApk url: " + url);
      String cachePath = FileUtils.getRootPath() + "cacheApk";
      File file = new File(cachePath);
      if (!file.exists()) {
         file.mkdirs();
      }
      DownloadManager downloadManager = (DownloadManager) App.instance.getSystemService("download");
      DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
      try {
         request.setDestinationInExternalFilesDir(App.instance, "share" + File.separator + "cacheApk", fileName);
         request.setNotificationVisibility(2);
         request.setMimeType("application/vnd.android.package-archive");
         downloadId = downloadManager.enqueue(request);
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("UpgradeUtils", "e " + e.toString());
      }
      Preferences.putString("download_id",
            String.format("%d_%d", Long.valueOf(downloadId), Integer.valueOf(versionCode)));
      return downloadId;
   }

   /**
    * Returns versionCode, or -1 when the app's own package cannot be found; flag 128
    * (GET_META_DATA) also loads meta-data.
    */
   public static int getVersionCode(Context context) {
      PackageInfo packageInfo;
      try {
         packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 128);
      } catch (PackageManager.NameNotFoundException e) {
         String message = e.getMessage();
         if (!Logger.debug) {
            Log.e("ClientApp", message);
         } else {
            Logger.log(message);
         }
         packageInfo = null;
      }
      return packageInfo != null ? packageInfo.versionCode : -1;
   }

   /**
    * Single-letter name for the android.util.Log levels 2 to 6; values outside show their distance
    * from that range, so 0 gives V-2 and 8 gives E+2.
    */
   public static String logLevelName(int level) {
      if (level == 2) {
         return "V";
      }
      if (level == 3) {
         return "D";
      }
      if (level == 4) {
         return "I";
      }
      if (level == 5) {
         return "W";
      }
      if (level != 6) {
         return level < 2 ? "V-" + (2 - level) : "E+" + (level - 6);
      }
      return "E";
   }

   /** True when storage permission is missing and the uri cannot be opened without it. */
   public static boolean needsReadPermission(Context context, Uri uri) {
      // Returns true only on API 23 and later when READ_EXTERNAL_STORAGE is not granted (0 is
      // PERMISSION_GRANTED) and opening the uri throws; a null stream also counts as unreadable,
      // because close() then throws inside the try. Every other case returns false.
      int sdkInt = Build.VERSION.SDK_INT;
      boolean result = true;
      if (sdkInt >= 23 && context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
         boolean unreadable = true;
         try {
            context.getContentResolver().openInputStream(uri).close();
            unreadable = false;
         } catch (Exception ignored) {
         }
         if (unreadable) {
            return result;
         }
      }
      return false;
   }

   /**
    * Morphs between two path node lists that PathParser.canMorph accepts. The result array is
    * reused from frame to frame (AndroidX keeps its own evaluator package-private).
    */
   public static class PathDataEvaluator implements android.animation.TypeEvaluator<PathParser.PathDataNode[]> {
      /**
       * Output buffer reused across frames: it starts null and is replaced by a deep copy of
       * startValue whenever canMorph rejects it, so callers must not keep a returned array past
       * the next frame.
       */
      public PathParser.PathDataNode[] nodeArray;

      @Override
      public PathParser.PathDataNode[] evaluate(float fraction, PathParser.PathDataNode[] startValue,
            PathParser.PathDataNode[] endValue) {
         // Start and end need matching node structure, otherwise they cannot be interpolated.
         if (!PathParser.canMorph(startValue, endValue)) {
            throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
         }
         if (!PathParser.canMorph(nodeArray, startValue)) {
            nodeArray = PathParser.deepCopyNodes(startValue);
         }
         // The interpolated nodes are written into nodeArray in place.
         PathParser.interpolatePathDataNodes(nodeArray, startValue, endValue, fraction);
         return nodeArray;
      }
   }

   /**
    * Builds a holder from the from and to entries at the given indices. Type 4 becomes color (3)
    * when either end is a color, otherwise float (0). Type 2 parses both ends as path data and
    * morphs them with PathDataEvaluator; other types give float or int holders, with dimensions
    * (TypedValue type 5) converted to pixels and colors read with getColor. Returns null when no
    * holder can be built.
    */
   public static PropertyValuesHolder createPropertyValuesHolder(TypedArray typedArray, int valueType, int fromIndex,
         int toIndex, String propertyName) {
      TypedValue fromValue = typedArray.peekValue(fromIndex);
      boolean hasFrom = fromValue != null;
      int fromType = hasFrom ? fromValue.type : 0;
      TypedValue toValue = typedArray.peekValue(toIndex);
      boolean hasTo = toValue != null;
      int toType = hasTo ? toValue.type : 0;
      if (valueType == 4) {
         if (hasFrom && isWifiOrMobileType(fromType) || hasTo && isWifiOrMobileType(toType)) {
            valueType = 3;
         } else {
            valueType = 0;
         }
      }
      boolean isFloat = valueType == 0;
      PropertyValuesHolder holder = null;
      if (valueType == 2) {
         String fromPath = typedArray.getString(fromIndex);
         String toPath = typedArray.getString(toIndex);
         PathParser.PathDataNode[] fromNodes = PathParser.createNodesFromPathData(fromPath);
         PathParser.PathDataNode[] toNodes = PathParser.createNodesFromPathData(toPath);
         // With both ends parsed they must be morphable, or InflateException is thrown; with only
         // one end a single-value holder is made, which animates from the property's current
         // value.
         if (fromNodes != null || toNodes != null) {
            if (fromNodes != null) {
               PathDataEvaluator evaluator = new PathDataEvaluator();
               if (toNodes != null) {
                  if (!PathParser.canMorph(fromNodes, toNodes)) {
                     throw new InflateException(" Can't morph from " + fromPath + " to " + toPath);
                  }
                  holder = PropertyValuesHolder.ofObject(propertyName, evaluator, fromNodes, toNodes);
               } else {
                  holder = PropertyValuesHolder.ofObject(propertyName, evaluator, new Object[]{fromNodes});
               }
            } else if (toNodes != null) {
               holder = PropertyValuesHolder.ofObject(propertyName, new PathDataEvaluator(), new Object[]{toNodes});
            }
         }
      } else {
         androidx.vectordrawable.graphics.drawable.ArgbEvaluator evaluator;
         if (valueType == 3) {
            evaluator = androidx.vectordrawable.graphics.drawable.ArgbEvaluator.getInstance();
         } else {
            evaluator = null;
         }
         // Float holders use whichever ends exist; with neither, the to value is read with its 0.0
         // default.
         if (isFloat) {
            if (hasFrom) {
               float from;
               if (fromType == 5) {
                  from = typedArray.getDimension(fromIndex, 0.0F);
               } else {
                  from = typedArray.getFloat(fromIndex, 0.0F);
               }
               holder = hasTo
                     ? PropertyValuesHolder.ofFloat(propertyName, from,
                     toType == 5 ? typedArray.getDimension(toIndex, 0.0F) : typedArray.getFloat(toIndex, 0.0F))
                     : PropertyValuesHolder.ofFloat(propertyName, from);
            } else {
               holder = PropertyValuesHolder.ofFloat(propertyName,
                     toType == 5 ? typedArray.getDimension(toIndex, 0.0F) : typedArray.getFloat(toIndex, 0.0F));
            }
         } else if (hasFrom) {
            // Each int end is read as a dimension, a color or a plain int according to its
            // TypedValue type.
            int from;
            if (fromType == 5) {
               from = (int) typedArray.getDimension(fromIndex, 0.0F);
            } else if (isWifiOrMobileType(fromType)) {
               from = typedArray.getColor(fromIndex, 0);
            } else {
               from = typedArray.getInt(fromIndex, 0);
            }
            holder = hasTo
                  ? PropertyValuesHolder.ofInt(propertyName, from,
                  toType == 5 ? (int) typedArray.getDimension(toIndex, 0.0F)
                  : isWifiOrMobileType(toType) ? typedArray.getColor(toIndex, 0) : typedArray.getInt(toIndex, 0))
                  : PropertyValuesHolder.ofInt(propertyName, from);
         } else if (hasTo) {
            holder = PropertyValuesHolder.ofInt(propertyName,
                  toType == 5 ? (int) typedArray.getDimension(toIndex, 0.0F)
                  : isWifiOrMobileType(toType) ? typedArray.getColor(toIndex, 0) : typedArray.getInt(toIndex, 0));
         }
         // The ARGB evaluator is attached only for type 3, so packed color channels are blended
         // separately.
         if (holder != null && evaluator != null) {
            holder.setEvaluator(evaluator);
         }
      }
      return holder;
   }

   /**
    * A resource reference is loaded through AppCompatResources first; the typed array's own
    * getColorStateList is used for inline values or when that lookup gives null.
    */
   public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
      if (typedArray.hasValue(index)) {
         int resourceId = typedArray.getResourceId(index, 0);
         if (resourceId != 0) {
            ColorStateList colorStateList = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resourceId);
            if (colorStateList != null) {
               return colorStateList;
            }
         }
      }
      return typedArray.getColorStateList(index);
   }

   /**
    * Maps the integer tint-mode attribute values listed here to PorterDuff modes; for example 14
    * gives MULTIPLY, and any other value, such as 4, returns defaultMode.
    */
   public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
      switch (value) {
         case 3:
            return PorterDuff.Mode.SRC_OVER;
         case 5:
            return PorterDuff.Mode.SRC_IN;
         case 9:
            return PorterDuff.Mode.SRC_ATOP;
         case 14:
            return PorterDuff.Mode.MULTIPLY;
         case 15:
            return PorterDuff.Mode.SCREEN;
         case 16:
            return PorterDuff.Mode.ADD;
         default:
            return defaultMode;
      }
   }

   /**
    * Parses the bytes as an X.509 certificate through CertificateFactory and returns its public
    * key. null bytes throw IllegalStateException, and a parse failure becomes a CryptoException
    * carrying the cause of the CertificateException rather than the exception itself.
    */
   public static PublicKey parsePublicKey(byte[] bytes) throws CryptoException {
      if (bytes == null) {
         throw new IllegalStateException("public key bytes should not be empty");
      }
      try {
         return ((X509Certificate) CertificateFactory.getInstance("X.509")
               .generateCertificate(new ByteArrayInputStream(bytes))).getPublicKey();
      } catch (CertificateException e) {
         throw new CryptoException("getPublicKey", e.getCause());
      }
   }

   /**
    * Encodes the certificate text as UTF-8 and parses it with parsePublicKey; an empty string
    * throws IllegalStateException.
    */
   public static PublicKey parsePublicKeyString(String certificate) throws CryptoException {
      if (TextUtils.isEmpty(certificate)) {
         throw new IllegalStateException("public key should not be empty");
      }
      try {
         return parsePublicKey(certificate.getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         throw new CryptoException("getPublicKey", e.getCause());
      }
   }

   /**
    * Mode 1 is Cipher.ENCRYPT_MODE; a failure is rewrapped under the label encrypt with the
    * original cause.
    */
   public static byte[] encryptRsa(byte[] data, Key key) throws CryptoException {
      try {
         return doRsa(data, key, 1);
      } catch (CryptoException e) {
         throw new CryptoException("encrypt", e.getCause());
      }
   }

   /**
    * Runs RSA/ECB/PKCS1Padding in the given mode over all of data in one doFinal, so data must fit
    * in one RSA block; each JCE failure becomes a CryptoException holding that failure's cause.
    */
   public static byte[] doRsa(byte[] data, Key key, int mode) throws CryptoException {
      try {
         Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
         instance.init(mode, key);
         return instance.doFinal(data);
      } catch (IllegalBlockSizeException e) {
         throw new CryptoException(e.getCause());
      } catch (BadPaddingException e) {
         throw new CryptoException(e.getCause());
      } catch (NoSuchAlgorithmException e) {
         throw new CryptoException(e.getCause());
      } catch (NoSuchPaddingException e) {
         throw new CryptoException(e.getCause());
      } catch (InvalidKeyException e) {
         throw new CryptoException(e.getCause());
      }
   }

   /** Locates the APK Signing Block that precedes the ZIP Central Directory. */
   public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel)
         throws SignatureNotFoundException, IOException {
      // Searches backwards for the End of Central Directory record (22 bytes plus a comment of up
      // to 65535 bytes), reads the central directory offset from it, then reads the 24-byte footer
      // just before that offset: an 8-byte block size followed by the 16-byte magic. Returns the
      // whole block, whose size field does not count the block's leading 8-byte size, together
      // with its file offset.
      long size = channel.size();
      if (size < 22L) {
         throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
      }
      long maxEocdOffset = size - 22L;
      long maxCommentLength = Math.min(maxEocdOffset, 65535L);
      int commentLength = 0;
      // Each pass assumes a comment of commentLength bytes, so the record would start at size - 22
      // - commentLength; it is accepted only when the signature matches and the stored comment
      // length equals that assumption.
      while (true) {
         long commentLengthLong = commentLength;
         if (commentLengthLong > maxCommentLength) {
            throw new IOException("ZIP End of Central Directory (EOCD) record not found");
         }
         long eocdOffset = maxEocdOffset - commentLengthLong;
         ByteBuffer signatureBuffer = ByteBuffer.allocate(4);
         channel.position(eocdOffset);
         channel.read(signatureBuffer);
         signatureBuffer.order(ByteOrder.LITTLE_ENDIAN);
         if (signatureBuffer.getInt(0) == 101010256) {
            ByteBuffer commentLengthBuffer = ByteBuffer.allocate(2);
            channel.position(eocdOffset + 20L);
            channel.read(commentLengthBuffer);
            commentLengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // The comment length is a little-endian short 20 bytes into the record.
            short actualCommentLength = commentLengthBuffer.getShort(0);
            if (actualCommentLength == commentLength) {
               ByteBuffer offsetBuffer = ByteBuffer.allocate(4);
               offsetBuffer.order(ByteOrder.LITTLE_ENDIAN);
               // size - commentLength - 6 equals eocdOffset + 16, where the record stores the
               // central directory offset.
               channel.position(channel.size() - actualCommentLength - 6L);
               channel.read(offsetBuffer);
               long centralDirOffset = offsetBuffer.getInt(0);
               // At least 32 bytes must precede the central directory: 24 for the footer and 8 for
               // the block's leading size.
               if (centralDirOffset < 32L) {
                  throw new SignatureNotFoundException("APK too small for APK Signing Block. ZIP Central Directory offset: "
                        + centralDirOffset);
               }
               channel.position(centralDirOffset - 24L);
               ByteBuffer footer = ByteBuffer.allocate(24);
               channel.read(footer);
               footer.order(ByteOrder.LITTLE_ENDIAN);
               // "APK Sig Block 42" magic
               if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
                  throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
               }
               long blockSizeInFooter = footer.getLong(0);
               // The size must cover at least the 24-byte footer and be at most Integer.MAX_VALUE
               // - 8 (2147483639), so that 8 + size still fits an int buffer size.
               if (blockSizeInFooter < footer.capacity() || blockSizeInFooter > 2147483639L) {
                  throw new SignatureNotFoundException("APK Signing Block size out of range: " + blockSizeInFooter);
               }
               // Example: a central directory at 10000 with footer size 4088 gives totalSize 4096
               // and a block starting at 5904.
               int totalSize = (int) (8L + blockSizeInFooter);
               long blockOffset = centralDirOffset - totalSize;
               if (blockOffset < 0L) {
                  throw new SignatureNotFoundException("APK Signing Block offset out of range: " + blockOffset);
               }
               channel.position(blockOffset);
               ByteBuffer block = ByteBuffer.allocate(totalSize);
               channel.read(block);
               block.order(ByteOrder.LITTLE_ENDIAN);
               long blockSizeInHeader = block.getLong(0);
               // The leading size must repeat the footer's size, which guards against a stray
               // magic match.
               if (blockSizeInHeader != blockSizeInFooter) {
                  throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match: "
                        + blockSizeInHeader + " vs " + blockSizeInFooter);
               }
               Long offset = blockOffset;
               return new Pair<>(block, offset);
            }
         }
         commentLength++;
      }
   }

   /** Reads the id-value pairs stored in an APK Signing Block. */
   public static Map<Integer, ByteBuffer> getIdValues(ByteBuffer block) throws SignatureNotFoundException {
      // Parses the pairs between the block's 8-byte leading size and its 24-byte footer; each
      // entry is an 8-byte little-endian length, then a 4-byte id and length - 4 bytes of value.
      // Values are slices sharing the block's content, the block's position and limit are
      // restored, and a later duplicate id replaces the earlier value.
      if (block.order() != ByteOrder.LITTLE_ENDIAN) {
         throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
      }
      int end = block.capacity() - 24;
      if (end < 8) {
         throw new IllegalArgumentException("end < start: " + end + " < " + 8);
      }
      int capacity = block.capacity();
      if (end > block.capacity()) {
         throw new IllegalArgumentException("end > capacity: " + end + " > " + capacity);
      }
      int limit = block.limit();
      int position = block.position();
      int entryCount = 0;
      ByteBuffer pairs;
      // position and limit are moved so the slice covers bytes 8 to end, then restored in finally
      // even if slicing fails.
      try {
         ((Buffer) block).position(0);
         ((Buffer) block).limit(end);
         ((Buffer) block).position(8);
         pairs = block.slice();
         pairs.order(block.order());
      } finally {
         ((Buffer) block).position(0);
         ((Buffer) block).limit(limit);
         ((Buffer) block).position(position);
      }
      Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
      while (pairs.hasRemaining()) {
         entryCount++;
         if (pairs.remaining() < 8) {
            throw new SignatureNotFoundException("Insufficient data to read size of APK Signing Block entry #" + entryCount);
         }
         long entryLength = pairs.getLong();
         // An entry must hold at least its 4-byte id and its length must fit an int.
         if (entryLength < 4L || entryLength > 2147483647L) {
            throw new SignatureNotFoundException("APK Signing Block entry #" + entryCount + " size out of range: " + entryLength);
         }
         int length = (int) entryLength;
         // nextEntryPosition is fixed before the id is read, so the loop jumps exactly past this
         // entry. Example: an entry at 0 with length 12 leaves position 8 after the length, has
         // its id at 8..12 and its value at 12..20, and the next entry starts at 20.
         int nextEntryPosition = pairs.position() + length;
         if (length > pairs.remaining()) {
            throw new SignatureNotFoundException("APK Signing Block entry #" + entryCount + " size out of range: " + length
                  + ", available: " + pairs.remaining());
         }
         Integer id = pairs.getInt();
         length -= 4;
         if (length < 0) {
            throw new IllegalArgumentException("size: " + length);
         }
         int entryLimit = pairs.limit();
         int entryPosition = pairs.position();
         int valueEnd = length + entryPosition;
         if (valueEnd < entryPosition || valueEnd > entryLimit) {
            throw new BufferUnderflowException();
         }
         ((Buffer) pairs).limit(valueEnd);
         ByteBuffer value;
         try {
            value = pairs.slice();
            value.order(pairs.order());
            ((Buffer) pairs).position(valueEnd);
         } finally {
            ((Buffer) pairs).limit(entryLimit);
         }
         idValues.put(id, value);
         ((Buffer) pairs).position(nextEntryPosition);
      }
      return idValues;
   }

   /** Returns the channel string stored in the APK Signing Block, or null. */
   public static String readApkChannel(File file) {
      // Opens the file read-only, locates the signing block and its pairs, and decodes the value
      // stored under id 1903654775 as UTF-8. Any I/O or signature error, or a missing id, returns
      // null; the channel and file are closed in finally.
      String channel = null;
      Map<Integer, ByteBuffer> idValues = null;
      try {
         RandomAccessFile randomAccessFile = null;
         FileChannel fileChannel = null;
         try {
            randomAccessFile = new RandomAccessFile(file, "r");
            fileChannel = randomAccessFile.getChannel();
            idValues = getIdValues(findApkSigningBlock(fileChannel).first);
         } catch (IOException ignored) {
         } finally {
            if (fileChannel != null) {
               try {
                  fileChannel.close();
               } catch (IOException ignored) {
               }
            }
            if (randomAccessFile != null) {
               try {
                  randomAccessFile.close();
               } catch (IOException ignored) {
               }
            }
         }
      } catch (SignatureNotFoundException ignored) {
         idValues = null;
      }
      byte[] bytes;
      ByteBuffer buffer;
      if (idValues != null && (buffer = idValues.get(1903654775)) != null) {
         // The value is a slice of a heap buffer, so its bytes are copied from the backing array
         // between position and limit, shifted by arrayOffset, the slice's start in that array.
         byte[] array = buffer.array();
         int arrayOffset = buffer.arrayOffset();
         bytes = Arrays.copyOfRange(array, buffer.position() + arrayOffset, buffer.limit() + arrayOffset);
      } else {
         bytes = null;
      }
      if (bytes != null) {
         try {
            channel = new String(bytes, "UTF-8");
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }
      return channel;
   }

   /**
    * Returns the wlan0 hardware address as uppercase colon-separated hex, for example bytes 0A 1B
    * give 0A:1B. When that fails it falls back to the connected Wi-Fi info, accepting any
    * non-empty value other than the single fixed value compared below. Returns 0 when neither
    * works or context is null.
    */
   public static String getWifiMacAddress(Context context) {
      String macAddress;
      byte[] hardwareAddress = null;
      try {
         Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
         if (networkInterfaces != null) {
            while (networkInterfaces.hasMoreElements()) {
               NetworkInterface networkInterface = networkInterfaces.nextElement();
               if (networkInterface.getName() != null && networkInterface.getName().equalsIgnoreCase("wlan0")) {
                  hardwareAddress = networkInterface.getHardwareAddress();
                  break;
               }
            }
         }
      } catch (SocketException e) {
         Logger.error("UserEnvironment", "failed to get wifi Mac Address", e);
         hardwareAddress = null;
      }
      if (hardwareAddress != null) {
         StringBuilder sb = new StringBuilder();
         for (byte b : hardwareAddress) {
            sb.append(String.format("%02X:", Byte.valueOf(b)));
         }
         // Removes the trailing colon left by the per-byte format.
         if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
         }
         macAddress = sb.toString();
      } else {
         macAddress = "0";
      }
      if (!TextUtils.isEmpty(macAddress) && !macAddress.equals("0")) {
         return macAddress;
      }
      if (context == null) {
         return "0";
      }
      try {
         WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
         if (wifiManager.getConnectionInfo() == null) {
            return "0";
         }
         String connectionMac = wifiManager.getConnectionInfo().getMacAddress();
         if (!TextUtils.isEmpty(connectionMac) && !connectionMac.equals("02:00:00:00:00:00")) {
            return connectionMac;
         }
      } catch (SecurityException e) {
         Logger.error("UserEnvironment", "failed to get Mac Address", e);
      }
      return "0";
   }

   /**
    * Tries eth1, then wlan0, and formats the address like getWifiMacAddress; returns the empty
    * string when neither interface exists or on a socket error.
    */
   public static String getMacAddress2() {
      StringBuffer stringBuffer = new StringBuffer();
      try {
         NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
         if (networkInterface == null) {
            networkInterface = NetworkInterface.getByName("wlan0");
         }
         if (networkInterface == null) {
            return "";
         }
         byte[] hardwareAddress = networkInterface.getHardwareAddress();
         for (byte b : hardwareAddress) {
            stringBuffer.append(String.format("%02X:", Byte.valueOf(b)));
         }
         if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
         }
         return stringBuffer.toString();
      } catch (SocketException e) {
         e.printStackTrace();
         return "";
      }
   }

   /** MD5 of IMEI plus MAC address, or of a random UUID when neither is available. */
   public static String getDeviceId(Context context) {
      // Concatenates the IMEI (getImei from API 26, getDeviceId before) and the MAC without
      // colons, ignoring failures in either part. When both are empty a random UUID is used, so
      // the id then differs on every call. The result is the lowercase 32-digit hex MD5 of that
      // text, or the empty string if hashing fails.
      String deviceId = "";
      StringBuffer stringBuffer = new StringBuffer();
      try {
         TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
         String imei;
         if (Build.VERSION.SDK_INT >= 26) {
            imei = telephonyManager != null ? telephonyManager.getImei() : "";
         } else {
            imei = telephonyManager != null ? telephonyManager.getDeviceId() : "";
         }
         stringBuffer.append(imei);
      } catch (Exception ignored) {
      }
      try {
         stringBuffer.append(getMacAddress2().replace(":", ""));
      } catch (Exception ignored) {
      }
      if (stringBuffer.length() <= 0) {
         stringBuffer.append(UUID.randomUUID().toString().replace("-", ""));
      }
      String source = stringBuffer.toString();
      try {
         byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes());
         StringBuffer hex = new StringBuffer();
         for (int i = 0; i < digest.length; i++) {
            // Bytes are signed, so adding 256 maps them to 0..255, and a leading 0 pads single
            // digits. Example: -1 gives ff and 5 gives 05.
            int value = digest[i];
            if (value < 0) {
               value += 256;
            }
            if (value < 16) {
               hex.append("0");
            }
            hex.append(Integer.toHexString(value));
         }
         deviceId = hex.toString().toLowerCase();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return deviceId;
   }

   /**
    * Starts the system installer only for an existing APK whose package name equals this app's;
    * another package, or an archive that cannot be read, shows the update_file_illegal toast
    * throttled to 500 ms. An empty path or a missing file only logs.
    */
   public static void installApk(Context context, String filePath) {
      if (TextUtils.isEmpty(filePath)) {
         Logger.info("UpgradeUtils", " installApk error filePath empty");
         return;
      }
      File file = new File(filePath);
      if (!file.exists()) {
         Logger.info("UpgradeUtils", " installApk error file not exists");
         return;
      }
      PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 1);
      if (packageArchiveInfo != null) {
         Logger.info("UpgradeUtils", "the apk file packageName is " + packageArchiveInfo.packageName);
         if (context.getPackageName().equals(packageArchiveInfo.packageName)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
               // FLAG_GRANT_READ_URI_PERMISSION is needed for the content uri used from API 24.
               // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
               intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               uri = UriUtils.getUriForFile(filePath);
            } else {
               uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
         }
      }
      ToastUtils.showToastThrottled(App.instance.getResources().getString(R.string.update_file_illegal), 500L);
   }

   /**
    * Throws any Throwable without a throws clause: T is inferred as RuntimeException at the call
    * site and the unchecked cast does nothing at runtime. The RuntimeException return type lets
    * callers write throw sneakyThrow(t).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
