/*
 * Provider whose only work happens in onCreate, where it passes the application to
 * ActivityProvider.init. Its data methods store nothing and return null or zero.
 */
package com.quanozo.saassdk;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * ContentProvider是在应用实例初始化之前初始化，这样才能保证应用在使用SDK API之前已经完成了SDK的初始化工作。
 */
public class EllaContentProvider extends ContentProvider {
  public EllaContentProvider() {}

  @Override
  public int delete(Uri uri, String selection, String[] selectionArguments) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    // The application context of a normal app process is its Application object, so the cast
    // holds; returning true reports that the provider loaded.
    ActivityProvider.init((Application)getContext().getApplicationContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri,
                      String[] projection,
                      String selection,
                      String[] selectionArgs,
                      String sortOrder) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
