/*
 * Wires the three buttons of the main screen to permission requests. The microphone, camera and
 * memory buttons each call one method on a single PermissionHelper, and that helper does the
 * asking.
 */
package com.elnevik.rabspeaker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // One helper is shared by all three listeners, and `final` lets the anonymous classes
        // capture it.
        final PermissionHelper permissionHelper = new PermissionHelper(this);
        findViewById(R.id.btn_micro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionHelper.requestMicrophonePermission();
            }
        });
        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionHelper.requestCameraPermission();
            }
        });
        findViewById(R.id.btn_memoire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionHelper.requestStoragePermission();
            }
        });
    }
}
