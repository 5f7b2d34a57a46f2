/*
 * Hosts the Cocos2d-x game and bridges its purchase and quit requests to two payment SDKs.
 * onCreate sets STATIC_REF and m_context, initializes the SMS purchase SDK with an IAPListener,
 * then initializes the ZM SDKs with the sub-channel from ZMPayMMUtil. Native code calls purchase,
 * which stores the item in static fields and posts message 1 to handle; the handler calls
 * requestP, which picks either the SMS order or payZM. Both paths end in purchaseSuccess or
 * purchaseFailed, which send the stored item code and price back to native code, so those fields
 * must describe the current request.
 */
package com.syvoto.wbjj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;
import com.utils.classes.Utils;
import com.zm.payment.user.ZMPayUserHelper;
import com.zmapp.sdk.CallbackListenerNullException;
import com.zmapp.sdk.OrderInfo;
import com.zmapp.sdk.PaymentInfo;
import com.zmapp.sdk.SDKCallbackListener;
import com.zmapp.sdk.SDKParam;
import com.zmapp.sdk.ZmappSDK;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class wbjj extends Cocos2dxActivity {
	public static final String TAG = "lemi";
	/**
	 * Set in onCreate and used by the static handler, payZM and its callback; it is null until the
	 * activity is created.
	 */
	public static wbjj STATIC_REF= null; 
	
	//中数appID
	private static final String m_zappid = "YOUR_ZM_APP_ID";
	//中数appKey
	private static final String m_zmKey = "YOUR_ZM_APP_KEY";
	
	private static Context m_context;
    
	private static String m_mmChannelId = "fada";
    private static JSONObject jo = null;
    static String m_itemCodeIndex = null; 
    static String m_itemPrice = null; 
    static String m_payAlias = null;
    
	static {
		// Both native libraries are loaded when the class initializes, before any instance method
		// can reach native code.
		System.loadLibrary("smsiap");
		System.loadLibrary("cocos2dcpp");
	}
	
	public static SMSPurchase purchase;

	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	private static IAPListener mListener;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		STATIC_REF=this;
		
		Utils.sharedUtils(this);
		
		m_context = this;
		
     // 跟java交互
        AndroidNDKHelper.SetNDKReciever(this);
  
		IAPHandler mHandler = new IAPHandler(this);
		mListener = new IAPListener(this, mHandler);
		purchase = SMSPurchase.getInstance();

		try {
			// Failures of setAppInfo and smsInit are only printed, so the activity still starts;
			// init results arrive later at mListener.
			purchase.setAppInfo(APPID,APPKEY,1);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			purchase.smsInit(m_context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/** 中数 初始化 */
		m_mmChannelId = ZMPayMMUtil.getMMSubChannel(this);
		// ZMPayUserHelper and ZmappSDK get the same sub-channel, which order also passes with each
		// SMS order.
		ZMPayUserHelper.getInstance(this).init(m_zappid,m_mmChannelId);
		
		SDKParam param = new SDKParam();
		param.setAppKey(m_zmKey);
		param.setChannelId(m_mmChannelId);
		
		ZmappSDK sdk = ZmappSDK.defaultSDK();
		try {
			sdk.initSDK(this, true, param, new SDKCallbackListener<String>(){
				@Override
				public void callback(int resultCode, String result) {
				}
			}, false);
			
		} catch (CallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
	
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The chooser below asks for 5/6/5-bit color, no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // wbjj should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

	/**
	 * Sends an SMS order for the given paycode; the result always goes to mListener, with the
	 * sub-channel computed in onCreate. Exceptions are only printed, so no failure reaches native
	 * code from here.
	 */
	public static void order(Context activity, OnSMSPurchaseListener listener,String itemCodeValue){
		try {
			purchase.smsOrder(activity, itemCodeValue, mListener, m_mmChannelId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Posts message 0 so that handle shows the exit dialog, rather than the caller showing it
	 * directly.
	 */
	public void quitGame() {
        Message msg = new Message();
        msg.what=0;
        handle.sendMessage(msg);
	}
	/**
	 * Expects itemCode, price and pointNum keys. A missing key throws JSONException, and keys read
	 * before it keep their new values in the static fields.
	 */
	public  void purchase(JSONObject prms) throws JSONException{
		Log.d("zanglengyu", "handleMessage +purchaseFSFSFSFSF");
//    	如果消息是购买
		m_itemCodeIndex = prms.getString("itemCode");
		m_itemPrice = prms.getString("price");
		m_payAlias = prms.getString("pointNum");
		
    	Message msg = new Message();
		msg.what=1;
        Bundle bun = new Bundle();
        bun.putString("itemCode", m_itemCodeIndex);
        bun.putString("price", m_itemPrice);
        bun.putString("pointNum", m_payAlias);
        msg.setData(bun);
		if(handle != null){
			handle.sendMessage(msg);
		}
	}
	public void requestP(String itemCodeIndex,String itemPrice,String payAlias) {
		// 判断游戏是否已购买成功 为true为购买过，不扣费
		boolean isB = false;
		if (isB) {
			//游戏开锁
			STATIC_REF.purchaseSuccess();
		} else {
			// 检测是否使用摩豆支付
			boolean useMZPay = ZMPayUserHelper.getInstance(STATIC_REF)
					.useMZPay();
			// When ZMPayUserHelper does not select its payment, the pointNum value is used as the
			// SMS paycode.
			if (useMZPay == false) {
				//SDK 移动
				order(m_context, mListener, payAlias);
			} else {
				   // 中数支付 默认单位元 整数
				    int price = Integer.valueOf(itemPrice);
				    // The price is parsed as an integer and divided by 100 with integer division,
				    // so a price of "600" is sent as "6"; non-numeric text throws
				    // NumberFormatException.
				    String priceStr = String.valueOf(price/100);
				     payZM(priceStr);
			}
		}
	}
	public static wbjj sharedCutFruit() {
	     return STATIC_REF;
	}
	/**
	 * This method and purchaseFailed report the item code and price stored by the latest purchase
	 * request, not values taken from the payment result.
	 */
	public void purchaseSuccess(){
		jo = new JSONObject();
		try {
			Log.d("cocos2d-x", "itemCode = "+m_itemCodeIndex+"    sPrice = "+m_itemPrice);
			jo.put("itemCode", m_itemCodeIndex);
			jo.put("price", m_itemPrice);
			AndroidNDKHelper.SendMessageWithParameters("purchaseSuccess", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void purchaseFailed(){
		jo = new JSONObject();
		try {
			jo.put("itemCode", m_itemCodeIndex);
			jo.put("price", m_itemPrice);
			AndroidNDKHelper.SendMessageWithParameters("purchaseFailed", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void payZM(String price) {
		try {
			// 1.构建支付信息
			PaymentInfo payInfo = new PaymentInfo();
			payInfo.setAmount(price);
			/**
			 * 2.支付请求
			 */
			ZmappSDK.defaultSDK().payFaster(STATIC_REF, payInfo,
					new SDKCallbackListener<OrderInfo>() {
						@Override
						public void callback(int resultCode, OrderInfo result) {
							// Result code 0 counts as success and shows the order id, pay way and
							// amount; any other code shows the SDK's reason and reports failure.
							if (resultCode == 0) {
								String tip = "支付成功(流水号:"
										+ result.getOrderId() + ",支付方式:"
										+ result.getPayWay() + ",金额:"
										+ result.getOrderAmount() + ")";
								Toast.makeText(STATIC_REF, tip,
										Toast.LENGTH_LONG).show();
								//游戏开锁
								STATIC_REF.purchaseSuccess();
							} else {
								String tip = "支付失败(流水号:"
										+ result.getResultReason();
								Toast.makeText(STATIC_REF, tip,
										Toast.LENGTH_LONG).show();
								STATIC_REF.purchaseFailed();
							}
						}
					});
		} catch (CallbackListenerNullException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * initializes the class.
	 */
	private static Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows a confirm dialog; the positive button closes the app through
                // Utils.nativeCloseApp and the negative one only dismisses it.
                case 0: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(STATIC_REF);
                    builder.setMessage("不再切一会儿么？");
                    builder.setTitle("确认退出");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Utils.nativeCloseApp();
                        }
                    });
                    
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    
                    builder.create().show();
                }
                	break;
                case 1:
                	Log.d(TAG, "handle +  purchase");
                	Bundle bun = msg.getData();
                	// Reads the values from the bundle back into the static fields before calling
                	// requestP, so they match the message being handled.
                	m_itemCodeIndex = bun.getString("itemCode");
                	m_itemPrice = bun.getString("price");
                	m_payAlias = bun.getString("pointNum");
                	Log.d(TAG, "payAlias = " + m_payAlias);
                	STATIC_REF.requestP(m_itemCodeIndex, m_itemPrice, m_payAlias);
                	break;
                default:
                    break;
            }
        }
    };
}
