/*
 * Thin wrapper over android.util.Log. While sIsDebug is false every call returns at once;
 * otherwise the message is formatted and passed to Log at the matching level. Each level has a
 * varargs form, a form taking a Throwable first, and a (tag, msg, Throwable) form that forwards to
 * the Throwable-first one with no arguments.
 */
package com.xiaomi.mi_connect_sdk.util;

import android.util.Log;

public class LogUtil {

  /**
   * Static and unsynchronized, and starts true; setDebug changes it for every caller in the
   * process.
   */
  public static boolean sIsDebug = true;

  public static String formatString(String format, Object... args) {
    // With no arguments the text is returned untouched, so a literal % stays as written. With
    // arguments, String.format throws on a bad pattern, e.g. "%d" given a String.
    if (args.length == 0) return format;
    format = String.format(format, args);
    return format;
  }

  public static void setDebug(boolean isDebug) {
    sIsDebug = isDebug;
  }

  public static void d(String tag, String msg, Object... args) {
    if (!sIsDebug) return;
    msg = formatString(msg, args);
    Log.d(tag, msg);
  }

  public static void e(String tag, String msg, Object... args) {
    if (!sIsDebug) return;
    msg = formatString(msg, args);
    Log.e(tag, msg);
  }

  public static void i(String tag, String msg, Object... args) {
    if (!sIsDebug) return;
    msg = formatString(msg, args);
    Log.i(tag, msg);
  }

  public static void v(String tag, String msg, Object... args) {
    if (!sIsDebug) return;
    msg = formatString(msg, args);
    Log.v(tag, msg);
  }

  public static void w(String tag, String msg, Object... args) {
    if (!sIsDebug) return;
    msg = formatString(msg, args);
    Log.w(tag, msg);
  }

  /// with exception
  public static void d(Throwable tr, String tag, String msg, Object... args) {
    if (!sIsDebug) return;
    msg = formatString(msg, args);
    Log.d(tag, msg, tr);
  }

  /**
   * A call like d(tag, msg, ex) picks this overload over the varargs one, because Java tries
   * non-varargs matches first, so ex is logged as an exception rather than a format argument.
   */
  public static void d(String tag, String msg, Throwable tr) {
    d(tr, tag, msg);
  }

  public static void e(Throwable tr, String tag, String msg, Object... args) {
    if (!sIsDebug) return;
    msg = formatString(msg, args);
    Log.e(tag, msg, tr);
  }

  public static void e(String tag, String msg, Throwable tr) {
    e(tr, tag, msg);
  }

  public static void i(Throwable tr, String tag, String msg, Object... args) {
    if (!sIsDebug) return;
    msg = formatString(msg, args);
    Log.i(tag, msg, tr);
  }

  public static void i(String tag, String msg, Throwable tr) {
    i(tr, tag, msg);
  }

  public static void v(Throwable tr, String tag, String msg, Object... args) {
    if (!sIsDebug) return;
    msg = formatString(msg, args);
    Log.v(tag, msg, tr);
  }

  public static void v(String tag, String msg, Throwable tr) {
    v(tr, tag, msg);
  }

  public static void w(Throwable tr, String tag, String msg, Object... args) {
    if (!sIsDebug) return;
    msg = formatString(msg, args);
    Log.w(tag, msg, tr);
  }

  public static void w(String tag, String msg, Throwable tr) {
    w(tr, tag, msg);
  }

}
