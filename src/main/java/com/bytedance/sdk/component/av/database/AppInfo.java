/*
 * Derives a name string from the running app's package and keeps it in static fields shared by
 * every caller. The default package is used until resolveName is given a config with a context.
 */
package com.bytedance.sdk.component.av.database;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.common.decrypt_string;

public class AppInfo {
  private static String packageName = "com.bytedance.openadsdk";

  private static String fullName = decrypt_string.decrypt(new int[]{6184, 75, 71, 70, 92, 77, 70, 92, 18, 7, 7}) + packageName + decrypt_string.decrypt(new int[]{47484, 82, 40, 40, 49, 9, 16, 8, 21, 44, 14, 19, 10, 21, 24, 25, 14});

  /**
   * With a non-null context, both static fields are overwritten and the rebuilt name is returned.
   * Without one, the last name built is returned, which at first is the one from the default
   * package.
   */
  public static String resolveName(AdConfig config) {
    if (config.getContext() != null) {
      packageName = config.getContext().getPackageName();
      fullName = decrypt_string.decrypt(new int[]{28029, 30, 18, 19, 9, 24, 19, 9, 71, 82, 82}) + packageName + decrypt_string.decrypt(new int[]{11892, 90, 32, 32, 57, 1, 24, 0, 29, 36, 6, 27, 2, 29, 16, 17, 6});
    }

    return fullName;
  }

}
