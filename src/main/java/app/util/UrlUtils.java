package app.util;

import android.text.TextUtils;

import lib.common.core.base.config.UrlHelper;

/**
 * Adds checks for local and blank page URLs on top of UrlHelper.
 */
public class UrlUtils extends UrlHelper {
  public static boolean isBlankUrl(String url) {
    return TextUtils.equals("about:blank", url);
  }

  public static boolean isLocalUrl(String url) {
    return url != null && (url.startsWith("file://") || isBlankUrl(url));
  }
}
