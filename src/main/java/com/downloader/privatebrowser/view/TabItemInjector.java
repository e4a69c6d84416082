package com.downloader.privatebrowser.view;

import com.browser.lib.ads.AdPreferences;

/**
 * Stores the AdPreferences in PrivateWebViewClient's field named settings.
 */
public final class TabItemInjector
{
  public static void injectField(PrivateWebViewClient object,AdPreferences field){
    object.settings=field;
  } 
}
