package oaid.internal.manager.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.valtevio.oaid.common";
  public static final String BUILD_TYPE = "release";
}
