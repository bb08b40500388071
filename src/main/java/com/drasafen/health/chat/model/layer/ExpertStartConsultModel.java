/*
 * Submits a consultation to an expert: text plus up to three images. Images are first sent through
 * the NetEase NIM message service; an observer on message status collects each image that was sent
 * successfully, and when none is left pending, the text and each image's NIM url, size, extension
 * and dimensions go to the server in one request. Without images the request is made at once. The
 * outcome is reported by an EXPERT_CONTENT broadcast carrying the server's code, or "-1" on
 * failure. State lives in a singleton with static context, message list and retry counter, which
 * getInstance sets.
 */
package com.drasafen.health.chat.model.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drasafen.health.MyApplication;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.ImageUtils;
import com.drasafen.health.utils.TestLogUtils;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertStartConsultModel {
	private static ExpertStartConsultModel model;
	private static Context context;
	private MsgServiceObserve mso;
	private String kfAccount;
	
	
	private ExpertStartConsultModel(){
	}
		
	/**
	 * Each call replaces the static context with the latest one and resets the retry budget to 2. It
	 * must be an Activity because submitConsultRequest casts it. imMessages is static and shared by
	 * every submission.
	 */
	public static ExpertStartConsultModel getInstance(Context mContext){
		context = mContext;
		if(model == null){
			model = new ExpertStartConsultModel();
		}
		if(imMessages == null){
			imMessages = new ArrayList<IMMessage>();
		}
		retryCount = 2;
		return model;
	}


	//名医咨询提交  有图片时需要等图片发送成功返回imMessages后再和纯文本一起访问服务器  所以要加一判断
	public void submitConsultRequest(String msgText,List<String> imgUrls,String ptid,String kfAccount) throws JSONException{
		DialogUtil.startProgressDialog((Activity) context);
		this.msgText = msgText;
		this.imgUrls = imgUrls;
		this.ptid = ptid;
		this.kfAccount = kfAccount;
		// A new map for each submission, keyed by tempId, so imgUrls may hold at most three
		// entries; for example two urls map to keys "one" and "two".
		pathMap = new HashMap<String, String>();
		imMessages.clear();//上次提交(失败时)留下的图片不再发送
		for(int i=0;i<imgUrls.size();i++){//将所有的图片放到一个map集合中
			pathMap.put(tempId[i], imgUrls.get(i));
		}
		//如果没有图片的时候的处理
		if(pathMap.size() == 0){
			// Without images the request goes out at once, with the emptied imMessages.
			sendReq2Service(msgText, imMessages);
		}else{//发送图片,所有的图片发出后再访问服务器
			// The observer is registered before any image is sent, so no status event for this
			// submission can arrive before it is listening.
			registerMsgServiceObserve(true);
			sendToNimForIMMessage(pathMap);
		}
	}
	
	
	
	private void registerMsgServiceObserve(boolean register) {
		if(mso == null){
			mso = NIMClient.getService(MsgServiceObserve.class);
		}
		if(!register){
			mso.observeMsgStatus(obs,false);
		}else{
			if(obs != null){//上一次提交的观察者还在就先移除,字段被覆盖后就再也移除不了
				mso.observeMsgStatus(obs,false);
			}
			obs = new Observer<IMMessage>() {
				public void onEvent(IMMessage imMessage) {
					//只认本次上传中的图片,其他消息(文字等)不处理
					if(imMessage.getStatus() == MsgStatusEnum.success && imMessage.getAttachment() instanceof ImageAttachment
							&& pathMap.containsKey(((ImageAttachment) imMessage.getAttachment()).getDisplayName())){
						// The display name given in sendToNimForIMMessage is the tempId key, which
						// is how a status event is matched to a pending image; removing the key
						// also keeps a repeated success event for the same image from being
						// counted twice.
						imMessages.add(imMessage);
						ImageAttachment ia = (ImageAttachment) imMessage.getAttachment();
						//文件发送成功的就移除所对应的值,最后剩的是发送失败的图片对应的键值对
						pathMap.remove(ia.getDisplayName());
						if(pathMap.size()==0){//图片发送完毕
							try {
								sendReq2Service(msgText,imMessages);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Unregistered once the request has been made, so later status events
							// no longer reach this submission.
							registerMsgServiceObserve(false);
						}
					}
				}
			};
			mso.observeMsgStatus(obs, register);
		}
		
	}
	
	/**
	 * 将图片通过云信发送,如果有超时失败的就在这里重传
	 * @param pathMap
	 */
	private void sendToNimForIMMessage(Map<String,String> pathMap) {
		// Each image is written to a file by ImageUtils.saveBitmap2file and sent as a P2P message
		// to the id from UserCenterInfo.getNIMUserId(), with picId as its display name.
		for(String picId : pathMap.keySet()){
			String path = ImageUtils.saveBitmap2file(pathMap.get(picId));
			IMMessage message = 
						MessageBuilder.createImageMessage(UserCenterInfo.getNIMUserId(), SessionTypeEnum.P2P, new File(path),picId);
			CustomMessageConfig cmc = new CustomMessageConfig();
			cmc.enableRoaming = false;
			cmc.enablePush = false;
			cmc.enableHistory = false;
			cmc.enableUnreadCount = false;
			cmc.enableSelfSync = false;
			message.setConfig(cmc);
		    NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>(){
				@Override
				public void onSuccess(Void param) {}
				@Override
				public void onFailed(int code) {
					// On timeout only the image that timed out is sent again. retryCount is static and
					// getInstance sets it back to 2, so each submission gets at most two retries.
					if(code == 408){
						//超时
						if(retryCount>0){//如果重发次数大于0就重发
							retryCount -- ;
							// pathMap here names the method parameter; on a retry it is the
							// one-entry map from the previous attempt, which still holds this
							// picId.
							sendToNimForIMMessage(Collections.singletonMap(picId, pathMap.get(picId)));//只重发超时的这张图片
							return;
						}
					}
					// Any other failure code, or a timeout with no retries left, ends the
					// submission.
					uploadFailed();
				}
				@Override
				public void onException(Throwable exception) {
					TestLogUtils.i("问诊发送测试：云信消息发送异常");
					uploadFailed();
				}
		    });
		}
	}
	
	/**
	 * 图片发送失败(非超时、异常或重发次数用完):不再等其余图片,关掉进度框,和服务器失败一样广播"-1"
	 */
	private void uploadFailed(){
		// Setting obs to null below makes later failures from the same submission return here, so
		// the failure broadcast goes out once.
		if(obs == null){//本次提交已经报过失败
			return;
		}
		registerMsgServiceObserve(false);
		obs = null;
		DialogUtil.stopProgressDialog();
		Intent intent = new Intent();
		intent.setAction("EXPERT_CONTENT");
		intent.putExtra("code", "-1");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 发送消息给服务器
	 * @param msgText
	 * @param imMessages
	 * @throws JSONException
	 */
	private void sendReq2Service(String msgText,List<IMMessage> imMessages) throws JSONException{
		// The text entry always comes first with msgtype "0", followed by one msgtype "1" entry
		// per sent image, in the order their success events arrived.
		JSONArray msgs = new JSONArray();
			JSONObject txtObj = new JSONObject();
			txtObj.put("msgtype", "0");
			txtObj.put("msg", msgText);//把你说的话放到里面(在这里放text)
			msgs.put(txtObj);
		
			if(imMessages.size()>0){//有图片消息时
				for(int i=0;i<imMessages.size();i++){//循环跟纯文本放一起
					IMMessage msg = imMessages.get(i);
					final ImageAttachment ia = 
								(ImageAttachment) msg.getAttachment();
					if(ia == null){
						// A message without an attachment ends the whole method: no request is
						// made and no broadcast is sent.
						return;
					}
					JSONObject imgParams = new JSONObject();
					imgParams.put("msgtype", "1");
						JSONObject msgObj = new JSONObject();
							// The entry's name is the message time as text, not the tempId key.
							msgObj.put("name", msg.getTime()+"");
							msgObj.put("url", ia.getUrl());
							msgObj.put("size", ia.getSize());
							msgObj.put("ext",ia.getExtension());
							msgObj.put("w", ia.getWidth());
							msgObj.put("h",ia.getHeight());
						imgParams.put("msg", msgObj);
					msgs.put(imgParams);
				}
			}
		
		TestLogUtils.i("名医预诊测试："+msgs+", "+ptid);
		Object[] params = {
				"action", "expert_chat",
				"username", UserCenterInfo.getUserid(),
				"kf", kfAccount,
				"msg", new JSONObject(),//测试用 暂时不用
				"msgtype", "",
				"source", "4",
				"version", MyApplication.versionName,
				"ptid", ptid,
				"msgs",msgs
				};
		
		DataCallBackNew mCallBackNew = new DataCallBackNew() {
			@Override
			public void onSuccess(JSONObject json) {
				// Clearing both collections lets the next submission start empty; the broadcast
				// code is what the server returned, or an empty string if the reply has no code.
				imMessages.clear();
				pathMap.clear();
				DialogUtil.stopProgressDialog();
				TestLogUtils.i("名医预诊测试数据返回："+json);
				DialogUtil.stopProgressDialog();
				Intent intent = new Intent();
				intent.setAction("EXPERT_CONTENT");
				intent.putExtra("code", json.optString("code"));
				context.sendBroadcast(intent);
			}
			
			@Override
			public void onFail(String code, String msg) {
				TestLogUtils.i("名医预诊测试数据返回：err");
				DialogUtil.stopProgressDialog();
				Intent intent = new Intent();
				intent.setAction("EXPERT_CONTENT");
				intent.putExtra("code", "-1");
				context.sendBroadcast(intent);
				Log.i("1.9.5版本测试医师提问：",	code + "*"	+ msg);
			};
		};
		new NetWorkRequest(mCallBackNew, Constant.ComValue.Message_MYYZ_URL, false).started(params);
	}
	
	//----------------------------------------------------------------------------------------------------------
	
	private Observer<IMMessage> obs;
	private List<String> imgUrls;
	private String msgText = "";
	private String imgUrl = "";
	private String ptid = "";
	/**
	 * Static, so it lasts across getInstance calls; submitConsultRequest clears it before each
	 * submission.
	 */
	private static List<IMMessage> imMessages;
	private static int retryCount = 2;
	private Map<String,String> pathMap;
	/**
	 * Keys for at most three images; the same strings become the NIM display names.
	 */
	private String[] tempId = {"one","two","three"};//图片的id

}
