/*
 * Defines the two calls a profile source must offer: the profile's data rows and one summary
 * record for it.
 */
package com.samsung.accessory.goproviders.sacontact.sdk;

import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.DataTableEntries;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.ProfileData;

import java.util.ArrayList;

public interface BaseProfileLoader{

   public ArrayList<DataTableEntries> getProfileData();
   public ProfileData getProfileRepresentData();

}
