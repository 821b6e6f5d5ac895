/*
 * Describes one comment with its job and corp ids and names, time, content, a score string and a
 * float starlevel; toString prints every field.
 */
package com.dalvilor.tanlubss.bean;

public class FansEvaluateCom {
	public String time;
	public String content;
	public String jobid;
	public String jobname;
	public String corpid;
	public String corpname;
	public String score;
	public float starlevel;
	@Override
	public String toString() {
		return "FansEvaluateCom [content=" + content + ", time=" + time
				+ ", jobid=" + jobid + ", jobname=" + jobname + ", corpid="
				+ corpid + ", corpname=" + corpname + ", score=" + score
				+ ", starlevel=" + starlevel + "]";
	}
	
}
