/*
 * Bridges a Cocos2d-x JavaScript game to Play Feature Delivery on-demand modules. onCreate must
 * run first: it creates the SplitInstallManager, the DynamicStateListener that tracks the active
 * request, and the table from game feature IDs to module names, and every other method reads
 * these. Requests from the game are moved onto the UI thread and checked against the listener's
 * downloading flag. Each is then either launched directly or installed first. Results go back to
 * the game as JavaScript calls run on the GL thread.
 */
package com.norvolio.dynamic;

import android.content.Intent;

import com.norvolio.utils.LogUtil;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DynamicManager {
 	
 	private static final String TAG = DynamicManager.class.getName();
	// Request code for loading a feature.
	private static final int FEATURE_LOAD_REQUEST = 102;
	
    //request code for install a feature.
    private static final int FEATURE_INSTALL_REQUEST_CODE = 101;
     
	private static DynamicManager sIntance = null;
	/**
	 * Lazily creates the one shared instance on the first call.
	 */
	public static DynamicManager getInstance() {
		
		if(sIntance == null) {
			sIntance = new DynamicManager();
		}
		
		return sIntance;
	}
	
	/**
	 * Shared by the install, launch and result paths; it holds the current feature ID and the
	 * downloading flag that guard new requests.
	 */
	DynamicStateListener listener = null;
	
	private Cocos2dxActivity mActivity;
	private SplitInstallManager manager;
	
	public void onCreate(Cocos2dxActivity activity){
		mActivity = activity;
		
		manager = SplitInstallManagerFactory.create(activity);
		
		listener = new DynamicStateListener(activity, manager);
		
		manager.registerListener(listener);

		// Keys are the IDs the game passes in and values are the module names given to the install
		// manager. An ID missing from this table makes isNewFeatureInstall return false, and makes
		// the install and launch calls do nothing.
		featureMap = new HashMap<String, String>();
		
		featureMap.put("casinowar", "feature_casino_war");
		featureMap.put("deluxe", "feature_deluxe");
		featureMap.put("onlivebet", "feature_online_bet");
		featureMap.put("rummy", "feature_rummy");
		featureMap.put("texas", "feature_texas");
		featureMap.put("tournament", "feature_tour");
	}
	
	public void onResume() {
		// Pairs with the unregister in onPause, so this listener receives session updates only
		// while the activity is in the foreground.
		manager.registerListener(listener);
	}
	
	public void onPause() {
		manager.unregisterListener(listener);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result of the feature activity started with request code 102 is handled.
		// resultCode and data are ignored, and the reported ID is the last one stored on the
		// listener.
		if(requestCode != FEATURE_LOAD_REQUEST) {
			return;
		}
		
		onFeatureLaunchFinish(listener.getFeatureID());
	}
	
	private Map<String, String> featureMap;
	
	public boolean isNewFeatureDownloading() {
		LogUtil.d(TAG, "Feature Task State: " + listener.isDownloading());
		return listener.isDownloading();
	}
	
	public boolean isNewFeatureInstall(String strFeatureID) {
		if(!featureMap.containsKey(strFeatureID)) {
			return false;
		}
		String moduleName = featureMap.get(strFeatureID);
		// Asks the install manager which modules are installed now, rather than keeping its own
		// record.
		Set<String> installedModules = manager.getInstalledModules();
		boolean isHasFinish = installedModules.contains(moduleName);
		LogUtil.d(TAG, "Feature: " + moduleName + " Install: " + isHasFinish);
		return isHasFinish;
	}
	
	public void installNewFeature(final String strFeatureID) {
		if(!featureMap.containsKey(strFeatureID)) {
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LogUtil.d(TAG, "installNewFeature: V1.5 ");
				// Before doing a fresh request, check whether the module was already requested.
	            boolean isNewDowning = isNewFeatureDownloading();
	            // The check runs inside the posted runnable, not before posting, so it sees an
	            // install started by a runnable that ran earlier on the UI thread.
	            if (isNewDowning) {
	        	//因为线程是后置的，可能会出现调用2次的问题，需要多做一次判断
	            return;

	            }
				String moduleName = featureMap.get(strFeatureID);
				// startInstallFeature stores the ID and sets the downloading flag before it
				// submits the install request.
				listener.startInstallFeature(strFeatureID, moduleName);
			}
		});
	}
	
	/**
	 * 启动功能模块的入口
	 */
	public void launchNewFeature(final String strFeatureID) {
 		if(!featureMap.containsKey(strFeatureID)) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				//检查动态特性模块是否正在下载(返回true)或 (返回false)已下载。
 		        boolean isDowning = isNewFeatureDownloading();
		        if(isDowning) {
		        	LogUtil.d(TAG, "launchNewFeature: is Downloading!");
		        	return;
		        }
		        
				String moduleName = featureMap.get(strFeatureID);
		        // An installed module is launched at once: startLaunchFeature reports success and
		        // opens FeatureDownSuccActivity, whose result later reaches onActivityResult.
		        boolean isLaunch = manager.getInstalledModules().contains(moduleName);
		        if(isLaunch) {
		        	LogUtil.d(TAG, "launchNewFeature: has been install " + strFeatureID);
		        	//直接启动
					listener.startLaunchFeature(strFeatureID, moduleName);
		        }else {
		        	// Otherwise installNewFeature posts a second runnable, which repeats the
		        	// downloading check before it starts the install.
		        	LogUtil.d(TAG, "launchNewFeature: not been install " + strFeatureID);
		        	//进行特性模块下载
		        	installNewFeature(strFeatureID);
		        }
			}
		});
		
	}
	
	public void onFeatureDownUpdate(final String strFeatureID, final long down, final long total) {
		mActivity.runOnGLThread(new Runnable() {
				
			@Override
			public void run() {
				// For example, feature texas with 512 of 2048 bytes evaluates
				// IDynamic.onFeatureInstallUpdate('texas',512,2048); the ID is inserted as-is
				// between single quotes.
				Cocos2dxJavascriptJavaBridge.evalString(
					"IDynamic.onFeatureInstallUpdate("+
						"'"+strFeatureID+"'"+","+down+","+total+
					")"
					);
			}
		});
	}
	
	public void onFeatureDownFinish(final String strFeatureID, final boolean isSucc) {
		mActivity.runOnGLThread(new Runnable() {
				
			@Override
			public void run() {
				// isSucc is concatenated as the literal true or false, giving for example
				// IDynamic.onFeatureInstallFinish('rummy',false).
				Cocos2dxJavascriptJavaBridge.evalString(
					"IDynamic.onFeatureInstallFinish("+
						"'"+strFeatureID+"'"+","+isSucc+
					")"
					);
			}
		});
	}
	
	/**
	 *  通知cocos启动finish事件
	 */
	public void onFeatureLaunchFinish(final String strFeatureID) {
		// Reached from onActivityResult once the feature activity returns, and run on the GL
		// thread as the other script callbacks are.
		mActivity.runOnGLThread(new Runnable() {
				
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(
					"IDynamic.onFeatureLaunchFinish("+
						"'"+strFeatureID+"'"+
					")"
					);
			}
		});
	}
}
