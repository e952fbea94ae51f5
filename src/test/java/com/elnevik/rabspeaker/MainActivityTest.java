/*
 * Robolectric tests that drive MainActivity through its three buttons and check which permission
 * request reaches the shadow activity, and with which request code. Each check starts a fresh
 * activity with `start`, clicks with `press`, and reads the last recorded request; null means no
 * request was made. Granted permissions and rationale flags are set on the shadow application and
 * package manager before the activity starts. `answer` clicks a dialog button and runs pending
 * main-looper tasks before reading, so work queued by the click is counted.
 */
package com.elnevik.rabspeaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void microphoneButtonAsksForTheMicrophone() {
        // 95, 91 and 93 are the request codes expected for the microphone, camera and storage
        // buttons.
        assertRequest(press(start(), R.id.btn_micro), 95, MIC);
    }

    @Test
    public void cameraButtonAsksForTheCamera() {
        assertRequest(press(start(), R.id.btn_camera), 91, CAMERA);
    }

    @Test
    public void storageButtonAsksForBothStoragePermissions() {
        // Storage asks for READ and WRITE together, in that order, under one code.
        assertRequest(press(start(), R.id.btn_memoire), 93, READ, WRITE);
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        // Only WRITE is granted for storage, so the storage button still asks, and for both
        // permissions rather than just the missing one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC, CAMERA, WRITE);
        assertNull(press(start(), R.id.btn_micro));
        assertNull(press(start(), R.id.btn_camera));
        assertRequest(press(start(), R.id.btn_memoire), 93, READ, WRITE);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // Once READ is also granted, the storage button makes no request.
        assertNull(press(start(), R.id.btn_memoire));
    }

    @Test
    public void explanationAsksOnlyWhenAccorderIsPressed() {
        // Rationale is on for every permission, so each button shows an explanation dialog instead
        // of requesting at once.
        for (String permission : new String[]{MIC, CAMERA, READ, WRITE}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, true);
        }
        // Each row holds a button id, the message expected in its dialog, and the request code
        // sent after accepting.
        int[][] jobs = {
                {R.id.btn_micro, R.string.str_demande_dacces_au_micro_du_telephone, 95},
                {R.id.btn_camera, R.string.str_votre_telephone_demande_la_permission_d_acceder_a_la_camera, 91},
                {R.id.btn_memoire, R.string.str_demande_dacces_a_la_memoire_du_telephone, 93}};
        for (int[] job : jobs) {
            MainActivity activity = start();
            // The first press only opens the dialog, so no request is recorded yet.
            assertNull(press(activity, job[0]));
            assertEquals(activity.getString(job[1]), shadowOf(dialog()).getMessage().toString());
            // Refusing the dialog must not request anything.
            assertNull(answer(activity, DialogInterface.BUTTON_NEGATIVE));

            // A second press opens a fresh dialog, which `dialog()` picks up as the latest; its
            // positive button then sends the request.
            press(activity, job[0]);
            assertEquals(job[2], answer(activity, DialogInterface.BUTTON_POSITIVE).requestCode);
        }
    }

    private static MainActivity start() {
        // `setup` runs create, start and resume, so `onCreate` has already wired the buttons.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static PermissionsRequest press(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Returns null when this activity has made no request.
        return shadowOf(activity).getLastRequestedPermission();
    }

    private static PermissionsRequest answer(MainActivity activity, int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getLastRequestedPermission();
    }

    private static void assertRequest(PermissionsRequest request, int code, String... permissions) {
        assertEquals(code, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }
}
