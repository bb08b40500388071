/*
 * Checks that CustomAttachParser, registered with the NIM message service, turns a custom message
 * of type Advise into an AdviseEntity attachment. A message of an unknown type must still arrive,
 * but with no attachment. NimHub supplies the accounts and delivers the custom JSON between them
 * inside the test process.
 */
package com.drasafen.health.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasafen.health.entity.AdviseEntity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimHub;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomAttachParserTest {

	@Test
	public void doctorTemplatesArriveAsAdviseEntities() {
		NimHub.reset();
		NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
		// The parser is registered before login and before any message is sent, so both messages
		// pass through it.
		NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
		NimHub.register("user1", "t1");
		NimHub.register("doctor1", "t2");
		NIMClient.getService(AuthService.class).login(new LoginInfo("user1", "t1"));
		final List<IMMessage> received = new ArrayList<IMMessage>();
		// The second argument true registers the observer; it collects every delivered message.
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new Observer<List<IMMessage>>() {
			public void onEvent(List<IMMessage> messages) {
				received.addAll(messages);
			}
		}, true);

		// The content value is itself JSON held in a string, hence the double escaping of its
		// quotes.
		NimHub.sendCustom("doctor1", "user1", "{\"type\":\"Advise\",\"content\":\"{\\\"advise\\\":\\\"多喝水\\\",\\\"nimMessageId\\\":\\\"m1\\\"}\"}");
		NimHub.sendCustom("doctor1", "user1", "{\"type\":\"Unknown\",\"content\":\"x\"}");
		// Delivery is posted to the main looper, so it is idled before the messages are counted.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, received.size());
		assertTrue(received.get(0).getAttachment() instanceof AdviseEntity);
		AdviseEntity advise = (AdviseEntity) received.get(0).getAttachment();
		assertEquals("Advise", advise.getType());
		assertTrue(advise.toJson(false).contains("多喝水"));
		// The unknown type still produces a message, only without an attachment.
		assertNull(received.get(1).getAttachment());
	}
}
