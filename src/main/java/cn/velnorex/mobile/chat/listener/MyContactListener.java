/*
 * Keeps the chat SDK's contact events in step with the app's contact data and the dating
 * fragment's screens. Added usernames are posted through a Handler to loadContacts. It fetches the
 * friend list over HTTP and keeps the entries whose "fchannelId" matches a requested name. It
 * gives each one a header letter, stores the new ones in the user database and merges all of them
 * into the shared contact map from MainConstant. Deleted usernames are removed from that map, the
 * user database and the invite-message store. The event callbacks need the fragment constructor,
 * because only it sets the handler, the fragments and the invite DAO.
 */
package cn.velnorex.mobile.chat.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import cn.velnorex.mobile.chat.db.InviteMessgeDao;
import cn.velnorex.mobile.chat.db.UserDao;
import cn.velnorex.mobile.chat.fragment.FragmentContactList;
import cn.velnorex.mobile.chat.fragment.FragmentDating;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.HanziToPinyin;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联系人变化listener
 *
 */
public class MyContactListener implements EMContactListener{

    private final static String TAG = "MyContactListener";
    private Context mContext;
    /**
     * Set only by the fragment constructor; the Context constructor leaves it null.
     */
    private Handler loadContactsHandler;

    private InviteMessgeDao inviteMessgeDao;
    private UserDao userDao;

    private FragmentDating datingFragment;
    private FragmentContactList fragmentContact;
    
    
    /** 登录时加载好友用 */
    public MyContactListener(Context context){
        mContext = context;
        // Only userDao is created here, so datingFragment stays null; loadContacts checks for that
        // and skips all UI refreshing.
        userDao = new UserDao(mContext);
    }

    @SuppressWarnings("unchecked")
	public MyContactListener(Fragment fragmentDating){
        // The argument must really be a FragmentDating or this cast throws; its mContext and
        // fragmentContact references are copied once, at construction.
        datingFragment = (FragmentDating) fragmentDating;
        mContext = ((FragmentDating)fragmentDating).mContext;

        fragmentContact = ((FragmentDating)fragmentDating).fragmentContact;

        inviteMessgeDao = new InviteMessgeDao(mContext);
        userDao = new UserDao(mContext);
        
        // A Handler built without a Looper binds to the constructing thread's Looper, so
        // loadContacts runs on that thread whatever thread the callback arrives on.
        loadContactsHandler = new Handler(){
        	@Override
			public void handleMessage(Message msg) {
        		final List<String> usernameList = (List<String>) msg.obj;
				loadContacts(usernameList);
        	}
        };
    }
    

    @Override
    public void onContactAdded(List<String> usernameList) {
    	Log.i(TAG, "新增联系人" +datingFragment.currIndex+ ":" + usernameList.toString());
    	
    	// A non-null list here makes loadContacts keep only these names and generate the "friend
    	// added" message for each.
    	Message msg = new Message();
    	msg.obj = usernameList;
    	loadContactsHandler.sendMessage(msg);
    }

	@Override
	public void onContactDeleted(List<String> usernameList) {
		Log.i(TAG, "联系人被删除" +datingFragment.currIndex);
	    // Same map that refreshContactList adds to, so removals are seen by every reader of
	    // MainConstant's contact list.
	    Map<String, User> localUsers = MainConstant.getInstance(mContext).getContactList();
	    for (String username : usernameList) {
	        localUsers.remove(username);
	        userDao.deleteContact(username);
	        inviteMessgeDao.deleteMessage(username);
	    }
	    // The contact list fragment is refreshed only when currIndex is 2.
	    if (datingFragment.currIndex == 2){
	    	Log.i(TAG, "联系人被删除,刷新ui");
	    	fragmentContact.refresh();
	    }
	}

    @Override
    public void onContactInvited(String username, String reason) {
        Log.i(TAG, "请求加为好友");
    }

    @Override
    public void onContactAgreed(String username) {
    }

    @Override
    public void onContactRefused(String username) {
        Log.i(TAG, "加好友被拒绝");
    }
    
    /**
     * 加载好友各项数据
     * @param usernameList 为null时加载全部好友（登录时），不生成添加成功的消息
     */
    public void loadContacts(final List<String> usernameList){
    	String userId = UtilPreference.getStringValue(mContext, "userId");
    	// With no stored userId nothing is requested and no screen is refreshed.
    	if (!StringUtil.isBlank(userId)){
    		String url = "http://chatapi.example/appQFriendLists.do";
    		RequestParams params = new RequestParams();
    		params.add("userId", userId);
    		HttpUtil.get(url, params, new HttpUtil.RequestListener(){
				@Override
				public void success(String response) {
					try {
						// Expects {"body":{"results":[...]}} with fchannelId, friendId, nickName
						// and pathName on each item. A missing field throws into the catch below,
						// so nothing from this response is merged.
						JSONObject datas = new JSONObject(response).getJSONObject("body");
						JSONArray array = datas.getJSONArray("results");
						List<User> userlist = new ArrayList<User>();
						for (int i=0; i < array.length(); i++){
							JSONObject obj = array.getJSONObject(i);
							// When usernameList is null, the inner loop runs over a one-element
							// list holding the item's own fchannelId, so the match always succeeds
							// and every friend is kept. Example: usernameList ["a"] with results
							// "a" and "b" keeps only "a". A name listed twice yields two Users.
							for (String username : usernameList != null ? usernameList : Arrays.asList(obj.getString("fchannelId"))){
								if (obj.getString("fchannelId").equals(username)){
									User user = new User();
									user.setUsername(username); //环信用户名
									user.setFriendId(obj.getString("friendId"));
									user.setNick(obj.getString("nickName"));
									user.setAvatar(obj.getString("pathName"));
									userlist.add(user);
									
									// Only incremental additions get the generated chat message;
									// full loads at login do not.
									if (usernameList != null)
										doChatAfterAdd(user);
								}
							}
						}
						// Runs even when no friend matched, in which case it changes nothing.
						refreshContactList(userlist);
						
						// Null for instances built from a Context, so login-time loads update data
						// only.
						if (datingFragment != null){
							datingFragment.updateUnreadLabel(); //刷新UI
							
							if (datingFragment.currIndex == 2){
								Log.i(TAG, "新增联系人,刷新联系人列表");
								fragmentContact.refresh();
							}
							// When currIndex is 0, the chat fragment is refreshed so the generated
							// message shows, if that fragment exists.
							if(datingFragment.currIndex == 0){
								if (datingFragment.fragmentChat != null){
									Log.i(TAG, "生成一条聊天记录(提示添加好友成功)");
									datingFragment.fragmentChat.refresh();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void failed(Throwable error) {
					Log.i(TAG, "获取好友列表出错:" + error.getMessage());
				}
			});
    		
    	}
    }
    
    /**
     * 在新增联系人时，要执行该方法
     * @param user
     */
    private void doChatAfterAdd(User user) {
        EMConversation conversation = EMChatManager.getInstance().getConversation(user.getUsername());
        // A friend whose conversation already has unread messages gets no extra message.
        if (conversation.getUnreadMsgCount() <= 0){
        	//生成一条消息
        	String channelId = UtilPreference.getStringValue(mContext, "channelId");
        	// Built as a received message from the friend to the local channelId, with nickname
        	// and headpath attributes taken from the fetched profile.
        	EMMessage msg =  EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        	msg.setChatType(EMMessage.ChatType.Chat);
        	msg.setFrom(user.getUsername());
        	msg.setTo(channelId);
      	    msg.setAttribute("nickname", user.getNick());
			String deviceId = UtilPreference.getStringValue(mContext, "deviceNo");
        	msg.setAttribute("deviceId", deviceId);
        	msg.setAttribute("headpath", user.getAvatar());
        	// The message is created locally, so it gets a random UUID as its id.
        	msg.setMsgId(UUID.randomUUID().toString());
        	msg.addBody(new TextMessageBody("好友添加成功，现在可以开始对话。"));
        	
        	//消息被创建后，手动保存到本地
        	EMChatManager.getInstance().saveMessage(msg);
        }
    }
    
    /**
     * Every fetched user gets a header and is put into the shared map, replacing any entry with
     * the same username. Only users not already in the map are written to userDao.
     */
    private void refreshContactList(List<User> usernameList){
    	 // 保存增量的
        Map<String, User> users =  MainConstant.getInstance(mContext).getContactList();
        
        // The containsKey check runs against the map as it was before this batch, so a username
        // listed twice is saved to the database twice.
        Map<String, User> toAddUsers = new HashMap<String, User>();
        for (User user : usernameList) {
        	String username = user.getUsername();
        	setUserHeader(user);
            
        	if(!users.containsKey(username)) {
        		userDao.saveContact(user);
        	}
        	
            toAddUsers.put(username, user);
		}

        users.putAll(toAddUsers);
    }

    /** 按昵称（无则用户名）的拼音首字母设置header */
    public static void setUserHeader(User user) {
        	String username = user.getUsername();
        	
        	// The nickname is preferred and the username is the fallback; it must be non-empty or
        	// charAt(0) below throws.
        	String headerName;
            if (!TextUtils.isEmpty(user.getNick())) {
            	headerName = user.getNick();
            } else {
                headerName = user.getUsername();
            }
            
            // The special "item_new_friends" entry gets an empty header.
            if (username.equals("item_new_friends") ) {
                user.setHeader("");
            } else if (Character.isDigit(headerName.charAt(0))) {
                user.setHeader("#");
            } else {
                // The first character is converted through HanziToPinyin, and the first letter of
                // the result is upper-cased.
                user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                        .toUpperCase());
                char header = user.getHeader().toLowerCase().charAt(0);
                // Any result outside a–z, such as a symbol, becomes "#".
                if (header < 'a' || header > 'z') {
                    user.setHeader("#");
                }
            }
    }

}
