/*
 * Receives Firebase Cloud Messaging data messages and token refreshes and forwards them to
 * listeners. Each event goes to the listeners from HaloXUtils.getListeners() on a HeavyTaskRunner
 * task, and to the single listener held in HaloXCommonCore. If that listener is not set yet, the
 * latest message or token is kept in a static field. processReceivedData and processRefreshedToken
 * hand it over once the listener is set.
 */
package com.att.halox.common.brv;

import android.content.Context;
import android.content.SharedPreferences;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.FireBaseNotificationListener;
import com.att.halox.common.utils.HaloXUtils;
import com.att.halox.common.utils.HeavyTaskRunner;
import com.att.halox.common.utils.LogUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvarel.MyConveyor.core.Tasker;

import java.util.Map;

/**
 * Service for receiving FireBase Messages
 */
public class MKFirebaseMessagingService extends FirebaseMessagingService {
   public static final String TIME_SENT="FIREBASE_SENT_TIME";
   /**
    * Holds one message at a time, so a second arrival before delivery replaces the first.
    */
   private static Map<String, String> cachedData=null;
   private static String cachedRefreshedToken=null;
   /**
    * Overriden method from FireBase - should not be called directly
    * @param remoteMessage FireBase message
    */
   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {
      // Without the primary listener, the message is only cached; the background listeners are not
      // notified on this path.
      if (HaloXCommonCore.fireBaseNotificationListener == null){
         cachedData=remoteMessage.getData();
         cachedData.put(TIME_SENT, String.valueOf(remoteMessage.getSentTime()));
         return;
      }
      try {
         cachedData=remoteMessage.getData();
         cachedData.put(TIME_SENT, String.valueOf(remoteMessage.getSentTime()));
         // A final copy is needed so the anonymous task can capture the map.
         final Map<String, String> receivedData = cachedData;
         HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
               for (FireBaseNotificationListener nl : HaloXUtils.getListeners() ){
                  if (nl == null) {
                     continue;
                  }
                     // Uses the message captured when the task was queued.
                     nl.onMessageReceived(receivedData);

               }
            }
         });
         // The primary listener runs on the calling thread and may be called before the background
         // task reaches the other listeners.
         HaloXCommonCore.fireBaseNotificationListener.onMessageReceived(cachedData);
      }
      catch (IllegalArgumentException e){
         LogUtils.e(getClass().getName(),e.getMessage());
      }
   }
   public static void processReceivedData(){
      if (cachedData==null){
         return;
      }
      // If the listener is still missing, the cache is kept so a later call can deliver it.
      if (HaloXCommonCore.fireBaseNotificationListener != null) {
         HaloXCommonCore.fireBaseNotificationListener.onMessageReceived(cachedData);
         cachedData = null;
      }
   }

   /**
    * Handle a new FireBase token
    * @param refreshedToken new FireBase token
    */
   @Override
   public void onNewToken(final String refreshedToken) {
      cachedRefreshedToken=refreshedToken;
      SharedPreferences local = getApplicationContext().getSharedPreferences("coreSdk", Context.MODE_PRIVATE);
      // Stores the token so it outlives the service; apply() writes it asynchronously.
      local.edit().putString("coreSdkDeviceToken", refreshedToken).apply();
      HeavyTaskRunner.runTask(new Tasker() {
         @Override
         public void onTask() {
            for (FireBaseNotificationListener nl : HaloXUtils.getListeners() ){
               if (nl == null) {
                  continue;
               }
               nl.onTokenRefresh(refreshedToken);
            }
         }
      });
      if (HaloXCommonCore.fireBaseNotificationListener == null){
         return;
      }
      HaloXCommonCore.fireBaseNotificationListener.onTokenRefresh(refreshedToken);
   }
   public static void processRefreshedToken(){
      if (cachedRefreshedToken==null){
         return;
      }
      // Same hand-over as processReceivedData: the token is cleared only once it is delivered.
      if (HaloXCommonCore.fireBaseNotificationListener != null) {
         HaloXCommonCore.fireBaseNotificationListener.onTokenRefresh(cachedRefreshedToken);
         cachedRefreshedToken = null;
      }
   }

}
