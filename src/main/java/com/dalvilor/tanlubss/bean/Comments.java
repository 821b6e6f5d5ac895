package com.dalvilor.tanlubss.bean;

/**
 * One entry of "comments" from comment/querybyuser, the same rows FansEvaluate holds.
 */
public class Comments extends FansEvaluateCom {
}
