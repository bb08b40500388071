/*
 * Starts a quick consultation: it shows a progress dialog, sends up to three images as private NIM
 * image messages, then posts the text and image details through NetWorkRequest to
 * Constant.ComValue.Auto_Kf. submitConsultRequest keys each image as "one", "two" or "three" in
 * pathMap, registers a status observer and sends the images; the observer collects successful
 * images into the static imMessages list and sends the request once pathMap is empty. A successful
 * reply is packed into a ChatUserInfo and broadcast with action SPEED_CONTENT, while image
 * failures close the dialog and show a toast. The stored context must be an Activity, since it is
 * cast for the dialog.
 */
package com.drasafen.health.chat.model.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drasafen.health.MyApplication;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.entity.ChatUserInfo;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.ImageUtils;
import com.drasafen.health.utils.PublicClass;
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

public class SpeedStartConsultModel  {

    /**
     * Lazily created single instance; fields such as msgText, ptid, pathMap and obs persist
     * between submissions.
     */
    private static SpeedStartConsultModel model;
    /**
     * Replaced on each getInstance call; used as an Activity for the progress dialog and for
     * sending the result broadcast.
     */
    private static Context context;
    private MsgServiceObserve mso;
    /**
     * Observer of the current submission; uploadFailed sets it to null and checks for null so a
     * failure is reported once.
     */
    private Observer<IMMessage> obs;
    /**
     * Resends allowed after a 408, shared by all images of one submission and reset to 2 by
     * getInstance.
     */
    private static int retryCount = 2;

    /**
     * Successful image messages of the current submission; cleared at the start of each submission
     * and after a successful reply.
     */
    private static List<IMMessage> imMessages;
    /**
     * Image keys still waiting for a successful send, mapped to their source path; each key is
     * also the message's display name.
     */
    private Map<String,String> pathMap;
    private String msgText = "";
    private String imgUrl = "";
    private String ptid = "";
    private String[] tempId = new String[] {"one","two","three"};

    private SpeedStartConsultModel() {

    }

    public static SpeedStartConsultModel getInstance(Context mContext) {

        context = mContext;
        if (model == null) {
            model = new SpeedStartConsultModel();
        }

        if (imMessages == null) {
            imMessages = new ArrayList<>();
        }

        retryCount = 2;
        return model;
    }

    /**
     * JSONException can only escape on the no-image path; on the upload path sendReq2Service runs
     * inside the observer, which catches it.
     */
    public void submitConsultRequest(String msgText, List<String> imgUrls, String ptid) throws JSONException {

        this.msgText = msgText;
        pathMap = new HashMap<>();
        imMessages.clear();// 上次提交(失败时)留下的图片不再发送

        this.ptid = ptid;

        // Image i gets key tempId[i]; a single image yields {"one"=url}.
        for (int i = 0; i < imgUrls.size(); i++) {
            pathMap.put(tempId[i],imgUrls.get(i));
        }

        // The dialog opens before either path and is closed by uploadFailed, by the reply's
        // success handler, or by onFail when timeOutCount is at most 0.
        DialogUtil.startProgressDialog((Activity)context);

        if (pathMap.size() == 0) {
            sendReq2Service(msgText, imMessages);
        }else {
            // The observer is registered before sending so that status events of the images sent
            // next reach it.
            registerMsgServiceObserve(true);
            sendToNimForIMMessage(pathMap);
        }
    }

    /**
     *
     * 注册消息状态观察者,增减式
     *
     * flag : false 删除
     * flag : true 添加
     *
     * */
    private void registerMsgServiceObserve(boolean flag){

        if (mso == null){
            mso = NIMClient.getService(MsgServiceObserve.class);
        }

        if (!flag){
            mso.observeMsgStatus(obs,false);
        }else {
            if (obs != null) {// 上一次提交的观察者还在就先移除,字段被覆盖后就再也移除不了
                mso.observeMsgStatus(obs,false);
            }
            obs = new Observer<IMMessage>() {
                @Override
                public void onEvent(IMMessage imMessage) {
                    // Events are ignored while PublicClass.USER_CHAT_STATE is 2. Uploads that
                    // finish in that state never remove their pathMap entry, so the request is not
                    // sent. Only the images of this upload count; other messages are ignored.
                    if (imMessage.getStatus() == MsgStatusEnum.success &&
                            PublicClass.USER_CHAT_STATE != 2 && imMessage.getAttachment() instanceof ImageAttachment
                            && pathMap.containsKey(((ImageAttachment) imMessage.getAttachment()).getDisplayName())){
                        imMessages.add(imMessage);
                        ImageAttachment imageAttachment = (ImageAttachment) imMessage.getAttachment();
                        pathMap.remove(imageAttachment.getDisplayName());

                        // Images may succeed in any order, so imMessages holds them in order of
                        // completion; if "three" succeeds first, it becomes the first image entry
                        // in the request.
                        if (pathMap.size() == 0) {
                            // 当集合中没有数据的时候,再去调用后台接口
                            try {
                                sendReq2Service(msgText,imMessages);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // 上传完成,不需要再监听消息的接收状态,移除观察者
                            registerMsgServiceObserve(false);
                        }

                    }
                }
            };
            mso.observeMsgStatus(obs,flag);
        }
    }


    /**
     *
     * 云信消息发送方法
     * */
    private void sendToNimForIMMessage(Map<String,String> picMap) {

        // Each key becomes the image message's display name, which links its status events to
        // pathMap.
        for (String key : picMap.keySet()) {

            String path = ImageUtils.saveBitmap2file(picMap.get(key));
            IMMessage message = MessageBuilder.createImageMessage(UserCenterInfo.getNIMUserId(),
                    SessionTypeEnum.P2P, new File(path), key);
            // Roaming, push, history, unread count and self sync are all off; the message is
            // addressed to the user's own NIM id and only its attachment data is read afterwards.
            CustomMessageConfig cmc = new CustomMessageConfig();
            cmc.enableRoaming = false;
            cmc.enablePush = false;
            cmc.enableHistory = false;
            cmc.enableUnreadCount = false;
            cmc.enableSelfSync = false;
            message.setConfig(cmc);
            NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }

                @Override
                public void onFailed(int code) {

                    // With one image, two 408s resend it twice (retryCount 2, 1, 0) and a third
                    // 408 reaches uploadFailed; any other code fails at once.
                    if (code == 408) {
                        if (retryCount > 0) {
                            retryCount--;
                            // On a 408 only the image that failed is sent again.
                            sendToNimForIMMessage(Collections.singletonMap(key, picMap.get(key)));
                            return;
                        }
                    }
                    uploadFailed();
                }

                @Override
                public void onException(Throwable throwable) {
                    TestLogUtils.i("问诊发送测试：云信消息发送异常");
                    uploadFailed();
                }
            });
        }
    }

    /**
     * 图片发送失败(非超时、异常或重发次数用完):不再等其余图片,关掉进度框并提示
     */
    private void uploadFailed() {
        if (obs == null) {// 本次提交已经报过失败
            return;
        }
        // Unregistering first stops later successes of the remaining images from sending the
        // request after failure was shown.
        registerMsgServiceObserve(false);
        obs = null;
        DialogUtil.stopProgressDialog();
        AppUtil.toastMessage("图片上传失败,请稍后再试~");
    }

    /**
     *
     * 三道远程发送
     *
     * 1、发送描述文字+发送无图片
     * 2、发送描述文字+发送一张图片
     * 3、发送描述文字+ 发送两张图片
     * 4、发送描述文字+发送三张图片
     *
     * */
    private void sendReq2Service(String msg, List<IMMessage> imMessages) throws JSONException {

        JSONArray jsonArray = new JSONArray();

        // 先将最初的文本信息加入到里面

        JSONObject jsonObject = new JSONObject();
        // Entry 0 is always the text, with msgtype "0" and an empty msgid.
        jsonObject.put("msgtype","0");
        jsonObject.put("msg",msg);
        jsonObject.put("msgid","");

        jsonArray.put(jsonObject);

        // 判断还有没有图片

        if (imMessages.size() > 0) {

            for (int i = 0; i < imMessages.size(); i++) {

                IMMessage imMessage = imMessages.get(i);

                ImageAttachment ia = (ImageAttachment) imMessage.getAttachment();

                // Messages without an attachment are skipped rather than ending the method, so the
                // array can hold fewer image entries than collected messages.
                if (ia != null){

                    JSONObject object = new JSONObject();
                    object.put("msgtype", "1");
                    object.put("msg","发来一张图片");
                    // Image entries carry the NIM message UUID as msgid and a fixed display text.
                    object.put("msgid",imMessage.getUuid());
                    JSONObject attach = new JSONObject();
                    attach.put("name", "" + imMessage.getTime());
                    attach.put("url", ia.getUrl());
                    attach.put("size", ia.getSize());
                    attach.put("ext", ia.getExtension());
                    attach.put("w", ia.getWidth());
                    attach.put("h", ia.getHeight());
                    object.put("attach", attach);
                    jsonArray.put(object);


                }

            }
        }

        // Top-level msgid, msg and msgtype are sent empty; the text and images travel only inside
        // msgs, and ptid is the value stored by submitConsultRequest.
        Object[] objs = new Object[] {"username", UserCenterInfo.getUserid(),"msgid","","msg",
        "","msgtype","","source","4","version",PublicClass.getVersionName(),"ptid",ptid,"msgs",
        jsonArray};
        new NetWorkRequest(new DataCallBackNew() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                // The shared list is cleared here and at the start of every submission.
                imMessages.clear();
                DialogUtil.stopProgressDialog();

                ChatUserInfo chatUserInfo = new ChatUserInfo();
                chatUserInfo.setKfIcon(jsonObject.optString("kf_headurl"));
                chatUserInfo.setLevel("");
                chatUserInfo.setKfName(jsonObject.optString("kf_name"));
                // The assigned agent's username is also stored globally in
                // MyApplication.chat_kf_username besides the ChatUserInfo.
                MyApplication.chat_kf_username = jsonObject.optString("kf_username");
                chatUserInfo.setKfAccount(jsonObject.optString("kf_username"));
                // Start time is set 30000 ms before now and stored as a string; for a current time
                // of 1000000 it becomes "970000".
                chatUserInfo.setStartTime(""+(System.currentTimeMillis() - 30000));
                chatUserInfo.setCode(jsonObject.optString("code"));
                chatUserInfo.setIsHoliday(jsonObject.optString("is_holiday"));
                chatUserInfo.setWaitCount(jsonObject.optString("waitings_num"));

                Intent intent = new Intent();
                intent.putExtra("userData",chatUserInfo);
                // Receivers registered for action SPEED_CONTENT get the ChatUserInfo under the
                // extra key "userData", which requires ChatUserInfo to be Serializable or
                // Parcelable.
                intent.setAction("SPEED_CONTENT");
                context.sendBroadcast(intent);
            }

            @Override
            public void onFail(String code, String msg) {

                // While timeOutCount is above 0 the failure is silent and the progress dialog
                // stays open.
                if (MyApplication.timeOutCount <= 0){

                    DialogUtil.stopProgressDialog();
                    AppUtil.toastMessage(msg);

                }

            }
        }, Constant.ComValue.Auto_Kf,false).started(objs);

    }

}
