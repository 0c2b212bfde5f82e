/*
 * Handles incoming Firebase Cloud Messaging messages. It logs the sender and any notification
 * body, asks for the instance ID token, and then opens SplashActivity with the message's
 * packageApp data value. A splash launch follows every received message, whether or not the
 * message has a notification part.
 */
package com.tordabex.easytouch2.remote;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tordabex.easytouch2.activity.SplashActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        Log.d("FbMessageService", "From: " + remoteMessage.getFrom());
        // Data-only messages carry no notification part
        if (notification != null) {
            Log.d("FbMessageService", "Notification Message Body: " + notification.getBody());
        }
        FirebaseInstanceId.getInstance().getToken();
        Log.d("FbMessageService", "Refreshed token received");
        // The notification may be null here; openSplashWithPackage does not read it and uses only
        // the data map.
        openSplashWithPackage(notification, data);
    }

    /**
     * Copies only the packageApp entry from the data map into the extras; if the map lacks that
     * key, the extra is stored as null. NEW_TASK is required because a service is not an activity
     * context, and CLEAR_TOP closes activities above an existing SplashActivity in its task.
     */
    private void openSplashWithPackage(RemoteMessage.Notification notification, Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString("packageApp", data.get("packageApp"));
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
