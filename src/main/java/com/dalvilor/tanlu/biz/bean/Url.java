package com.dalvilor.tanlu.biz.bean;

/**
 * Server addresses kept by LoginManager (getmUrl/setmUrl); nothing reads it yet.
 */
public class Url {
}
