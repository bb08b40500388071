/*
 * Submits a consultation order whose description may carry up to three images: the images are
 * first sent as private NIM image messages, then their upload details go with the text to a
 * backend URL. submitFamousOrder keys each image path as "one", "two" or "three" in pathMap,
 * registers a status observer and sends the images. The observer moves each successful image into
 * the static imMessages list and removes its key. When pathMap is empty, sendReq2Service builds
 * the message array and hands it, with order fields from the stored SymptomEntity, to the
 * inherited serviceRequest. A send failure goes to uploadFailed, which reports through the same
 * ServiceResult; with no images the request goes out at once.
 */
package com.drasafen.health.chat.model.layer;

import android.content.Context;

import com.drasafen.health.description.entity.SymptomEntity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseModel;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.ImageUtils;
import com.drasafen.health.utils.TestLogUtils;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;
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

public class FamousStartConsultModel extends BaseModel {

    /**
     * Lazily created single instance, so its instance fields (pathMap, obs, entity, serviceResult)
     * carry over from one submission to the next.
     */
    private static FamousStartConsultModel model;
    /**
     * Context handed to serviceRequest; each getInstance call replaces it.
     */
    private static Context context;
    /**
     * Static and shared by every submission; successful image messages gather here and each
     * submission (or clearOldData) empties the list first.
     */
    public static List<IMMessage> imMessages;
    /**
     * Message status service, fetched from NIMClient on first registration and reused afterwards.
     */
    private MsgServiceObserve mso;
    /**
     * Observer of the current submission; uploadFailed sets it to null and treats null as the mark
     * that failure was already reported, so a failure reaches the caller once per submission.
     */
    private Observer<IMMessage> obs;
    private SymptomEntity entity;
    /**
     * Budget of resends after a 408, shared by the images of a submission; getInstance sets it back
     * to 2.
     */
    private static int retryCount = 2;

    /**
     * Image keys still waiting for a successful send, mapped to their source path; the key is also
     * the image message's display name, which is how the observer matches status events to this
     * submission.
     */
    private Map<String,String> pathMap;

    private List<String> imgUrls;

    /**
     * Keys for the images, taken by list index: image 0 gets "one", image 1 "two", image 2
     * "three".
     */
    private String[] tempId = new String[]{"one","two","three"};

    /**
     * Caller's callback, used both for the request sent by sendReq2Service and for the image
     * failure report.
     */
    private ServiceResult serviceResult;

    private FamousStartConsultModel() {

    }

    /**
     * Replaces the stored context and resets the retry budget to 2 on every call; the instance and
     * the message list are created only once.
     */
    public static FamousStartConsultModel getInstance(Context mContext) {

        context = mContext;
        if (model == null) {
            model = new FamousStartConsultModel();
        }
        if (imMessages == null) {
            imMessages = new ArrayList<>();
        }

        retryCount = 2;
        return model;
    }

    public void submitFamousOrder(SymptomEntity entity,ServiceResult serviceResult) {

        this.entity = entity;
        this.serviceResult = serviceResult;
        pathMap = new HashMap<>();
        imMessages.clear();// 上次提交(失败时)留下的图片不再发送

        // 处理图片

        imgUrls = entity.getImgs();

        // For two images [a, b] this gives {"one"=a, "two"=b}; the observer removes each key when
        // that image's send succeeds.
        for (int i = 0; i < imgUrls.size(); i++) {
            pathMap.put(tempId[i],imgUrls.get(i));
        }

        // With no images nothing needs uploading, so the request carries only the text entry.
        if (pathMap.size() == 0) {

            try {
                sendReq2Service(entity.getDescMsg(),imMessages);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            // The observer is registered before sending so that status events of the messages sent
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
            // The observer reads pathMap, imMessages and entity through the outer instance, so it
            // works on whatever submission those fields hold when the event arrives.
            obs = new Observer<IMMessage>() {
                @Override
                public void onEvent(IMMessage imMessage) {
                    // 只认本次上传中的图片,其他消息(文字等)不处理
                    if (imMessage.getStatus() == MsgStatusEnum.success && imMessage.getAttachment() instanceof ImageAttachment
                            && pathMap.containsKey(((ImageAttachment) imMessage.getAttachment()).getDisplayName())){
                        imMessages.add(imMessage);
                        ImageAttachment imageAttachment = (ImageAttachment) imMessage.getAttachment();
                        pathMap.remove(imageAttachment.getDisplayName());

                        // Images finish in any order and imMessages follows the order of success
                        // events; if "two" succeeds before "one", the second image comes first in
                        // the request array.
                        if (pathMap.size() == 0) {
                            // 当集合中没有数据的时候,再去调用后台接口

                            try {
                                sendReq2Service(entity.getDescMsg(),imMessages);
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

        // Each entry is sent as its own message; the key becomes the display name so status events
        // can be paired with pathMap.
        for (String key : picMap.keySet()) {

            String path = ImageUtils.saveBitmap2file(picMap.get(key));
            IMMessage message = MessageBuilder.createImageMessage(UserCenterInfo.getNIMUserId(),
                    SessionTypeEnum.P2P, new File(path), key);
            // Roaming, push, history, unread count and self sync are all off; the message goes to
            // the user's own NIM id and only its attachment data is read later by sendReq2Service.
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

                    // retryCount is shared by all images of one submission: with three images each
                    // timing out once, it goes 2, 1, 0 and the third 408 ends in uploadFailed. Any
                    // other code fails at once.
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
     * 图片发送失败(非超时、异常或重发次数用完):不再等其余图片,按请求失败的格式把结果交给调用者
     */
    private void uploadFailed() {
        if (obs == null) {// 本次提交已经报过失败
            return;
        }
        // Unregistering first stops later successes of the remaining images from completing the
        // submission after failure was reported.
        registerMsgServiceObserve(false);
        obs = null;
        try {
            // The caller receives {"code":"1","msg":{"code":"-1","msg":...}} through the same
            // ServiceResult used for the backend request.
            serviceResult.serviceCallBack(new JSONObject().put("code", "1").put("msg",
                    new JSONObject().put("code", "-1").put("msg", "图片上传失败,请稍后再试~")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
    private void sendReq2Service(String msg,List<IMMessage> imMessages) throws JSONException {

        // Array layout: index 0 holds the text with msgtype "0", followed by one msgtype "1" entry
        // per collected image carrying its attachment details.
        JSONArray jsonArray = new JSONArray();

        // 先将最初的文本信息加入到里面

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgtype","0");
        jsonObject.put("msg",msg);

        jsonArray.put(jsonObject);

        // 判断还有没有图片

        if (imMessages.size() > 0) {

            for (int i = 0; i < imMessages.size(); i++) {

                IMMessage imMessage = imMessages.get(i);

                ImageAttachment ia = (ImageAttachment) imMessage.getAttachment();

                // A message without attachment ends the method here, so no request is sent for
                // that submission.
                if (ia == null) {
                    return;
                }

                JSONObject object = new JSONObject();
                object.put("msgtype", "1");
                JSONObject attach = new JSONObject();
                // The attachment name is the message's time value as a string, not the file name.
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

        TestLogUtils.i("图呢？？"+jsonArray.toString());

        TestLogUtils.i("参数查看：\n" + "kf: "+ entity.getKfAccount() + "\n accountid："+
                UserCenterInfo.getUserid() + "\n phone: "+ entity.getUserPhone() + "\n pay_type: " +
                entity.getPayType() + "\n ac_id: "+ entity.getAcId() + "\n ptid: "+ entity.getUserPtid());

        // The array alternates parameter names and values; "source" is fixed to "4" and "version"
        // is the app version name.
        Object[] objs = new Object[] {"kf",entity.getKfAccount(),"accountid",UserCenterInfo.getUserid(),
                "phone",entity.getUserPhone(),"msgs",jsonArray,"pay_type",entity.getPayType(),
                "source","4","ac_id",entity.getAcId(),"ptid",entity.getUserPtid(),"version",
                AppUtil.getVersionName()};

        // The caller's ServiceResult is passed along with the order URL constant to the inherited
        // serviceRequest.
        this.serviceRequest(context,objs, Constant.ComValue.ALIPAY_FAMOUS_URL,false,
                true,this.serviceResult);

    }


    /**
     * Empties the shared list; submitFamousOrder does the same at its start.
     */
    public static void clearOldData(){
        imMessages.clear();
    }
}
