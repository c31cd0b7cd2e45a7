/*
 * Produces a Retrofit-backed implementation of a given service interface.
 */
package com.samsung.android.numbersync.restapimanager.restapiinterfaces;

public interface RestServiceGeneratorInterface {
    <Service> Service createService(Class<Service> serviceClass);
}
