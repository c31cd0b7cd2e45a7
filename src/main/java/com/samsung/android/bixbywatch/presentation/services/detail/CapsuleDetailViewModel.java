/*
 * Holds the state behind one capsule's detail screen. loadData stores the capsule id and name,
 * then starts independent repository loads; each load's observer fills one item field and rebuilds
 * a single card list published through cardListNotifierLiveData. The matched capsule detail also
 * drives theme and highlight colours, computed on a background thread, and a second observer reads
 * that posted detail to build the preference card. Account linking goes through callback-based
 * repository calls that set oauthAccount and post linked or link-available flags. Use cases run
 * through the injected event handler and return Bundles of linking parameters to the caller; the
 * auth-URL readers depend on oauthAccount having been loaded first.
 */
package com.samsung.android.bixbywatch.presentation.services.detail;

import android.app.Application;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.accountlinking.usecase.GetAuthToken;
import com.samsung.android.bixbywatch.data.domain.accountlinking.usecase.GetSaAuthCode;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeLocalContract;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AuthResult;
import com.samsung.android.bixbywatch.entity.BixbyActivity;
import com.samsung.android.bixbywatch.entity.CapsuleDetail;
import com.samsung.android.bixbywatch.entity.OauthAccount;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.entity.Preference;
import com.samsung.android.bixbywatch.entity.PreferenceProposal;
import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;
import com.samsung.android.bixbywatch.entity.v2.PermissionV2;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.DetailBaseItem;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.TransactionItem;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.ManageDetailItemHelper;
import com.samsung.android.bixbywatch.util.ColorUtil;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen state for one capsule. Each load step observes a repository LiveData with
 * observeForever and removes its own observer once a matching value arrives, so a step that never
 * receives a match keeps its observer attached until the ViewModel is cleared.
 */
public class CapsuleDetailViewModel extends AndroidViewModel implements AccountLinkingInterface.ViewModelInterface {
	private static final String TAG = "CapsuleDetailViewModel";

	/**
	 * Both repositories come from Injection in the constructor and are used for every load, write
	 * and link call below.
	 */
	private AssistantHomeLocalContract assistantHomeRepository;
	private BixbyConfigLocalContract bixbyConfigRepository;

	/**
	 * Use cases built over the account-linking repository; they are run only through the event
	 * handler in the SA linking request methods.
	 */
	private GetSaAuthCode getSaAuthCode;
	private GetAuthToken getAuthToken;

	// ViewModel properties
	private boolean needCheckCpAccountLinked = false;

	/**
	 * Stays null until a link-state load succeeds; loadLinkState() uses this null check to choose
	 * between a full account reload and a re-check of the cached account.
	 */
	private OauthAccount oauthAccount = null;
	private String capsuleId = "";
	private String capsuleName = "";
	/**
	 * Filled by getSaInfo during loadData and sent as the service id in the link request bundle.
	 */
	private String serviceId = "";
	private String accountId = "";

	// LiveData for Observer.(aka Observable)
	private MutableLiveData<List<DetailBaseItem>> cardListNotifierLiveData = new MutableLiveData<>();
	/**
	 * Serves as both the screen's output and the input that loadPreference observes, so the
	 * preference card is built only from a detail that already passed the id match.
	 */
	private MutableLiveData<CapsuleDetail> capsuleDetailLiveData = new MutableLiveData<>();
	/**
	 * Theme and highlight colours are posted from a worker thread, so observers see them some time
	 * after the detail itself.
	 */
	private MutableLiveData<Integer> themeColorLiveData = new MutableLiveData<>();
	private MutableLiveData<Integer> highlightColorLiveData = new MutableLiveData<>();
	/**
	 * True once the oauth account loads; false when either the account load or the link-state load
	 * fails.
	 */
	private MutableLiveData<Boolean> linkAvailableStatusLiveData = new MutableLiveData<>();
	/**
	 * Besides real results, the SA request error paths post the state that existed before the
	 * failed attempt: false after a failed link request, true after a failed unlink request.
	 */
	private MutableLiveData<Boolean> linkedStatusLiveData = new MutableLiveData<>();

	/**
	 * A plain list, not LiveData; it holds the proposal cards that updateCardList places first.
	 */
	private List<DetailBaseItem> proposalLiveData = new ArrayList<>();

	/**
	 * These three card items stay null until their load step produces one, and updateCardList
	 * skips any that are null.
	 */
	private DetailBaseItem preferenceLiveData;
	private DetailBaseItem accessPermission;
	private DetailBaseItem transactionLiveData;

	/**
	 * Set either by the repository detail whose display name matches capsuleName or directly by
	 * the UI through setPrivacyItemValues.
	 */
	private MutableLiveData<PermissionsDetail> privacyListItemLiveData = new MutableLiveData<>();

	/**
	 * One removal action per observer registered through observeUntilCleared, run in onCleared.
	 */
	private final List<Runnable> observerRemovals = new ArrayList<>();

	public CapsuleDetailViewModel(Application application) {
		super(application);

		assistantHomeRepository = Injection.provideAssistantHomeRepository();
		bixbyConfigRepository = Injection.provideBixbyConfigRepository();

		getSaAuthCode = new GetSaAuthCode(Injection.provideAccountLinkingRepository());
		getAuthToken = new GetAuthToken(Injection.provideAccountLinkingRepository());
	}

	/**
	 * Observers registered here have no lifecycle owner, so they receive values whatever the
	 * screen state is; the recorded removal detaches them at clear time even if their matching
	 * value never arrived.
	 */
	private <T> void observeUntilCleared(final LiveData<T> liveData, final Observer<T> observer) {
		liveData.observeForever(observer);
		observerRemovals.add(new Runnable() {
			@Override
			public void run() {
				liveData.removeObserver(observer);
			}
		});
	}

	@Override
	protected void onCleared() {
		// Removals also run for observers that already detached themselves;
		// LiveData.removeObserver ignores an observer it no longer holds.
		for (Runnable removal : observerRemovals) {
			removal.run();
		}
		// Clearing drops the references to the repository LiveData objects captured by the removal
		// actions.
		observerRemovals.clear();
		super.onCleared();
	}

	/**
	 * Read only when loadOauthAccount succeeds, so it must be set before loadData to affect the
	 * first link check.
	 */
	void setNeedCheckCpAccountLinked(boolean check){
		PLog.d(TAG, "setNeedCheckCpAccountLinked", "value: " + check);
		needCheckCpAccountLinked = check;
	}

	/**
	 * fetch data from AssistantHomeRepository, and update list of details for main UI
	 * @param capsuleId
	 * @param capsuleName
	 */
	void loadData(String capsuleId, String capsuleName) {
		// Stored before any load starts, because each observer compares incoming values against
		// these fields when its callback runs, not when it was registered.
		this.capsuleId = capsuleId;
		this.capsuleName = capsuleName;

		loadOauthAccount();
		loadPermission();
		loadCapsuleDetail();
		loadPreferenceProposal();
		loadPreference();
		loadTransaction();
		// getSaInfo reads the service id synchronously, so serviceId is set before any
		// user-triggered linking request can use it.
		getSaInfo();
		loadServicePermissionDetails(capsuleId);
	}

	private void loadCapsuleDetail(){
		LiveData<CapsuleDetail> liveData = assistantHomeRepository.getCapsuleDetail(capsuleId);
		observeUntilCleared(liveData, new Observer<CapsuleDetail>() {
			@Override
			public void onChanged(final CapsuleDetail capsuleDetail) {
				if(capsuleDetail != null){
					PLog.d(TAG, "loadCapsuleDetail", capsuleDetail.getId());

					// Details whose id differs are ignored and the observer stays attached,
					// waiting for a matching emission.
					if(capsuleId.equals(capsuleDetail.getId())){
						capsuleDetailLiveData.postValue(capsuleDetail);

						// Colour extraction on the icon is kept off the caller's thread; results
						// are posted with postValue for that reason. Both colours derive from one
						// dominant colour, with black as the fallback, and differ only in the
						// bounds passed: 0.2 to 0.8 for theme, 0.3 to 0.7 for highlight.
						new Thread(new Runnable() {
							@Override
							public void run() {
								final int dominantColor = ColorUtil.getDominantColor(getApplication(), capsuleDetail.getIconUrl(), Color.BLACK);
								final int themeColor = ColorUtil.filterBrightness(dominantColor, 0.2f, 0.8f);
								final int highlightColor = ColorUtil.filterBrightness(dominantColor, 0.3f, 0.7f);
								
								themeColorLiveData.postValue(themeColor);
								highlightColorLiveData.postValue(highlightColor);
							}
						}).start();

						// Inside the anonymous class, this is the observer itself, so only a
						// matching detail ends listening.
						liveData.removeObserver(this);
					}
				} else {
					PLog.e(TAG, "loadCapsuleDetail", "capsuleDetail is null");
				}
			}
		});
	}

	private void loadPermission(){
		PLog.d(TAG, "loadPermission", ">> Enter");

		LiveData<List<PermissionV2.CapsulePermission>> liveData = assistantHomeRepository.getServicePermissions(false);
		observeUntilCleared(liveData, new Observer<List<PermissionV2.CapsulePermission>>() {
			@Override
			public void onChanged(List<PermissionV2.CapsulePermission> capsulePermissions) {
				if(capsulePermissions != null){
					// Takes the first entry with the given code and this capsule's id; for entries
					// (1001, other capsule), (1002, this), (1001, this) the third is used. With no
					// match the observer stays attached and accessPermission remains null.
					for (PermissionV2.CapsulePermission capsulePermission : capsulePermissions) {
						// 1001: permission to access user data
						if((1001 == capsulePermission.getPermissionCode())
								&& (capsuleId.equals(capsulePermission.getCapsuleId()))){
							PLog.d(TAG, "loadPermission", capsulePermission.getCapsuleId());
							accessPermission = ManageDetailItemHelper.createAllowAccessUserDataItem(capsulePermission);
							liveData.removeObserver(this);
							updateCardList();

							break;
						}
					}
				}else{
					PLog.e(TAG, "loadPermission", "capsulePermissions is null");

				}
			}
		});
	}

	private void loadPreferenceProposal(){
		final LiveData<List<PreferenceProposal>> liveData = assistantHomeRepository.getPreferenceProposalList(capsuleId);
		observeUntilCleared(liveData, new Observer<List<PreferenceProposal>>() {
			@Override
			public void onChanged(List<PreferenceProposal> proposals) {
				if(proposals != null){
					// Clearing first makes a second loadData call replace the proposals rather
					// than append to them. The highlight LiveData itself, not its current value,
					// is passed to the helper.
					proposalLiveData.clear();
					// add proposal
					proposalLiveData.addAll(ManageDetailItemHelper.createProposalItemList(highlightColorLiveData, proposals));
					// Any non-null list, even an empty one, ends listening and rebuilds the cards.
					liveData.removeObserver(this);
					updateCardList();
				}else{
					PLog.e(TAG, "loadPreferenceProposal", "proposals is null");
				}
			}
		});
	}

	private void loadPreference(){
		Observer<CapsuleDetail> observer = new Observer<CapsuleDetail>() {
			@Override
			public void onChanged(CapsuleDetail capsuleDetail) {
				if(capsuleDetail != null){
					final List<Preference> preferences = capsuleDetail.getPreferenceList();
					// A null or empty preference list leaves preferenceLiveData as it was, yet the
					// observer is still removed and the card list rebuilt.
					if(preferences != null && !preferences.isEmpty()){
						preferenceLiveData = ManageDetailItemHelper.createPreferenceItem(capsuleId, preferences);
					} else {
						PLog.e(TAG, "loadPreference", "preferences is null");
					}

					capsuleDetailLiveData.removeObserver(this);
					updateCardList();
				}else{
					PLog.e(TAG, "loadPreference", "capsuleDetail is null");
				}
			}
		};
		capsuleDetailLiveData.observeForever(observer);
	}

	private void loadTransaction(){
		final LiveData<List<BixbyActivity>> liveData = assistantHomeRepository.getActivities(capsuleId);
		observeUntilCleared(liveData, new Observer<List<BixbyActivity>>() {
			@Override
			public void onChanged(List<BixbyActivity> activities) {
				// transactionLiveData starts null and is assigned from the activities, and the
				// card list is rebuilt regardless.
				if(activities == null || activities.isEmpty()){
					PLog.e(TAG, "loadTransaction", "activities is null");
					// A null or empty list clears any earlier transaction card, which also makes
					// isAvailableDeleteUserData return false.
					transactionLiveData = null;
				}else{
					transactionLiveData = ManageDetailItemHelper.createTransactionItemList(activities);
				}

				// Unlike the other steps, the first emission of any value, including null, ends
				// listening.
				liveData.removeObserver(this);
				updateCardList();
			}
		});
	}

	/**
	 * Uses the capsuleId argument rather than the field, and matches the detail by display name
	 * against capsuleName; a detail with another name is ignored and listening continues.
	 */
	public void loadServicePermissionDetails(String capsuleId) {
		LiveData<PermissionsDetail> liveData = assistantHomeRepository.getServicePermissionsDetails(capsuleId);

		observeUntilCleared(liveData, new Observer<PermissionsDetail>() {
			@Override
			public void onChanged(PermissionsDetail privacyDetailModel) {
				if (privacyDetailModel!= null && privacyDetailModel.getDisplayName().equals(capsuleName)) {
					privacyListItemLiveData.postValue(privacyDetailModel);
					liveData.removeObserver(this);
				}
			}
		});
	}

	public LiveData<PermissionsDetail> getPrivacyItemValues(){
		return privacyListItemLiveData;
	}

	public void setPrivacyItemValues(PermissionsDetail privacyDetails){
		// setValue updates observers synchronously and must be called on the main thread; the
		// repository is updated afterwards.
		privacyListItemLiveData.setValue(privacyDetails);
		assistantHomeRepository.setServicePermissionsDetails(privacyDetails);
	}

	private void getSaInfo() {
		serviceId = bixbyConfigRepository.getSaAppId();
	}

	/**
	 * load oauth account and then update linked state into 'linkedStatusLiveData'
	 */
	private void loadOauthAccount(){
		// The account is loaded with the stored capsule and account ids; on success, link
		// availability is posted before the link state is requested, so the UI can see
		// availability before the linked flag.
		assistantHomeRepository.loadOauthAccount(capsuleId, accountId, new BaseCallback.Callback<OauthAccount>() {
			@Override
			public void onSuccess(OauthAccount oauthAccount) {
				PLog.d(TAG,"loadOauthAccount", "onSuccess - " + oauthAccount.toString());
				if (linkAvailableStatusLiveData != null) {
					linkAvailableStatusLiveData.postValue(true);
				}

				// Passes the field value current at callback time, set earlier through
				// setNeedCheckCpAccountLinked.
				loadLinkState(oauthAccount, needCheckCpAccountLinked);
			}

			@Override
			public void onError(Exception e) {
				if(linkAvailableStatusLiveData != null){
					linkAvailableStatusLiveData.postValue(false);
				}
			}
		});
	}

	@Override
	public void loadLinkState(){
		// Without a cached account this falls back to the full reload, which uses the field; with
		// one, the check flag is forced to true.
		if(oauthAccount == null){
			loadOauthAccount();
		}else{
			loadLinkState(oauthAccount, true);
		}
	}

	/**
	 * Loads the link state of the given account, updates 'linkedStatusLiveData' and saves the account into 'oauthAccount'.
	 */
	private void loadLinkState(OauthAccount account, boolean needCheckCpAccountLinked){
		PLog.d(TAG, "loadLinkState", "needCheckCpAccountLinked: " + needCheckCpAccountLinked);

		// The boolean parameter shadows the field of the same name.
		assistantHomeRepository.loadLinkState(account, accountId, needCheckCpAccountLinked,
				new BaseCallback.Callback<OauthAccount>() {
					@Override
					public void onSuccess(OauthAccount account) {
						PLog.d(TAG, "loadLinkState", "onSuccess - " + account.toString());
						// The only place oauthAccount is assigned; the auth-URL readers and link
						// calls depend on this having run.
						oauthAccount = account;
						linkedStatusLiveData.postValue(oauthAccount.isLinked());
					}

					@Override
					public void onError(Exception e) {
						// A failed link-state check is reported as linking unavailable, not as
						// unlinked.
						linkAvailableStatusLiveData.postValue(false);
					}
				});
	}

	public void setPermission(String capsuleId, int permissionCode, boolean isAllow) {
		// Maps the switch state to grant or revoke; the accessPermission card is not rebuilt here.
		if (isAllow) {
			assistantHomeRepository.grantServicePermission(capsuleId, permissionCode);
		} else {
			assistantHomeRepository.revokeServicePermission(capsuleId, permissionCode);
		}
	}

	public void updatePreferenceProposal(String capsuleId, String preferenceId, String value) {
		if(assistantHomeRepository != null) {
			assistantHomeRepository.updatePreferenceProposal(capsuleId, preferenceId, value);
		}
	}

	@Override
	public void deleteUserData() {
		assistantHomeRepository.deleteUserDataForCapsule(capsuleId);
	}

	@Override
	public void updateLinkStatus(boolean isLinked) {
		linkedStatusLiveData.postValue(isLinked);
	}

	@Override
	public void getSaLinkingRequest(final BaseCallback.Callback<Bundle> callback) {
		// The client id is parsed from oauthAccount's auth URL, so this needs a loaded account.
		// The four string values are returned to the caller as one Bundle.
		Injection.provideEventUseCaseHandler().execute(getSaAuthCode, new GetSaAuthCode.RequestValues(serviceId, accountId),
				new EventUseCase.UseCaseCallback<GetSaAuthCode.ResponseValue>() {
					@Override
					public void onSuccess(GetSaAuthCode.ResponseValue response) {
						AuthResult authResult = response.getAuthResult();

						Bundle linkRequestParam = new Bundle();
						linkRequestParam.putString("ACCOUNTLINKING_SERVICE_ID_KEY", serviceId);
						linkRequestParam.putString("ACCOUNTLINKING_CLIENT_ID_KEY", getClientIdFromAuthUrl());
						linkRequestParam.putString("ACCOUNTLINKING_AUTH_CODE_KEY", authResult.getAuthCode());
						linkRequestParam.putString("ACCOUNTLINKING_AUTH_SERVER_URL_KEY", authResult.getAuthServerUrl());

						callback.onSuccess(linkRequestParam);
					}

					@Override
					public void onError(Exception e) {
						linkedStatusLiveData.postValue(false);
						callback.onError(e);
					}
				});
	}

	@Override
	public void getSaAuthCode(String serviceId, final BaseCallback.Callback<AuthResult> callback) {
		// The serviceId parameter shadows the field, so the caller's id is sent, not the stored
		// one; the result goes straight to the callback without any LiveData update.
		Injection.provideEventUseCaseHandler().execute(getSaAuthCode, new GetSaAuthCode.RequestValues(serviceId, accountId),
				new EventUseCase.UseCaseCallback<GetSaAuthCode.ResponseValue>() {
					@Override
					public void onSuccess(GetSaAuthCode.ResponseValue response) {
						callback.onSuccess(response.getAuthResult());
					}

					@Override
					public void onError(Exception e) {
						callback.onError(e);
					}
				});
	}

	@Override
	public void getSaUnLinkRequest(final BaseCallback.Callback<Bundle> callback) {
		// The token use case supplies both the app id and the authorization value for the unlink
		// Bundle.
		Injection.provideEventUseCaseHandler().execute(getAuthToken, new GetAuthToken.RequestValues(),
				new EventUseCase.UseCaseCallback<GetAuthToken.ResponseValue>() {
					@Override
					public void onSuccess(GetAuthToken.ResponseValue response) {
						BixbySaInfo saInfo = response.getSaInfo();

						Bundle unLinkRequestParam = new Bundle();
						unLinkRequestParam.putString("ACCOUNTLINKING_SERVICE_ID_KEY", saInfo.getAppId());
						unLinkRequestParam.putString("ACCOUNT_LINKING_ACCESS_TOKEN_KEY", saInfo.getAuthorization());
						callback.onSuccess(unLinkRequestParam);
					}

					@Override
					public void onError(Exception e) {
						linkedStatusLiveData.postValue(true);
						callback.onError(e);
					}
				});
	}

	@Override
	public void linkRequestToServer(String code, final String servicePushTokenId){
		// Uses the provider id of the cached account; linked status follows the server result.
		assistantHomeRepository.link(capsuleId, oauthAccount.getProviderId(), code, servicePushTokenId, new BaseCallback.VoidCallback() {
			@Override
			public void onSuccess() {
				linkedStatusLiveData.postValue(true);
			}

			@Override
			public void onError(Exception e) {
				linkedStatusLiveData.postValue(false);
			}
		});
	}

	@Override
	public void unLinkRequestToServer(){
		// On failure, linked is posted as true because the unlink did not take effect.
		assistantHomeRepository.unLink(capsuleId, oauthAccount.getProviderId(), new BaseCallback.VoidCallback() {
			@Override
			public void onSuccess() {
				linkedStatusLiveData.postValue(false);
			}

			@Override
			public void onError(Exception e) {
				linkedStatusLiveData.postValue(true);
			}
		});
	}

	public LiveData<CapsuleDetail> getCapsuleDetail(){
		return capsuleDetailLiveData;
	}

	public String getCurrentLanguage() {
		// Read from the config repository on every call, so a language change shows on the next
		// call.
		return bixbyConfigRepository.getLanguageSpeaking().getCurrentLanguageCode();
	}

	LiveData<Integer> getThemeColor(){
		return themeColorLiveData;
	}

	public LiveData<Integer> getHighlightColor(){
		return highlightColorLiveData;
	}

	LiveData<Boolean> getLinkAvailableStatus(){
		return linkAvailableStatusLiveData;
	}

	@Override
	public LiveData<Boolean> getLinkedStatus(){
		return linkedStatusLiveData;
	}

	@Override
	public OauthAccount getOauthAccount(){
		return oauthAccount;
	}

	public LiveData<List<DetailBaseItem>> getCardListNotifier() {
		return cardListNotifierLiveData;
	}

	/**
	 * Builds a fresh list in fixed order: proposals, preference, permission, transaction. With two
	 * proposals, a preference, no permission and one transaction it posts four items. Each load
	 * step calls this, so the list grows as steps finish.
	 */
	private void updateCardList() {
		List<DetailBaseItem> detailBaseItemList = new ArrayList<>();

		if (!proposalLiveData.isEmpty()) {
			detailBaseItemList.addAll(proposalLiveData);
		}

		if (preferenceLiveData != null) {
			detailBaseItemList.add(preferenceLiveData);
		}

		if (accessPermission != null) {
			detailBaseItemList.add(accessPermission);
		}

		if (transactionLiveData != null) {
			detailBaseItemList.add(transactionLiveData);
		}

		PLog.d(TAG, "getCardInfoContainerList", "size: " + detailBaseItemList.size());

		// postValue keeps only the last value posted before the main thread runs, which is enough
		// because each list is a complete rebuild.
		cardListNotifierLiveData.postValue(detailBaseItemList);
	}

	@Override
	public boolean isSupportAccountLinking() {
		// True when the auth URL contains a fixed disclaimer URL.
		String authUrl = oauthAccount.getAuthUrl();
		return authUrl.contains("https://us.account.samsung.com/oauth/disclaimer");
	}

	@Override
	public boolean isSupportCpLogin(){
		// True only for a non-empty auth URL that matches neither fixed URL check.
		return !(isSupportAccountLinking() || isSamsungAccount()) && !TextUtils.isEmpty(oauthAccount.getAuthUrl());
	}

	private boolean isSamsungAccount() {
		String authUrl = oauthAccount.getAuthUrl();
		return authUrl.contains("https://account.samsung.com");
	}

	@Override
	public boolean isAvailableDeleteUserData() {
		// Casting null is allowed here; the result needs a capsule id containing a fixed substring
		// and a non-empty transaction list.
		TransactionItem transactionItem = (TransactionItem) transactionLiveData;
		return (capsuleId.contains("uber") && transactionItem != null && transactionItem.getTransactionList() != null && !transactionItem.getTransactionList().isEmpty());
	}

	private String getClientIdFromAuthUrl(){
		String authUrl = oauthAccount.getAuthUrl();
		// Uri.getQueryParameter returns null when the parameter is absent; for a URL ending in
		// ?client_id=abc&state=x this returns abc.
		Uri authServiceUri = Uri.parse(authUrl);
		return authServiceUri.getQueryParameter("client_id");
	}

	@Override
	public String getProviderIdFromAuthUrl() {
		String authUrl = oauthAccount.getAuthUrl();
		// Same parsing as the client id, but for the samsung_client_id parameter.
		Uri authServiceUri = Uri.parse(authUrl);
		return authServiceUri.getQueryParameter("samsung_client_id");
	}

	@Override
	public String getStateFromAuthUrl(){
		String authUrl = oauthAccount.getAuthUrl();
		// Returns the state parameter, or null when the URL has none.
		Uri authServiceUri = Uri.parse(authUrl);
		return authServiceUri.getQueryParameter("state");
	}

	@Override
	public boolean isLaunchSASettingAvailable(){
		// Looks up the installed version code of a fixed package.
		int versionCode = PackageUtil.getVersionCode(getApplication().getApplicationContext(), "com.samsung.android.mobileservice");
		PLog.d(TAG, "isLaunchSASettingAvailable", "versionCode:" + versionCode);

		// Available only at or above a fixed version threshold.
		return versionCode >= 1000000063;
	}
}
