/*
 * Checks and requests the microphone, camera and storage runtime permissions for the app. Each
 * request method returns true at once when the permission is already granted. Otherwise it either
 * shows a rationale dialog whose confirm button launches the system request, or launches that
 * request directly, and then returns false. The user's answer therefore arrives later, in the
 * activity's permission-result callback, told apart by the request codes 95, 91 and 93.
 */
package com.elnevik.rabspeaker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class PermissionHelper {
    private final Context context;
    /**
     * Set only when the constructor's context is an Activity; every rationale check and permission
     * request goes through it, so callers that reach those paths need to pass an Activity.
     */
    private Activity activity;

    // Constructor
    public PermissionHelper(Context context) {
        this.context = context;
        if (context instanceof Activity) this.activity = (Activity) context;
    }

    /**
     * Returns true only if RECORD_AUDIO is already granted; any other outcome starts an
     * asynchronous flow and returns false.
     */
    public boolean requestMicrophonePermission() {
        // Verify Mic permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // explain to the user why your app requires this permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                // The system wants an explanation shown first (typically after an earlier denial),
                // so the request is deferred until the user confirms in this dialog.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setMessage(R.string.str_demande_dacces_au_micro_du_telephone);
                alertBuilder.setPositiveButton(context.getString(R.string.str_accorder), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Request code 95 identifies microphone results in the activity's
                            // callback; the other methods use 91 for the camera and 93 for
                            // storage.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 95);
                        }
                    }
                });
                alertBuilder.setNegativeButton(context.getString(R.string.str_annuler), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling issues no request, so the permission stays denied and a later
                        // call runs the same check again.
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                // No explanation needed; request the permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 95);
                }
            }
            // False here does not mean refused: the dialog or system prompt is still pending and
            // the grant, if any, comes through the callback.
            return false;
        }
        return true;
    }

    /**
     * Same flow as the microphone method, for CAMERA with request code 91, plus log lines
     * recording whether access was granted.
     */
    public boolean requestCameraPermission() {
        // Verify Camera permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.e("Permission camera", "accordée");
            return true;
        } else {
            // here we have no permission

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            }

            // If an explanation is due, the request waits for the dialog's confirm button;
            // otherwise the system prompt opens immediately.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage(R.string.str_votre_telephone_demande_la_permission_d_acceder_a_la_camera)
                        .setPositiveButton(R.string.str_accorder, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 91);
                            }
                        })
                        .setNegativeButton(R.string.str_annuler, null);
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 91);
            }
            Log.e("Permission camera", "non accordée");
            return false;
        }
    }

    public boolean requestStoragePermission() {
        // Storage counts as granted only when both WRITE_EXTERNAL_STORAGE and
        // READ_EXTERNAL_STORAGE are held; one without the other falls through to a new request.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.e("Permission memoire", "accordée");
            return true;
        } else {
            // A rationale is shown if either of the two storage permissions asks for one.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setMessage(R.string.str_demande_dacces_a_la_memoire_du_telephone);
                alertBuilder.setPositiveButton(context.getString(R.string.str_accorder), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Both storage permissions are requested together under code 93, so
                            // the callback receives one result per permission in this array order:
                            // read, then write.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 93);
                        }
                    }
                });
                alertBuilder.setNegativeButton(context.getString(R.string.str_annuler), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 93);
                }
            }
            Log.e("Permission memoire", "non accordée");
            // Returns false whether the dialog or the direct request was chosen, because neither
            // has an answer yet.
            return false;
        }
    }
}
