/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.dalvilor.tanlu.biz;

public final class Manifest { 
  public static final class permission { 
    public static final String JPUSH_MESSAGE="com.dalvilor.tanlu.biz.permission.JPUSH_MESSAGE";
  } 
}
