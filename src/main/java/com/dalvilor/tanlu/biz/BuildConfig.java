package com.dalvilor.tanlu.biz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
