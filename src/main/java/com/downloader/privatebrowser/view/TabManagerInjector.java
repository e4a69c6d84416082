package com.downloader.privatebrowser.view;

import com.browser.lib.ads.AdPreferences;
import com.browser.lib.database.bookmark.BookmarkRepository;
import com.browser.lib.network.RequestExecutor;

import app.image.BitmapLoader;

/**
 * Each method writes one dependency straight into a PrivateTabManager field without any check. A
 * repeated call overwrites the earlier value.
 */
public final class TabManagerInjector
{
  public static void inject(PrivateTabManager object,BookmarkRepository field){
    object.bookmarks=field;
  } 

  public static void inject(PrivateTabManager object,AdPreferences field){
    object.settings=field;
  } 

  public static void inject(PrivateTabManager object,BitmapLoader field){
    object.bitmapLoader=field;
  } 

  public static void inject(PrivateTabManager object,RequestExecutor field){
    object.requestExecutor=field;
  } 
}
