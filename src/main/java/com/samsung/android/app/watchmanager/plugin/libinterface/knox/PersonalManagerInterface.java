/*
 * Declares two lookups keyed by an int user id: a persona name and a knox-user test.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.knox;

import android.content.Context;

public abstract interface PersonalManagerInterface
{
  public abstract String getPersonaName(Context context, int userId);
  
  public abstract boolean isKnoxUser(int userId);
}
