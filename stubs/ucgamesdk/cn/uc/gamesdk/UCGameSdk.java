/*
 * Stand-in for the UC game SDK (sign-in, payment, float button, exit dialog), which no registry
 * here serves: only the members PlatformExtEntity calls. It keeps a session from the calls it gets
 * and, like the service, answers each listener later on the main thread. Payments are unpaid
 * unless a test's own answerNext("pay", 0) says otherwise.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();

	private final Handler mainThread = new Handler(Looper.getMainLooper());
	private final Map<String, Integer> nextAnswers = new HashMap<>();
	private UCCallbackListener<String> logoutListener;
	private boolean initialised;
	private String sid = "";
	private int logins, orders;

	/** "", then "made", "shown" or "removed". */
	public String floatButton = "";
	public PaymentInfo lastPayment;
	public String lastExtendType;
	public JSONObject lastExtendData;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	/** For a test's own call only: the next call named gets this code, once. */
	public void answerNext(String call, int code) {
		nextAnswers.put(call, code);
	}

	private int answer(String call, int code) {
		Integer next = nextAnswers.remove(call);
		return next != null ? next : code;
	}

	private static void need(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	private <T> void later(UCCallbackListener<T> listener, int code, T data) {
		mainThread.post(() -> listener.callback(code, data));
	}

	/** A new init starts a new session: nobody logged in, no float button. */
	public void initSdk(Activity activity, UCLogLevel logLevel, boolean debugMode, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		initialised = true;
		sid = "";
		floatButton = "";
		later(listener, 0, "init ok");
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		logoutListener = listener;
	}

	public void login(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		int code = answer("login", initialised ? 0 : -10);
		if (code == 0) {
			sid = "sid" + (++logins);
		}
		later(listener, code, "login");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		need(logoutListener);
		int code = answer("logout", !initialised ? -10 : sid.isEmpty() ? -11 : 0);
		if (code == 0) {
			sid = "";
		}
		later(logoutListener, code, "logout");
	}

	public void pay(PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		need(listener);
		lastPayment = info;
		int code = answer("pay", initialised ? -500 : -10);
		later(listener, code, code == 0 ? new OrderInfo("order" + (++orders), info.amount, "1", "stand-in") : null);
	}

	public void enterUserCenter(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		later(listener, initialised ? 0 : -10, "user center");
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCMissActivityException {
		need(listener);
		if (activity == null) {
			throw new UCMissActivityException();
		}
		later(listener, answer("exit", -702), "exit");
	}

	public void submitExtendData(String type, JSONObject data) {
		lastExtendType = type;
		lastExtendData = data;
	}

	public void createFloatButton(Activity activity) {
		floatButton = "made";
	}

	public void showFloatButton(Activity activity, double x, double y) {
		floatButton = "shown";
	}

	public void destoryFloatButton(Activity activity) {
		floatButton = "removed";
	}
}
