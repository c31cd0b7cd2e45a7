/*
 * Exposes the watch-face list, the category lists and the order-type flag as LiveData, each
 * wrapped in a StateLiveData that carries a RUNNING, SUCCESS or ERROR status. The constructor
 * subscribes to the list and category streams of the shared repositories. After that,
 * getMyWatchFaces and getCategoryLists only ask a repository to load, and the results come back
 * through those subscriptions. The order-type subscription is made on demand by
 * getWatchFaceOrderType. All subscriptions live in one CompositeDisposable that onCleared
 * disposes.
 */
package com.samsung.android.gearoplugin.watchface.presentation.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.watchface.data.model.StateLiveData;
import com.samsung.android.gearoplugin.watchface.repository.MyWatchFaceListRepository;
import com.samsung.android.gearoplugin.watchface.repository.WatchFaceRepository;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyWatchFaceViewModel extends ViewModel {
    private static final String TAG = MyWatchFaceViewModel.class.getSimpleName();

    /**
     * The mutable backing field is written only inside this class; views observe the read-only
     * watchFaces alias. The same pattern is used for the other two pairs.
     */
    private MutableLiveData<StateLiveData<ClockArrayList<ClocksSetup>>> _watchFaces = new MutableLiveData<>();
    public LiveData<StateLiveData<ClockArrayList<ClocksSetup>>> watchFaces = _watchFaces;

    private MutableLiveData<StateLiveData<Boolean>> _watchFaceOrderType = new MutableLiveData<>();
    public LiveData<StateLiveData<Boolean>> watchFaceOrderType = _watchFaceOrderType;

    private MutableLiveData<StateLiveData<List<CategoryLists>>> _categoryLists = new MutableLiveData<>();

    public LiveData<StateLiveData<List<CategoryLists>>> categoryLists = _categoryLists;

    /**
     * Both repositories are process-wide singletons, so every instance of this ViewModel observes
     * the same streams.
     */
    private MyWatchFaceListRepository myWatchFaceListRepository = MyWatchFaceListRepository.getInstance();

    private WatchFaceRepository watchFaceRepository = WatchFaceRepository.getInstance();

    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Keeps the current order-type subscription so the next call can take it out of the composite.
     * In RxJava, remove also disposes it.
     */
    private Disposable orderTypeDisposable;

    /**
     * Because the subscriptions start here, both LiveData fields are posted RUNNING before any
     * load is requested.
     */
    public MyWatchFaceViewModel() {
        WFLog.i(TAG, "MyWatchFaceViewModel()");
        observeMyWatchFaces();
        observeCategoryLists();
    }

    @Override
    protected void onCleared() {
        WFLog.i(TAG, "onCleared()");
        super.onCleared();
        // Disposes every subscription added here, including the one added by
        // getWatchFaceOrderType.
        disposable.dispose();
    }

    private void observeMyWatchFaces() {
        // One StateLiveData instance is reused for every emission. Its status, data and error are
        // changed in place and the same object is posted again. The error branch does not call
        // setData.
        StateLiveData<ClockArrayList<ClocksSetup>> stateLiveData = new StateLiveData<>();
        // Repository work is subscribed on the io scheduler and delivered on the main thread.
        // postValue is used throughout because doOnSubscribe may run off the main thread.
        disposable.add(myWatchFaceListRepository.myWatchFaces
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    WFLog.i(TAG, "observeMyWatchFaces(): RUNNING");
                    stateLiveData.setStatus(StateLiveData.Status.RUNNING);
                    _watchFaces.postValue(stateLiveData);
                })
                .subscribe(clocksSetupNotification -> {
                    // The stream emits notification objects, so a failure arrives as a value
                    // marked isOnError and the subscription keeps receiving later results.
                    if (clocksSetupNotification.isOnError()) {
                        WFLog.e(TAG, "observeMyWatchFaces(): ERROR");
                        stateLiveData.setStatus(StateLiveData.Status.ERROR);
                        stateLiveData.setError(clocksSetupNotification.getError());
                    } else {
                        WFLog.i(TAG, "observeMyWatchFaces(): SUCCESS");
                        stateLiveData.setStatus(StateLiveData.Status.SUCCESS);
                        stateLiveData.setData(clocksSetupNotification.getValue());
                    }
                    _watchFaces.postValue(stateLiveData);
                })
        );
    }

    private void observeCategoryLists() {
        StateLiveData<List<CategoryLists>> stateLiveData = new StateLiveData<>();
        // The position of subscribeOn does not change where observeOn switches, so results are
        // still handled on the main thread, as in observeMyWatchFaces.
        disposable.add(WatchFaceRepository.getInstance().categoryLists
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    WFLog.i(TAG, "observeCategoryLists(): RUNNING");
                    stateLiveData.setStatus(StateLiveData.Status.RUNNING);
                    _categoryLists.postValue(stateLiveData);
                })
                .subscribe(categoryListsNotification -> {
                    if (categoryListsNotification.isOnError()) {
                        stateLiveData.setStatus(StateLiveData.Status.ERROR);
                        stateLiveData.setError(categoryListsNotification.getError());
                    } else {
                        stateLiveData.setStatus(StateLiveData.Status.SUCCESS);
                        stateLiveData.setData(categoryListsNotification.getValue());
                    }
                    _categoryLists.postValue(stateLiveData);
                }));
    }

    public void getCategoryLists() {
        WFLog.i(TAG, "getCategoryList()");
        // The loaded lists reach the UI through the categoryLists subscription made in the
        // constructor, not through a return value.
        watchFaceRepository.getWatchFaceCategoryLists();
    }

    public void getMyWatchFaces() {
        // The result is posted to watchFaces by the subscription from observeMyWatchFaces.
        myWatchFaceListRepository.getWatchFaceList();
    }

    /**
     * Replaces the previous subscription on every call, so only one observer posts to
     * _watchFaceOrderType until onCleared.
     */
    public void getWatchFaceOrderType() {
        // Unlike the constructor streams, each call gets a fresh StateLiveData, so objects posted
        // by earlier calls are not changed later.
        StateLiveData<Boolean> stateLiveData = new StateLiveData<>();
        if (orderTypeDisposable != null) {
            disposable.remove(orderTypeDisposable);
        }
        // The assignment inside add stores the new subscription so that the next call can find and
        // replace it.
        disposable.add(orderTypeDisposable = MyWatchFaceListRepository.getInstance().watchFaceOrderType
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    stateLiveData.setStatus(StateLiveData.Status.RUNNING);
                    _watchFaceOrderType.postValue(stateLiveData);
                })
                .subscribe(booleanNotification -> {
                    if (booleanNotification.isOnError()) {
                        stateLiveData.setStatus(StateLiveData.Status.ERROR);
                        stateLiveData.setError(booleanNotification.getError());
                    } else {
                        stateLiveData.setStatus(StateLiveData.Status.SUCCESS);
                        stateLiveData.setData(booleanNotification.getValue());
                    }
                    _watchFaceOrderType.postValue(stateLiveData);
                })
        );
        // The result is delivered through the subscription set up just above, not returned here.
        myWatchFaceListRepository.getWatchFaceOrderType();
    }

    public void getExWatchFaces() {
        StateLiveData<ClockArrayList<ClocksSetup>> stateLiveData = new StateLiveData<>();
        stateLiveData.setStatus(StateLiveData.Status.RUNNING);
    }

    /**
     * Only forwards the choice to the shared repository; nothing is posted from this method.
     */
    public void setWatchFaceOrderType(Boolean isCustomOrder) {
        myWatchFaceListRepository.setWatchFaceOrderType(isCustomOrder);
    }

    public void selectWatch(ClocksSetup currClock) {

    }

    public void setExWatchFaces(ArrayList<ClocksSetup> idsAddOrDelete) {

    }
}
