package com.downloader.privatebrowser.view;

import app.image.BitmapLoader;

import inject.Injector;

/**
 * Stores the BitmapLoader in PrivateChromeClient's downloadManager field without any check.
 */
public final class ObjectFieldInjector implements Injector<PrivateChromeClient>
{
  public static void injectField(PrivateChromeClient object,BitmapLoader field){
    object.downloadManager=field;
  } 
}
