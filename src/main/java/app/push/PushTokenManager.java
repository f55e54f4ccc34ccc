/*
 * Keeps the push device token stored in preferences in step with the copy the server holds in the
 * payload repository. A new token from onDeviceTokenUpdate, or a TokenSyncEvent delivered by
 * EventBus after register, leads to syncDeviceToken. That method sends only when the payload is
 * ready, a non-empty token is stored, the partner client is unchanged and the payload device's
 * token differs. The send blocks for up to ten seconds on a Volley future and records the token in
 * the repository only when the server echoes it back. register must run first, because the send
 * needs the saved Context.
 */
package app.push;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.cyretra.essenzaapp.data.models.core.Device;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.data.PayloadRepository;
import app.brimevio.request.SetNotificationDeviceTokenRequest;
import app.event.TokenSyncEvent;
import app.util2.DebugLogger;
import app.util2.PreferenceStore;

import de.greenrobot.event.EventBus;

/**
 * Keeps the push notification device token in sync with the server.
 */
public class PushTokenManager{

  /**
   * volatile makes the double-checked locking in getInstance publish a fully built instance.
   */
  private static volatile PushTokenManager instance;

  private Context context;
  /**
   * True only while sendDeviceTokenToServer runs; its finally block clears it.
   */
  private boolean sendingToken;

  public static PushTokenManager getInstance(){
    if(instance == null){
      synchronized(PushTokenManager.class){
        if(instance == null){
          instance = new PushTokenManager();
        }
      }
    }

    return instance;
  }

  private String getLatestDeviceToken(){
    return PreferenceStore.getString("PushNotificationDeviceTokenUtility.latestDeviceToken");
  }

  public static void register(Context context){
    // Only the first call takes effect; later calls keep the first Context and do not register
    // with EventBus a second time.
    if(getInstance().context != null){
      return;
    }

    getInstance().context = context;
    EventBus.getDefault().register(getInstance());
  }

  private void saveLatestDeviceToken(String token){
    PreferenceStore.putString("PushNotificationDeviceTokenUtility.latestDeviceToken", token);
  }

  private void sendDeviceTokenToServer(){
    this.sendingToken = true;
    String euid = PayloadRepository.getBrimevioUniqueId();
    String latestDeviceToken = this.getLatestDeviceToken();

    // A new queue is made for each send and stopped in the finally block, so no queue outlives its
    // request.
    RequestQueue requestQueue = Volley.newRequestQueue(this.context);
    DebugLogger.logInfo("PushNotificationDeviceTokenUtility", String.format("About to sendDeviceTokenToServer, latestDeviceToken: %s, euid: %s", latestDeviceToken, euid));
    RequestFuture<Device> future = RequestFuture.newFuture();
    SetNotificationDeviceTokenRequest request = new SetNotificationDeviceTokenRequest(euid, latestDeviceToken, future, future);
    requestQueue.add(request);
    try{
      // Blocks the calling thread; onEventAsync runs on an EventBus background thread, so the wait
      // there stays off the main thread.
      Device device = future.get(10, TimeUnit.SECONDS);
      if(device != null && device.getNotificationDeviceToken() != null && !device.getNotificationDeviceToken().isEmpty()){
        // The comparison ignores case; only a match updates the repository, so after a mismatch
        // the next sync sends again.
        if(device.getNotificationDeviceToken().equalsIgnoreCase(latestDeviceToken)){
          DebugLogger.logDebug("PushNotificationDeviceTokenUtility", "Successfully finished sending device token to api.");
          PayloadRepository.updateNotificationToken(latestDeviceToken);
        }else{
          DebugLogger.logWarning("PushNotificationDeviceTokenUtility", String.format("Device returned from api has a different token than the one we sent! From api: %s, and our latest: %s", device.getNotificationDeviceToken(), latestDeviceToken));
        }
      }else{
        DebugLogger.logWarning("PushNotificationDeviceTokenUtility", "Device returned from api, or the device token in it, is empty.");
      }
    }catch(InterruptedException | ExecutionException | TimeoutException e){
      // Interruption, a failed request or no reply within ten seconds is logged and not rethrown,
      // and the repository token stays unchanged.
      DebugLogger.logErrorWithException("PushNotificationDeviceTokenUtility", "Exception thrown while waiting for device token request. Message: " + e.getMessage(), e);
    }finally{
      this.sendingToken = false;
      requestQueue.stop();
    }
  }

  /**
   * synchronized lets only one check-and-send run at a time; callers from onEventAsync and
   * onDeviceTokenUpdate wait for the instance lock.
   */
  private synchronized void syncDeviceToken(){
    if(this.sendingToken){
      return;
    }

    if(!PayloadRepository.isPayloadReady()){
      return;
    }

    String latestDeviceToken = this.getLatestDeviceToken();
    if(latestDeviceToken != null && !latestDeviceToken.isEmpty()){
      if(PayloadRepository.isPartnerClientChanged()){
        DebugLogger.logInfo("PushNotificationDeviceTokenUtility", "Skipping setting device token while in sandbox mode.");
        return;
      }

      String deviceTokenFromRepositoryDevice = PayloadRepository.getPayload().getDevice().getNotificationDeviceToken();
      // Skips the send when the payload device already holds exactly this token; this check is
      // case-sensitive, unlike the check on the reply.
      if(deviceTokenFromRepositoryDevice != null && deviceTokenFromRepositoryDevice.equals(latestDeviceToken)){
        return;
      }

      this.sendDeviceTokenToServer();
    }
  }

  /**
   * Stores a new device token and syncs it with the server.
   */
  public void onDeviceTokenUpdate(String deviceToken){
    if(deviceToken != null && !deviceToken.isEmpty()){
      this.saveLatestDeviceToken(deviceToken);
      this.syncDeviceToken();
    }else{
      DebugLogger.logWarning("PushNotificationDeviceTokenUtility", "Null or empty token passed to onDeviceTokenUpdate somehow.");
    }
  }

  /**
   * context stays set, so a later register call returns early and does not register with EventBus
   * again.
   */
  public static void unregister(){
    EventBus.getDefault().unregister(getInstance());
  }

  public void onEventAsync(TokenSyncEvent event){
    this.syncDeviceToken();
  }
}
