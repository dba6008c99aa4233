/*
 * Base for the app's activities. setContentView injects views, sets up the toolbar and runs
 * initActivity, and it sends the user to login if setup throws. While resumed, the activity is
 * registered with EventBus and handles network events. It resolves the server IP, connects on a
 * background thread, logs in again with stored credentials and keeps the login status in static
 * fields shared by all activities. It also wraps runtime permission requests around one pending
 * callback, sends packets that report their write result, and keeps a per-activity registry of
 * event listeners.
 */
package com.mivitro.edu.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.EduApplication;
import com.mivitro.edu.R;
import com.mivitro.edu.activity.LoginActivity;
import com.mivitro.edu.domain.basedata.College;
import com.mivitro.edu.enumdata.ApplicationStatus;
import com.mivitro.edu.enumdata.LoginServerStatus;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ExceptionEvent;
import com.mivitro.edu.event.LoginEvent;
import com.mivitro.edu.event.NetEvent;
import com.mivitro.edu.interfaces.SendPacketResult;
import com.mivitro.edu.service.NetController;
import com.mivitro.edu.service.ScreenBroadcastReceiver;
import com.fenrabex.net.Connection;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.net.tools.WaitForRequest;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.LogProxy;
import com.fenrabex.util.NetUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;

import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.future.WriteFuture;

/**
 * 基类 Activity
 */
public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Set in onCreate to the subclass's simple name, and null before that.
	 */
	protected String TAG;
	private static final int TIME_OUT_MSG = 5000;
	/**
	 * Set in onResume and cleared in onPause, so it is null whenever no BaseActivity is resumed.
	 */
	public static BaseActivity currentActivity;
	/**
	 * When true, a reconnect leads to a new login, and a successful LoginEvent is turned into
	 * RE_LOGIN_SUCCESS. It also keeps ExceptionEvents from being logged, because of the else-if
	 * order in onEventMainThread.
	 */
	protected static boolean isRelogin;
	protected static List<College> colleges;
	/**
	 * Created in onCreate, one per activity.
	 */
	protected ProgressDialog dialog;
	/**
	 * Static, so every activity shares one login status.
	 */
	protected static LoginServerStatus loginServerStatus = LoginServerStatus.NO_LOGIN;
	protected NotificationManager nm;
	private  WaitForRequest waitForRequest;
	/**
	 * Per-activity guard that stops connect from starting a second thread. It is set in connect
	 * and cleared by most of the network result events.
	 */
	private boolean isConnecting;
	/**
	 * Chooses between CONNECT_NET and RE_CONNECT_NET after the IP resolves, and it stays true
	 * until setIsFirstLogin(false) is called.
	 */
	private static boolean isFirstLogin = true;
	protected Toolbar toolbar ;

	/**
	 * One per activity. Lookup uses the event's exact class, so a subclass event does not reach
	 * listeners registered for its parent.
	 */
	private Map<Class<? extends AbstractEvent>, List<OnEventListener>> eventPool = new HashMap<>();

	/**
	 * Called from setContentView after view injection and toolbar setup. If it throws, the user is
	 * sent to LoginActivity in a cleared task.
	 */
	protected abstract void initActivity();

	//启动注册屏幕广播
	protected void startScreenBroadcastReceiver()
	{
		LogProxy.i("TAG", "注册屏幕广播");
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		this.registerReceiver(ScreenBroadcastReceiver.getInstance(), filter);
	}
	//网络状态广播
	protected void startNetStatusReceiver(){
		Log.i("TAG","网络状态广播注册");
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(NetController.getInstance(), filter);
	}

	public void useCommonToolbar(){
		useCommonToolbar(R.id.id_toolbar);
	}

	public void useCommonToolbar(@IdRes int toolbarId){
		// If the layout has no view with this id, the method returns early and no support action
		// bar is set.
		toolbar = findViewById(toolbarId);

		if(toolbar == null){
			return;
		}

		setSupportActionBar(toolbar);
		// setSupportActionBar has just installed the toolbar, so the action bar used here is the
		// toolbar, showing an up arrow.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// Clears the bar's shadow on API 21 and above.
			getSupportActionBar().setElevation(0);
		}
	}

	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		super.setContentView(layoutResID);

		// Runs after super.setContentView because injection looks up views that only exist once
		// the layout is inflated.
		FinalActivity.initInjectedView(this);

		// Toolbar instance for who has actionBar
		useCommonToolbar();

		try {
			initActivity();
		} catch (Exception e) {
			LogProxy.e(TAG,"捕获到异常"+e.getMessage());
			e.printStackTrace();
			Intent intent = new Intent(this,LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK empties the task, so LoginActivity becomes the
			// only screen in it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	public void setActionBarTitle(String title){
		getSupportActionBar().setTitle(title);
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		dialog = new ProgressDialog(this);
	}

	/**
	 * Only one callback can be pending. A second performCodeWithPermission call before the result
	 * arrives replaces the first.
	 */
	private PermissionCallback permissionCallback ;
	/**
	 * Fixed request code. Results with any other code are passed to the superclass.
	 */
	private int permissionRequestCode = 88 ;

	public interface PermissionCallback{
		void hasPermission();
		void noPermission();
	}

	/**
	 * 检测权限去执行callback
	 * @param msg 用户未同意权限的提示信息
	 * @param callback 回调
	 * @param permissions 检测的权限
	 */
	public void performCodeWithPermission(@NonNull String msg, PermissionCallback callback,
										  @NonNull String... permissions) {
		// With no permissions the method returns without calling either callback method.
		if(permissions == null || permissions.length == 0)
			return ;
		this.permissionCallback = callback ;
		// Below API 23, or when every permission is already granted, hasPermission runs at once
		// and the callback is cleared so it runs only once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(checkPermissionGranted(permissions))) {
			requestPermission(msg,permissionRequestCode, permissions);
		}else{
			if(permissionCallback != null) {
				permissionCallback.hasPermission();
				permissionCallback = null ;
			}
		}

	}

	/**
	 * 审核权限
	 * @param permissions
	 * @return
	 */
	private boolean checkPermissionGranted(String... permissions) {
		for (String permission: permissions){
			// Stops at the first permission not granted.
			if(ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}

		return true ;
	}

	/**
	 * 发起权限申请
	 * @param msg
	 * @param requestCode
	 * @param permissions
	 */
	private void requestPermission(String msg, final int requestCode, final String[] permissions) {
		// If any permission needs a rationale, the request waits until the user taps the dialog's
		// button. Dismissing the dialog leaves the callback pending.
		if (shouldShowRequestPermissionRationale(permissions)) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(msg)
					.setPositiveButton("确定", (dialogInterface,which)->
							ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode)).show();
		} else {
			ActivityCompat.requestPermissions(this, permissions, requestCode);
		}
	}

	private boolean shouldShowRequestPermissionRationale(String[] permissions){
		for (String permission : permissions){
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
				return true ;
			}
		}

		return false ;
	}

	/**
	 * 请求网络事件回调
	 * @param event
	 * @throws Exception
	 */
	public void onEventMainThread(AbstractEvent event) throws Exception{
		// Every incoming event cancels and drops any pending WaitForRequest.
		if(waitForRequest != null){
			waitForRequest.killTime();
			waitForRequest = null ;
		}

		if(event instanceof NetEvent){
			NetEvent netEvent = (NetEvent)event ;
			switch (netEvent.getType()){
				case NetEvent.IP_BUNDLE:
					// The IP is reset only while there is no connection, and the connecting flag
					// is cleared first.
					if(!Connection.getInstance().isConnected()){
						isConnecting = false;
						Connection.setIp();
					}
					break;
				case NetEvent.RE_LOGIN_SUCCESS:
					loginServerStatus = LoginServerStatus.LOGIN_SUCCESS;
					CommonUtil.showToast(currentActivity,"服务器连接成功");
					break;
				case NetEvent.CONNECT_SUCCESS:
					CommonUtil.showToast(this,"网络连接成功");
					isConnecting = false;
					break;
				case NetEvent.DISCONNECT_NET:
					loginServerStatus = LoginServerStatus.NO_LOGIN ;
					isConnecting = false;
					// A lost network clears the connection and marks the user as logged out.
					Connection.getInstance().clear();
					CommonUtil.showToast(this,"当前网络已经断开");
					break;
				case NetEvent.RE_CONNECT_SUCCESS:
					NetController.networkIsUseful = true;
					isConnecting = false;
					// After a reconnect, the user is logged in again only when re-login mode is
					// on.
					if(isRelogin){
						relogin();
					}
					break;
				case NetEvent.CONNECT_NET:
				// A first connect and a college change both start a fresh connection, with
				// isReconnect false.
				case NetEvent.CHANGE_COLLEGE:
					connect(false);
					break;
				case NetEvent.RE_LOGIN:
					relogin();
					break;
				case NetEvent.SERVER_REFUSE:
					loginServerStatus = LoginServerStatus.NO_LOGIN ;
					isConnecting = false;
					CommonUtil.showToast(currentActivity,"连接服务器失败");
					break;
				case NetEvent.IP_BUNDLE_FALSE:
					CommonUtil.showToast(this,"域名解析异常");
					isConnecting = false;
					break;
				case NetEvent.IP_BUNDLE_SUCCESS:
					// Re-posts as CONNECT_NET on the first login and RE_CONNECT_NET afterwards, so
					// connect gets isReconnect false the first time and true later.
					isConnecting = false;
					if(isFirstLogin){
						EventBus.getDefault().post(new NetEvent(NetEvent.CONNECT_NET,"connect"));
					}else{
						EventBus.getDefault().post(new NetEvent(NetEvent.RE_CONNECT_NET,"reconnect"));
					}
					break;
				case NetEvent.RE_CONNECT_NET:
					connect(true);
					break;
			}
		}else if(isRelogin){
			if((event instanceof LoginEvent) ){
				if(event.getType() == LoginEvent.SUCCESS){
					LogProxy.i("TAG","网络已通");
					// Posting RE_LOGIN_SUCCESS sets the status to LOGIN_SUCCESS through the
					// NetEvent branch above.
					NetEvent netEvent = new NetEvent(NetEvent.RE_LOGIN_SUCCESS,"reConnetSuccess") ;
					EventBus.getDefault().post(netEvent);
				}
			}
		}
		else if(event instanceof ExceptionEvent){
			ExceptionEvent exceptionEvent = (ExceptionEvent) event;
			LogProxy.i(TAG,"发生异常 reason:"+exceptionEvent.getReason());
		}
	}

	private void relogin() {
		String password = getLocalPassword();
		// Builds a login packet from the stored account and the password chosen by
		// getLocalPassword. It is sent without a result callback, so a failure only shows the
		// toasts from postPacket.
		Packet p = PacketCreator.getLoginPacket(Configuration.getLocalAccount(this),password,1);
		postPacket(p,null);
	}

	protected String getLocalAccount(){
		return Configuration.getLocalAccount(this);
	}
	protected String getLocalPassword(){
		// The technology college uses the tech password; every other college uses the normal one.
		return Configuration.CURRENT_COLLEGE == Configuration.TECHNOLOGY_COLLEGE ? Configuration.getLocalTechPassword(this) : Configuration.getLocalPassword(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means network events reach an activity
		// only while it is resumed.
		EventBus.getDefault().register(this);
		currentActivity = this ;
		LogProxy.i("TAG", "应用程序前台运行");
		// Marks the app as in the foreground. onPause does not reset this field.
		EduApplication.applicationStatus =  ApplicationStatus.FOREGROUNDER ;
	}

	protected ApplicationCache getCache(){
		return ApplicationCache.getCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		currentActivity = null ;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	// 处理权限申请的回调
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// A result is accepted only for the fixed request code. The pending callback gets exactly
		// one of hasPermission or noPermission and is then cleared.
		if (requestCode == permissionRequestCode ) {
			if (verifyPermissions(grantResults)) {
				if(permissionCallback != null) {
					permissionCallback.hasPermission();
					permissionCallback = null ;
				}
			} else {
				CommonUtil.showToast(this, "暂无权限执行相关操作！");
				if(permissionCallback != null){
					permissionCallback.noPermission();
					permissionCallback = null ;
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 检测所有的权限是否都已授权
	 * @param grantResults
	 * @return
	 */
	public  boolean verifyPermissions(int[] grantResults) {
		// An empty result array, which a cancelled request returns, counts as denied.
		if(grantResults.length < 1){
			return false;
		}

		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
			// The home (up) button closes the activity with a slide-out-to-the-right exit
			// animation.
			overridePendingTransition(0,android.R.anim.slide_out_right);
			return true ;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setNotiType(int iconId, String ticker, String content,Class<?> clazz) {
		Intent intent = new Intent(this,clazz); // 创建Intent，准备启动目标Activity。
		// The current time as the action makes each Intent differ from the last, so
		// PendingIntent.getActivity with request code 0 and no flags creates a new pending intent
		// instead of reusing an earlier one.
		intent.setAction(System.currentTimeMillis() + "");
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0); // 设置延迟启动的Intent，PendingIntent不同于Intent，Intent会马上发生动作，而PendingIntent则是会在合适的内容才发生动作。
		Notification.Builder builder = new Notification.Builder(this);
		builder.setSmallIcon(iconId);
		builder.setContentIntent(pi);
		builder.setTicker(ticker);
		builder.setContentText(content);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setAutoCancel(true);
		// The notification id is always 0, so each call replaces the previous notification.
		nm.notify(0, builder.build());
	}

	protected void connect(final boolean isReconnect) {
		try{
			// Starts a thread only when there is no connection and none is in progress. The flag
			// is set before the thread starts, so a second call right away does nothing.
			if(!Connection.getInstance().isConnected()  && !isConnecting){
				isConnecting = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Exceptions thrown on this thread are not caught by the surrounding try.
						Connection.getInstance().connectServer(isReconnect);
					}
				}).start();
			}
		}catch (Exception e) {
			CommonUtil.showToast(this,"连接服务器失败");
		}
	}

	public interface OnEventListener{
		boolean onEvent(AbstractEvent event);
	}

	public void registerEvent(Class<? extends AbstractEvent> clazz,OnEventListener listener){
		// The first registration for a class creates its list. Adding the same listener twice
		// makes it run twice per event.
		List<OnEventListener> list = eventPool.get(clazz);
		if(list == null){
			list = new LinkedList<OnEventListener>();
			eventPool.put(clazz, list);
		}
		list.add(listener);
	}

	public void dispatchEvent(AbstractEvent event){
		Class clazz = event.getClass();
		List<OnEventListener> list = eventPool.get(clazz);
		if(list == null){
			return;
		}

		// Listeners run synchronously in registration order, and the boolean each one returns is
		// ignored.
		for(OnEventListener onEventListener : list){
			onEventListener.onEvent(event);
		}
	}

	public void postPacket(final Packet p,final SendPacketResult result){
		try {
			if(Connection.getInstance().isConnected()){
				// The write finishes asynchronously, and the listener reports success or failure
				// once the future completes.
				final WriteFuture writeFuture = Connection.getInstance().postPacket(p);
				writeFuture.addListener(new IoFutureListener<WriteFuture>() {
					@Override
					public void operationComplete(WriteFuture writeFuture) {
						if(writeFuture.isWritten()){
							if(result != null){
								result.successed();
							}
						}else{
							if(result != null){
								result.failured();
							}
						}
					}
				});
				// The early return skips the failure call at the end. Every other path, whether no
				// connection or an exception, calls result.failured() synchronously.
				return;
			}else{
				// Telling "server not connected" apart from "no network" depends on whether the
				// phone has a network at all.
				if(NetUtils.hasPhoneNet(this)){
					CommonUtil.showToast(this,"服务器未连接");
					// Posting IP_BUNDLE makes the handler reset the IP if there is still no connection.
					EventBus.getDefault().post(new NetEvent(NetEvent.IP_BUNDLE,"ip bundle"));
				}else{
					CommonUtil.showToast(this,"没有无线网络");
				}
			}
		} catch (Exception e) {
			// An exception here is reported as a toast, and the method then falls through to the
			// failure callback.
			CommonUtil.showToast(this,"程序异常");
		}
		if(result != null){
			result.failured();
		}
	}


	public static void setIsRelogin(boolean isRelogin) {
		BaseActivity.isRelogin = isRelogin;
	}

	public static LoginServerStatus getLoginServerStatus() {
		return loginServerStatus;
	}

	public static boolean isFirstLogin() {
		return isFirstLogin;
	}

	public static void setIsFirstLogin(boolean isFirstLogin) {
		BaseActivity.isFirstLogin = isFirstLogin;
	}

}
