/*
 * Keeps one lazily created, process-wide holder that caches at most one repository per repository
 * class in a map keyed by that class. Each getter looks up its class, builds and stores the
 * repository on the first call, and returns the cached one afterwards. The three assistant-home
 * getters share one cache slot and reuse the cached account-linking repository as a constructor
 * argument. removeInstance empties the cache and drops the holder, unless setDestroyFlag(false)
 * was called first, which skips one teardown.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import android.content.Context;

import com.samsung.android.bixbywatch.data.domain.accountlinking.AccountLinkingContract;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeLocalContract;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoLocalContract;
import com.samsung.android.bixbywatch.entity.parameters.BixbyAppUpdateInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfoV2;

import java.util.HashMap;
import java.util.Map;

public class RepositoryHolder {

    private static volatile RepositoryHolder instance;

    /**
     * Double-checked creation. Because instance is volatile, another thread reading it outside
     * the lock sees a fully built holder.
     */
    public static RepositoryHolder getInstance() {
        if (instance == null) {
            synchronized (RepositoryHolder.class) {
                if (instance == null) {
                    instance = new RepositoryHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by concrete repository class, so each getter casts the lookup back to its own type;
     * all three assistant-home getters read and write the same key.
     */
    private Map<Class, Object> repositories = new HashMap<>();
    /**
     * Starts true so removeInstance tears down by default; setting it false defers exactly one
     * teardown.
     */
    private boolean setDestroy = true;
    public void setDestroyFlag(boolean set){
        this.setDestroy = set;
    };

    /**
     * Only empties the cache; the holder stays, and the next getter call builds fresh
     * repositories.
     */
    public void clearRepositories() {
        repositories.clear();
    }

    /**
     * Example: setDestroyFlag(false) then removeInstance() keeps everything and resets the flag to
     * true; a second removeInstance() clears the map and nulls instance, so getInstance then
     * creates a new, empty holder.
     */
    public void removeInstance() {
        if (setDestroy) {
            clearRepositories();
            instance = null;
        }else{
            this.setDestroy = true;
        }
    }

    public BixbyConfigLocalContract getBixbyConfigRepository() {
        BixbyConfigLocalRepository repository = (BixbyConfigLocalRepository) repositories.get(BixbyConfigLocalRepository.class);
        if (repository == null) {
            repository = new BixbyConfigLocalRepository();
            repositories.put(BixbyConfigLocalRepository.class, repository);
        }
        return repository;
    }

    /**
     * Context and client info reach the constructor only on the first call; on later calls the
     * cached repository is kept and updated through setBixbyClientInfo with the new values.
     */
    public AssistantHomeLocalContract getAssistantHomeRepository(Context context, BixbyClientInfo info, String deviceName, String ctbId) {
        AssistantHomeLocalRepository repository = (AssistantHomeLocalRepository) repositories.get(AssistantHomeLocalRepository.class);
        if (repository == null) {
            repository = new AssistantHomeLocalRepository(context, getAccountLinkingRepository(), info, deviceName, ctbId);
            repositories.put(AssistantHomeLocalRepository.class, repository);
        } else {
            repository.setBixbyClientInfo(context, info, deviceName, ctbId);
        }
        return repository;
    }

    /**
     * Shares the cache slot with the other assistant-home getters, so a repository first built by
     * either overload receives this V2 info through setBixbyClientInfoV2.
     */
    public AssistantHomeLocalContract getAssistantHomeRepositoryV2(BixbyClientInfoV2 info) {
        AssistantHomeLocalRepository repository = (AssistantHomeLocalRepository) repositories.get(AssistantHomeLocalRepository.class);
        if (repository == null) {
            repository = new AssistantHomeLocalRepository(getAccountLinkingRepository(), info);
            repositories.put(AssistantHomeLocalRepository.class, repository);
        } else {
            repository.setBixbyClientInfoV2(info);
        }
        return repository;
    }


    /**
     * Returns any existing assistant-home repository unchanged, including one built with client
     * info, and builds one without client info only when the slot is empty.
     */
    public AssistantHomeLocalContract getAssistantHomeRepository() {
        AssistantHomeLocalRepository repository = (AssistantHomeLocalRepository) repositories.get(AssistantHomeLocalRepository.class);
        if (repository == null) {
            repository = new AssistantHomeLocalRepository(getAccountLinkingRepository());
            repositories.put(AssistantHomeLocalRepository.class, repository);
        }
        return repository;
    }

    /**
     * The context is used only when the repository is first created; later calls ignore it.
     */
    public SaInfoLocalContract getSaInfoRepository(Context context) {
        SaInfoLocalRepository repository = (SaInfoLocalRepository) repositories.get(SaInfoLocalRepository.class);
        if (repository == null) {
            repository = new SaInfoLocalRepository(context);
            repositories.put(SaInfoLocalRepository.class, repository);
        }
        return repository;
    }

    /**
     * Both context and update info apply only on first creation; later calls return the cached
     * repository untouched.
     */
    public AppUpdateLocalRepository getAppUpdateRepository(Context context, BixbyAppUpdateInfo info) {
        AppUpdateLocalRepository repository = (AppUpdateLocalRepository) repositories.get(AppUpdateLocalRepository.class);
        if (repository == null) {
            repository = new AppUpdateLocalRepository(context, info);
            repositories.put(AppUpdateLocalRepository.class, repository);
        }
        return repository;
    }

    /**
     * The instance cached here is the one passed into each newly built assistant-home repository,
     * so both use the same account-linking state.
     */
    public AccountLinkingContract getAccountLinkingRepository(){
        AccountLinkingRepository repository = (AccountLinkingRepository) repositories.get(AccountLinkingRepository.class);
        if (repository == null) {
            repository = new AccountLinkingRepository();
            repositories.put(AccountLinkingRepository.class, repository);
        }
        return repository;

    }
}
