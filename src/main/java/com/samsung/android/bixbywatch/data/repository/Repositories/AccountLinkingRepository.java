/*
 * Requests account information and authorization codes over the device interface and turns the
 * replies into callback results. Each request is an outgoing command built with its own reply
 * callback and handed to sendCommand from the base class. The reply's DataObject is mapped and
 * checked before the caller's callback runs. isCpAccountLinked reuses getSaAuthCode and reduces
 * its outcome to a boolean, and it reports even errors as a plain false.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import com.samsung.android.bixbywatch.data.domain.accountlinking.AccountLinkingContract;
import com.samsung.android.bixbywatch.data.mapper.BixbyRcsMapper;
import com.samsung.android.bixbywatch.data.mapper.DataObject;
import com.samsung.android.bixbywatch.data.mapper.SaInfoRcsMapper;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingAuthCodeCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingBixbySaInfoCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.OutgoingCommand;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AuthResult;
import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;
import com.samsung.android.bixbywatch.util.PLog;

import org.json.JSONException;

public class AccountLinkingRepository extends BaseRemoteRepository implements AccountLinkingContract {
  private static final String TAG = "AccountLinkingRepository";


  AccountLinkingRepository() {
  }

  /**
   * The result reaches the callback later, from the command's reply; a JSONException thrown while
   * building the command goes straight to onError instead.
   */
  @Override
  public void getSAInfo(final BaseCallback.Callback<BixbySaInfo> callback) {
    PLog.d(TAG, "getServerParameters", ">> Enter");

    try {
      sendCommand(new GettingBixbySaInfoCommandBuilder().setCallback(new OutgoingCommand.OutgoingCommandCallback() {
        @Override public void onSuccess(DataObject dataObject) {
          PLog.d(TAG, "getServerParameters", "onSuccess");
          BixbySaInfo serverParameters = SaInfoRcsMapper.tranFrom(dataObject);

          // A mapped object that fails isValidCheck is reported as an error, so onSuccess only
          // receives parameters that passed the check.
          if (!serverParameters.isValidCheck()) {
            // Both outcomes are delivered while holding this repository's monitor, so they run one
            // at a time with any other code synchronized on this instance.
            synchronized (AccountLinkingRepository.this) {
              callback.onError(new Exception("SaInfo valid check fail"));
            }
          } else {
            synchronized (AccountLinkingRepository.this) {
              callback.onSuccess(serverParameters);
            }
          }
        }

        @Override public void onError(int errorCode, String responseString) {
          // The error code is only logged; the caller gets just the response text as the exception
          // message.
          PLog.d(TAG, "getServerParameters", "onError : " + String.valueOf(errorCode));
          callback.onError(new Exception(responseString));
        }
      }).build());
    } catch (JSONException e) {
      callback.onError(e);
    }
  }

  @Override
  public void getSaAuthCode(String contentsUrl, String bixbyShortName, String hubAppId, final BaseCallback.Callback<AuthResult> callback) {
    PLog.d(TAG, "getSaAuthCodeFromLux", ">> Hit <<");
    try {
      // contentsUrl is sent as the client id and bixbyShortName as the login id.
      sendCommand(new GettingAuthCodeCommandBuilder().setClientId(contentsUrl).setLoginId(bixbyShortName).setCallback(
        new OutgoingCommand.OutgoingCommandCallback() {
          @Override public void onSuccess(DataObject dataObject) {
            AuthResult authResult = BixbyRcsMapper.transformAuthResult(dataObject);
            // A reply that maps to an unsuccessful AuthResult becomes an error, so onSuccess here
            // only passes on successful results.
            if (authResult.isSuccess()) {
              callback.onSuccess(authResult);
            } else {
              callback.onError(new Exception("Auth Code: Result failed"));
            }
          }

          @Override public void onError(int errorCode, String responseString) {

            callback.onError(new Exception(responseString));
          }
        }).build());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override public void isCpAccountLinked(String contentsUrl, String bixbyShortName, final BaseCallback.Callback<Boolean> callback) {
    // Passes an empty hub app id and never calls onError. A successful AuthResult gives true, and
    // a transport error such as a timeout gives false instead of an error.
    getSaAuthCode(contentsUrl, bixbyShortName, "", new BaseCallback.Callback<AuthResult>() {
      @Override public void onSuccess(AuthResult result) {
        if (result.isSuccess()) {
          callback.onSuccess(true);
        } else {
          callback.onSuccess(false);
        }
      }

      @Override public void onError(Exception error) {
        callback.onSuccess(false);
      }
    });
  }
}
