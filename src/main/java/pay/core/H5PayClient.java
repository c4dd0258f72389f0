/*
 * Turns one order string into a formatted payment result string, blocking the calling thread until
 * an outcome is known. pay throttles repeated calls, records the payment institution and
 * create-and-pay mode from the order, strips a known gateway URL prefix, and passes the order to
 * executePay. executePay injects or merges a bizcontext parameter, then tries an installed wallet
 * client, first through MspPayTask and then through a scheme URI while waiting on a latch. When
 * the client path fails, payViaExpressGateway sends the order over the network and opens an in-app
 * web page through startH5Pay or payWithOpenWeb. Both of those wait on the shared static lock
 * until the page writes the PayResultFactory fields.
 */
package pay.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AlipayResultActivity;
import com.alipay.sdk.app.H5PayActivity;
import com.alipay.sdk.app.PayResultActivity;
import com.alipay.sdk.app.ResultStatus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import pay.sdk.core.action.PayAction;
import pay.sdk.core.codec.DataCodec;
import pay.sdk.core.config.PayConfig;
import pay.sdk.core.config.PayConfig.PayClientInfo;
import pay.sdk.core.config.SdkInitializer;
import pay.sdk.core.env.AppEnvironment;
import pay.sdk.core.env.UrlParamHelper;
import pay.sdk.core.flags.PayFlags;
import pay.sdk.core.net.PayClient;
import pay.sdk.core.net.PayResultHolder;
import pay.sdk.core.net.http.NetworkPayClient;
import pay.sdk.core.task.stats.BizLogger;
import pay.sdk.core.task.stats.LogReporter;
import pay.sdk.core.tid.TidStore;
import pay.sdk.core.util.MspPayTask;
import pay.sdk.core.util.PayResultCallback;
import pay.sdk.core.util.PayUtils;
import pay.sdk.core.util.PayUtils.ClientCheckResult;
import pay.sdk.core.util.PrefsUtils;
import pay.sdk.core.widget.LoadingDialog;
import pay.sdk.core.widget.ShowLoadingRunnable;
import support.pay.result.util.PayResultUtils;

/**
 * 支付代码逻辑入口类。
 */
public class H5PayClient {
	/**
	 * Created in the constructor and set to null by dismissLoading, so once dismissed it is never
	 * shown again by this instance.
	 */
	public LoadingDialog loadingDialog;
	
	/**
	 * Static, so the throttle window covers every instance in the process; -1 means no request
	 * yet. It is compared with elapsedRealtime, so wall-clock changes do not affect it.
	 */
	public static long lastRequestTime = -1;
	public Activity activity;

	/**
	 * Stores the application context, not the activity, in the AppEnvironment singleton. A
	 * LogReporter is created only when none exists, so the first instance's reporter is kept for
	 * the whole process.
	 */
	public H5PayClient(Activity activity) {
		new HashMap<>();
		this.activity = activity;
		AppEnvironment appEnvironment = AppEnvironment.getInstance();
		Context context = this.activity;
		SdkInitializer.initialize();
		appEnvironment.context = context.getApplicationContext();

		if (BizLogger.instance == null) {
			BizLogger.instance = new LogReporter(activity);
		}

		loadingDialog = new LoadingDialog(activity, "去支付宝付款");
	}

	/**
	 * Synchronized on this instance only, while the throttle timestamp is static and so applies
	 * across every instance.
	 */
	public synchronized String pay(final String orderInfo, boolean showLoading) {
		long curTime = SystemClock.elapsedRealtime();
		// A call at 10,000 ms after one at 8,500 ms gives a difference of 1,500, which is below
		// 3000, so a DOUBLE_REQUEST result is returned. lastRequestTime stays at 8,500, so
		// rejected calls do not extend the window.
		if (curTime - lastRequestTime < 3000) {
			ResultStatus result = ResultStatus.getResultState(ResultStatus.DOUBLE_REQUEST.getStatus());
			return PayResultFactory.format(result.getStatus(), result.getMemo(), "");
		} else {
			lastRequestTime = curTime;
		}

		if (showLoading) {
			LoadingDialog dialog = loadingDialog;
			if (dialog != null) {
				Activity dialogActivity = dialog.activity;
				if (dialogActivity != null) {
					dialogActivity.runOnUiThread(new ShowLoadingRunnable(dialog));
				}
			}
		}

		// For "a=1&payment_inst=\"XYZ\"&b=2" the remainder is "\"XYZ\"&b=2", which is cut at the
		// '&' to "\"XYZ\"", then unquoted and lowercased to "xyz". If '&' comes first (an empty
		// value), the index is 0, the check fails and the whole remainder is kept.
		if (orderInfo.contains("payment_inst=")) {
			int nInstIdx = orderInfo.indexOf("payment_inst=");
			String inst = orderInfo.substring(nInstIdx + "payment_inst=".length());
			nInstIdx = inst.indexOf('&');
			if (nInstIdx > 0) {
				inst = inst.substring(0, nInstIdx);
			}
			inst = inst.replaceAll("\"", "");
			inst = inst.toLowerCase(Locale.ROOT);
			inst = inst.replaceAll("alipay", "");
			PayChannelConfig.setPaymentInst(inst);
		} else {
			PayChannelConfig.setPaymentInst("");
		}

		// The flag is static and this class never clears it, so once an order turns it on it stays
		// on for later calls as well.
		if (orderInfo.contains("service=alipay.acquire.mr.ord.createandpay")) {
			PayFlags.createAndPayMode = true;
		}

		String orderInfoNew = orderInfo;
		// The prefix is removed only when the order starts with one of the two fixed URLs;
		// startsWith guarantees indexOf is 0, so the kept text begins right after the prefix. Any
		// other order passes through unchanged.
		if (PayFlags.createAndPayMode) {
			// 截取真正的orderInfo交易信息串
			String location = "https://wappaygw.alipay.com/home/exterfaceAssign.htm?";
			int nIdx;
			if (orderInfo.startsWith(location)) {
				nIdx = orderInfo.indexOf(location);
				orderInfoNew = orderInfo.substring(nIdx + location.length());
			} else {
				location = "https://mclient.alipay.com/home/exterfaceAssign.htm?";
				if (orderInfo.startsWith(location)) {
					nIdx = orderInfo.indexOf(location);
					orderInfoNew = orderInfo.substring(nIdx + location.length());
				}
			}
		}

		String result;
		// Any throwable from the payment flow is turned into the default result. A failure while
		// saving the trade token is only logged and leaves the result unchanged.
		try {
			result = executePay(orderInfoNew);
			Context app = activity.getApplicationContext();
			try {
				String tradeToken = PayResultUtils.extractTradeToken(result);
				if (!TextUtils.isEmpty(tradeToken)) {
					PrefsUtils.putString(app, "pref_trade_token", tradeToken);
				}
			} catch (Throwable e) {
				BizLogger.log("biz", "SaveTradeTokenError", e);
			}
		} catch (Throwable e) {
			result = PayResultFactory.defaultResult();
		} finally {
			// The config refresh, loading dismissal and order logging run on every path, including
			// the throttle-free failure path.
			PayConfig.getInstance().update(activity.getApplicationContext());
			dismissLoading();
			Context context = activity.getApplicationContext();
			BizLogger.log(context, orderInfoNew);
		}

		return result;
	}

	/**
	 * 执行融合支付流程
	 */
	public final String executePay(String orderInfo) {
		UrlParamHelper tools = new UrlParamHelper(activity);
		// Empty orders and orders starting with "new_external_info==" skip the bizcontext rewrite.
		// The presence of "\"&" decides whether values are treated as quoted.
		if (!TextUtils.isEmpty(orderInfo) && !orderInfo.startsWith("new_external_info==")) {
			try {
				if (!orderInfo.contains("\"&")) {
					// 如果ctx_args的值没有被双引号包围
					String ctxArgsInOrderInfo = tools.extractParam(orderInfo, "&", "bizcontext=");
					if (TextUtils.isEmpty(ctxArgsInOrderInfo)) {
						// 如果orderInfo不存在ctx_args
						orderInfo += "&" + tools.buildBizContext("bizcontext=", "");
					} else {
						// The extracted segment is found with indexOf and replaced by the merged
						// value between the text before and after it. Each branch reassigns
						// orderInfo in one final step, so an exception leaves it as it was.
						int nCtxArgsInOrderInfo = orderInfo.indexOf(ctxArgsInOrderInfo);
						String preInOrderInfo = orderInfo.substring(0, nCtxArgsInOrderInfo);
						String postInOrderInfo = orderInfo.substring(nCtxArgsInOrderInfo + ctxArgsInOrderInfo.length());
						ctxArgsInOrderInfo = tools.mergeBizContext(ctxArgsInOrderInfo, "bizcontext=", "");
						orderInfo = preInOrderInfo + ctxArgsInOrderInfo + postInOrderInfo;
					}
				} else {
					// 如果ctx_args的值被双引号包围
					String ctxArgsInOrderInfo = tools.extractParam(orderInfo, "\"&", "bizcontext=\"");
					if (TextUtils.isEmpty(ctxArgsInOrderInfo)) {
						// 如果orderInfo不存在ctx_args
						orderInfo += "&" + tools.buildBizContext("bizcontext=\"", "\"");
					} else {
						// Adds the closing quote so that the replaced span also covers it.
						if (!ctxArgsInOrderInfo.endsWith("\"")) {
							ctxArgsInOrderInfo += "\"";
						}
						int nCtxArgsInOrderInfo = orderInfo.indexOf(ctxArgsInOrderInfo);
						String preInOrderInfo = orderInfo.substring(0, nCtxArgsInOrderInfo);
						String postInOrderInfo = orderInfo.substring(nCtxArgsInOrderInfo + ctxArgsInOrderInfo.length());
						ctxArgsInOrderInfo = tools.mergeBizContext(ctxArgsInOrderInfo, "bizcontext=\"", "\"");
						orderInfo = preInOrderInfo + ctxArgsInOrderInfo + postInOrderInfo;
					}
				}
			} catch (Throwable e) {
				// 出错时保留原始订单信息
			}
		}

		// An explicit expressGateway paymethod skips client detection and goes straight to the
		// network path.
		if (orderInfo.contains("paymethod=\"expressGateway\"")) {
			return payViaExpressGateway(orderInfo);
		}

		// Falls back to the default client list when the config disables its client list or has
		// none.
		List<PayClientInfo> resolveInfos = PayConfig.getInstance().clientInfos;
		if (!PayConfig.getInstance().useClientInfos
				|| resolveInfos == null) {
			resolveInfos = PayChannelConfig.defaultClients;
		}

		// With no matching client installed, the order goes to the gateway before any task is
		// created.
		if (!PayUtils.hasClient(activity, resolveInfos)) {
			BizLogger.log("biz", "LogCalledH5", "");
			return payViaExpressGateway(orderInfo);
		}

		MspPayTask mspPayTask = new MspPayTask(activity, new PayCallbackImpl(this));

		String packageName = "";
		int packageVersion = 0;// 支付宝钱包版本号
		String response;
		// 客户端校验未通过时直接以 "failed" 结束
		clientPay:
		{
			try {
				List<PayClientInfo> _resolveInfos = PayConfig.getInstance().clientInfos;
				if (!PayConfig.getInstance().useClientInfos
						|| _resolveInfos == null) {
					_resolveInfos = PayChannelConfig.defaultClients;
				}

				// 检查Client的合法性
				ClientCheckResult clientCheckResult = PayUtils.checkClient(mspPayTask.context, _resolveInfos);
				if (clientCheckResult == null || clientCheckResult.isInvalid() || clientCheckResult.isOutdated()) {
					response = "failed";
					break clientPay;
				}

				boolean clientInBadState = false;
				if (clientCheckResult.packageInfo != null) {
					try {
						String version = clientCheckResult.packageInfo.versionName;
						// Versions equal to either of the first two entries in PayUtils.versions
						// are treated as unusable, just like a failed check.
						if (TextUtils.equals(version, PayUtils.versions[0]) || TextUtils.equals(version, PayUtils.versions[1])) {
							clientInBadState = true;
						}
					} catch (Throwable e) {
					}
				}

				if (clientInBadState) {
					response = "failed";
					break clientPay;
				}

				// When the detected package is the default wallet package, or there is no package
				// info, the name comes from PayUtils.defaultPackageName().
				if (clientCheckResult.packageInfo != null && !"com.eg.android.AlipayGphone".equals(clientCheckResult.packageInfo.packageName)) {
					packageName = clientCheckResult.packageInfo.packageName;
				} else {
					packageName = PayUtils.defaultPackageName();
				}

				if (clientCheckResult.packageInfo != null) {
					packageVersion = clientCheckResult.packageInfo.versionCode;
				}

				// 启动支付宝
				PackageInfo packageInfo = clientCheckResult.packageInfo;
				// Starts the client's transition activity and pauses for 200 ms before paying; a
				// failed launch is only logged.
				if (packageInfo != null) {
					String pkgName = packageInfo.packageName;

					Intent intent = new Intent();
					intent.setClassName(pkgName, "com.alipay.android.app.TransProcessPayActivity");
					try {
						mspPayTask.context.startActivity(intent);
					} catch (Throwable e) {
						BizLogger.log("biz", "StartLaunchAppTransEx", e);
					}

					// 启动后短暂等待
					Thread.sleep(200);
				}
			} catch (Throwable e) {
				// Errors here are logged and the flow still reaches the first attempt below, with
				// packageName still "" if the error came before it was set.
				BizLogger.log("biz", "CheckClientSignEx", e);
			}

			// 尝试第一种方案
			response = mspPayTask.pay(orderInfo, packageName);

			boolean schemePayEnabled = PayConfig.getInstance().schemePayEnabled;

			// The scheme retry needs all four conditions: a "failed" response, the default wallet
			// package, versionCode above 125, and the config flag. This log records the case where
			// only the config flag blocked it.
			if ("failed".equals(response) && "com.eg.android.AlipayGphone".equals(packageName) && packageVersion > 125 && !schemePayEnabled) {
				BizLogger.log("biz", "BSPNotStartByConfig", "");
			}

			if ("failed".equals(response) && "com.eg.android.AlipayGphone".equals(packageName) && packageVersion > 125 && schemePayEnabled) {
				Context mspContext = mspPayTask.context;
				boolean canStartScheme = false;
				if (mspContext != null) {
					try {
						// The scheme path is taken only if the client can resolve its container
						// activity; otherwise response becomes "scheme_failed".
						Intent intent = new Intent(Intent.ACTION_MAIN, null);
						intent.setClassName(packageName, "com.alipay.android.msp.ui.views.MspContainerActivity");
						if (intent.resolveActivityInfo(mspContext.getPackageManager(), 0) != null) {
							canStartScheme = true;
						} else {
							BizLogger.log("biz", "BSPDetectFail", "");
						}
					} catch (Throwable e) {
						BizLogger.log("biz", "BSPDetectFail", e);
					}
				}
				if (canStartScheme) {
					// The callback is registered under a random 32-character session key and is
					// built with the task and the latch. mLatch.await() below has no timeout, so
					// this thread waits until the latch is counted down.
					CountDownLatch mLatch = new CountDownLatch(1);
					String session = PayUtils.randomString(32);
					BizLogger.log("biz", "BSPStart", session);
					PayResultCallback payResultCallback = new PayResultCallback(mspPayTask, mLatch);
					AlipayResultActivity.callbacks.put(session, payResultCallback);
					try {
						String newOrderInfo = "";
						try {
							String bzInOrderInfo = "";
							String preInOrderInfo = "";
							String postInOrderInfo = "";
							JSONObject jsonBzCtxObj = null;
							// A limit of -1 keeps trailing empty items. Only the first item
							// starting with "bizcontext=" is used, and its JSON runs from the
							// first '{' to the last '}'. An "sc" of "h5tonative" becomes
							// "h5tonative_scheme"; any other value, including a missing one,
							// becomes "h5tonative_sdkscheme".
							for (String item : orderInfo.split("&", -1)) {
								if (item.startsWith("bizcontext=")) {
									bzInOrderInfo = item;

									int startIdx = bzInOrderInfo.indexOf("{");
									int endIdx = bzInOrderInfo.lastIndexOf("}");
									String jsonStrInOrderInfo = bzInOrderInfo.substring(startIdx, endIdx + 1);
									startIdx = bzInOrderInfo.indexOf(jsonStrInOrderInfo);
									preInOrderInfo = bzInOrderInfo.substring(0, startIdx);
									postInOrderInfo = bzInOrderInfo.substring(startIdx + jsonStrInOrderInfo.length());

									jsonBzCtxObj = new JSONObject(jsonStrInOrderInfo);

									String value = jsonBzCtxObj.optString("sc");
									if (value.equals("h5tonative")) {
										jsonBzCtxObj.put("sc", "h5tonative_scheme");
									} else {
										jsonBzCtxObj.put("sc", "h5tonative_sdkscheme");
									}

									break;
								}
							}

							// A missing item, or one that occurs more than once in the order,
							// throws. The catch below then logs the order as Base64 and sends it
							// unmodified.
							if (TextUtils.isEmpty(bzInOrderInfo)) {
								throw new RuntimeException("empty ctx_args");
							} else {
								String oldBizCtxStr = bzInOrderInfo;
								if (orderInfo.indexOf(oldBizCtxStr) != orderInfo.lastIndexOf(oldBizCtxStr)) {
									throw new RuntimeException("multi ctx_args");
								} else {
									String newBizCtxStr = preInOrderInfo + jsonBzCtxObj.toString() + postInOrderInfo;
									newOrderInfo = orderInfo.replace(oldBizCtxStr, newBizCtxStr);
								}
							}
						} catch (Exception e) {
							BizLogger.log("biz", "BSPSCReplaceEx", e, Base64.encodeToString(orderInfo.getBytes(), Base64.NO_WRAP));
							newOrderInfo = orderInfo;
						}

						// The payload JSON is Base64-encoded from UTF-8 bytes without line wraps
						// and URI-encoded into the query. The intent is pinned to the client
						// package and needs NEW_TASK because it is started from a plain context.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("sourcePid", Binder.getCallingPid());
						jsonObject.put("external_info", newOrderInfo);
						jsonObject.put("pkgName", mspPayTask.context.getPackageName());
						jsonObject.put("session", session);
						String finalJsonStr = jsonObject.toString();

						String finalDataStr = Base64.encodeToString(finalJsonStr.getBytes("UTF-8"), Base64.NO_WRAP);
						String uriStr = "alipays://platformapi/startapp?appId=20000125&mqpSchemePay=" + Uri.encode(finalDataStr);
						Intent intent = new Intent();
						intent.setPackage(packageName);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse(uriStr));
						mspPayTask.context.startActivity(intent);

						PayConfig.getInstance().update(mspPayTask.context.getApplicationContext());
						mLatch.await();
						// Read only after the latch is released, so the value is whatever the
						// callback stored on the task.
						response = mspPayTask.result;

						String statStr = "unknown";
						try {
							statStr = PayResultUtils.parseResult(response).get("resultStatus");
							if (statStr == null) {
								statStr = "null";
							}
						} catch (Throwable e) {
							BizLogger.log("biz", "BSPStatEx", e);
						}
						BizLogger.log("biz", "BSPDone-" + statStr, "");

						// 若SDK返回为空，则使用现有快捷支付方案重试
						if (TextUtils.isEmpty(response)) {
							BizLogger.log("biz", "BSPEmpty", "");
							response = "scheme_failed";
						}
					} catch (InterruptedException e) {
						BizLogger.log("biz", "BSPWaiting", e);
						ResultStatus status = ResultStatus.PAY_WAITTING;
						response = PayResultFactory.format(status.getStatus(), status.getMemo(), "");
					} catch (Throwable e) {
						BizLogger.log("biz", "BSPEx", e);
						response = "scheme_failed";
					}
				} else {
					response = "scheme_failed";
				}
			}
		}

		// Cleared once the client attempts are over, so the task no longer holds the activity.
		mspPayTask.context = null;

		// Both failure markers, from the client check, the first attempt or the scheme attempt,
		// end in the gateway flow.
		if (TextUtils.equals(response, "failed") || TextUtils.equals(response, "scheme_failed")) {
			BizLogger.log("biz", "LogBindCalledH5", "");
			return payViaExpressGateway(orderInfo);
		}

		if (TextUtils.isEmpty(response)) {
			// 返回为空，认为支付未成功
			return PayResultFactory.defaultResult();
		}
		else if (response.contains("{\"isLogin\":\"false\"}")) {
			BizLogger.log("biz", "LogHkLoginByIntent", "");
			response = waitForHkWalletLogin(orderInfo, resolveInfos, response, activity);
		}

		return response;
	}

	/**
	 * Shows the loading dialog unless it has already been dismissed, then requests the order over
	 * the network. Update actions are applied before the tid and client key are saved and the
	 * dialog is closed.
	 */
	public final String payViaExpressGateway(String str) {
		LoadingDialog dialog = loadingDialog;
		if (dialog != null) {
			Activity dialogActivity = dialog.activity;
			if (dialogActivity != null) {
				dialogActivity.runOnUiThread(new ShowLoadingRunnable(dialog));
			}
		}

		ResultStatus errorStatus = null;
		try {
			PayClient client = new NetworkPayClient();
			Context context = activity.getApplicationContext();
			PayResultHolder holder = client.request(context, str, PayResultUtils.buildExtInfo(context), true);
			JSONObject json = null;
			if (!TextUtils.isEmpty(holder.body)) {
				try {
					json = new JSONObject(holder.body);
				} catch (Exception e) {
				}
			}

			// Kept for payWithOpenWeb, which uses it as the status when the page returns no
			// SetResult action.
			String endCode = json.optString("end_code", null);
			List<PayAction> actions = PayAction.parse(json.optJSONObject("form").optJSONObject("onload"));
			for (PayAction action : actions) {
				if (action.action == com.alipay.sdk.protocol.ActionType.Update) {
					PayAction.handleUpdate(action);
				}
			}

			saveTidAndClientKey(json);
			dismissLoading();

			// The first WapPay or OpenWeb action decides the result. If neither is present,
			// control falls through to a FAILED result; an IOException gives NETWORK_ERROR
			// instead.
			for (PayAction action : actions) {
				if (action.action == com.alipay.sdk.protocol.ActionType.WapPay) {
					return startH5Pay(action);
				} else if (action.action == com.alipay.sdk.protocol.ActionType.OpenWeb) {
					return payWithOpenWeb(action, endCode);
				}
			}
		} catch (IOException e) {
			errorStatus = ResultStatus.getResultState(ResultStatus.NETWORK_ERROR.getStatus());
			BizLogger.log("net", e);
		} catch (Throwable e) {
			BizLogger.log("biz", "H5PayDataAnalysisError", e);
		} finally {
			dismissLoading();
		}

		if (errorStatus == null) {
			errorStatus = ResultStatus.getResultState(ResultStatus.FAILED.getStatus());
		}
		return PayResultFactory.format(errorStatus.getStatus(), errorStatus.getMemo(), "");
	}

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * params[0] is the page URL, and params[1] is passed as a cookie only when there are exactly
     * two params. The method blocks on the shared lock until notified, then returns
     * PayResultFactory.result, or the default result if that is empty or the wait is interrupted.
     */
    public final String startH5Pay(PayAction action) {
		String[] params = action.params;
		Intent intent = new Intent(activity, H5PayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", params[0]);
		if (params.length == 2) {
			bundle.putString("cookie", params[1]);
		}
		
		intent.putExtras(bundle);
		activity.startActivity(intent);
		
		synchronized (lock) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
				return PayResultFactory.defaultResult();
			}
		}

		// load页面执行结束后,返回处理结果
		String result = PayResultFactory.result;
		if (TextUtils.isEmpty(result)) {
			result = PayResultFactory.defaultResult();
		}

		return result;
	}

	/**
	 * The Class object of MspPayTask, so any code that wakes these waits has to synchronize on
	 * that same object.
	 */
	public static final Object lock = MspPayTask.class;

	/**
	 * params[2] is decoded by DataCodec into JSON, which supplies the HTTP method (POST when
	 * absent); params[0] and params[1] are the URL and title. If decoding fails, the default
	 * result is returned without opening the page.
	 */
	public final String payWithOpenWeb(PayAction item, String endCode) {
		String[] params = item.params;

		Intent intent = new Intent(activity, H5PayActivity.class);
		try {
			byte[] paramsDecode = DataCodec.decode(params[2]);
			JSONObject paramsJson = PayUtils.parseJson(new String(paramsDecode));

			intent.putExtra("url", params[0]);
			intent.putExtra("title", params[1]);
			intent.putExtra("version", "v2");
			intent.putExtra("method", paramsJson.optString("method", "POST"));
		} catch (Throwable e) {
			BizLogger.log("biz", "H5PayDataAnalysisError", e, Arrays.toString(params));
			return PayResultFactory.defaultResult();
		}
		
		// Cleared before launch so that a value left by an earlier page is not read as this page's
		// result.
		PayResultFactory.hasResult = false;
		PayResultFactory.result = null;
		activity.startActivity(intent);
		
		boolean hasResult = false;
		String resultStr = null;
		synchronized (lock) {
			try {
				lock.wait();
				// The flags are read and cleared while still holding the lock, so the next page
				// starts from an empty state.
				hasResult = PayResultFactory.hasResult;
				resultStr = PayResultFactory.result;
				PayResultFactory.hasResult = false;
				PayResultFactory.result = null;
			} catch (InterruptedException e) {
				return PayResultFactory.defaultResult();
			}
		}
		
		String retVal = "";
		if (hasResult) {
			try {
				byte[] resultDecode = DataCodec.decode(resultStr);
				JSONObject resultJson = PayUtils.parseJson(new String(resultDecode));
				List<PayAction> payers = PayAction.parse(resultJson);
				for (PayAction action : payers) {
					// A SetResult action carries the memo in params[0], the integer status in
					// params[1], and a URL-encoded result in params[2]. A decoding failure keeps
					// the status and memo with an empty result.
					if (action.action == com.alipay.sdk.protocol.ActionType.SetResult) {
						String[] actionParams = action.params;
						int statusCode = Integer.valueOf(actionParams[1]);
						String memo = actionParams[0];
						
						String pageResult;
						try {
							pageResult = URLDecoder.decode(actionParams[2], "utf-8");
						} catch (UnsupportedEncodingException e) {
							BizLogger.log("biz", "H5PayDataAnalysisError", e);
							pageResult = "";
						}
						
						retVal = PayResultFactory.format(statusCode, memo, pageResult);
						break;
					}
				}
			} catch (Throwable e) {
				BizLogger.log("biz", "H5PayDataAnalysisError", e, resultStr);
			}
		}
		
		// With no usable SetResult, endCode becomes the status. For example, a null or non-numeric
		// endCode makes Integer.valueOf throw, so status 8000 is used instead.
		if (TextUtils.isEmpty(retVal)) {
			try {
				retVal = PayResultFactory.format(Integer.valueOf(endCode), "", "");
			} catch (Throwable e) {
				BizLogger.log("biz", "H5PayDataAnalysisError", e, "endCode: " + endCode);
				retVal = PayResultFactory.format(8000, "", "");
			}
		}
		return retVal;
	}

	/**
	 * Calls pay on the same monitor; Java monitors are reentrant, so the nested synchronized call
	 * does not block.
	 */
	public synchronized Map<String, String> payToMap(final String orderInfo, boolean showLoading) {
		String result = pay(orderInfo, showLoading);
		return PayResultUtils.parseResult(result);
	}

	/**
	 * Stores the pair only when both values are non-empty; any error is logged and ignored.
	 */
	public final void saveTidAndClientKey(JSONObject resultJson) {
		try {
			String tid = resultJson.optString("tid");
			String clientKey = resultJson.optString("client_key");
			if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(clientKey)) {
				TidStore tidStore = TidStore.getInstance(AppEnvironment.getInstance().context);
				tidStore.save(tid, clientKey);
			}
		} catch (Throwable e) {
			BizLogger.log("biz", "ParserTidClientKeyEx", e);
		}
	}

	/**
	 * Returns oldStr unchanged unless the client check passes and the detected package is
	 * "hk.alipay.wallet". Otherwise it opens PayResultActivity keyed by the order string's
	 * hashCode, waits on the lock object registered under that key, and returns
	 * PayResultUtils.hkLoginResult.
	 */
	public static String waitForHkWalletLogin(String newStr, List<PayClientInfo> resolveInfos, String oldStr, Activity activity) {
		ClientCheckResult clientCheckResult = PayUtils.checkClient(activity, resolveInfos);
		if ((clientCheckResult == null || clientCheckResult.isInvalid() || clientCheckResult.isOutdated())
				|| clientCheckResult.packageInfo == null
				|| !TextUtils.equals(clientCheckResult.packageInfo.packageName, "hk.alipay.wallet")) {
			return oldStr;
		}

		final String orderSuffix = newStr;
		String orderHash = String.valueOf(orderSuffix.hashCode());
		
		final Object waitObj = new Object();
		// Registered before the activity starts, so the page can look up the waiter by the hash
		// passed in the "phonecashier.pay.hash" extra.
		PayResultActivity.locks.put(orderHash, waitObj);
		
		Intent intent = new Intent(activity, PayResultActivity.class);
		intent.putExtra("orderSuffix", orderSuffix);
		intent.putExtra("externalPkgName", activity.getPackageName());
		intent.putExtra("phonecashier.pay.hash", orderHash);
		activity.startActivity(intent);
		
		// 阻塞等待结果页通知
		synchronized (PayResultActivity.locks.get(orderHash)) {
			try {
				PayResultActivity.locks.get(orderHash).wait();
			} catch (InterruptedException e) {
				final String _log = "PayTask:payResult: InterruptedException:" + e;
				return PayResultFactory.defaultResult();
			}
		}

		// 针对HK跳出登录页的处理
		return PayResultUtils.hkLoginResult;
	}

}
