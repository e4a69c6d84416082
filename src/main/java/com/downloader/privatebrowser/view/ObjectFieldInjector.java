/*
 * Writes a BitmapLoader into the given PrivateChromeClient's downloadManager field, replacing any
 * earlier value.
 */
package com.downloader.privatebrowser.view;

import app.image.BitmapLoader;

public final class ObjectFieldInjector
{
  public static void injectField(PrivateChromeClient object,BitmapLoader field){
    object.downloadManager=field;
  } 
}
