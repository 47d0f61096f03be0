/*
 * Connects the game engine to the UC game SDK. The engine calls the public overrides, which pass
 * to private ucSdk helpers that call UCGameSdk.defaultSdk(). Results go back through
 * mGameInterface (login, logout and charge end) or StaticGameHelper (init done, configuration).
 * init stores the activity through the base class, pushes platform settings to native code and
 * starts SDK init. The callbacks use the game interface that onStart stores. The initSuccess flag
 * lets the first init callback announce init-done, and later successful inits reopen login.
 */
package com.minelor.GamePlatformExt;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;

import com.brivovia.ucgamesdk.UCSdkConfig;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动的时候就进行init操作
 * **/
public class PlatformExtEntity extends PlatformExtInterface {
	/**
	 * Set on the first init callback, whether it succeeds or fails, and never reset. Only that
	 * callback calls AsyncIplatformExtInitOK; any later successful init starts a login instead.
	 */
	private boolean initSuccess = false;

	/**
	 * Runs on the UI thread, and any SDK exception is logged and swallowed. If creation fails, the
	 * login that called it still reports success to the game.
	 */
	private void ucSdkCreateFloatButton() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 创建悬浮按钮
					UCGameSdk.defaultSdk().createFloatButton(mActivity);
				} catch (Exception e) {
					Log.d(TAG, "UC CreateFloatButtonCallback Listener NullException!");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Called when logout succeeds and when the exit dialog returns -702.
	 */
	private void ucSdkDestoryFloatButton() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				/**
				 * 销毁悬浮按钮
				 **/
				UCGameSdk.defaultSdk().destoryFloatButton(mActivity);
			}
		});
	}

	/**
	 * Opens the user center. The result is only logged, and codes other than -10, -2 and 0 are
	 * ignored.
	 */
	private void ucSdkEnterUI() {
		/* 调用进入用户中心接口 */
		try {
			UCGameSdk.defaultSdk().enterUserCenter(new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					if (code == -10) {
						Log.d(TAG, "ucSdkEnterUI-->NO_INIT");
					} else if (code == -2) {
						Log.d(TAG, "ucSdkEnterUI-->FAIL");
					} else if (code == 0) {
						Log.d(TAG, "ucSdkEnterUI-->SUCCESS");
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			Log.d(TAG, "UC EnterUI Callback NullException!");

		}
	}

	/**
	 * Shows the SDK exit dialog; ExtiGame posts this to the UI thread. Both exceptions are only
	 * printed, so the game keeps running if the dialog cannot open.
	 */
	private void ucSdkExit() {
		try {
			UCGameSdk.defaultSdk().exitSDK(mActivity, new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					// -703: 继续游戏; -702: 退出游戏
					if (-703 == code) {
					} else if (-702 == code) {
						// The float button is removed before the activity finishes. The -703
						// branch is empty, so play simply resumes.
						Log.d(TAG, "ucSdkExit: SDK_EXIT, code=" + code + ", msg=" + msg);
						ucSdkDestoryFloatButton();
						mActivity.finish();
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (UCMissActivityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the SDK parameters from UCSdkConfig.gameId, in landscape with user switching on, and
	 * starts init. The outcome arrives only through the callback, so the caller learns nothing
	 * here. It runs from init and again from the login callback on -10.
	 */
	private void ucSdkInit() {
		Log.d(TAG, "初始化中....请稍后!!!!!");

		/** 创建初始化参数信息对象 **/
		try {
			GameParamInfo gpi = new GameParamInfo();
			/** 设置参数 **/
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setOrientation(UCOrientation.LANDSCAPE);
			/**
			 * 开启切换用户功能
			 **/
			gpi.setEnableUserChange(true);

			/** SDK初始化接口 **/
			UCGameSdk.defaultSdk().initSdk(mActivity, UCLogLevel.DEBUG, UCSdkConfig.debugMode, gpi, new UCCallbackListener<String>() {
				@Override
				public void callback(int initcode, String initmsg) {
					Log.e(TAG, "initSDK初始化接口返回数据 msg:" + initmsg + ",code:" + initcode + ",debug:" + UCSdkConfig.debugMode + "\n");
					switch (initcode) {
					// 初始化成功
					case 0:
						Log.d(TAG, "initSDK success!");
						/** 设置登出监听 **/
						try {
							// Re-registered on each successful init. The result of ucSdkLogout
							// arrives here, not where ucSdkLogout was called.
							UCGameSdk.defaultSdk().setLogoutNotifyListener(new UCCallbackListener<String>() {
								@Override
								public void callback(int code, String msg) {
									Log.d(TAG, "UCGameSdk登出接口返回数据。msg == " + msg + "statuscode == " + code);
									if (code == -10) {
										// 未初始化
										Log.d(TAG, "Logout: NO_INIT");
										Toast.makeText(mActivity, "Logout: NO_INIT", Toast.LENGTH_SHORT).show();
									}
									if (code == -11) {
										// 未登录,
										Log.d(TAG, "Logout: NO_LOGIN");
										Toast.makeText(mActivity, "Logout: NO_LOGIN", Toast.LENGTH_SHORT).show();
									}
									if (code == 0) {
										// 退出成功，通知游戏登出结束
										Log.d(TAG, "Logout: SUCCESS");
										// The float button created at login is torn down before
										// the game is told the logout ended.
										ucSdkDestoryFloatButton();
										mGameInterface.CallNativeLogoutEnd();
										
									}
									if (code == -2) {
										// 登出失败，重新调用登出
										Log.d(TAG, "Logout: FAIL");
										// That new attempt reports back to this same listener, so
										// each -2 result starts another logout.
										ucSdkLogout();

									}
								}
							});
						} catch (UCCallbackListenerNullException e) {
							Log.d(TAG, "LogoutNotifyListener Null Exception!!!");
						}
						// 第一次初始化完成时通知游戏,之后重新进行登录
						if(!initSuccess){
							// Trace: the first success notifies the game. If a login later gets
							// -10 and reruns init, that success finds initSuccess true and opens
							// login again.
							initSuccess=true;
							StaticGameHelper.AsyncIplatformExtInitOK();
						}else{
							// 重新进行"登录"操作
							ucSdkLogin();
						}
						

						

						break;

					// Any non-zero code lands here. The first such callback still sets
					// initSuccess, so a later successful init takes the login branch.
					default:
						Log.d(TAG, "initSDK failed!");
						// 只在第一次初始化回调时通知游戏,失败时候不会进行重试
						if(!initSuccess){
							initSuccess=true;
							StaticGameHelper.AsyncIplatformExtInitOK();
						}
						break;
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			// The listener exception is caught before the general one. Any other failure while
			// building parameters or calling initSdk is only logged, and init is not retried.
			Log.d(TAG, "UC InitSDK Callback Listener Null Exception!");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d(TAG, "Init Exception!");
			e.printStackTrace();

		}

	}

	/**
	 * Opens the SDK login UI on the UI thread. The engine gets a JSON string through
	 * CallNativeLoginEnd on success, or an empty string on NO_INIT or on a cancel with no session.
	 */
	private void ucSdkLogin() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCCallbackListener<String> loginListener = new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.d(TAG, "UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);
							if (code == 0) {
								// The session id serves as both passport and password; for
								// example, sid "abc" yields a JSON object whose passport and
								// password are both "abc".
								String sid = UCGameSdk.defaultSdk().getSid();
								Log.d(TAG, "Login: SUCCESS");
								// Both helpers post to the UI thread in this order, so the button
								// exists before it is shown.
								ucSdkCreateFloatButton();
								ucSdkShowFloatButton();
								try {
									JSONObject jPassPort = new JSONObject();
									jPassPort.put("passport", sid);
									jPassPort.put("password", sid);
									mGameInterface.CallNativeLoginEnd(jPassPort.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
								return;
							}
							if (code == -10) {
								// 登录接口调用前没有调用初始化或者初始化失败
								Log.d(TAG, "Login: NO_INIT");
								// The game gets an empty login result at once. When the restarted
								// init succeeds, initSuccess is already true, so its callback
								// calls ucSdkLogin again.
								ucSdkInit();
								mGameInterface.CallNativeLoginEnd("");
								return;
							}
							if (code == -600) {
								// 用户退出了登录UI
								String sid = UCGameSdk.defaultSdk().getSid();
								Log.d(TAG, "Login: LOGIN_EXIT/登录界面关闭");
								// Closing the login UI ends the login only when no session id is
								// reported. With a session, this path does not notify the game.
								if ("".equals(sid)) {
									// 取消登录操作!
									mGameInterface.CallNativeLoginEnd("");
								}
								return;
							}
						}
					};
					// The listener handles only 0, -10 and -600; any other code returns without
					// calling CallNativeLoginEnd.
					UCGameSdk.defaultSdk().login(loginListener);
				} catch (UCCallbackListenerNullException e) {
					Log.d(TAG, "UC Login Callback Listener Null Exception!");
					e.printStackTrace();

				}
			}
		});
	}

	/**
	 * The outcome comes asynchronously to the logout listener set in ucSdkInit. Exceptions thrown
	 * here are only logged.
	 */
	private void ucSdkLogout() {
		/** 调用登出方法 **/
		try {
			UCGameSdk.defaultSdk().logout();
			Log.d(TAG, "Logout ucSdkLogout");
		} catch (Exception e) {
			Log.d(TAG, "Logout Callback NullException!!!");
		}

	}

	/**
	 * Builds the payment from ChargeInfo and opens the SDK pay UI. The callback ends the charge
	 * through CallNativeChargeEnd: the game's RuningID on success, an empty string otherwise.
	 */
	private void ucSdkPay(final ChargeInfo chargeInfo) {
		/**
		 * 构建PaymentInfo对象,并设置必要的参数
		 **/
		PaymentInfo pInfo = new PaymentInfo();
		// Every payment sends the same custom info string.
		pInfo.setCustomInfo("welcome to uc!");
		pInfo.setRoleId(chargeInfo.PlayerID);
		pInfo.setRoleName(chargeInfo.PlayerName);
		// The level is sent as its decimal string; for example, PlayerLevel 12 becomes "12".
		pInfo.setGrade(String.valueOf(chargeInfo.PlayerLevel));
		pInfo.setNotifyUrl(chargeInfo.NotifyUrl);
		// Price is cast to float for setAmount; for example, 6.0 is passed as 6.0f.
		pInfo.setAmount((float)chargeInfo.Price);
		// The game's OrderID goes to the SDK as the CP transaction number, while success reports
		// RuningID back to the game.
		pInfo.setTransactionNumCP(chargeInfo.OrderID);
		
		try {
			/** 调用支付接口 **/
			UCGameSdk.defaultSdk().pay(pInfo, new UCCallbackListener<OrderInfo>() {
				@Override
				public void callback(int code, OrderInfo msg) {

					// NO_INIT shows a toast, then ends the charge below like any other failure.
					if (-10 == code) {
						// 未调用初始化接口或正在初始化
						Log.d(TAG, "未初始化，不能进行支付!!!");
						Toast.makeText(mActivity, "初始化失败，请重新登录游戏", Toast.LENGTH_LONG).show();

					}

					String payMsg = "";
					// 0 (with a non-null order) reports our order id; -500 and any other code
					// end the charge with an empty string.
					if (code == 0 && msg != null) {
						// 充值成功
						String orderId = msg.getOrderId();
						// These order fields are only logged; none reach the game.
						double paymount = msg.getOrderAmount();
						String payway = msg.getPayWay();
						String paywayname = msg.getPayWayName();
						payMsg = "支付成功结果: ordereId=" + orderId + ", orderAmount=" + paymount + ", payWay=" + payway + ", payWayName=" + paywayname;
						Log.d(TAG, payMsg);
						// 把我们自己的订单ID交给游戏进行校验
						try {
							JSONObject jRequestBody = new JSONObject();
							jRequestBody.put("id", chargeInfo.RuningID);
							mGameInterface.CallNativeChargeEnd(jRequestBody.toString());
							Log.d(TAG, "Validate Ours Order!");
						} catch (Exception e) {
							e.printStackTrace();

						}
						return;
					}

					if (code == -500) {
						// 取消支付
						payMsg = "退出支付界面!!!!";
						Log.d(TAG, payMsg);
						
						
						try {
							//用户取消了本次充值!
							// A cancel ends the charge with an empty string.
							mGameInterface.CallNativeChargeEnd("");
							Log.d(TAG, "Validate Ours Order!");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						return;
					}

					// Any other failure ends the charge too.
					mGameInterface.CallNativeChargeEnd("");
				}
			});
		} catch (UCCallbackListenerNullException e) {
			// If pay throws, only a log line is written and the game gets no charge result.
			Log.d(TAG, "UC Pay Callback Listener NullException!");

		}
	}

	private void ucSdkShowFloatButton() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().showFloatButton(mActivity, 0, 54); // 设置悬浮按钮显示的位置
				} catch (Exception e) {
					Log.d(TAG, "UC Create-->showFloatButtonCallback NullException!");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Only role-login records are forwarded. The JSON needs Type "Login" plus the five fields read
	 * below; a parse error or missing field is caught and logged, and nothing is submitted.
	 */
	private void ucSdkSubmitExtendData(String dataFromServer) {
		/**
		 * 提交游戏数据接口，只在登录角色时提交
		 **/

		try {
			JSONObject jsDataFromServer = new JSONObject(dataFromServer);
			if ("Login".equals(jsDataFromServer.getString("Type"))) {

				// 其余的一些参数直接由json传来
				JSONObject jExtData = new JSONObject();

				// Example: PlayerID "p1", PlayerName "Hero", PlayerLevel 12, ServerID 3 and
				// ServerName "S3" become roleId "p1", roleName "Hero", roleLevel 12, zoneId 3 and
				// zoneName "S3". The id and name keep their JSON types, while level and server id
				// must read as ints.
				jExtData.put("roleId", jsDataFromServer.get("PlayerID"));
				jExtData.put("roleName", jsDataFromServer.get("PlayerName"));
				jExtData.put("roleLevel", jsDataFromServer.getInt("PlayerLevel"));
				jExtData.put("zoneId", jsDataFromServer.getInt("ServerID"));
				jExtData.put("zoneName", jsDataFromServer.getString("ServerName"));

				Log.d(TAG, "submitExtendData=" + jExtData.toString());
				UCGameSdk.defaultSdk().submitExtendData("loginGameRole", jExtData);
			}
			// Logged for any parsed input, including types other than Login that submit nothing.
			Log.d(TAG, "提交游戏扩展数据 成功!");
		} catch (Exception e) {
			Log.d(TAG, "提交游戏扩展数据 异常!!");
		}

	}

	@Override
	public boolean init(Map<String, String> extra, Activity activity) {
		// super.init stores mActivity first, because ucSdkInit and its callbacks use it. Settings
		// go to native code one key at a time before SDK init starts.
		super.init(extra, activity);
		/**
		 * 向引擎传入平台配置
		 **/
		SetConfigure("PlatformName", "UC");
		//
		SetConfigure("UseExtLogin", "True");
		SetConfigure("AccType", "5");
		// 获取商品列表时候，最多请求多少个商品
		SetConfigure("ProductListReqNum", "111");

		SetConfigure("PlatformExtCharge", "true");
		// 服务器去控制价格
		SetConfigure("GameServerPriceControl", "True");
		SetConfigure("PayType", "uc_price");
		// 使用自己本地的订单ID
		SetConfigure("UseOurOrderID", "True");
		// 这个设置货币!!!!
		SetConfigure("CurrencyUnit", "\u00a5");

		// 额外的目标地址池
		JSONArray jArryExtDestIpAddrPool = new JSONArray();
        jArryExtDestIpAddrPool.put("203.0.113.10");
        jArryExtDestIpAddrPool.put("gateway-a.example");
        jArryExtDestIpAddrPool.put("gateway-b.example");
		// The three pool entries are sent as one JSON array string.
		Log.d(TAG, "ExtDestIpAddrPool_JsonArr=" + jArryExtDestIpAddrPool.toString());
		SetConfigure("ExtDestIpAddrPool", jArryExtDestIpAddrPool.toString());

		SetConfigure("ExtBundleIdentifier", "True");
		// 应用商店地址!!!
		SetConfigure("AppConfigCategory::AppStoreUrl", "http://download.example/app_uc.apk");

		/** 调用初始化 **/
		ucSdkInit();

		// Returns false whatever the init outcome, which arrives later through the callback.
		return false;
	}

	/**
	 * Static helper through which every setting in init reaches
	 * StaticGameHelper.nativeSetConfigure.
	 */
	private static void SetConfigure(String key, String value) {
		StaticGameHelper.nativeSetConfigure(key, value);
	}

	@Override
	public void onStart(Activity activity, PlatformExtGameInterface gameinterface) {
		// The base method stores the activity and the game interface that the login, logout and
		// charge callbacks call into.
		super.onStart(activity, gameinterface);

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void Login() {

		Log.d(TAG, "uc login!!!");
		// The result reaches the engine through CallNativeLoginEnd, not through this method.
		ucSdkLogin();
	}

	@Override
	public void LoginEnd(String userData) {

	}

	@Override
	public void Loginout() {
		Log.d(TAG, "uc loginout!!!!");
		// Completion reaches the engine through CallNativeLogoutEnd, from the listener set during
		// init.
		ucSdkLogout();
	}

	@Override
	public void Charge(ChargeInfo chargeInfo) {
		Log.d(TAG, "uc chargeInfo!");
		ucSdkPay(chargeInfo);

	}

	@Override
	public void RecordGameInfo(String gameInfo) {
		Log.d(TAG, "upload data to uc!=" + gameInfo);
		ucSdkSubmitExtendData(gameInfo);
	}

	@Override
	public void ExtiGame() {
		Log.d(TAG, "uc exit!!!!");
		// ucSdkExit is posted to the UI thread, so the exit dialog opens there.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ucSdkExit();
			}
		});
	}

	/**
	 * These achievement and leaderboard overrides are empty, so they do nothing instead of logging
	 * the base class's no-support message.
	 */
	@Override
	public void UnlockAchievement(String achievementID) {

	}

	@Override
	public void ShowAchievement() {

	}

	@Override
	public void SubmitLeaderBoard(String leaderBoardID, int score) {

	}

	@Override
	public void ShowLeaderBoard() {

	}

	@Override
	public String getUMChannel() {

		// Fixed channel name; the base class returns null.
		return  "UC";
	}

	@Override
	public String getSDCardSubPath() {
		 // Replaces the base SD card subfolder with a UC-specific one.
		 return "galaxylegend_uc"; 

	}

}
