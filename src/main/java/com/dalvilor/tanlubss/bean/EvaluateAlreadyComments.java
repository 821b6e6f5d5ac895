/*
 * Holds one comment's time, content, score and sex, with starlevel as a float; toString omits
 * usersex.
 */
package com.dalvilor.tanlubss.bean;

public class EvaluateAlreadyComments {
	public String time;
	public String content;
	public float starlevel;
	public String score;
	public String usersex;
	@Override
	public String toString() {
		return "EvaluateAlreadyComments [content=" + content
				+ ", starlevel=" + starlevel + ", score=" + score + ", time="
				+ time + "]";
	}
	
}
