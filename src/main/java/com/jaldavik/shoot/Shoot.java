/*
 * Hosts a native cocos2d-x game in an Android activity and bridges its in-app purchases, analytics
 * events and dialogs to Java. Native code calls ShootPay with a goods index, which is stored in
 * shared static state and posted to a handler that starts the billing call. The billing callback
 * reports success or failure back to native code through PayOver and then clears the stored index.
 * Only one purchase can be pending, because a second ShootPay before the callback overwrites the
 * index.
 */
package com.jaldavik.shoot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.billing.sdkplusdemo.callback.DoPayCallback;
import com.billing.sdkplusdemo.plus.BillingPlus;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Shoot extends Cocos2dxActivity
{
    
	private static final int TOPAY = 1111;
    static Activity mInstance = null;
    static int m_intPayIndex = -1;
    private static ProgressDialog mProgress;
    /**
     * GoodsDescribe, GoodID, GoodPrice and MobclickEvent are parallel tables indexed by the same
     * goods index 0 to 5, so an index outside that range throws.
     */
    private static String[] GoodsDescribe={"2万金币","8万金币","20万金币","死亡复活","核弹补给","游戏激活"};
    static String[] GoodID={"83","84","85","81","82","80"};
    private static int[] GoodPrice={200,500,1000,200,200,600};
    static String[] MobclickEvent={"BuyGoldCoin001","BuyGoldCoin002","BuyGoldCoin003","BuyLife","BuyBom","ActivateDame"};
    static
    {
            System.loadLibrary("cocos2dcpp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        BillingPlus.getInstance().init(this, true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        // getObj returns null until this assignment has run.
        mInstance = this;
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() 
    {
            Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
            // Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
            // buffer.
            glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);          
            return glSurfaceView;
    }
    
    public static Object getObj(){
    	return mInstance;
    }
    
    public static void umEventLevel(int level){
    	MobclickAgent.onEvent(getContext(),"level", "level:"+level);
    	
    }
    
    
    private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {	
			    case TOPAY:
			    	BillingPlus.getInstance().doPay(mInstance,GoodID[m_intPayIndex], ""+GetPrice(m_intPayIndex), new DoPayCallback() {
						
						@Override
						public void doPaycallback(String code, String payCode, String tradeid, String orderid,
								String ordertype, String money, String uname) {
							// A result code of 0 means the payment succeeded, and any other number
							// reports failure to native code as state 0.
							int result = Integer.parseInt(code);
							if(result == 0){
								PayOver(m_intPayIndex, 1);
								MobclickAgent.onEvent(getContext(),MobclickEvent[m_intPayIndex]);
							}else{
								PayOver(m_intPayIndex, 0);
							}	
							// Resetting to -1 marks that no purchase is pending.
							m_intPayIndex = -1;
						}
					} );
			    	break;
			    default:
			    break;

			}
		}
	};
	
	public static void ShowDialog(){
		AlertDialog.Builder build = new AlertDialog.Builder(getContext()); 
		build.setMessage("恭喜您，支付成功!!!");  
		build.setTitle("提示");
		build.setNegativeButton("确定", null);  
		build.create().show();
	}
	
	public static void ShootPay(int goodsIndex)
	{
		// Stores the index for the handler, which reads it when the message arrives.
		m_intPayIndex = goodsIndex;
		mHandler.obtainMessage(TOPAY).sendToTarget();
	
	}
	
	static native void PayOver(int index,int state);
	static native int  GetPrice(int index);
	
	static String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String strKey = format.format(date);
        Random r = new Random();
        strKey = strKey + r.nextInt();
        // Keeps the ten timestamp digits and the first five characters of the random number, for
        // example "0312153045" plus "1234567890" gives "031215304512345".
        strKey = strKey.substring(0, 15);
        Log.i("tag", "strKey:" + strKey);
        return strKey;
    }
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	static void showProgress(){
		if(mProgress==null){
			mProgress = new ProgressDialog(getContext());
			mProgress.setIndeterminate(true);
			mProgress.setCancelable(false);
			mProgress.setMessage("请稍后.....");
		}
		if(!mProgress.isShowing()){
			mProgress.show();
		}
	}
	static void DismissProgress(){
		if(mProgress!=null){
			mProgress.dismiss();
			// Clearing the field makes the next showProgress build a new dialog.
			mProgress = null;
		}
	}
}
