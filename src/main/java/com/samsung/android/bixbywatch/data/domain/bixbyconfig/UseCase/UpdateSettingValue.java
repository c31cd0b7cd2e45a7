/*
 * Writes a SettingValue to the Bixby config repository. executeUseCase unwraps the value from
 * RequestValues, calls setSettingValue and reports nothing back. It is the write counterpart of
 * the loadSettingValue call in GetSettingValue.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;
import com.samsung.android.bixbywatch.entity.SettingValue;

import java.util.Objects;

public class UpdateSettingValue extends UseCase<UpdateSettingValue.RequestValues> {

    private final BixbyConfigRemoteContract mRepository;

    public UpdateSettingValue(BixbyConfigRemoteContract repository) {
        Objects.requireNonNull(repository, "repository is null");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        mRepository.setSettingValue(requestValues.getSettingValue());
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private final SettingValue settingValue;

        /**
         * There is no null check, so a null SettingValue is passed to setSettingValue as given.
         */
        public RequestValues(SettingValue settingValue) {
            this.settingValue = settingValue;
        }

        /**
         * The getter is package-private, so only code in this package, such as executeUseCase,
         * reads the value.
         */
        SettingValue getSettingValue() {
            return settingValue;
        }
    }

}
