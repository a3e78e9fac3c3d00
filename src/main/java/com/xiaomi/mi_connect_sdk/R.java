package com.xiaomi.mi_connect_sdk;

public final class R {
  public static final class string {
    public static final int app_name = 2131689549;
  }
}
