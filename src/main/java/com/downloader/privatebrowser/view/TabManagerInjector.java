package com.downloader.privatebrowser.view;

import app.browser.core.ads.AdFactory;
import app.image.BitmapLoader;
import app.browser.core.settings.BrowserSettings;
import app.browser.core.tab.control.TabController;

import inject.Injector;

/**
 * Each method writes one dependency straight into a Tab field without any check. A repeated call
 * overwrites the earlier value.
 */
public final class TabManagerInjector implements Injector<Tab>
{
  public static void injectFieldA(Tab object,TabController field){
    object.tabController=field;
  } 

  public static void injectFieldB(Tab object,BrowserSettings field){
    object.settings=field;
  } 

  public static void injectFieldC(Tab object,BitmapLoader field){
    object.bitmapLoader=field;
  } 

  public static void injectFieldD(Tab object,AdFactory field){
    object.adFactory=field;
  } 
}
