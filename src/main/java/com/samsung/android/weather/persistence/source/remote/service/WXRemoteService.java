package com.samsung.android.weather.persistence.source.remote.service;

/**
 * Remote weather service interface.
 */
public interface WXRemoteService {

}
