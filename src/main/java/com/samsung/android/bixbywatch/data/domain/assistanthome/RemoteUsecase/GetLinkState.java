/*
 * Works out whether an OAuth account is linked and reports it as a ResponseValue event.
 * executeUseCase fetches the auth address for the account's capsule and provider; if the address
 * contains a fixed account-provider disclaimer address, it reads the client id from the query and,
 * when the request asks for it, checks with the account-linking repository whether the CP account
 * is linked. The OauthAccount from the request is updated in place and sent back. Every callback
 * path ends in notifyResponse and none calls notifyError, so a failure only shows as an account
 * left unchanged.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import android.net.Uri;

import com.samsung.android.bixbywatch.data.domain.accountlinking.AccountLinkingContract;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.OauthAccount;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.Objects;

public class GetLinkState extends EventUseCase<GetLinkState.RequestValues, GetLinkState.ResponseValue> {
    private static final String TAG = "GetOauthAccount";

    private final AssistantHomeRemoteContract assistantHomeRepository;
    private final AccountLinkingContract accountLinkingRepository;

    public GetLinkState(AssistantHomeRemoteContract assistantHomeRepository, AccountLinkingContract accountLinkingRepository) {
        this.assistantHomeRepository = Objects.requireNonNull(assistantHomeRepository, "assistantHomeRepository is null");
        // Both repositories are required, so a null one fails at construction instead of inside a
        // callback.
        this.accountLinkingRepository = Objects.requireNonNull(accountLinkingRepository, "accountLinkingRepository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        checkSamsungAccountLinking(requestValues);
    }

    private boolean isSupportSamsungAccountLinking(String authUrl) {
        // Plain substring test, so the address still matches with any query string appended; a
        // null authUrl would throw a NullPointerException from contains.
        return authUrl.contains("https://us.account.samsung.com/oauth/disclaimer");
    }

    private void checkSamsungAccountLinking(RequestValues requestValues) {
        final OauthAccount oauthAccount = requestValues.getOauthAccount();
        final String accountId = requestValues.getAccountId();
        final boolean needCheckCpAccountLinked = requestValues.isNeedCheckCpAccountLinked();

        // Dereferences oauthAccount before any remote call, so a null account throws here.
        PLog.d(TAG, "checkSamsungAccountLinking", "isLinked: " + oauthAccount.isLinked());

        assistantHomeRepository.loadAuthUrl(oauthAccount.getCapsuleId(), oauthAccount.getProviderId(), new BaseCallback.Callback<String>() {
            @Override
            public void onSuccess(String authUrl) {
                PLog.d(TAG, "loadAuthUrl", authUrl);
                // Stored before branching, so every response from this callback carries the loaded
                // address.
                oauthAccount.setAuthUrl(authUrl);

                if (isSupportSamsungAccountLinking(authUrl)) {
                    Uri uri = Uri.parse(authUrl);
                    // Uri.getQueryParameter returns null when the parameter is absent; for
                    // example, a query holding samsung_client_id=abc gives providerId "abc".
                    String providerId = uri.getQueryParameter("samsung_client_id");
                    PLog.d(TAG, "loadAuthUrl", "providerId: " + providerId);
                    PLog.d(TAG, "loadAuthUrl", "needCheckCpAccountLinked: " + needCheckCpAccountLinked);

                    if (needCheckCpAccountLinked) {
                        // The id read from the address, not the account's own provider id, is what
                        // the linking check receives.
                        accountLinkingRepository.isCpAccountLinked(providerId, accountId, new BaseCallback.Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean accountLinked) {
                                oauthAccount.setLinked(accountLinked);
                                notifyResponse(new GetLinkState.ResponseValue(oauthAccount));
                            }

                            @Override
                            public void onError(Exception e) {
                                // On a failed check the linked flag keeps whatever value the
                                // account already had.
                                notifyResponse(new GetLinkState.ResponseValue(oauthAccount));
                            }
                        });
                    } else {
                        // With no check requested, the account is reported as unlinked even if
                        // isLinked was true before.
                        oauthAccount.setLinked(false);
                        notifyResponse(new GetLinkState.ResponseValue(oauthAccount));
                    }
                } else {
                    //Do nothing for oauth
                    notifyResponse(new GetLinkState.ResponseValue(oauthAccount));
                }
            }

            @Override
            public void onError(Exception e) {
                // If the address cannot be loaded, the account is returned without its authUrl or
                // linked flag changed.
                notifyResponse(new GetLinkState.ResponseValue(oauthAccount));
            }
        });
    }

    /**
     * needCheckCpAccountLinked only has an effect when the loaded address matches the disclaimer
     * address.
     */
    public static final class RequestValues implements EventUseCase.RequestValues {
        private OauthAccount oauthAccount;
        private String accountId;
        private boolean needCheckCpAccountLinked;

        public RequestValues(OauthAccount oauthAccount, String accountId, boolean needCheckCpAccountLinked) {
            this.oauthAccount = oauthAccount;
            this.accountId = accountId;
            this.needCheckCpAccountLinked = needCheckCpAccountLinked;
        }

        OauthAccount getOauthAccount() {
            return oauthAccount;
        }

        String getAccountId() {
            return accountId;
        }

        boolean isNeedCheckCpAccountLinked() {
            return needCheckCpAccountLinked;
        }
    }

    /**
     * Wraps the same OauthAccount instance the request carried, so the caller sees the mutations
     * already applied.
     */
    public static final class ResponseValue implements EventUseCase.ResponseValue {
        private OauthAccount oauthAccount;

        public ResponseValue(OauthAccount oauthAccount) {
            this.oauthAccount = oauthAccount;
        }

        public OauthAccount getOauthAccount() {
            return oauthAccount;
        }
    }
}
