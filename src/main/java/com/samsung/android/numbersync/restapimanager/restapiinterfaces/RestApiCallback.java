/*
 * Receives either the converted success value or an ErrorResponse; the callback built in
 * BaseService calls at most one of them per request.
 */
package com.samsung.android.numbersync.restapimanager.restapiinterfaces;

import com.samsung.android.numbersync.restapimanager.commonmodels.ErrorResponse;

public interface RestApiCallback<AppDataModel> {
    void onSuccess(AppDataModel appDataModel);

    void onFailure(ErrorResponse errorResponse);
}
