package com.norvolio.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.norvolio.utils.LogUtil;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Locale;

/**
 * Tracks one install or launch at a time. featureID, featureName and the session ID are
 * overwritten by each start, and every callback reports the current featureID.
 */
public class DynamicStateListener implements SplitInstallStateUpdatedListener {
	
	private static final String TAG = DynamicStateListener.class.getName();

	// Request code for install a feature.
	private static final int FEATURE_INSTALL_REQUEST_CODE = 101;
	// Request code for loading a feature.
	private static final int FEATURE_LOAD_REQUEST = 102;

	private SplitInstallManager manager;
	
	private Activity activity;
 	
	// The session ID of the triggered request. This literal can later be used
	// to track the request's status or cancel its installation.
	// It is initialized when the request is first submitted.
	private int mySessionId;
	
	private String featureID;
	private String featureName;
	
	private boolean isDownloading;

	public DynamicStateListener(Activity _activity, SplitInstallManager _manager) {
		activity = _activity;
		manager = _manager;
		isDownloading = false;
	}
	//是否已经下载完成 启动
	public void startLaunchFeature(String _featureID, String _feature) {
		// Already-installed path. It skips Play entirely and goes straight to the success
		// handling, which reports a finished download and starts the feature activity.
		featureID = _featureID;
		featureName = _feature;
        //已经安装的，直接发送过去启动
		onFeatureDownSucc();
	}
	//下载
	public void startInstallFeature(String _featureID, String _feature) {
		featureID = _featureID;
		featureName = _feature;
        // Set before the asynchronous request so that a second queued install sees it and returns
        // early. Only onFeatureDownFail and onFeatureDownSucc clear it.
        isDownloading = true;
        // Start installing the module.
        SplitInstallRequest request = SplitInstallRequest
                .newBuilder()
                .addModule(_feature)
                .build();
        
     manager.startInstall(request) .addOnSuccessListener(new OnSuccessListener<Integer>() {
         	@Override
             public void onSuccess(Integer sessionId) {
         		// Until this runs, mySessionId keeps its previous value (0 before the first
         		// install), so any state update that arrives earlier is matched against that
         		// value.
         		setSessionID(sessionId);
             }
         }).addOnFailureListener(new OnFailureListener() {
        	 	@Override
             public void onFailure(Exception exception) {
        	 		// A request that Play refuses outright is reported the same way as a failed or
        	 		// canceled session.
        	 		onFeatureDownFail();
             }
         });
	}
	
	public void setSessionID(int session) {
		mySessionId = session;
	}
	
	public int getSessionId() {
		return mySessionId;
	}
	
	public String getFeatureID() {
		return featureID;
	}
	
	public boolean isDownloading() {
        return isDownloading;
	}
	
	@Override
	public void onStateUpdate(SplitInstallSessionState state) {
	       // Updates from other sessions, including ones started elsewhere, are ignored.
	       if (state.sessionId() == mySessionId) {
	            switch (state.status()) {
	                case SplitInstallSessionStatus.DOWNLOADING: {
	                    // Retrieve total bytes for downloading and the progress.
	                    long totalBytes = state.totalBytesToDownload();
	                    long progress = state.bytesDownloaded();
	                    // Report the download progress.
	                    LogUtil.d(TAG, String.format(Locale.getDefault(), "%d of %d bytes downloaded.", progress, totalBytes));
	                    onFeatureDownUpdate(progress, totalBytes);
	                    break;
	                }

	                case SplitInstallSessionStatus.DOWNLOADED:
	                    LogUtil.d(TAG, "Download Complete");
	                    // After the download completes, the installation starts automatically.
	                    // In this strategy, no further action is required.
	                    break;
	                case SplitInstallSessionStatus.INSTALLING: {
	                   LogUtil.d(TAG, "Installing feature");
	                    break;
	                }
	                case SplitInstallSessionStatus.INSTALLED: {
	                    // The feature is downloaded and installed, you can now trigger the intent
	                	LogUtil.d(TAG, "Installed - Feature is ready");
	                	// Installing leads straight into launching: this reports success and
	                	// starts FeatureDownSuccActivity.
	                	onFeatureDownSucc();
	                    break;
	                }

	                case SplitInstallSessionStatus.PENDING: {
	                    // The download didn't start yet, will start pretty soon
	                   LogUtil.d(TAG, "Installation pending");
	                    break;
	                }
	                 case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION: {
	          
	                    // This may occur when attempting to download a sufficiently large module.
	                    LogUtil.d(TAG, "Large Feature Module. Requesting Confirmation");
	                    try {
	                        // Uses request code 101, which DynamicManager.onActivityResult
	                        // ignores, so the user's choice is only seen through later state
	                        // updates. A failure to show the dialog is only logged.
	                        manager.startConfirmationDialogForResult(state, activity, FEATURE_INSTALL_REQUEST_CODE);
	                    } catch (IntentSender.SendIntentException e) {
		                    LogUtil.d(TAG, "Confirmation Request Failed.");
	                    }

	                    break;
	                }
	                case SplitInstallSessionStatus.FAILED: {
	                    // The module encountered an error during installation (for example, file does
	                    // not exist, or downloading failed).
	                    // To retry the request, call manager.startInstall() again.
	                	LogUtil.d(TAG, "Installation Failed. Error code: " + state.errorCode());
	                    // Clears the downloading flag so that a later launch or install can start
	                    // a new request.
	                    onFeatureDownFail();
	                    break;
	                }

	               case SplitInstallSessionStatus.CANCELED: {
	                    // The request was canceled.
	            	   LogUtil.d(TAG, "Installation cancelled");
	            	   // This is the last case, so no break is needed.
	            	   onFeatureDownFail();
	                }

	            }
	        }

	}

	//下载事件
	public void onFeatureDownFail() {
        isDownloading = false;
    	DynamicHelper.onFeatureDownFinish(featureID, false);
	}
	
	public void onFeatureDownSucc() {
        // Order matters: clear the flag, report success to the script, then start the activity
        // with code 102. DynamicManager turns that activity's result into onFeatureLaunchFinish.
        isDownloading = false;
    	DynamicHelper.onFeatureDownFinish(featureID, true);
        //启动跳转到已经下载的组件
        Intent intent = new Intent(activity, FeatureDownSuccActivity.class);
        activity.startActivityForResult(intent, FEATURE_LOAD_REQUEST);
	}
	
	public void onFeatureDownUpdate(long progress, long totalBytes) {
		DynamicHelper.onFeatureInstallUpdate(featureID, progress, totalBytes);
	}
}
