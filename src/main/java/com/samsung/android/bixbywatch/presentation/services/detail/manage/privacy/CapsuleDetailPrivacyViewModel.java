/*
 * Sends capsule permission updates to the assistant home repository and exposes one Boolean
 * LiveData that turns true once a repository response arrives. The repository comes from Injection
 * at construction, and the LiveData lives as long as the view model.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeLocalContract;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestCapsulePermission;

public class CapsuleDetailPrivacyViewModel extends AndroidViewModel {
    private static final String TAG = CapsuleDetailPrivacyViewModel.class.getSimpleName();
    private PermissionsDetail items;
    private AssistantHomeLocalContract assistantHomeRepository;
    private MutableLiveData<Boolean> capsulePermissionMutableLiveData;

    public CapsuleDetailPrivacyViewModel(@NonNull Application application) {
        super(application);
        assistantHomeRepository = Injection.provideAssistantHomeRepository();
        capsulePermissionMutableLiveData = new MutableLiveData<>();
    }

    public void updateRequest(RequestCapsulePermission requestObject) {
        // Each call attaches a new forever observer to the LiveData the repository returns;
        // whatever Boolean arrives, true is posted, and postValue lets that emission come from a
        // background thread.
        assistantHomeRepository.updateCapsulePermissions(requestObject).observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean capsulePermissionsList) {
                capsulePermissionMutableLiveData.postValue(true);
            }
        });
    }

    /**
     * Observers only ever receive true here, so a value signals that a reply came back, not
     * whether the update succeeded.
     */
    public LiveData<Boolean> getCapsulePermissionRes() {

        return capsulePermissionMutableLiveData;
    }


}
