package com.daldera.nextbots.sandbox;

import com.common.decrypt_string;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(decrypt_string.decrypt(new int[]{24378, 78, 72, 79, 95}));
    public static final String APPLICATION_ID = "com.daldera.nextbots.sandbox";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 264;
  public static final String VERSION_NAME = "4.9.1";
}
