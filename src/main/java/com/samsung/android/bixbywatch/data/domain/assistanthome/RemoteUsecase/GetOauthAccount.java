/*
 * Loads the OAuth account for one capsule and turns the repository callback into events: a
 * non-null account is sent as a ResponseValue through notifyResponse, while a null account or a
 * repository error goes to notifyError.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.OauthAccount;

import java.util.Objects;

public class GetOauthAccount extends EventUseCase<GetOauthAccount.RequestValues, GetOauthAccount.ResponseValue> {

    private final AssistantHomeRemoteContract assistantHomeRepository;

    public GetOauthAccount(AssistantHomeRemoteContract assistantHomeRepository) {
        // A null repository fails here with a NullPointerException instead of when the account is
        // loaded.
        this.assistantHomeRepository = Objects.requireNonNull(assistantHomeRepository, "assistantHomeRepository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        assistantHomeRepository.loadOauthAccount(requestValues.getCapsuleId(), new BaseCallback.Callback<OauthAccount>() {
            @Override
            public void onSuccess(OauthAccount oauthAccount) {
                // A successful callback that delivers no account is treated as an error, so
                // subscribers never receive a ResponseValue holding null.
                if (oauthAccount != null) {
                    notifyResponse(new ResponseValue(oauthAccount));
                } else {
                    // This exception carries no message; it marks only the missing account.
                    notifyError(new Exception());
                }
            }

            @Override
            public void onError(Exception e) {
                // The repository's exception is passed on unchanged.
                notifyError(e);
            }
        });
    }

    public static final class RequestValues implements EventUseCase.RequestValues {
        /**
         * Package-private, so code in this package can read or reassign it directly as well as
         * through the getter.
         */
        String capsuleId;

        public RequestValues(String capsuleId) {
            this.capsuleId = capsuleId;
        }

        public String getCapsuleId() {
            return capsuleId;
        }
    }

    public static final class ResponseValue implements EventUseCase.ResponseValue {
        OauthAccount oauthAccount;

        public ResponseValue(OauthAccount oauthAccount) {
            this.oauthAccount = oauthAccount;
        }

        public OauthAccount getOauthAccount() {
            return oauthAccount;
        }
    }
}
