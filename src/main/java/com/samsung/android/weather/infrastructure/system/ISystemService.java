/*
 * Contract for objects that report their service name as a string.
 */
package com.samsung.android.weather.infrastructure.system;

public interface ISystemService {
   public String getServiceName();
}
