package com.norvolio.dynamic;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started for result once a feature is ready; closes at once with RESULT_OK, so the result
 * reaches DynamicManager.onActivityResult through the app's activity.
 */
public class FeatureDownSuccActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before finish so the caller gets RESULT_OK instead of the default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
