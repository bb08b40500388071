/* Stand-in for the NetEase NIM SDK (not available here): an in-process message hub that keeps
 * accounts, messages, history, recent contacts and unread counts, and calls observers and
 * callbacks on the Android main thread. */
package com.netease.nimlib.sdk;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimHub {
	/** onFailed code: not logged in. */
	public static final int CODE_UNLOGIN = 1000;
	/** onFailed code: account or token not accepted. */
	public static final int CODE_BAD_TOKEN = 302;
	/** onFailed code: bad message (no receiver, missing file). */
	public static final int CODE_BAD_PARAM = 414;

	private static final Object LOCK = new Object();
	private static final Map<String, String> tokens = new HashMap<>();
	private static final Map<String, List<Msg>> history = new HashMap<>();
	private static final Map<String, Integer> unread = new HashMap<>();
	private static final List<Observer<StatusCode>> statusObs = new CopyOnWriteArrayList<>();
	private static final List<Observer<List<IMMessage>>> receiveObs = new CopyOnWriteArrayList<>();
	private static final List<Observer<IMMessage>> msgStatusObs = new CopyOnWriteArrayList<>();
	private static final List<Observer<List<RecentContact>>> recentObs = new CopyOnWriteArrayList<>();
	private static final List<Observer<CustomNotification>> noticeObs = new CopyOnWriteArrayList<>();
	private static final Services SERVICES = new Services();
	private static volatile MsgAttachmentParser parser;
	private static volatile StatusCode status = StatusCode.UNLOGIN;
	private static volatile String account;
	private static volatile int epoch;
	private static long lastTime;

	private NimHub() {
	}

	// ---- accounts and login ----

	/** Registers an account with its token (a new token replaces the old one). */
	public static void register(String account, String token) {
		synchronized (LOCK) {
			tokens.put(account, token);
		}
	}

	/** If account is logged in, it is kicked: status KICKOUT, online-status observers told. */
	public static boolean kick(String who) {
		synchronized (LOCK) {
			if (who == null || !who.equals(account)) return false;
			account = null;
			status = StatusCode.KICKOUT;
		}
		tell(statusObs, StatusCode.KICKOUT);
		return true;
	}

	/** The logged-in account, or null. */
	public static String account() {
		return account;
	}

	public static StatusCode status() {
		return status;
	}

	static InvocationFuture<LoginInfo> login(LoginInfo info) {
		Call<LoginInfo> call = new Call<>();
		boolean ok;
		StatusCode changed = null;
		synchronized (LOCK) {
			ok = info != null && info.getAccount() != null && info.getToken() != null
					&& info.getToken().equals(tokens.get(info.getAccount()));
			StatusCode old = status;
			String oldAccount = account;
			if (ok) {
				account = info.getAccount();
				status = StatusCode.LOGINED;
				if (old != StatusCode.LOGINED || !account.equals(oldAccount)) changed = status;
			} else {
				account = null;
				status = StatusCode.UNLOGIN;
				if (old != StatusCode.UNLOGIN) changed = status;
			}
		}
		if (changed != null) tell(statusObs, changed);
		if (ok) call.succeed(info);
		else call.fail(CODE_BAD_TOKEN);
		return call;
	}

	static void logout() {
		boolean changed;
		synchronized (LOCK) {
			changed = status != StatusCode.UNLOGIN;
			account = null;
			status = StatusCode.UNLOGIN;
		}
		if (changed) tell(statusObs, StatusCode.UNLOGIN);
	}

	// ---- the other side (a test or the server stand-in) ----

	public static IMMessage sendText(String from, String to, String text) {
		return hubSend(from, to, MsgTypeEnum.text, text, null, null);
	}

	/** A custom message; the receiver's registered parser turns attachJson into the attachment. */
	public static IMMessage sendCustom(String from, String to, String attachJson) {
		return hubSend(from, to, MsgTypeEnum.custom, "", null, attachJson);
	}

	public static IMMessage sendImage(String from, String to, String url, int width, int height) {
		String name = url == null ? null : url.substring(url.lastIndexOf('/') + 1);
		ImageAttachment a = new ImageAttachment(null, url, name);
		a.setBounds(width, height);
		return hubSend(from, to, MsgTypeEnum.image, "", a, null);
	}

	public static IMMessage sendAudio(String from, String to, String url, long durationMs) {
		return hubSend(from, to, MsgTypeEnum.audio, "", new AudioAttachment(null, url, durationMs), null);
	}

	/** A custom notification: delivered if to is logged in, else dropped. */
	public static void sendNotification(String from, String to, String content) {
		boolean deliver;
		CustomNotification n;
		synchronized (LOCK) {
			n = new CustomNotification(from, from, content, now());
			deliver = to != null && to.equals(account);
		}
		if (deliver) tell(noticeObs, n);
	}

	/** Forgets everything: accounts, history, unread, observers, parser, status and login. */
	public static void reset() {
		synchronized (LOCK) {
			epoch++;
			tokens.clear();
			history.clear();
			unread.clear();
			statusObs.clear();
			receiveObs.clear();
			msgStatusObs.clear();
			recentObs.clear();
			noticeObs.clear();
			parser = null;
			account = null;
			status = StatusCode.UNLOGIN;
			lastTime = 0;
		}
	}

	// ---- messages ----

	/** Used by MessageBuilder: a new message of the logged-in account. */
	public static IMMessage outgoing(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
		Msg m = new Msg();
		m.sessionId = sessionId;
		m.to = sessionId;
		m.sessionType = type == null ? SessionTypeEnum.P2P : type;
		m.from = account;
		m.direct = MsgDirectionEnum.Out;
		m.type = msgType;
		m.content = content;
		m.attachment = attachment;
		m.status = MsgStatusEnum.sending;
		m.time = System.currentTimeMillis();
		return m;
	}

	private static IMMessage hubSend(String from, String to, MsgTypeEnum type, String content, MsgAttachment attachment, String attachJson) {
		if (from == null || to == null) throw new IllegalArgumentException("from and to are needed");
		Msg m = new Msg();
		RecentContact contact = null;
		boolean deliver;
		synchronized (LOCK) {
			boolean mine = from.equals(account);
			m.from = from;
			m.to = to;
			m.sessionId = mine ? to : from;
			m.sessionType = SessionTypeEnum.P2P;
			m.direct = mine ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
			m.type = type;
			m.content = content;
			m.attachment = attachment;
			m.attachJson = attachJson;
			m.status = MsgStatusEnum.success;
			m.time = now();
			list(history, conversationKey(from, to)).add(m);
			if (!from.equals(to)) bump(to, from);
			deliver = to.equals(account) && status == StatusCode.LOGINED;
			if (deliver) contact = contact(to, from);
		}
		if (deliver) deliver(m, contact, !from.equals(to));
		return m;
	}

	private static InvocationFuture<Void> send(IMMessage message, boolean resend) {
		Call<Void> call = new Call<>();
		if (!(message instanceof Msg)) {
			call.fail(CODE_BAD_PARAM);
			return call;
		}
		Msg m = (Msg) message;
		int code;
		boolean self = false;
		RecentContact contact = null;
		synchronized (LOCK) {
			String me = account;
			if (me == null || status != StatusCode.LOGINED) code = CODE_UNLOGIN;
			else if (m.to == null) code = CODE_BAD_PARAM;
			else code = upload(m);
			if (code != 0) {
				m.status = MsgStatusEnum.fail;
			} else {
				m.from = me;
				m.direct = MsgDirectionEnum.Out;
				m.time = now();
				m.status = MsgStatusEnum.success;
				List<Msg> conversation = list(history, conversationKey(me, m.to));
				boolean added = !conversation.contains(m);
				if (added) conversation.add(m);
				self = me.equals(m.to);
				if (added && !self && (m.config == null || m.config.enableUnreadCount)) bump(m.to, me);
				contact = contact(me, m.to);
			}
		}
		tell(msgStatusObs, m);
		if (code != 0) {
			call.fail(code);
			return call;
		}
		call.succeed(null);
		if (self) deliver(m, contact, false);
		else tell(recentObs, one(contact));
		return call;
	}

	/** "Uploads" the file of an image or audio message: the url becomes the file's file:// URI. */
	private static int upload(Msg m) {
		if (!(m.attachment instanceof FileAttachment)) return 0;
		FileAttachment a = (FileAttachment) m.attachment;
		if (a.getUrl() != null) return 0;
		File f = a.getPath() == null ? null : new File(a.getPath());
		if (f == null || !f.isFile()) return CODE_BAD_PARAM;
		a.setUrl("file://" + f.getAbsolutePath());
		a.setSize(f.length());
		if (a.getExtension() == null || a.getExtension().isEmpty()) a.setExtension(FileAttachment.extensionOf(f.getName()));
		if (a instanceof ImageAttachment) {
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(f.getAbsolutePath(), o);
				if (o.outWidth > 0 && o.outHeight > 0) ((ImageAttachment) a).setBounds(o.outWidth, o.outHeight);
			} catch (Throwable e) {
				// bounds stay 0 where the image cannot be decoded
			}
		}
		return 0;
	}

	/** Tells the logged-in receiver's observers about m (and the notifier if incoming). */
	private static void deliver(final Msg m, RecentContact contact, boolean incoming) {
		List<IMMessage> batch = new ArrayList<>();
		batch.add(m);
		tell(receiveObs, batch);
		tell(recentObs, one(contact));
		SDKOptions options = NIMClient.options;
		final MessageNotifierCustomization notifier = options == null ? null : options.messageNotifierCustomization;
		if (incoming && notifier != null) {
			post(() -> {
				notifier.makeNotifyContent(m.from, m);
				notifier.makeTicker(m.from, m);
			});
		}
	}

	private static InvocationFuture<List<IMMessage>> query(String peer, long toTime, int limit) {
		Call<List<IMMessage>> call = new Call<>();
		List<IMMessage> result = new ArrayList<>();
		String me;
		synchronized (LOCK) {
			me = account;
			if (me != null) {
				for (Msg m : list(history, conversationKey(me, peer))) {
					if (toTime <= 0 || m.time <= toTime) result.add(m);
				}
			}
		}
		if (me == null) {
			call.fail(CODE_UNLOGIN);
			return call;
		}
		if (limit > 0 && result.size() > limit) result = new ArrayList<>(result.subList(result.size() - limit, result.size()));
		call.succeed(result);
		return call;
	}

	private static void clearUnread(String peer) {
		RecentContact contact;
		synchronized (LOCK) {
			if (account == null || peer == null) return;
			unread.put(unreadKey(account, peer), 0);
			contact = contact(account, peer);
		}
		tell(recentObs, one(contact));
	}

	// ---- helpers (call under LOCK where they touch the maps) ----

	private static long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private static String conversationKey(String a, String b) {
		return a.compareTo(b) <= 0 ? a + "\u0000" + b : b + "\u0000" + a;
	}

	private static String unreadKey(String owner, String peer) {
		return owner + "\u0000" + peer;
	}

	private static <T> List<T> list(Map<String, List<T>> map, String key) {
		List<T> l = map.get(key);
		if (l == null) map.put(key, l = new ArrayList<>());
		return l;
	}

	private static void bump(String owner, String peer) {
		String k = unreadKey(owner, peer);
		Integer n = unread.get(k);
		unread.put(k, n == null ? 1 : n + 1);
	}

	private static RecentContact contact(String owner, String peer) {
		List<Msg> l = list(history, conversationKey(owner, peer));
		Msg last = l.isEmpty() ? null : l.get(l.size() - 1);
		Integer n = unread.get(unreadKey(owner, peer));
		return new RecentContact(peer, n == null ? 0 : n, last == null ? null : last.uuid,
				last == null ? 0 : last.time, last == null ? "" : last.content);
	}

	private static List<RecentContact> one(RecentContact c) {
		List<RecentContact> l = new ArrayList<>();
		l.add(c);
		return l;
	}

	/** Runs r on the main thread (inline only where there is no main looper, e.g. plain Java). */
	static void post(final Runnable r) {
		final int e = epoch;
		Runnable run = () -> {
			if (e == epoch) r.run();
		};
		Looper main = Looper.getMainLooper();
		if (main == null) run.run();
		else new Handler(main).post(run);
	}

	private static <T> void tell(final List<Observer<T>> observers, final T value) {
		post(() -> {
			for (Observer<T> o : observers) o.onEvent(value);
		});
	}

	private static <T> void observe(List<Observer<T>> observers, Observer<T> o, boolean register) {
		if (o == null) return;
		if (!register) observers.remove(o);
		else if (!observers.contains(o)) observers.add(o);
	}

	@SuppressWarnings("unchecked")
	static <T> T service(Class<T> clazz) {
		if (clazz == AuthService.class || clazz == AuthServiceObserver.class || clazz == MsgService.class
				|| clazz == MsgServiceObserve.class) return (T) SERVICES;
		throw new IllegalArgumentException("no such service in the NIM stand-in: " + clazz);
	}

	/** The four services in one object. */
	private static final class Services implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve {
		@Override
		public InvocationFuture<LoginInfo> login(LoginInfo info) {
			return NimHub.login(info);
		}

		@Override
		public void logout() {
			NimHub.logout();
		}

		@Override
		public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
			observe(statusObs, observer, register);
		}

		@Override
		public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
			return send(message, resend);
		}

		@Override
		public void registerCustomAttachmentParser(MsgAttachmentParser p) {
			parser = p;
		}

		@Override
		public void sendMessageReceipt(String sessionId, IMMessage message) {
			// the other side (a test or the server stand-in) reads no receipts
		}

		@Override
		public InvocationFuture<List<IMMessage>> queryMessageList(String peer, SessionTypeEnum type, long toTime, int limit) {
			return query(peer, toTime, limit);
		}

		@Override
		public void clearUnreadCount(String peer, SessionTypeEnum type) {
			clearUnread(peer);
		}

		@Override
		public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
			observe(receiveObs, observer, register);
		}

		@Override
		public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
			observe(msgStatusObs, observer, register);
		}

		@Override
		public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
			observe(recentObs, observer, register);
		}

		@Override
		public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
			observe(noticeObs, observer, register);
		}
	}

	/** A pending result whose callback runs on the main thread, also when set after the result. */
	private static final class Call<T> implements InvocationFuture<T> {
		private RequestCallback<T> callback;
		private boolean done, told;
		private T value;
		private int code;

		@Override
		public synchronized void setCallback(RequestCallback<T> cb) {
			callback = cb;
			if (done) tellOnce();
		}

		synchronized void succeed(T v) {
			value = v;
			done = true;
			tellOnce();
		}

		synchronized void fail(int c) {
			code = c;
			done = true;
			tellOnce();
		}

		private void tellOnce() {
			if (callback == null || told) return;
			told = true;
			final RequestCallback<T> cb = callback;
			final T v = value;
			final int c = code;
			post(() -> {
				if (c != 0) cb.onFailed(c);
				else cb.onSuccess(v);
			});
		}
	}

	/** The message kept by the hub; one object serves both sides of the conversation. */
	private static final class Msg implements IMMessage {
		private static final long serialVersionUID = 1L;
		final String uuid = UUID.randomUUID().toString();
		String sessionId, from, to, content, attachJson;
		SessionTypeEnum sessionType;
		MsgDirectionEnum direct;
		MsgTypeEnum type;
		MsgAttachment attachment;
		volatile MsgStatusEnum status;
		long time;
		CustomMessageConfig config;

		@Override
		public String getUuid() {
			return uuid;
		}

		@Override
		public String getSessionId() {
			return sessionId;
		}

		@Override
		public SessionTypeEnum getSessionType() {
			return sessionType;
		}

		@Override
		public String getFromAccount() {
			return from;
		}

		@Override
		public MsgDirectionEnum getDirect() {
			return direct;
		}

		@Override
		public MsgTypeEnum getMsgType() {
			return type;
		}

		@Override
		public String getContent() {
			return content;
		}

		@Override
		public synchronized MsgAttachment getAttachment() {
			MsgAttachmentParser p = parser;
			if (attachment == null && attachJson != null && p != null) attachment = p.parse(attachJson);
			return attachment;
		}

		@Override
		public MsgStatusEnum getStatus() {
			return status;
		}

		@Override
		public long getTime() {
			return time;
		}

		@Override
		public void setConfig(CustomMessageConfig config) {
			this.config = config;
		}

		@Override
		public CustomMessageConfig getConfig() {
			return config;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Msg && ((Msg) o).uuid.equals(uuid);
		}

		@Override
		public int hashCode() {
			return uuid.hashCode();
		}

		@Override
		public String toString() {
			return "IMMessage{" + type + " " + from + "->" + to + " " + status + " '" + content + "'"
					+ (attachJson != null ? " " + attachJson : attachment != null ? " " + attachment.toJson(false) : "") + "}";
		}
	}
}
