/*
 * Chooses how to signal an incoming chat message. If the top activity belongs to the app's
 * package, it triggers vibration and ringtone; otherwise it posts a status-bar notification that
 * opens ActivityChat. A blank content value means an ordinary chat message. Other values are
 * looked up in Constant's contact and group tip tables or matched against "customerService". The
 * alerts themselves come from Notifier.
 */
package cn.velnorex.mobile.chat.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.velnorex.mobile.chat.activity.ActivityChat;
import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.utils.CommonUtils;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.easemob.chat.EMMessage;

/**
 * 新消息提醒
 *
 */
public class NotifierListener {

    private static final String TAG = "NotifierListener";
    /**
     * Created lazily by getInstance with the first Context passed in; the public constructor also
     * allows separate instances.
     */
    private static NotifierListener instance;
    private Context mContext;


    public NotifierListener(Context context) {
    	mContext = context;
    }

    public static NotifierListener getInstance(Context context) {
        if (instance == null) {
            instance = new NotifierListener(context);
        }
        return instance;
    }
    
    
    /**
     * 单聊,群聊消息处理
     * 
     * @param message
     * @param content
     */
    public void onNotifierManager(EMMessage message, String content) {
        // Blank content marks an ordinary single or group chat message.
        if (StringUtil.isBlank(content)) {
            // 聊天消息
            String currentAct = CommonUtils.getTopActivity(mContext);
            Log.i(TAG, "当前活动activity："+currentAct);
        	// A top activity name containing "cn.velnorex.mobile" counts as the app being in the
        	// foreground.
        	if(!StringUtil.isBlank(currentAct) && currentAct.contains("cn.velnorex.mobile")) { 
        		// 判断app处于后台还是前台
        		// 控制震动和声音
             	Notifier.getInstance(mContext).notifyOnNewMsg();
        	} else { // 通知栏提示
			    Intent intent = new Intent(mContext, ActivityChat.class);
			    EMMessage.ChatType chatType = message.getChatType();
			    if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
			    	intent.putExtra("userId", message.getFrom());
			    	intent.putExtra("chatType", 1); //1为单聊，2为群聊
			    } else { // 群聊信息
			                 // message.getTo()为群聊id
			    	intent.putExtra("groupId", message.getTo());
			    	intent.putExtra("chatType", 2);
			    }
			    // A missing nickname gives "您的好友发来一条消息". The same text is passed as both message
			    // and title.
			    String nickname = message.getStringAttribute("nickname", "");
			    String title = "您的好友" + nickname + "发来一条消息";
			    Notifier.getInstance(mContext).notifyNewMsg(intent, title, title);
        	}
        	
        } else {
            // Contact and group status tips only vibrate and ring, even in the background; they
            // never post a status-bar entry.
            if (Constant.getContactTipType().containsKey(content)) { // 好友状态提示
                //弹出提醒
            	Notifier.getInstance(mContext).notifyOnNewMsg();
            } else if (Constant.getGroupTipType().containsKey(content)) { // 群聊状态提示
            	//弹出提醒
            	Notifier.getInstance(mContext).notifyOnNewMsg();
            } else if(content.equals("customerService")) { // 客服回复
            	// Content values matching none of the branches produce no alert at all.
            	String currentAct = CommonUtils.getTopActivity(mContext);
                Log.i(TAG, "当前活动activity："+currentAct);
            	if(!StringUtil.isBlank(currentAct) && currentAct.contains("cn.velnorex.mobile")) { 
            		// 判断app处于后台还是前台
            		// 控制震动和声音
            		Notifier.getInstance(mContext).notifyOnNewMsg();
            	} else { // 通知栏提示
            		 Intent intent = new Intent(mContext, ActivityChat.class);
            		 EMMessage.ChatType chatType = message.getChatType();
            		 // A background customer-service message is notified only for single chats;
            		 // any other chat type produces nothing.
            		 if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
            			 intent.putExtra("userId", message.getFrom());
            		     intent.putExtra("isCustomerChat", true);
            		     String title = "OBD客服发来一条消息";
            		     Notifier.getInstance(mContext).notifyNewMsg(intent, title, title);
            		 }
            	}
            } 
        }

    }
}
