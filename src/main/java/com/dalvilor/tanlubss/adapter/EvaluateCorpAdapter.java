/*
 * Passes a null context, so FansEvaluateAdapter inflates the rows from the parent list's context
 * instead.
 */
package com.dalvilor.tanlubss.adapter;

import com.dalvilor.tanlubss.bean.Comments;

import java.util.List;

/**
 * The worker's ratings read from comment/querybyuser, shown as FansEvaluateAdapter shows them
 * (Comments carries FansEvaluateCom's fields).
 */
public class EvaluateCorpAdapter extends FansEvaluateAdapter {

	public EvaluateCorpAdapter(List<Comments> list) {
		super(list, null);
	}
}
