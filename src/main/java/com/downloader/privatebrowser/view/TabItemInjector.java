package com.downloader.privatebrowser.view;

import app.browser.core.ads.AdFactory;

import inject.Injector;

/**
 * Stores the AdFactory in PrivateWebViewClient's field named settings.
 */
public final class TabItemInjector implements Injector<PrivateWebViewClient>
{
  public static void injectField(PrivateWebViewClient object,AdFactory field){
    object.settings=field;
  } 
}
