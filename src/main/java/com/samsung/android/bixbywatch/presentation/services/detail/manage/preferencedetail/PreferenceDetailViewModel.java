/*
 * Reads one group's preferences from the assistant-home repository into a LiveData list of rows,
 * and later writes back only the rows whose state changed. Call load before updatePreference,
 * because load stores the capsule id that every write uses. Observers receive the list through
 * postValue, so it arrives on the main thread after the call, not during it.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.preferencedetail;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeLocalContract;
import com.samsung.android.bixbywatch.entity.Preference;

import java.util.ArrayList;
import java.util.List;

public class PreferenceDetailViewModel extends AndroidViewModel {
    private String capsuleId;
    private AssistantHomeLocalContract repository;
    private MutableLiveData<List<PreferenceDetailItem>> preferenceListLiveData = new MutableLiveData<>();

    public PreferenceDetailViewModel(@NonNull Application application) {
        super(application);
        repository = Injection.provideAssistantHomeRepository();
    }

    void load(String capsuleId, String group){
        this.capsuleId = capsuleId;
        // postValue can be called from any thread, but the repository read itself runs on the
        // calling thread.
        preferenceListLiveData.postValue(convertPreferenceItem(repository.getPreferences(group)));
    }

    MutableLiveData<List<PreferenceDetailItem>> getObservablePreference(){
        return preferenceListLiveData;
    }

    void updatePreference(List<PreferenceDetailItem> updatedPreferenceList){
        for(PreferenceDetailItem item : updatedPreferenceList){
            // A row toggled back to where it started sends nothing; for example enable to disable
            // to enable matches its previous state and is skipped.
            if(!item.getState().equals(item.getPrevState())){
                updatePreference(item.getId(), item.getState());
            }
        }
    }

    private void updatePreference(String id, String state){
        // If repository is null, the write is skipped without any error.
        if(repository != null){
            repository.updatePreference(capsuleId, id, state);
        }
    }

    private List<PreferenceDetailItem> convertPreferenceItem(List<Preference> list){
        List<PreferenceDetailItem> newList = new ArrayList<>();

        for(Preference p : list){
            // Each row is named by its own value; the group is already the title of this screen.
            newList.add(new PreferenceDetailItem(p.getId(), p.getValue(), p.getState()));
        }
        // A fresh list is built on each load, in the same order as the repository's list.
        return newList;
    }
}
