/*
 * Forwards numbered commands to a remote agent reached through SapClient and returns one field of
 * the JSON reply as a string. Each public command method packs its parameters into a map and calls
 * SendCommand. SendCommand holds the instance lock while it binds with BindToSap, sends the JSON
 * on a background thread and waits on a static ConditionVariable that CompletionCb opens. Replies
 * carrying ProgressState are broadcast to the caller package and waited on again. The final reply
 * field, or the stored result code, becomes the return value, and the agent is unbound after every
 * command.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.ConditionVariable;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.skms.android.agent.SKMSProxyData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//The Skms Agent Proxy SA provider
public class SkmsaProxy {
  /**
   * The product is 10,000,000,000, and BindToSap passes it to ConditionVariable.block, which takes
   * milliseconds.
   */
  private static long TIMEOUT= 10*1000*1000*1000L;
  /**
   * Shared by all instances: BindToSap and SendCommand close it before starting work and then
   * block on it, and CompletionCb opens it to release the waiting thread.
   */
  private static ConditionVariable mWaitForCompletion = new ConditionVariable(false);
  /**
   * Every open and close of mWaitForCompletion happens under this lock, but block is called
   * outside it, so CompletionCb can still get in while a thread waits.
   */
  private static Object waitSynch = new Object();

  private SapClient sap = null;
  /**
   * Result code used when a command yields no reply field; SendCommand resets it to 10000000
   * before each send, and Config.makeResult turns it into the returned string.
   */
  private String lastResult = "";
  private String aResponse = null;
  private ServiceConnection mConnection = null;
  private SendBackground mJob = null;
  private String mCallerPackageName;
  private Context mContext;

  public SkmsaProxy(Context c) {
    mContext = c;
  }

  /**
   * Opening the gate before UnbindSap lets a thread blocked in BindToSap or SendCommand resume.
   */
  public void Destroy() {
    AgentLog.i("Destroying");
    CompletionCb();
    UnbindSap();
  }

  /**
   * Static, so it reaches the one gate shared by every instance; a call while nobody waits leaves
   * the gate open until the next close in BindToSap or SendCommand clears it.
   */
  public static void CompletionCb() {
    AgentLog.i("Completion callback is called");
    synchronized (waitSynch) {
      mWaitForCompletion.open();
    }
  }

  public void SetCaller(String cl) {
    mCallerPackageName = cl;
  }

  public void SetResult(String value) {
    lastResult = value;
  }

  public String GetResult() {
    return lastResult;
  }

  /**
   * data is unused; only the command is sent, so 103 becomes {"Cmd":"67"}, and the reply's
   * ReturnCode field is returned.
   */
  public String GetCplc(SKMSProxyData data)
  {
    String ret;

    ret = SendCommand(103, null, "ReturnCode");

    return ret;
  }

  public String GetMemory(SKMSProxyData data)
  {
    String ret;

    ret = SendCommand(104, null, "MemoryInfo");
    if(Config.isDebug()) {
      AgentLog.d("Memory: "+ret);
    }

    return ret;
  }

  /**
   * d stays null, so as in GetCplc only the Cmd key is sent (105 gives "69").
   */
  public String IsElligible(SKMSProxyData data)
  {
    String ret;
    Map<String, String> d = null;

    ret = SendCommand(105, d, "ReturnCode");

    return ret;
  }

  /**
   * mServiceId and mFCId must be non-null here; each is added only when non-empty, and pushReq is
   * always sent as the string "false".
   */
  public String Execute(SKMSProxyData data)
  {
    String ret;
    Map<String, String> d = new HashMap<>();

    if(!data.mServiceId.isEmpty()) {
      d.put("ServiceId", data.mServiceId);
    }
    if(!data.mFCId.isEmpty()) {
      d.put("FcId", data.mFCId);
    }
    d.put("pushReq", "false");
    ret = SendCommand(101, d, "ReturnCode");

    return ret;
  }

  /**
   * An empty map adds no keys, so the request is just {"Cmd":"1f4"}, and the reply's phoneInfo
   * field is returned.
   */
  public String GetPhoneInfo(SKMSProxyData data)
  {
    Map<String, String> d = new HashMap<>();

    return SendCommand(500, d, "phoneInfo");
  }

  /**
   * mTempString holds host then port and needs two entries when the host is non-empty:
   * {"h","8080"} sends hostAddr "h:8080", while {"h",""} sends "h". An empty host returns
   * Config.makeResult of 10300000 without contacting the agent.
   */
  public String SetSkmsAddress(SKMSProxyData data)
  {
    String ret;

    String[] tmp = data.mTempString;
    if(tmp[0].isEmpty()) {
      String res = "10300000";
      AgentLog.e("Empty Host address");
      ret = Config.makeResult(mContext, res);
    } else {
      String addr = tmp[0];

      if(!tmp[1].isEmpty()) {
        addr += ":"+tmp[1];
      }
      Map<String, String> d = new HashMap<>();
      d.put("hostAddr", addr);

      ret = SendCommand(501, d, "ReturnCode");
    }
    return ret;
  }

  /**
   * When Config.isDebug() is false nothing is sent and "" is returned; otherwise mTempString[0] is
   * sent as authToken with command 502, or 10300000 is returned if it is empty.
   */
  public String KeyRotation(SKMSProxyData data)
  {
    String ret="";

    if(Config.isDebug()) {
      String[] tmp = data.mTempString;
      if(tmp[0].isEmpty()) {
        String res = "10300000";
        AgentLog.e("Empty Auth");
        ret = Config.makeResult(mContext, res);
      } else {
        String auth = tmp[0];
        Map<String, String> d = new HashMap<>();
        d.put("authToken", auth);

        ret = SendCommand(502, d, "ReturnCode");
      }
    }
    return ret;
  }

  /**
   * Receives the outcome of SAAgentV2.requestAgent; both paths open the gate so BindToSap stops
   * waiting, and only onAgentAvailable sets sap.
   */
  private SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {
    @Override
    public void onAgentAvailable(SAAgentV2 agent) { //Got the agent, now get a connection
      if(Config.isDebug()) {
        AgentLog.d("onAgentAvailable()");
      }
      sap = (SapClient)agent;
      sap.StartConnection();
      AgentLog.i("***** Start onAvailable");

      CompletionCb();
    }

    @Override
    public void onError(int errorCode, String message) {
      // Opens the gate so BindToSap stops waiting; sap stays null, so the bind is reported as failed.
      AgentLog.e("Agent initialization error: "+errorCode+" msg: "+message);
      CompletionCb();
    }
  };

  /**
   * Returns true only when sap exists and StartConnection reports success. With no agent held, it
   * requests one and waits up to TIMEOUT, storing 10400008 on timeout or agent error. A failed
   * StartConnection releases the agent so the next call requests a fresh one.
   */
  private boolean BindToSap() {
    AgentLog.i("Binding to remote Agent");
    boolean ret = false;

    if(sap == null) {
      AgentLog.i("Start Request");
      synchronized (waitSynch) {
        mWaitForCompletion.close();
      }
      // requestAgent returns before its callback runs, so the wait below relies on the close
      // above; without it, a gate left open by an earlier CompletionCb would let the wait pass at
      // once.
      SAAgentV2.requestAgent(mContext, SapClient.class.getName(), mAgentCallback); // Binding to agent

      //Wait for SAP binding completion
      if (mWaitForCompletion.block(TIMEOUT) && sap != null) {
        ret = true;
      } else {
        AgentLog.e("Timed out waiting for bind");
        SetResult("10400008");
        ret = false;
      }
    }

    if(sap != null) {
      AgentLog.i("Start Connect");
      // Runs for both a newly bound and a reused agent, and its return value alone decides the
      // result.
      ret = sap.StartConnection();
      if (ret == false) {
        if (Config.isDebug()) {
          AgentLog.d("Start connection failed");
        }
        sap.releaseAgent();
        sap = null;
        SetResult("10400008");
      }
    }
    AgentLog.i("Bind : "+ret);
    return ret;
  }

  /**
   * Locks this, so a call from Destroy on another thread waits until a running SendCommand, which
   * holds the same lock, has finished.
   */
  void UnbindSap() {
    synchronized (this) {
      if (sap != null) {
        sap.CloseConnection();
        sap.releaseAgent();
        sap = null;
      }
    }
    AgentLog.i("Unbound from remote Agent");
  }

  /**
   * Sends on its own thread so the calling thread is free to block on the gate until a reply
   * arrives.
   */
  private class SendBackground extends Thread {
    private final String mData;

    SendBackground(String data) {
      mData = data;
    }

    @Override
    public void run() {
      if(Config.isDebug()) {
        AgentLog.v("new thread : " + android.os.Process.myPid()+" "+android.os.Process.myTid());
      }
      sap.SendRequest(mData);
    }
  }

  /**
   * command is sent in hex under Cmd, the map's pairs are added as strings, and result names the
   * reply field to return. Returns that field, or Config.makeResult of the stored code when the
   * field is absent or the exchange fails. A JSONException while building the request returns ""
   * directly, before unbinding.
   */
  private String SendCommand(int command, Map<String, String> datasource, String result) {
    String ret="";
    synchronized (this) {
      String s;
      SapClient.ErrorCode error;
      AgentLog.i("Sending request");
      if(BindToSap() && sap != null) {
        // Default code; the cases below overwrite it when the status or the reply calls for
        // another.
        SetResult("10000000");
        JSONObject json = new JSONObject();
        try {
          json.put("Cmd", Integer.toHexString(command));
          if(datasource != null) {
            for (HashMap.Entry<String, String> entry : datasource.entrySet()) {
              json.put(entry.getKey(), entry.getValue());
            }
          }
          s = json.toString();
        } catch (JSONException e) {
          return "";
        }

        aResponse = null;
        if(Config.isDebug()) {
          AgentLog.v("Request: "+json.toString());
        }
        mJob = new SendBackground(s);
        boolean done = false;
        synchronized (waitSynch) {
          // Closed before the thread starts, so the wait below returns only after a CompletionCb
          // that comes after this point.
          mWaitForCompletion.close();
        }
        AgentLog.i("***** ClearResponse");
        // Clears any earlier reply held in sap before the request goes out.
        sap.ClearResponse();
        mJob.start();
        while (!done) {
          AgentLog.i("Waiting for response");
          // No timeout: this thread waits until CompletionCb runs, and the gate is closed again at
          // once, ready for a following progress reply.
          mWaitForCompletion.block();
          synchronized (waitSynch) {
            mWaitForCompletion.close();
          }
          error = sap.GetStatus();
          aResponse = sap.GetResponse();
          done = true;

          // Any status other than SAPC_ERROR_NONE ends the loop; only SAPC_ERROR_IO stores
          // 10100015, and the others store 10000000.
          switch (error) {
            case SAPC_ERROR_IO:
              AgentLog.e("Error communicating with remote device");
              SetResult("10100015");
              done = true;
              break;
            case SAPC_ERROR_NOT_CONNECTED:
            case SAPC_ERROR_NO_PROVIDER:
              AgentLog.e("Remote device not connected");
              SetResult("10000000");
              done = true;
              break;
            default:
              AgentLog.e("Error: " + error);
              SetResult("10000000");
              done = true;
              break;
            case SAPC_ERROR_NONE:
              if(aResponse == null || aResponse.isEmpty()) {
                AgentLog.i("Warning: response is empty");
              } else {
                JSONObject json1;
                try {
                  if (Config.isDebug()) {
                    AgentLog.v("Response: " + aResponse);
                  }
                  json1 = new JSONObject(aResponse);
                  // A non-empty ProgressState is broadcast and the loop waits for the next reply;
                  // an empty one stops with 10100015. With result ReturnCode, replies
                  // {"ProgressState":"A"} then {"ReturnCode":"X"} broadcast A and then return X.
                  if (json1.has("ProgressState")) {
                    String progr = json1.getString("ProgressState");
                    if (progr == null || progr.isEmpty()) {
                      if (Config.isDebug()) {
                        AgentLog.d("Empty progress");
                      }
                      SetResult("10100015");
                    } else {
                      SendProgress(progr);
                      done = false;
                      aResponse = null;
                      sap.ClearResponse();
                      break;
                    }
                  } else if (json1.has(result)) {
                    ret = json1.getString(result);
                  } else {
                    if (json1.has("ReturnCode")) {
                      String res = json1.getString("ReturnCode");
                      SetResult(res);
                    }
                  }
                } catch (JSONException e) {
                  AgentLog.e("Communication error");
                  if (Config.isDebug()) {
                    AgentLog.d("Error parsing JSON");
                  }
                  SetResult("10100015");
                }
              }
              break;
          }

          // Called after every reply, including progress replies, before waiting again or leaving
          // the loop.
          if(!sap.ResponseProcessingUnlock()) {
            AgentLog.i("Warning: incorrect state");
          }
        }
        mJob = null;
        if(Config.isDebug()) {
          AgentLog.d("Unbinding from SAP");
        }
        // Unbinding after each command means every SendCommand call binds afresh.
        UnbindSap();
      } else {
        AgentLog.e("Not bound");
        SetResult("10400008");
      }
      // Empty when the reply lacked the field, the field was empty, or the exchange failed; the
      // stored code is then wrapped by Config.makeResult.
      if(ret.isEmpty()) {
        ret = Config.makeResult(mContext, GetResult());
      }
      AgentLog.i("Finished");
      if(Config.isDebug()) {
        AgentLog.d("Result: "+ ret);
      }
    }
    return ret;
  }

  /**
   * Does nothing until SetCaller has given a non-empty package; the broadcast is limited to that
   * package and carries the code as apduMsgCode.
   */
  private void SendProgress(String code) {
    if(mCallerPackageName != null && !mCallerPackageName.isEmpty()) {
      AgentLog.i("Progress Code: "+code);
      Intent broadcastIntent = new Intent();
      broadcastIntent.setAction("com.skms.android.agent.action.UPDATE_PROGRESS_STATE");
      broadcastIntent.putExtra("apduMsgCode", code);
      broadcastIntent.setPackage(mCallerPackageName);
      mContext.sendBroadcast(broadcastIntent);
    }
  }
}
