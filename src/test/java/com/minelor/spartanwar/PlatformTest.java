/*
 * Tests of the UC platform that getInstance loads, run against the UC SDK stub. answerNext forces
 * the result code of the SDK's next call. Assertions check the engine calls the platform queues
 * and the state the stub records: its float button, last payment and last extended data.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.open.PaymentInfo;

import com.minelor.GamePlatformExt.ChargeInfo;
import com.minelor.GamePlatformExt.PlatformExtInterface;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PlatformTest extends GameTestBase {
	private PlatformExtInterface platform() {
		return PlatformExtInterface.getInstance();
	}

	private String loginEnd() {
		// The engine gets the session id as both passport and password.
		String sid = uc.getSid();
		return "nativeLoginEnd({\"passport\":\"" + sid + "\",\"password\":\"" + sid + "\"})";
	}

	@Test
	public void loginHandsTheSidToTheEngineAndShowsTheFloatButton() throws Exception {
		platform().Login();
		// The SDK answers on the main thread and the platform then queues to the GL thread; settle
		// runs both.
		settle();
		assertFalse(uc.getSid().isEmpty());
		assertEquals(List.of(loginEnd()), engine);
		assertEquals("shown", uc.floatButton);
	}

	@Test
	public void loginClosedOrWithoutInitEndsWithNothingThenLogsInAfterReinit() throws Exception {
		// A -600 login gives an empty login end. A -10 login also gives an empty end, then a
		// re-init and a real login.
		uc.answerNext("login", -600);
		platform().Login();
		settle();
		uc.answerNext("login", -10);
		platform().Login();
		settle();
		// the re-init does not tell the engine again that the platform is ready
		assertEquals(List.of("nativeLoginEnd()", "nativeLoginEnd()", loginEnd()), engine);

		uc.answerNext("login", -600);
		platform().Login();
		settle();
		// This closed login comes after a successful one and adds no engine call.
		assertEquals(3, engine.size());
	}

	@Test
	public void logoutRemovesTheFloatButtonAndTellsTheEngineAfterRetryingAFailure() throws Exception {
		platform().Login();
		settle();
		engine.clear();
		// A logout failing with -2 is retried. The engine then gets exactly one logout end, and
		// the float button is removed.
		uc.answerNext("logout", -2);
		platform().Loginout();
		settle();
		assertEquals("removed", uc.floatButton);
		assertEquals(List.of("nativeLogoutEnd()"), engine);

		platform().Loginout();
		settle();
		// With no session, the stub answers -11; the platform shows this toast and tells the
		// engine nothing.
		assertEquals("Logout: NO_LOGIN", ShadowToast.getTextOfLatestToast());
		assertEquals(1, engine.size());
	}

	private static ChargeInfo charge() {
		ChargeInfo charge = new ChargeInfo();
		charge.PlayerID = "p7";
		charge.PlayerName = "Leo";
		charge.PlayerLevel = 30;
		charge.NotifyUrl = "http://notify.example/uc";
		charge.Price = 6.5;
		charge.OrderID = "order42";
		charge.RuningID = "run42";
		return charge;
	}

	@Test
	public void paidChargeHandsTheRunningIdToTheEngine() throws Exception {
		uc.answerNext("pay", 0);
		platform().Charge(charge());
		settle();
		PaymentInfo paid = uc.lastPayment;
		// PlayerID, PlayerName, PlayerLevel (as text), NotifyUrl and OrderID map to roleId,
		// roleName, grade, notifyUrl and transactionNumCP.
		assertEquals(List.of("p7", "Leo", "30", "http://notify.example/uc", "order42"),
				List.of(paid.roleId, paid.roleName, paid.grade, paid.notifyUrl, paid.transactionNumCP));
		assertEquals(6.5f, paid.amount, 0f);
		// The engine gets RuningID, not OrderID, as the charge id.
		assertEquals(List.of("nativeChargeEnd({\"id\":\"run42\"})"), engine);
	}

	@Test
	public void unpaidOrFailedChargeEndsWithNothing() throws Exception {
		// By default the stub answers -500 (unpaid), which gives an empty charge end.
		platform().Charge(charge());
		settle();
		assertEquals(List.of("nativeChargeEnd()"), engine);

		// Code -10 also ends with nothing, and it shows the toast asserted below.
		uc.answerNext("pay", -10);
		platform().Charge(charge());
		settle();
		assertEquals(List.of("nativeChargeEnd()", "nativeChargeEnd()"), engine);
		assertEquals("初始化失败，请重新登录游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyLoginGameInfoIsSubmittedAsTheRole() {
		// Only a Login record with all the fields is submitted, under loginGameRole, with ServerID
		// and ServerName becoming zoneId and zoneName.
		platform().RecordGameInfo("{\"Type\":\"Login\",\"PlayerID\":\"p7\",\"PlayerName\":\"Leo\","
				+ "\"PlayerLevel\":30,\"ServerID\":2,\"ServerName\":\"Sparta\"}");
		assertEquals("loginGameRole", uc.lastExtendType);
		JSONObject role = uc.lastExtendData;
		assertEquals("{\"roleId\":\"p7\",\"roleName\":\"Leo\",\"roleLevel\":30,\"zoneId\":2,\"zoneName\":\"Sparta\"}",
				role.toString());

		platform().RecordGameInfo("{\"Type\":\"Logout\",\"PlayerID\":\"p8\"}");
		platform().RecordGameInfo("{\"Type\":\"Login\",\"PlayerID\":\"p8\"}");
		platform().RecordGameInfo("not json");
		// A Logout record, a Login record missing fields and text that is not JSON all leave the
		// last submission in place.
		assertSame(role, uc.lastExtendData);
	}

	@Test
	public void exitRemovesTheFloatButtonAndFinishesUnlessTheUserContinues() throws Exception {
		// -703 keeps the game running. The stub's default -702 removes the float button and
		// finishes the activity.
		uc.answerNext("exit", -703);
		platform().ExtiGame();
		settle();
		assertFalse(activity.isFinishing());

		platform().ExtiGame();
		settle();
		assertEquals("removed", uc.floatButton);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ucChannelFactsAndTheDefaultPlatform() throws Exception {
		assertEquals("UC", platform().getUMChannel());
		assertEquals("galaxylegend_uc", platform().getSDCardSubPath());

		PlatformExtInterface base = new PlatformExtInterface();
		// The base platform's init returns true, so the activity reports readiness itself and
		// sends no configuration.
		startWith(base);
		assertTrue(startCalls.contains("nativeIplatformExtInitOK()"));
		assertFalse(startCalls.stream().anyMatch(c -> c.startsWith("nativeSetConfigure")));
		assertTrue(base.init(new HashMap<String, String>(), activity));
		assertNull(base.getUMChannel());
		assertEquals("galaxylegend", base.getSDCardSubPath());

		ShadowLog.clear();
		base.Login();
		base.Loginout();
		base.Charge(charge());
		base.ExtiGame();
		// Each unsupported action only logs under PlatformInterface and reaches the engine with
		// nothing.
		assertEquals(List.of("login no support", "logout no support", "Charge no support", "Exit no support"),
				ShadowLog.getLogsForTag("PlatformInterface").stream().map(log -> log.msg).collect(Collectors.toList()));
		assertTrue(engine.isEmpty());
	}
}
