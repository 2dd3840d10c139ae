package com.dravonia.truckgo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Common base of every screen. Keeps the screen last created or resumed in currentActivity, for
 * code that holds only an app Context but must show a dialog or ask for a permission.
 */
public class BaseActivity extends Activity {

    public static Activity currentActivity;

    // Set by subclasses when the back key goes down.
    protected boolean backPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    /**
     * Opens the dialer with the number filled in; the user still places the call.
     */
    public void dialPhone(String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    public void openWebPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }
}
