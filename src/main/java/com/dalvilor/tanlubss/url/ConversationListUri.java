/*
 * Builds the IM_GETUSERINFO URL that asks for user info for a list of IM conversations, adding one
 * ids parameter per conversation target id after the session query.
 */
package com.dalvilor.tanlubss.url;

import com.dalvilor.tanlubss.util.DefineUtil;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListUri {
	private static ArrayList<String> targeIds;

	public static String myConversationUrl(String userToken, String userCorpid, List<Conversation> conversationList) {
		targeIds = new ArrayList<String>();
		StringBuilder sd = new StringBuilder();
		 
		 // 每个会话的 targetId 作为一个 ids 参数
		 for(int i = 0; i < conversationList.size(); i++){
			 String targetId = conversationList.get(i).getTargetId();
			 String tid = "&ids="+targetId;
			 sd.append(tid);
		 }
		
		
		String Uri = DefineUtil.IM_GETUSERINFO + "?v="
				+ DefineUtil.VersonCode + "&source=" + "android" + "&corpid="
				+ userCorpid + "&token=" + userToken + sd.toString();

		
		return Uri;
	}
}
