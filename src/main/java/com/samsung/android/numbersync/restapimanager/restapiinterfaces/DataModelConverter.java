/*
 * Maps a parsed server response body to the value handed to callers.
 */
package com.samsung.android.numbersync.restapimanager.restapiinterfaces;

public interface DataModelConverter<ServerDataModel, AppDataModel> {
    AppDataModel convertResponse(ServerDataModel response);
}
