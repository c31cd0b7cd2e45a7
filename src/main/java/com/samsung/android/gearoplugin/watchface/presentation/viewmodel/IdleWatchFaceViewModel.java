/*
 * Tracks the watch face set as idle by relaying a repository stream into LiveData for the UI. The
 * constructor subscribes once to the repository's idleWatchFace stream. setIdleWatchFace and
 * getIdleWatchface only forward requests to the repository singleton, and their outcomes reach
 * observers through that one subscription as a StateLiveData carrying RUNNING, SUCCESS or ERROR.
 * The subscription is held in a CompositeDisposable that onCleared disposes.
 */
package com.samsung.android.gearoplugin.watchface.presentation.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.data.model.StateLiveData;
import com.samsung.android.gearoplugin.watchface.repository.IdleWatchFaceRepository;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class IdleWatchFaceViewModel extends ViewModel {
    private static final String TAG = IdleWatchFaceViewModel.class.getSimpleName();

    private MutableLiveData<StateLiveData<ClocksSetup>> _idleWatchFace = new MutableLiveData<>();
    public LiveData<StateLiveData<ClocksSetup>> idleWatchFace = _idleWatchFace;
    private IdleWatchFaceRepository idleWatchFaceRepository = IdleWatchFaceRepository.getInstance();
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Static, so one instance is shared by every ViewModel of this class and outlives any of them.
     */
    public static MutableLiveData<Boolean> wfPreviewUpdated = new MutableLiveData<>();

    public IdleWatchFaceViewModel() {
        WFLog.i(TAG, "MyWatchFaceViewModel()");
        observeIdleWatchFace();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        WFLog.i(TAG, "onCleared()");
        // Ends the subscription on the repository singleton, which would otherwise keep calling
        // into this cleared ViewModel.
        disposable.dispose();
    }

    public void setIdleWatchFace(String id) {
        WFLog.i(TAG, "setIdleWatchFace()");
        idleWatchFaceRepository.setIdleWatchFace(id);
    }

    public void getIdleWatchface() {
        WFLog.i(TAG, "getIdleWatchface()");
        idleWatchFaceRepository.getIdleWatchFace();
    }

    private void observeIdleWatchFace() {

        // One StateLiveData is reused and re-posted for every update, so an observer holding an
        // earlier value sees it change; an ERROR update also keeps any data left by an earlier
        // SUCCESS.
        StateLiveData<ClocksSetup> stateLiveData = new StateLiveData<>();

        disposable.add(idleWatchFaceRepository.idleWatchFace
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    WFLog.i(TAG, "observeIdleWatchFace(): RUNNING");
                    stateLiveData.setStatus(StateLiveData.Status.RUNNING);
                    _idleWatchFace.postValue(stateLiveData);
                })
                .subscribe(setupNotification -> {
                    if (setupNotification.isOnError()) {
                        WFLog.i(TAG, "observeIdleWatchFace(): ERROR");
                        stateLiveData.setStatus(StateLiveData.Status.ERROR);
                        stateLiveData.setError(setupNotification.getError());
                    } else {
                        WFLog.i(TAG, "observeIdleWatchFace(): SUCCESS");
                        stateLiveData.setStatus(StateLiveData.Status.SUCCESS);
                        stateLiveData.setData(setupNotification.getValue());
                    }
                    _idleWatchFace.postValue(stateLiveData);
                })
        );
    }
}
