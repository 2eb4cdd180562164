/*
 * Routes in-app payment requests to one of several billing channels, chosen by a channel id read
 * from a JSON config file, and reports install, payment and custom events through StatisticsTask.
 * A host calls getInstance(), then init(Context, boolean) to record the game id and plat code and
 * send the first statistics ping, then init(Context, String) to pick and set up a channel, and
 * then doPay for each purchase. These calls share state mainly through the "active_type"
 * preferences (pcId, mmCode, sdkId, mPaycode, payPrice). The singleton also holds the context, the
 * SMS purchase objects and the static payCallback. Results from the BillingConnect channel come
 * back through callback, which reports success and forwards the outcome to the caller's
 * DoPayCallback.
 */
package com.billing.sdkplusdemo.plus;

import android.app.Activity;
import android.content.Context;

import com.billing.sdkplusdemo.raws.RawsUtil;
import com.billing.sdkplusdemo.constant.Constants;
import com.billing.sdkplusdemo.baidu.BaiduPayment;
import com.billing.sdkplusdemo.callback.DoPayCallback;
import com.billing.sdkplusdemo.sms.SmsPurchaseListener;
import com.billing.sdkplusdemo.stat.StatisticsTask;
import com.billing.sdkplusdemo.prefs.PrefsUtil;
import com.billing.sdkplusdemo.xml.MmiapXmlParser;
import com.billing.sdkplusdemo.task.StartupTask;
import com.billing.sdkplusdemo.util.FileUtil;
import com.billing.sdkplusdemo.util.JsonUtil;
import com.billing.sdkplusdemo.util.LogUtil;
import com.kkkwan.billing.callback.QuotaPayCallback;
import com.kkkwan.billing.external.BillingConnect;

import java.io.InputStream;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONObject;

/**
 * Implements QuotaPayCallback so that doPay can pass itself to BillingConnect.quotaPay and receive
 * the result in callback.
 */
public class BillingPlus implements QuotaPayCallback {
    private static final String TAG = "BillingPlus";
    /**
     * Created lazily by getInstance, and shared by every caller, together with its context and SMS
     * objects.
     */
    private static BillingPlus instance;

    /**
     * Overwritten by init(Context, boolean) and by each doPay, but not by init(Context, String);
     * callback reads preferences through whichever context was set last.
     */
    private Context context;
    /**
     * Set only when init(Context, String) takes the sdk id "2" branch or the default branch; order
     * dereferences it, so those payment branches need that init to have run first.
     */
    private SMSPurchase smsPurchase;// 短代
    private SmsPurchaseListener smsListener;// 短代监听

    private String pendingPrice;
    private String pendingName;
    private String pendingExtra;
    private String pendingCode;
    private String cachedParams;
    /**
     * Static, so each doPay replaces the previous caller's callback, and callback forwards to
     * whichever one is current.
     */
    public static DoPayCallback payCallback;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building one.
     */
    public static BillingPlus getInstance() {
        try {
            // 单例初始化
            if (instance == null) {
                // 线程安全
                synchronized (BillingPlus.class) {
                    if (instance == null) {
                        instance = new BillingPlus();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 初始化支付SDK
     *
     * @param activity 当前activity，上下文
     */
    public void init(Context activity, boolean isDebug) {
        this.context = activity;
        LogUtil.setDebug(isDebug);

        // Started before the config is read; nothing later in this method waits on it.
        new StartupTask(activity).execute();

        try {
            RawsUtil rawsUtil = new RawsUtil(activity);
            String gameId = rawsUtil.readGameId();

            InputStream open = null;
            String platCode;
            try {
                // mmiap.xml is looked up as a classpath resource through the activity's class
                // loader, not as an Android asset.
                open = activity.getClass().getClassLoader().getResourceAsStream("mmiap.xml");
                platCode = MmiapXmlParser.readPlatCode(open);
            } catch (Exception e) {
                // 找不到 mmiap.xml 时使用默认值
                platCode = open == null ? "0000000000" : "";
                e.printStackTrace();
            }
            LogUtil.log(TAG, "mm_plat_code = " + platCode);

            // Both values are written before the reads below, so the first statistics ping already
            // carries the current game id and plat code; if the raws read throws, neither is
            // written and the reads return whatever PrefsUtil held before.
            PrefsUtil.putString(activity, "pcId", gameId, "active_type");
            PrefsUtil.putString(activity, "mmCode", platCode, "active_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String isGetData = PrefsUtil.getString(activity, "isGetData", "active_type");
        String type = PrefsUtil.getString(activity, "type", "active_type");
        String pcId = PrefsUtil.getString(activity, "pcId", "active_type");
        String mmCode = PrefsUtil.getString(activity, "mmCode", "active_type");

        // type acts as a first-run flag: the first init finds it unset, stores "1" and sends event
        // "1", and every later init sends event "2" instead.
        if ("1".equals(type)) {
            LogUtil.log(TAG, "type=" + type);
            new StatisticsTask("2", pcId, mmCode, "0", "0", "0", "0",
                    "0", context).execute();
        } else {
            // 没回传过数据
            PrefsUtil.putString(activity, "type", "1", "active_type");
            LogUtil.log(TAG, "type=" + type);
            new StatisticsTask("1", pcId, mmCode, "0", "0", "0", "0",
                    "0", context).execute();
        }

    }

    /**
     * Chooses the billing channel: a caller id of "1" skips the config file, and otherwise the
     * sdk_id inside the file's "data" object decides. For example, passing "1" leaves sdk_id as ""
     * and ends in the default branch. The chosen id is saved as "sdkId" so that doPay later
     * branches the same way. Channels "2", "4", "8" and the default set up a payment SDK; the rest
     * only log.
     */
    public void init(Context activity, String sdkId) {
        try {
            LogUtil.log(TAG, "初始化");

            String rawsUrl = Constants.RAWS_PATH;
            String content = "";
            JSONObject obj = null;
            String sdk_id = "";

            JSONObject jsonData = null;
            try {
                if (sdkId != null && sdkId.equals("1")) {
                    sdk_id = "";
                } else {
                    // 配置文件内容存入 sdkId，下面据此判断是否再次读取
                    sdkId = new FileUtil().readFile(rawsUrl + "kkkwan_content.properties");
                    try {
                        obj = new JSONObject(sdkId);
                        content = JsonUtil.getString(obj, "data");
                        if (content == null) {
                            content = JsonUtil.getString(obj, "data");
                        }
                        jsonData = new JSONObject(content);
                        sdk_id = JsonUtil.getString(jsonData, "sdk_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                        sdk_id = "";
                    }
                }

                // Runs unless the caller passed "1", re-reading and re-parsing the same file;
                // jsonData keeps the parsed "data" object for the channel branches below.
                if (!sdkId.equals("1")) {
                    content = new FileUtil().readFile(rawsUrl + "kkkwan_content.properties");
                    try {
                        obj = new JSONObject(content);
                        content = JsonUtil.getString(obj, "data");
                        if (content == null) {
                            content = JsonUtil.getString(obj, "data");
                        }
                        jsonData = new JSONObject(content);
                        sdk_id = JsonUtil.getString(jsonData, "sdk_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null sdk_id becomes "" so that the equals calls and the stored preference never
            // see null; "" selects the default branch.
            if (sdk_id == null) {// 配置未指定渠道时用默认的
                sdk_id = "";
            }

            // Stored before any channel setup, so the id persists even if the setup below throws.
            PrefsUtil.putString(activity, "sdkId", sdk_id, "active_type");
            if (sdk_id.equals("1")) {
                LogUtil.log(TAG, "初始化-->SDK渠道:mm的");
            } else if (sdk_id.equals("2")) {
                // Channel "2" takes app_id and app_key from the "params" value inside "data",
                // which is itself a JSON string and is parsed a second time.
                content = JsonUtil.getString(jsonData, "params");
                JSONObject paramsJson = new JSONObject(content);

                String app_id = JsonUtil.getString(paramsJson, "app_id");
                String app_key = JsonUtil.getString(paramsJson, "app_key");

                // Casts the context to Activity, so this branch needs init to be given an
                // Activity, whereas the default branch passes the plain Context.
                smsListener = new SmsPurchaseListener((Activity) activity);
                smsPurchase = SMSPurchase.getInstance();
                try {
                    // setAppInfo and smsInit are guarded separately, so a failing setAppInfo still
                    // lets smsInit run.
                    smsPurchase.setAppInfo(app_id, app_key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    smsPurchase.smsInit(activity, smsListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.log(TAG, "初始化-->SDK渠道:mm弱联网");
            } else if (sdk_id.equals("3")) {
                LogUtil.log(TAG, "初始化-->SDK渠道:91点金");
            } else if (sdk_id.equals("4")) {
                content = JsonUtil.getString(jsonData, "params");
                JSONObject paramsJson = new JSONObject(content);

                String app_id = JsonUtil.getString(paramsJson, "app_id");
                String app_key = JsonUtil.getString(paramsJson, "app_key");
                String app_secret = JsonUtil.getString(paramsJson, "app_secret");
                // Only the app id is logged; the key and secret are masked.
                LogUtil.log(TAG, "appId-->" + app_id + ";appKey-->***;appSecret-->***");
                new BaiduPayment(activity).init(app_id, app_key, app_secret);
                LogUtil.log(TAG, "初始化-->SDK渠道:百度多酷");
            } else if (sdk_id.equals("5")) {
                LogUtil.log(TAG, "初始化-->SDK渠道:nibiru支付宝");
            } else if (sdk_id.equals("6")) {
                LogUtil.log(TAG, "初始化-->SDK渠道:小米");
            } else if (sdk_id.equals("7")) {
                LogUtil.log(TAG, "初始化-->SDK渠道:话付宝");
            } else if (sdk_id.equals("8")) {
                // Needs an Activity as well; this channel's payment results later reach callback.
                BillingConnect.getInstance().init((Activity) activity, false);
                LogUtil.log(TAG, "初始化-->SDK渠道:指尖跃动");
            } else {// 默认的.
                smsListener = new SmsPurchaseListener(activity);
                smsPurchase = SMSPurchase.getInstance();
                try {
                    smsPurchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    smsPurchase.smsInit(activity, smsListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.log(TAG, "初始化-->SDK渠道:mm");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付
     *
     * @param activity    上下文
     * @param paycode     计费点编码
     * @param price       金额
     * @param paycallback 支付结果回调
     */
    public void doPay(Activity activity, String paycode, String price, DoPayCallback paycallback) {
        // Stores the pay code and price, sends event "3", then maps the game's pay codes "80" to
        // "85" to the code the active channel expects and hands off. Codes outside that range pass
        // through unchanged. Every failure is caught here, so the caller gets no synchronous
        // error.
        try {
            this.context = activity;
            // Stored statically so that callback, and any other class reading
            // BillingPlus.payCallback, reports to the latest caller.
            BillingPlus.payCallback = paycallback;
            String sdkId = "";
            JSONObject jsonData = null;
            try {
                String path = "";

                String pcId = PrefsUtil.getString(activity, "pcId", "active_type");
                String mmCode = PrefsUtil.getString(activity, "mmCode", "active_type");
                // Saved before dispatch so that callback and the statics methods can report the
                // same code and price later; it is the caller's code that is saved, not the
                // channel-mapped one.
                PrefsUtil.putString(activity, "mPaycode", paycode, "active_type");
                PrefsUtil.putString(activity, "payPrice", price, "active_type");

                // The channel id comes from what init(Context, String) stored under "sdkId". If
                // anything above this line throws, sdkId stays "" and payment falls to the
                // default MM branch.
                sdkId = PrefsUtil.getString(activity, "sdkId", "active_type");

                // Event "3" marks a payment attempt and carries the channel id in the seventh
                // position.
                new StatisticsTask("3", pcId, mmCode, paycode, price, "0", sdkId,
                        "0", activity).execute();

                path = Constants.RAWS_PATH;
                path = path + "kkkwan_content.properties";
                // The config is read again only so that channel "4" can reach its params; if this
                // fails, jsonData is null but sdkId keeps the value already read.
                String content = new FileUtil().readFile(path);

                JSONObject obj = new JSONObject(content);
                String data = JsonUtil.getString(obj, "data");
                jsonData = new JSONObject(data);
            } catch (Exception e) {
                jsonData = null;
                e.printStackTrace();
            }

            if (sdkId.equals("1")) {
                LogUtil.log(TAG, "支付-->SDK渠道:mm的");
            } else if (sdkId.equals("2")) {
                try {
                    // For example, "82" becomes the third mapped code, while "86" or any other
                    // value is sent as given.
                    if (paycode.equals("80")) {
                        paycode = "30000811716801";
                    } else if (paycode.equals("81")) {
                        paycode = "30000811716802";
                    } else if (paycode.equals("82")) {
                        paycode = "30000811716803";
                    } else if (paycode.equals("83")) {
                        paycode = "30000811716804";
                    } else if (paycode.equals("84")) {
                        paycode = "30000811716805";
                    } else if (paycode.equals("85")) {
                        paycode = "30000811716806";
                    }


                    LogUtil.log("dev", "mPaycode-->" + paycode);
                    // Depends on smsPurchase and smsListener from init(Context, String); failures
                    // are caught both here and inside order.
                    order(activity, smsListener, paycode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.log(TAG, "支付-->SDK渠道:mm弱联网");
            } else if (sdkId.equals("3")) {
                LogUtil.log(TAG, "支付-->SDK渠道:91点金");
            } else if (sdkId.equals("4")) {
                LogUtil.log(TAG, "支付-->SDK渠道:百度多酷");

                // Unmapped codes keep the raw code as the product id and use the default name.
                String productId = paycode;
                String name = "金币";

                if (paycode.equals("80")) {
                    productId = "488";
                    name = "核弹礼包";
                } else if (paycode.equals("81")) {
                    productId = "489";
                    name = "死亡复活";
                } else if (paycode.equals("82")) {
                    productId = "490";
                    name = "核弹补给";
                } else if (paycode.equals("83")) {
                    productId = "491";
                    name = "获得2万金币";
                } else if (paycode.equals("84")) {
                    productId = "492";
                    name = "获得8万金币";
                } else if (paycode.equals("85")) {
                    productId = "493";
                    name = "获得20万金币";
                }

                String content = JsonUtil.getString(jsonData, "params");
                JSONObject paramsJson = new JSONObject(content);

                String isRepeat = JsonUtil.getString(paramsJson, "is_repeat");
                String checkOnline = JsonUtil.getString(paramsJson, "check_online");
                // new Boolean(String) is true only for "true" in any letter case, so a missing or
                // other value gives false.
                boolean isRepeatBool = new Boolean(isRepeat);
                boolean checkOnlineBool = new Boolean(checkOnline);
                // Constructed with the activity before the static pay call; the instance itself is
                // not kept.
                new BaiduPayment(activity);
                // Integer.parseInt needs price to be a whole-number string such as "6"; "6.00"
                // throws, and the outer catch ends doPay without paying.
                BaiduPayment.pay(productId, Integer.parseInt(price), name,
                        isRepeatBool, checkOnlineBool);
            } else if (sdkId.equals("5")) {
                LogUtil.log(TAG, "支付-->SDK渠道:nibiru");
            } else if (sdkId.equals("6")) {
                LogUtil.log(TAG, "支付-->SDK渠道:小米");
            } else if (sdkId.equals("7")) {
                LogUtil.log(TAG, "支付-->SDK渠道:话付宝");
            } else if (sdkId.equals("8")) {// 指尖跃动计费

                if (paycode.equals("80")) {
                    paycode = "394";
                } else if (paycode.equals("81")) {
                    paycode = "395";
                } else if (paycode.equals("82")) {
                    paycode = "396";
                } else if (paycode.equals("83")) {
                    paycode = "397";
                } else if (paycode.equals("84")) {
                    paycode = "398";
                } else if (paycode.equals("85")) {
                    paycode = "399";
                }

                // Passes this as the QuotaPayCallback, so the result arrives in callback below.
                BillingConnect.getInstance().quotaPay(activity, paycode, price, this);

                LogUtil.log(TAG, "支付-->SDK渠道:指尖跃动");

            } else {// 默认的.

                // Same code mapping and SMS order as channel "2", and it is also reached whenever
                // the stored sdkId is "" or an id with no branch of its own.
                LogUtil.log(TAG, "支付-->SDK渠道:mm");

                try {
                    if (paycode.equals("80")) {
                        paycode = "30000811716801";
                    } else if (paycode.equals("81")) {
                        paycode = "30000811716802";
                    } else if (paycode.equals("82")) {
                        paycode = "30000811716803";
                    } else if (paycode.equals("83")) {
                        paycode = "30000811716804";
                    } else if (paycode.equals("84")) {
                        paycode = "30000811716805";
                    } else if (paycode.equals("85")) {
                        paycode = "30000811716806";
                    }

                    LogUtil.log("dev", "mPaycode-->" + paycode);
                    order(activity, smsListener, paycode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 发起短代计费请求
     *
     * @param context             上下文
     * @param smsPurchaseListener SMS计费监听器
     * @param paycode             计费点编码
     */
    private void order(Context context, OnSMSPurchaseListener smsPurchaseListener, String paycode) {
        try {
            // Uses the shared SMSPurchase set up by init; the listener passed in receives the SMS
            // result, not this class.
            smsPurchase.smsOrder(context, paycode, smsPurchaseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives BillingConnect results. Status "0" counts as success and is reported as event "4"
     * with the code and price stored by the last doPay. Every status is then forwarded to
     * payCallback with the message, the extra value and four empty fields.
     */
    @Override
    public void callback(String status, String message, String extra) {
        try {
            if (status.equals("0")) {
                String pcId = PrefsUtil.getString(context, "pcId", "active_type");
                String mmCode = PrefsUtil.getString(context, "mmCode", "active_type");
                String mPaycode = PrefsUtil.getString(context, "mPaycode", "active_type");
                String payPrice = PrefsUtil.getString(context, "payPrice", "active_type");
                String sdkId = PrefsUtil.getString(context, "sdkId", "active_type");

                new StatisticsTask("4", pcId, mmCode, mPaycode, payPrice, "0", sdkId, "0", context).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Kept in its own try so that a statistics failure never stops the caller from being
            // notified.
            if (payCallback != null) {
                payCallback.doPaycallback(status, "", "", "", "", message, extra);
            }
        } catch (Exception ie) {
        }
    }

    /**
     * 数据统计打点
     *
     * @param eventId  事件的ID
     * @param praExtra 特殊事件情况下需要传入
     */
    public void staticsExtrasEvents(Activity activity, String eventId, String praExtra) {
        // Sends event "5" with the caller's event id and extra value, together with the pay code,
        // price and channel id stored by the last doPay and init.
        try {
            String pcId = PrefsUtil.getString(activity, "pcId", "active_type");
            String mmCode = PrefsUtil.getString(activity, "mmCode", "active_type");
            String mPaycode = PrefsUtil.getString(activity, "mPaycode", "active_type");
            String payPrice = PrefsUtil.getString(activity, "payPrice", "active_type");
            String sdkId = PrefsUtil.getString(activity, "sdkId", "active_type");

            LogUtil.log(TAG, "eventId=" + eventId + ";特殊事件参数=" + praExtra);
            new StatisticsTask("5", pcId, mmCode, mPaycode, payPrice, eventId, sdkId,
                    praExtra, activity).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报支付成功统计
     */
    public void staticsPaymentResult(Context context) {
        // Sends the same event "4" report as a successful callback, using the pay code and price
        // from the latest doPay.
        try {
            String pcId = PrefsUtil.getString(context, "pcId", "active_type");
            String mmCode = PrefsUtil.getString(context, "mmCode", "active_type");
            String mPaycode = PrefsUtil.getString(context, "mPaycode", "active_type");
            String payPrice = PrefsUtil.getString(context, "payPrice", "active_type");
            String sdkId = PrefsUtil.getString(context, "sdkId", "active_type");

            new StatisticsTask("4", pcId, mmCode, mPaycode, payPrice, "0", sdkId, "0",
                    context).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
