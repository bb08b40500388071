/*
 * Turns the raw JSON of a custom message attachment into an object for the messaging SDK: the
 * payload's type field decides whether it becomes an AdviseEntity or stays null.
 */
package com.drasafen.health.message;

import com.drasafen.health.entity.AdviseEntity;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 自定义消息解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {

        MsgAttachment attachment = null;
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(json);
            // optString gives an empty string for a missing key, which matches no listed type, so
            // the method returns null instead of throwing.
            final String type = object.optString("type");
            if (type.equals("Advise") || type.equals("Eval")|| type.equals("reward") ||
                    type.equals("EndHint") || type.equals("NoReplyHint") || type.equals("WantEnd") ||
                    type.equals("IsHoliday") || type.equals("IsNormal") || type.equals("IsFamous")){
                // The whole raw JSON string, not the parsed object, is handed to AdviseEntity.
                attachment = new AdviseEntity(json);
            }
        } catch (Exception e) {

        }
        return attachment;
    }
}
