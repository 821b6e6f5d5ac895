package com.dalvilor.tanlu.biz.netutils;

/**
 * The older classes' name for the one MD5 helper, MD5(String).
 */
public class MD5Util extends com.dalvilor.tanlubss.util.MD5Util {
}
