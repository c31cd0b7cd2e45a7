/*
 * Reads or writes the hidden setting, with the mode chosen by the request. If RequestValues holds
 * no BixbyHiddenSetting, executeUseCase reads it through getBixbyHiddenSetting; if it holds one,
 * it writes that value through setBixbyHiddenSetting. Both branches report the same way: the
 * object the callback returns is wrapped in ResponseValue for notifyResponse, and an exception
 * goes to notifyError.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.BixbyHiddenSetting;

import java.util.Objects;

public class GetSetBixbyHiddenSetting extends EventUseCase<GetSetBixbyHiddenSetting.RequestValues, GetSetBixbyHiddenSetting.ResponseValue> {
    private BixbyConfigRemoteContract repository;

    public GetSetBixbyHiddenSetting(BixbyConfigRemoteContract repository) {
        // This class passes false to the EventUseCase constructor, while the other use cases here
        // call no constructor explicitly; what the flag changes is defined by the base class.
        super(false);
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(final RequestValues values) {
        BixbyHiddenSetting bixbyHiddenSetting = values.getBixbyHiddenSetting();
        // Null is the read signal. Both new RequestValues() and new RequestValues(null) leave the
        // field null, so both lead to a read and never to a write.
        if(bixbyHiddenSetting == null){
            repository.getBixbyHiddenSetting(new BaseCallback.Callback<BixbyHiddenSetting>() {
                @Override
                public void onSuccess(BixbyHiddenSetting response) {
                    notifyResponse(new ResponseValue(response));
                }

                @Override
                public void onError(Exception e) {
                    notifyError(e);
                }
            });
        } else {
            // Reads the setting from values again instead of using the local variable; in this
            // branch both refer to the same non-null object.
            repository.setBixbyHiddenSetting(values.getBixbyHiddenSetting(), new BaseCallback.Callback<BixbyHiddenSetting>() {
                @Override
                public void onSuccess(BixbyHiddenSetting response) {
                    notifyResponse(new ResponseValue(response));
                }

                @Override
                public void onError(Exception e) {
                    notifyError(e);
                }
            });
        }
    }

    public static final class ResponseValue implements EventUseCase.ResponseValue {
        private BixbyHiddenSetting bixbyHiddenSetting;

        public ResponseValue(BixbyHiddenSetting bixbyHiddenSetting){
            // The check only skips assigning to a field that already starts as null, so a null
            // response still produces a ResponseValue whose getter returns null.
            if(bixbyHiddenSetting != null){
                this.bixbyHiddenSetting = bixbyHiddenSetting;
            }
        }

        public BixbyHiddenSetting getBixbyHiddenSetting() {
            return this.bixbyHiddenSetting;
        }
    }

    public static final class RequestValues implements EventUseCase.RequestValues {
        private BixbyHiddenSetting bixbyHiddenSetting;

        /**
         * An empty request leaves the field null, which executeUseCase treats as a read.
         */
        public RequestValues(){

        }

        /**
         * Passing null here gives the same request as the no-argument constructor, so it also
         * leads to a read.
         */
        public RequestValues(BixbyHiddenSetting bixbyHiddenSetting){
            if(bixbyHiddenSetting != null){
                this.bixbyHiddenSetting = bixbyHiddenSetting;
            }
        }

        /**
         * Package-private, so only code in this package can see which mode a request will select.
         */
        BixbyHiddenSetting getBixbyHiddenSetting(){
            return this.bixbyHiddenSetting;
        }
    }
}
