/*
 * View model for a list of saved weather locations: it loads forecasts, maps them to list entities
 * and exposes the results through data-binding observables and single-shot events that the view
 * observes. Loading starts in initialize(), which registers one content observer on the added,
 * deleted and updated weather URIs, so any change in stored weather reloads the list through
 * loadData(). Two service-client delegates, set by the view before use, run current-location
 * lookups and refreshes, and their listeners feed progress, errors and reloads back into the same
 * state. Action mode, selection counts, titles and the restore-after-recreation flow share the
 * actionMode, isRestoreActionMode and locationsItems state across these methods.
 */
package com.samsung.android.weather.app.locations.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.weather.app.WXACViewModel;
import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.WXTTSInfo;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.entity.WXLocationsUIMapper;
import com.samsung.android.weather.app.util.WXAppUtils;
import com.samsung.android.weather.domain.content.policy.WXOrderSupplier;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.usecase.WXUDelete;
import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.domain.usecase.WXUOrder;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXLocationsTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.infrastructure.system.lib.WXViewInterface;
import com.samsung.android.weather.ui.common.WXErrorHandler;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.lifecycle.WXSingleLiveEvent;
import com.samsung.android.weather.ui.common.content.service.client.WXCLClientDelegate;
import com.samsung.android.weather.ui.common.content.service.client.WXRefreshClientDelegate;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClient;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClientListener;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;
import com.samsung.android.weather.ui.common.widget.WXToast;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.security.auth.DestroyFailedException;

public class WXLocationsViewModel extends WXACViewModel {
	private static final String LOG_TAG = WXLocationsViewModel.class.getSimpleName();

	/**
	 * Guards loadData() so only one load runs at a time; deleteLocations() also holds it while a
	 * delete is in flight, so observer-driven reloads during the delete are skipped and one reload
	 * runs afterwards.
	 */
	private boolean isLoading = false;

	private String defaultTitle;
	/**
	 * True from onRestoreInstanceState() until the next refreshListItems() pass has re-applied the
	 * saved selection; that pass clears it, on success or on error.
	 */
	private boolean isRestoreActionMode = false;
	/**
	 * Keys of the entities that were selected before recreation, matched against entity keys in
	 * refreshListItems().
	 */
	private List<String> restoreSelectKeys = null;

	public final ObservableList<WXLocationsEntity> locationsItems = new ObservableArrayList<>();
	public final ObservableBoolean locationsItemsEmpty = new ObservableBoolean();


	public final ObservableField<String> widgetSelectKey = new ObservableField<>();




	public final ObservableInt actionMode = new ObservableInt(1); // 0:on, 1:off
	/**
	 * Holds the last action-mode status passed to onActionModeEvent(); -1 is the neutral value
	 * used to force a change notification.
	 */
	public final ObservableInt actionModeEventStatus = new ObservableInt(-1);
	/**
	 * Action-toolbar state computed by updateActionItemStatus() from the current selection.
	 */
	public final ObservableInt actionItemStatus = new ObservableInt(0);
	public final ObservableInt multiSelectMode = new ObservableInt(1); // 0:on, 1:off


	private final WXSingleLiveEvent<Boolean> mActionModeEvent = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<Void> mFinishActionModeEvent = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<Boolean> mActionBarHomeAsUpEvent = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<Boolean> mListItemClickEvent = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<WXLocationsEntity> mShiftClickEntityEvent = new WXSingleLiveEvent<>();




	public final ObservableInt findCurrentLocationStatus = new ObservableInt(0); // 0:Idle, 1:Ing
	public final ObservableInt currentLocHeaderState = new ObservableInt(-1); // -1:unselected, 0:add, 1:remove


	/**
	 * Disabled while a current-location lookup runs so the header cannot start a second one.
	 */
	public final ObservableBoolean currentLocHeaderClickable = new ObservableBoolean(true);

	/**
	 * Initialised by a blocking settings read in getLocationService(), so constructing the view
	 * model waits for that read; refreshListItems() keeps it current afterwards.
	 */
	public final ObservableBoolean enableLocationService = new ObservableBoolean(getLocationService());

	private final WXSingleLiveEvent<Void> mCLStateMachineEvent = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<Void> mFindCurrentLocationEvent = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<int[]> mCurrentLocationErrorEvent = new WXSingleLiveEvent<>();


	public final ObservableBoolean shiftPressed = new ObservableBoolean(false);
	/**
	 * Position where a shift-click range selection begins; -1 means no range has started.
	 */
	public final ObservableInt shiftStartPosition = new ObservableInt(-1);




	public final ObservableField<String> selectedCount = new ObservableField<>();
	public final ObservableBoolean selectAllCheckStatus = new ObservableBoolean(false);
	public final ObservableField<String> selectAllCheckDescription = new ObservableField<>();
	public final WXSingleLiveEvent<Void> mUpdateOptionsMenuEvent = new WXSingleLiveEvent<>();



	/*
		collapsing header
	 */
	public final ObservableField<String> toolbarTitle = new ObservableField<>("");
	public final ObservableField<String> collapsingTitle = new ObservableField<>();
	/**
	 * Alpha for the selected-count text, set by the view from its scroll offset.
	 */
	public final ObservableFloat selectCountTxtAlpha = new ObservableFloat(1f);

	/*
		status indicator
	 */
	public final ObservableInt refreshStatus = new ObservableInt(0); // 0: idle, 1: ing, 2: end, 3: external ing
	private final WXSingleLiveEvent<Weather> mStatusIndicatorUpdateEvent = new WXSingleLiveEvent<>();


	private final WXSingleLiveEvent<Boolean> mStartSearchEvent = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<Void> mStartActionModeEvent = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<WXLocationsEntity> mStartDetailOrHome = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<Void> mStartHelpFavoriteLocation = new WXSingleLiveEvent<>();

	private final WXSingleLiveEvent<String> mStartWebPage = new WXSingleLiveEvent<>();



	private final WXSingleLiveEvent<String> mShowFavoriteHelpDialog = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<String> callFavoriteChangeUI = new WXSingleLiveEvent<>();
	private final WXSingleLiveEvent<String> setFavoriteLocation = new WXSingleLiveEvent<>();

	private final WXSingleLiveEvent<Boolean> mAppBarExpanded = new WXSingleLiveEvent<>();
	/**
	 * Whether a list animation is running; onItemClickListener() ignores action-mode clicks while
	 * it is true.
	 */
	private final WXSingleLiveEvent<Boolean> mRunningAnimation = new WXSingleLiveEvent<>();


	/**
	 * Set by setCLServiceClient() and setRefreshServiceClient(); findCurrentLocation() and
	 * doRefresh() use them without null checks, so those setters must run first.
	 */
	WXServiceClient mCLClient;
	WXServiceClient mRefreshClient;
	private final WXSingleLiveEvent<Integer> mRefreshResultEvent = new WXSingleLiveEvent<>();
	/**
	 * The handler on the main looper makes onChange() run on the main thread, where loadData()
	 * updates observables; because loadData() skips calls while a load is running, bursts of
	 * notifications collapse into the load already in progress.
	 */
	private ContentObserver weatherInfoChangeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			loadData(getApplication());
		}
	};

	/**
	 * Tracks current-location lookups: onStart() marks the lookup running and locks the header,
	 * and every end path (error, cancel, success) puts the status back to idle and makes the
	 * header clickable again.
	 */
	private WXServiceClientListener mCLServiceListener = new WXServiceClientListener() {
		@Override
		public void onStart() {
			SLog.d(LOG_TAG, "mCLServiceListener] onStart");
			findCurrentLocationStatus.set(1);
			currentLocHeaderClickable.set(false);
		}

		@Override
		public void onError(int error, int from) {
			SLog.d(LOG_TAG, "mCLServiceListener] onError : " + error + ", from=" + from);
			// The error code and its source are posted together as a two-element array, read by
			// the view as {error, from}.
			int[] result = {error, from};
			mCurrentLocationErrorEvent.postValue(result);
			findCurrentLocationStatus.set(0);
			currentLocHeaderClickable.set(true);
		}

		@Override
		public void onCancel() {
			SLog.d(LOG_TAG, "mCLServiceListener] onCancel");
			findCurrentLocationStatus.set(0);
			currentLocHeaderClickable.set(true);
		}

		@Override
		public void onSuccess() {
			SLog.d(LOG_TAG, "mCLServiceListener] onSuccess");
			// On success the forecasts are re-read so the list and header show the newly found
			// location before the header is unlocked.
			WXUForecast.get().getInfos().observeOn(AndroidSchedulers.mainThread())
					.subscribe(WXRxObservers.toMaybe(weatherData -> {
						refreshListItems(getApplication(), weatherData);
						setHeader(getApplication());
						findCurrentLocationStatus.set(0);
						currentLocHeaderClickable.set(true);
					}));
		}
	};

	/**
	 * Drives the refresh progress indicator: start shows it, success hides it, posts result 0 and
	 * reloads the list, and most errors hide it and post the error code as the result.
	 */
	private WXServiceClientListener mRefreshServiceListener = new WXServiceClientListener() {
		@Override
		public void onStart() {
			SLog.d(LOG_TAG, "mRefreshServiceListener] start!!");
			showIndicatorProgress();
		}

		@Override
		public void onError(int errorType, int from) {
			SLog.d(LOG_TAG, "mRefreshServiceListener] error=" + errorType);
			// Error type 258 keeps the indicator in progress and posts no result; every other
			// error type ends the progress and is reported.
			if (errorType == 258) {
				showIndicatorProgress();
			} else {
				dismissIndicatorProgress();
				mRefreshResultEvent.postValue(errorType);
			}
		}

		@Override
		public void onCancel() {
			SLog.d(LOG_TAG, "mRefreshServiceListener] cancel!!");
		}

		@Override
		public void onSuccess() {
			SLog.d(LOG_TAG, "mRefreshServiceListener] success");
			dismissIndicatorProgress();
			mRefreshResultEvent.postValue(0);
			loadData(getApplication());
		}
	};

	/*
	viewmodel method
	*/

	public WXLocationsViewModel(Application application) {
		super(application);
	}

	/**
	 * Observers are registered before the first load so that a weather change arriving during that
	 * load still triggers a reload.
	 */
	public void initialize() {
		initObserver();
		initData();
	}

	private void initObserver() {
		ContentResolver resolver = getApplication().getContentResolver();
		resolver.registerContentObserver(WXContentUri.getWeatherInfoAddedUri(), true, weatherInfoChangeObserver);
		resolver.registerContentObserver(WXContentUri.getWeatherInfoDeletedUri(), true, weatherInfoChangeObserver);
		resolver.registerContentObserver(WXContentUri.getWeatherInfoUpdatedUri(), true, weatherInfoChangeObserver);
	}

	private void initData() {
		loadData(getApplication().getApplicationContext());
	}

	public void setDefaultTitle(String defaultTitle) {
		this.defaultTitle = defaultTitle;
	}


	/**
	 * Subscribes for the lifecycle
	 *
	 * @param lifecycleOwner owner of the lifecycle
	 */
	@Override
	public void subscribe(LifecycleOwner lifecycleOwner) {
		super.subscribe(lifecycleOwner);
	}

	public void setCLServiceClient(WXCompatActivity activity, WXServiceClient service, int priority) {
		// Wraps the service with precondition manager 1 and attaches the lookup listener; must be
		// called before findCurrentLocation().
		mCLClient = new WXCLClientDelegate(activity.getPreconditionManager(1), service, priority);
		mCLClient.setListener(mCLServiceListener);
	}

	public void setRefreshServiceClient(WXCompatActivity activity, WXServiceClient service, int priority) {
		// The refresh delegate takes precondition managers 1 and 2; must be called before
		// doRefresh() or onManualRefresh() can reach it.
		mRefreshClient = new WXRefreshClientDelegate(activity.getPreconditionManager(1),
				activity.getPreconditionManager(2),
				service, priority);
		mRefreshClient.setListener(mRefreshServiceListener);
	}

	public void loadData(Context context) {
		SLog.d(LOG_TAG, "loadData] isLoading=" + isLoading);
		// Calls made while a load is in flight are dropped rather than queued; the isLoading flag
		// is reset in doFinally on success, empty or error.
		if (!isLoading) {
			isLoading = true;
			// An empty list is filtered out, so the Maybe completes without a value and
			// doOnComplete asks the view to open search; otherwise the list, titles and header are
			// updated, and if the first location's update time passes checkRefreshCondition a
			// refresh is started.
			WXUForecast.get().getInfos().observeOn(AndroidSchedulers.mainThread())
					.filter(infos -> !infos.isEmpty())
					.doOnComplete(() -> {
						SLog.d(LOG_TAG, "loadData] saved location is empty, start search");
						mStartSearchEvent.setValue(true);
					})
					.doOnSuccess(infos -> refreshListItems(context, infos))
					.doOnSuccess(infos -> {
						// Titles are left alone while action mode is on or being restored, because
						// then they show the selection count instead.
						if (!isRestoreActionMode && !isInActionMode()) {
							toolbarTitle.set(defaultTitle);
							collapsingTitle.set(defaultTitle);
						}
					})
					.doOnSuccess(infos -> setHeader(context))
					.filter(infos -> WXAppUtils.checkRefreshCondition(
							infos.get(0).getCurrentObservation().getTime().getUpdateTime()))
					.doOnSuccess(infos -> onManualRefresh(context))
					.doFinally(() -> isLoading = false)
					.subscribe(WXRxObservers.toMaybe(data -> {
					}, throwable -> SLog.e(LOG_TAG, "loadData] throwable=" + throwable.getLocalizedMessage())));
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// The saved "actionMode" value 0 means action mode was on; a missing key defaults to 1,
		// off.
		isRestoreActionMode = savedInstanceState.getInt("actionMode", 1) == 0;
		SLog.d(LOG_TAG, "onRestoreInstanceState] isRestoreActionMode=" + isRestoreActionMode);
		if (isRestoreActionMode) {
			// The keys are kept until refreshListItems() re-selects the matching entities and
			// starts action mode again.
			restoreSelectKeys = savedInstanceState.getStringArrayList("selectKeys");
			// The title is blanked and home-as-up hidden until resetTitleAndHomeAsUp() restores
			// them after the list is rebuilt.
			toolbarTitle.set("");
			mActionBarHomeAsUpEvent.setValue(false);
			mUpdateOptionsMenuEvent.call();
		}
	}

	private void resetTitleAndHomeAsUp() {
		// Maybe.delay runs on a background scheduler, which is why the event uses postValue rather
		// than setValue; the emitted true re-enables home-as-up after a 300 ms wait.
		Maybe.just(true)
				.delay(300, TimeUnit.MILLISECONDS)
				.subscribe(WXRxObservers.toMaybe(isRestore -> {
					SLog.d(LOG_TAG, "resetTitleAndHomeAsUp] ");
					toolbarTitle.set(defaultTitle);
					mActionBarHomeAsUpEvent.postValue(isRestore);
				}, throwable -> {
				}));
	}

	/**
	 * Updates the action item status from the selection
	 * (0: none, 1: one, 3: one favorite or several, 4: all)
	 *
	 * @param selectedCount number of selected items
	 * @param isOnlyFavorite whether only the favorite location is selected
	 */
	public void updateActionItemStatus(int selectedCount, boolean isOnlyFavorite, boolean selectOnlyCL) {
		SLog.d(LOG_TAG, "updateActionItemStatus] selectCount=" + selectedCount + ", isOnlySelectFavorite=" + isOnlyFavorite);
		// With five items: selecting all five gives 4; selecting one non-favorite gives 1; one
		// favorite gives 3; two gives 3; none gives 0. An empty list with a count of 0 matches the
		// first branch and gives 4.
		if (locationsItems.size() == selectedCount) {
			actionItemStatus.set(4);
		} else if (selectOnlyCL || selectedCount != 1) {
			actionItemStatus.set(selectedCount <= 0 ? 0 : 3);
		} else if (isOnlyFavorite) {
			actionItemStatus.set(3);
		} else {
			actionItemStatus.set(1);
		}
	}


	public void onActionModeEvent(int status) {
		SLog.d(LOG_TAG, "onActionModeEvent] status=" + status + ", current status=" + actionModeEventStatus.get());
		// ObservableInt notifies only when the value changes, so a repeated status is first reset
		// to -1 to make observers see the same status again.
		if (status == actionModeEventStatus.get()) {
			actionModeEventStatus.set(-1);
		}

		actionModeEventStatus.set(status);
	}

	public void startActionMode(Context context) {
		SLog.d(LOG_TAG, "startActionMode]");

		actionMode.set(0);
		// Action mode starts with nothing selected, so the select-all box is cleared with a count
		// of 0.
		updateSelectAllCheckbox(context, false, 0);

		// flags
		onActionModeEvent(1);

		// start event
		mActionModeEvent.setValue(true);
		// update toolbar menu if necessary
		mUpdateOptionsMenuEvent.call();
	}

	public void destroyActionMode() {
		SLog.d(LOG_TAG, "destroyActionMode] current Mode=" + mActionModeEvent.getValue());
		// finish event
		mActionModeEvent.setValue(false);

		// Resets the toolbar status as if nothing were selected before signalling status 2.
		updateActionItemStatus(0, false, false);
		// flags
		onActionModeEvent(2);
	}

	public void setActionModeOff(Context context) {
		SLog.d(LOG_TAG, "setActionModeOff] ");
		// change mode off
		actionMode.set(1);
		// update toolbar menu if necessary
		mUpdateOptionsMenuEvent.call();

		// Leaving action mode swaps the collapsing title back from the selection count to the
		// default title.
		collapsingTitle.set(defaultTitle);
		updateSelectAllCheckbox(context, false, 0);
	}


	public void onManualRefresh(Context context) {
		SLog.d(LOG_TAG, "onManualRefresh]");
		// Pairs the privacy-policy agreement with the stored current-location weather; the result
		// is true only when the setting is 1 and that weather exists.
		WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT")
				.zipWith(WXUForecast.get().getInfo("cityId:current"),
						(value, weather) -> ((Integer) value).intValue() == 1 && weather != null)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete(() -> {
					// If either source yields nothing, zip completes without a value and the plain
					// refresh runs.
					doRefresh(context);
				})
				.doOnSuccess(boolExistCurrentLocation -> {
					SLog.d(LOG_TAG, "onManualRefresh] existCurrentLocation=" + boolExistCurrentLocation);
					if (boolExistCurrentLocation) {
						// With an agreed policy and a current location, the view is asked to run
						// the current-location flow instead of a plain refresh.
						mCLStateMachineEvent.call();
					} else {
						doRefresh(context);
					}
				})
				.doOnError(throwable -> {
					// Errors only show a toast and are logged. The subscribe's error consumer
					// is empty, so this is the only place errors are handled.
					WXAppUtils.showCommonErrorToast(context);
					SLog.e(LOG_TAG, "onManualRefresh] Error=" + throwable.getLocalizedMessage());
				}).subscribe(data -> {
				}, throwable -> {
				});
	}

	public void doRefresh(Context context) {
		SLog.d(LOG_TAG, "doRefresh] refresh start");
		// The refresh listener set in setRefreshServiceClient() receives the outcome.
		mRefreshClient.accept(145);
	}

	private void refreshListItems(Context context, List<Weather> weatherList) {
		SLog.d(LOG_TAG, "refreshListItems] " + weatherList.size());
		// Reads the location-services setting first because the UI mapping takes it as input and
		// the enableLocationService flag is updated from it.
		WXUSetting.get().getRxValue("LOCATION_SERVICES").cast(Integer.class)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSuccess(status -> enableLocationService.set(1 == status.intValue()))
				.map(status -> WXLocationsUIMapper.convert2UIEntity(context, weatherList, status))
				.observeOn(AndroidSchedulers.mainThread())
				.map(locationsEntityList -> {
					// in the Restore ActionMode
					if (isRestoreActionMode && restoreSelectKeys != null
							&& !restoreSelectKeys.isEmpty()) {
						SLog.d(LOG_TAG, "refreshListItems] in RestoreActionMode, check restoreSelectKeys");
						for (WXLocationsEntity entity : locationsEntityList) {
							for (String key : restoreSelectKeys) {
								if (entity.getKey().equals(key)) {
									entity.setSelected(true);
									break;
								}
							}
						}
					}
					// in the ActionMode
					if (isInActionMode()) {
						for (WXLocationsEntity entity : locationsEntityList) {
							for (WXLocationsEntity selectedEntity : locationsItems) {
								if (entity.getKey().equals(selectedEntity.getKey())) {
									entity.setSelected(selectedEntity.isSelected());
									break;
								}
							}
						}
					}

					return locationsEntityList;
				})
				.doOnSuccess(locationsEntityList -> {
					// A restore re-opens action mode in the view before the list is replaced.
					if (isRestoreActionMode) {
						SLog.d(LOG_TAG, "refreshListItems] in RestoreActionMode, start ActionMode");
						mStartActionModeEvent.call();
					}
				})
				.doOnSuccess(locationsEntityList -> {
					locationsItems.clear();
					locationsItems.addAll(locationsEntityList);
					locationsItemsEmpty.set(locationsItems.isEmpty());
					// The status indicator shows the first location's weather, or null for an
					// empty list.
					updateStatusIndicatorStatus(!weatherList.isEmpty() ? weatherList.get(0) : null);
				})
				.map(locationsEntityList -> {
					// Selected entities are counted only in action mode or a restore; otherwise
					// the count stays 0.
					int count = 0;
					if (isInActionMode() || isRestoreActionMode) {
						for (WXLocationsEntity entity : locationsEntityList) {
							if (entity.isSelected())
								count += 1;
						}
					}
					return count;
				})
				.doOnSuccess(selectedCount -> {
					if (!isInActionMode()) {
						collapsingTitle.set(defaultTitle);
					}
					mUpdateOptionsMenuEvent.call();
					// keep the external refreshing state
					if (refreshStatus.get() != 3) {
						refreshStatus.set(!weatherList.isEmpty() ? 2 : 0);
					}

				})
				.filter(selectedCount -> {
					// The restore flag is cleared here exactly once, and only a pass that was
					// restoring continues on to reset the title and home-as-up.
					boolean isTempRestoreActionMode = isRestoreActionMode;
					isRestoreActionMode = false;
					return isTempRestoreActionMode;
				})
				.doOnSuccess(selectedCount -> resetTitleAndHomeAsUp())
				.subscribe(WXRxObservers.toMaybe(selectedCount -> {
				}, throwable -> {
					SLog.e(LOG_TAG, "refreshListItems] error=" + throwable.getLocalizedMessage());
					// On error a pending restore is also ended, so the title and home-as-up are
					// not left hidden.
					if (isRestoreActionMode) {
						isRestoreActionMode = false;
						resetTitleAndHomeAsUp();
					}
				}));
	}

	private void updateStatusIndicatorStatus(Weather weather) {
		mStatusIndicatorUpdateEvent.setValue(weather);
	}


	private void setHeader(Context context) {

		// Without an agreed privacy policy, or with no stored current location, an empty Weather
		// stands in so the subscriber always receives a value and shows the add state.
		WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT")
				.filter(value -> 1 == ((Integer) value).intValue())
				.flatMap(accept -> WXUForecast.get().getInfo("cityId:current"))
				.switchIfEmpty((MaybeSource<Weather>) observer -> observer.onSuccess(new Weather.Builder().build()))
				.doOnSuccess(weather -> currentLocHeaderState.set(-1))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(WXRxObservers.toMaybe(weather -> {
					// A stored current location has a non-null location, so the header offers
					// removal (1); otherwise it offers adding (0).
					if (weather.getLocation() != null) {
						SLog.d(LOG_TAG, "setHeader] REMOVE!! " + currentLocHeaderState.get());
						currentLocHeaderState.set(1);
					} else {
						SLog.d(LOG_TAG, "setHeader] ADD!! " + currentLocHeaderState.get());
						currentLocHeaderState.set(0);
					}
				}, throwable -> SLog.e(LOG_TAG, "setHeader] error=" + throwable.getLocalizedMessage())));
	}

	private boolean getLocationService() {
		// Blocks the calling thread until the setting is read; 1 means location services are
		// enabled.
		return 1 ==
				((int) WXUSetting.get().getRxValue("LOCATION_SERVICES")
						.cast(Integer.class).blockingGet());
	}


	/*
		progress status indicator
	*/
	public void showIndicatorProgress() {
		SLog.d(LOG_TAG, "showIndicatorProgress] current=" + refreshStatus.get() + " (0:IDLE, 1:ING, 2:END, 3:EXTERNAL_ING)");
		refreshStatus.set(1);
	}

	public void dismissIndicatorProgress() {
		SLog.d(LOG_TAG, "dismissIndicatorProgress] current=" + refreshStatus.get() + " (0:IDLE, 1:ING, 2:END, 3:EXTERNAL_ING)");
		// Hiding the indicator always moves to state 2, end, regardless of the current state.
		refreshStatus.set(2);
	}

	public void updateSelectAllCheckbox(Context context, boolean status, int selectedCount) {
		selectAllCheckStatus.set(status);
		// The select-all box's accessibility description is built from its checked state and the
		// selection count.
		selectAllCheckDescription.set(WXTTSInfo.getSelectAllCheckBoxTTS(context,
				status, selectedCount));
	}

	public void updateSelectedCount(int selectedCount, int itemCount) {
		SLog.d(LOG_TAG, "updateSelectedCount] checkedCount=" + selectedCount +
				", adapterItemCount=" + itemCount);
		Context context = getApplication();

		// The box is checked only when at least one item is selected and every item is: 3 of 3
		// checks it, 0 of 0 and 2 of 3 do not.
		updateSelectAllCheckbox(context, selectedCount != 0 && selectedCount == itemCount, selectedCount);

		String contentDescription;
		// No selection shows the select-locations prompt; otherwise a plural message carries the
		// count, for example 2 selected items.
		if (selectedCount == 0) {
			contentDescription = context.getResources().getString(R.string.select_locations);
		} else {
			contentDescription = context.getResources().getQuantityString(
					R.plurals.selected_count_msg, selectedCount, selectedCount);
		}
		this.selectedCount.set(contentDescription);
		// The same text goes to the collapsing title, which shows the selection count while action
		// mode is on.
		collapsingTitle.set(contentDescription);
	}

	public void setSelectCountTxtAlpha(float offset) {
		selectCountTxtAlpha.set(offset);
	}


	public void updateOrder(List<WXLocationsEntity> entityList, boolean fromCurrentLocation, boolean needToActionModeOff) {
		SLog.d(LOG_TAG, "updateOrder] updateLastSelectLocation="
				+ fromCurrentLocation + ", finishActionMode=" + needToActionModeOff);
		WXLocationsTracking.sendReorderEvent(getApplication());
		Maybe.just(entityList)
				.flatMap(impl -> {
					// When the reorder comes from the current-location flow, the key of the first
					// entity is saved as the last selected location; otherwise a placeholder -1
					// keeps the chain going.
					if (fromCurrentLocation) {
						SLog.d(LOG_TAG, "updateOrder] update LastSelectLocation >> " + impl.get(0).getKey());
						return WXUSetting.get().setRxValue("LAST_SEL_LOCATION", impl.get(0).getKey());
					} else {
						return Maybe.just(-1);
					}
				})
				.map(predicate -> {
					List<Weather> tempWeathers = new ArrayList<>();
					// Each entity becomes a Weather carrying only its key and its list position as
					// priority; for the order [A, B, C] the priorities are 0, 1 and 2.
					for (WXLocationsEntity entity : entityList) {
						// entity -> weather
						tempWeathers.add(new Weather.Builder()
								.setLocation(new WXLocation.Builder()
										.setKey(entity.getKey())
										.setPriority(
												entityList.indexOf(entity)
										)
										.build()
								).build()
						);
					}
					return tempWeathers;
				})
				.flatMap(weatherList -> {
					// An order supplier, when present, may rearrange the list before it is stored;
					// without one the list is stored as built.
					WXOrderSupplier supplier = WeatherContext.getOrderSupplier();
					if (supplier != null) {
						return supplier.rearrange(weatherList);
					} else {
						return Maybe.just(weatherList);
					}
				})
				.map(weatherList -> {
					/*
						update requests to provider
					*/
					WXUOrder.get().updateOrder(weatherList);
					// The provider receives the possibly rearranged list, but the UI keeps the
					// entity list in the order the caller passed.
					return entityList;
				})
				// ui
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSuccess(updatedLocations -> {
					locationsItems.clear();
					locationsItems.addAll(updatedLocations);
					// From the current-location flow the first item has just become the last
					// selected location, so the indicator shows its weather.
					if (fromCurrentLocation) {
						updateStatusIndicatorStatus(locationsItems.get(0).getWeather());
					}
				})
				// finish ActionMode
				.observeOn(Schedulers.io())
				.filter(filterLocationList -> needToActionModeOff)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSuccess(setOffLocationList -> getFinishActionModeEvent().call())
				.subscribe(WXRxObservers.toMaybe(result -> SLog.d(LOG_TAG,
								"updateOrder] success, result=" + String.valueOf(result)),
						throwable -> SLog.e(LOG_TAG, "updateOrder] error=" + throwable.getLocalizedMessage())));
	}

	/*
		onItem~Listener
	 */
	public void onItemClickListener(Context context, WXLocationsEntity entity) {
		SLog.d(LOG_TAG, "onItemClickListener] ");
		if (entity == null) {
			SLog.d(LOG_TAG, "onItemClickListener] item is null");
			return;
		} else if (shiftPressed.get()) {
			mShiftClickEntityEvent.setValue(entity);
		} else if (isInActionMode() && !getRunningAnimation().getValue()) {
			mListItemClickEvent.setValue(true); // scroll and check
		} else {
			mListItemClickEvent.setValue(false);
			// The current temperature scale is copied onto the entity before the view opens it.
			WXUSetting.get().getRxValue("TEMP_SCALE")
					.observeOn(AndroidSchedulers.mainThread())
					.map(tempScale -> {
						entity.setTempScale((Integer) tempScale);
						return entity;
					})
					.subscribe(WXRxObservers.toMaybe(entity1 -> mStartDetailOrHome.setValue(entity1),
							throwable -> SLog.e(LOG_TAG, "onItemClickListener] error=" + throwable.getLocalizedMessage())));
		}
	}

	public void onItemSelectListener(WXLocationsEntity entity) {
		// Remembers the chosen key before asking the view to open the entity.
		widgetSelectKey.set(entity.getKey());
		mStartDetailOrHome.setValue(entity);
	}


	public void findCurrentLocation(boolean shouldFinishActionMode) {
		SLog.d(LOG_TAG, "findCurrentLocation] start, " + findCurrentLocationStatus.get() + " (0:IDLE, 1:ING), CLProcedure result=" + shouldFinishActionMode);
		// The listener set in setCLServiceClient() reports progress; the shouldFinishActionMode
		// argument is only logged here.
		mCLClient.accept(145);
	}

	/**
	 * delete locations process
	 *
	 * @param context
	 * @param deleteLocations
	 */
	public void deleteLocations(Context context, List<WXLocationsEntity> deleteLocations) {
		SLog.d(LOG_TAG, "deleteLocations] " + (deleteLocations != null ? deleteLocations.size() : "empty"));
		// A null or empty list does nothing.
		if (deleteLocations != null && !deleteLocations.isEmpty()) {
			// When every stored location is deleted, deleteAll() is used and no reload is started
			// from here.
			if (WXUForecast.get().getCount() == deleteLocations.size()) {
				WXUDelete.get().deleteAll()
						.doOnError(throwable -> WXErrorHandler.handleError((Throwable) throwable))
						.subscribe(data -> {
						}, throwable -> {
						});
			} else {
				WXUDelete.get().delete(WXLocationsUIMapper.convert2Weather(deleteLocations))
						.doOnSubscribe(disposable -> {
							isLoading = true;
						})
						.doOnError(throwable -> {
							WXErrorHandler.handleError((Throwable) throwable);
						})
						.observeOn(AndroidSchedulers.mainThread())
						.doFinally(() -> {
							isLoading = false;
							loadData(context);
						})
						.subscribe(data -> {
						}, throwable -> {
						});
			}

		}
	}

	public void startSearch(Context context) {
		// A full list shows a toast and does not open search; otherwise search opens with false,
		// unlike the true sent by loadData() when the list is empty.
		if (WXUForecast.get().isFull()) {
			WXToast.makeText(context, context.getResources().getQuantityString(
					R.plurals.cant_add_more_than_location,
					10, 10)).show();
		} else {
			mStartSearchEvent.setValue(false);
		}
	}

	public void goToCpHome(Activity activity, View v, String url) {
		SLog.d(LOG_TAG, "goToCpHome]");
		// Nothing happens without an activity or with an empty URL.
		if (activity != null && !TextUtils.isEmpty(url)) {
			if (v != null && v.isAccessibilityFocused()) {
				WXViewInterface.get().clearAccessibilityFocus(v);
			}
			// setValue must run on the main thread, so the event is posted through the activity's
			// UI thread.
			activity.runOnUiThread(() -> mStartWebPage.setValue(url));
		}
	}


	/*
	lifecycle method
	*/

	@Override
	public void onCleared() {
		SLog.d(LOG_TAG, "onCleared]");
		super.onCleared();
		// The UI state is reset first, then the weather observer is unregistered so no reload runs
		// after clearing, and finally both service clients are destroyed.
		clearUiState();
		unregisterWeatherInfoObserver();
		releaseCLServiceClient();
		releaseRefreshServiceClient();
	}

	@Override
	public void unsubscribe(LifecycleOwner lifecycleOwner) {
		super.unsubscribe(lifecycleOwner);
	}

	private void unregisterWeatherInfoObserver() {
		ContentResolver resolver = getApplication().getContentResolver();
		resolver.unregisterContentObserver(weatherInfoChangeObserver);
	}

	public boolean isInActionMode() {
		return actionMode.get() == 0;
	}

	public void setMultiSelectMode(int mode) {
		SLog.d(LOG_TAG, "setMultiSelectMode] mode=" + mode + "(0:ON, 1:OFF)");
		multiSelectMode.set(mode);
	}

	public boolean isInMultiSelectMode() {
		return multiSelectMode.get() == 0;
	}

	public void setShiftPressed(boolean status) {
		shiftPressed.set(status);
	}

	public boolean getShiftPressed() {
		return shiftPressed.get();
	}

	public void setShiftStartPosition(int position) {
		shiftStartPosition.set(position);
	}

	public int getShiftStartPosition() {
		return shiftStartPosition.get();
	}

	public WXSingleLiveEvent<Boolean> getActionModeEvent() {
		return mActionModeEvent;
	}

	public WXSingleLiveEvent<Void> getFinishActionModeEvent() {
		return mFinishActionModeEvent;
	}

	public WXSingleLiveEvent<Boolean> getActionBarHomeAsUpEvent() {
		return mActionBarHomeAsUpEvent;
	}

	public WXSingleLiveEvent<WXLocationsEntity> getShiftClickEntityEvent() {
		return mShiftClickEntityEvent;
	}

	public WXSingleLiveEvent<Boolean> getListItemClickEvent() {
		return mListItemClickEvent;
	}

	public WXSingleLiveEvent<Void> getCLStateMachineEvent() {
		return mCLStateMachineEvent;
	}

	public WXSingleLiveEvent<Void> getFindCurrentLocationEvent() {
		return mFindCurrentLocationEvent;
	}

	public WXSingleLiveEvent<int[]> getCurrentLocationErrorEvent() {
		return mCurrentLocationErrorEvent;
	}

	public WXSingleLiveEvent<Void> getUpdateOptionsMenuEvent() {
		return mUpdateOptionsMenuEvent;
	}

	public WXSingleLiveEvent<Weather> getStatusIndicatorUpdateEvent() {
		return mStatusIndicatorUpdateEvent;
	}

	public WXSingleLiveEvent<Boolean> getStartSearchEvent() {
		return mStartSearchEvent;
	}

	public WXSingleLiveEvent<Void> getStartActionModeEvent() {
		return mStartActionModeEvent;
	}

	public WXSingleLiveEvent<WXLocationsEntity> getStartDetailOrHome() {
		return mStartDetailOrHome;
	}

	public WXSingleLiveEvent<String> getStartWebPage() {
		return mStartWebPage;
	}

	public WXSingleLiveEvent<Void> getStartHelpFavoriteLocation() {
		return mStartHelpFavoriteLocation;
	}

	public WXSingleLiveEvent<Integer> getRefreshResultEvent() {
		return mRefreshResultEvent;
	}


	public boolean isRestoreActionMode() {
		return isRestoreActionMode;
	}


	public ObservableField<String> getWidgetSelectKey() {
		return widgetSelectKey;
	}

	public void setWidgetSelectKey(String key) {
		widgetSelectKey.set(key);
	}


	public WXSingleLiveEvent<String> showFavoriteHelpDialog() { return mShowFavoriteHelpDialog; }

	public WXSingleLiveEvent<Boolean> getAppBarExpanded() { return mAppBarExpanded; }

	public WXSingleLiveEvent<String> callFavoriteChangeUI() { return callFavoriteChangeUI; }

	public WXSingleLiveEvent<String> setFavoriteLocation() { return setFavoriteLocation; }

	public WXSingleLiveEvent<Boolean> getRunningAnimation() {
		// The value is initialised to false so callers can unbox getValue() without a null check.
		if(mRunningAnimation.getValue() == null) mRunningAnimation.setValue(false);
		return mRunningAnimation;
	}

	private void releaseCLServiceClient() {
		try {
			// A client that is null or already destroyed is skipped; the field is cleared only
			// after destroy() succeeds.
			if (mCLClient != null && !mCLClient.isDestroyed()) {
				mCLClient.destroy();
				mCLClient = null;
			}
		} catch (DestroyFailedException ex) {
			// A failed destroy is logged and the reference is kept.
			SLog.e(LOG_TAG, "releaseCLServiceClient] Release failed : " + ex.getMessage());
		}
	}

	private void releaseRefreshServiceClient() {
		try {
			// Same release rule as the current-location client: skip null or destroyed clients,
			// clear the field only after a successful destroy.
			if (mRefreshClient != null && !mRefreshClient.isDestroyed()) {
				mRefreshClient.destroy();
				mRefreshClient = null;
			}
		} catch (DestroyFailedException ex) {
			SLog.e(LOG_TAG, "releaseRefreshServiceClient] Release failed : " + ex.getMessage());
		}
	}

	private void clearUiState() {
		// A lookup still marked running when the view model is cleared is reset to idle and the
		// header unlocked.
		if (findCurrentLocationStatus.get() != 0) {
			findCurrentLocationStatus.set(0);
			currentLocHeaderClickable.set(true);
		}
	}

}
