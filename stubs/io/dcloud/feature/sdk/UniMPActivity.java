/*
 * Stand-in for a running uni-app mini program (see DCUniMPSDK): shows the app id and path it was opened with.
 */
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UniMPActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        String path = getIntent().getStringExtra(DCUniMPSDK.EXTRA_PATH);
        text.setText("mini program " + getIntent().getStringExtra(DCUniMPSDK.EXTRA_APP_ID)
                + "\npath " + (path == null ? "(start page)" : path));
        setContentView(text);
        DCUniMPSDK.open.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DCUniMPSDK.open.remove(this);
    }
}
