package com.dalvorio.sehyzzy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.hnlw.sehyzzy.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "miguUnipayEgameMmYoumengNewxiequPluginMipushXiaomi";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "10.2";
  // Fields from product flavor: migu
  public static final String FLAVOR_migu = "migu";
  // Fields from product flavor: unipay
  public static final String FLAVOR_unipay = "unipay";
  // Fields from product flavor: egame
  public static final String FLAVOR_egame = "egame";
  // Fields from product flavor: mm
  public static final String FLAVOR_mm = "mm";
  // Fields from product flavor: youmeng
  public static final String FLAVOR_youmeng = "youmeng";
  // Fields from product flavor: newxiequ
  public static final String FLAVOR_newxiequ = "newxiequ";
  // Fields from product flavor: plugin
  public static final String FLAVOR_plugin = "plugin";
  // Fields from product flavor: mipush
  public static final String FLAVOR_mipush = "mipush";
  // Fields from product flavor: xiaomi
  public static final String FLAVOR_channel = "xiaomi";
}
