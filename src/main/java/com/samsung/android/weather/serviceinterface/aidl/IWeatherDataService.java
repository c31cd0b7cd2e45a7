/*
 * Lets a client call a weather data service through Android Binder, whether the service runs in
 * another process or in the same one. Stub is the service-side base class: onTransact reads a
 * transaction code and its arguments from a Parcel, calls the matching abstract method, and writes
 * back an exception header and any boolean result. Proxy is the client side: each method writes
 * the interface token and its arguments in a fixed order, calls transact on the remote binder,
 * then reads the reply in that same order. asInterface chooses between the local object and a
 * Proxy, so the Stub and Proxy must agree on every code, argument order and encoding.
 */
package com.samsung.android.weather.serviceinterface.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method throws RemoteException because a call made through Proxy can fail in transport or
 * can rethrow an exception that the service side sent back in the reply.
 */
public abstract interface IWeatherDataService
  extends IInterface
{
  /**
   * Like the other void methods, this sends back no data in the reply; the caller only learns
   * whether the call went through or threw.
   */
  public abstract void cancel(int type)
    throws RemoteException;
  
  public abstract void getAutoComplete(String key, String language)
    throws RemoteException;
  
  public abstract void getBriefGeoWeather(String latitude, String longitude, String language)
    throws RemoteException;
  
  public abstract void getBriefWeather(List<String> list, String language)
    throws RemoteException;
  
  /**
   * The boolean results of this and the other boolean methods travel as an int, where 0 means
   * false and any other value means true.
   */
  public abstract boolean getBroadcastData()
    throws RemoteException;
  
  public abstract void getCurrentLocation(boolean addCityAfterDetect)
    throws RemoteException;
  
  public abstract void getGeoPosition(String latitude, String longitude, String language)
    throws RemoteException;
  
  public abstract boolean getLocalWeather(String id, String language)
    throws RemoteException;
  
  public abstract void getLocalWeatherList(List<String> list, String language)
    throws RemoteException;
  
  public abstract void getMarketVersion(String pkgName)
    throws RemoteException;
  
  public abstract boolean getRecommendCities()
    throws RemoteException;
  
  public abstract void getSearch(String key, String language)
    throws RemoteException;
  
  public abstract void getThemeList(String category, String region, String place)
    throws RemoteException;
  
  public abstract boolean getTopCities(List<String> locations, String language, int zoom)
    throws RemoteException;
  
  /**
   * The bundle may be null, and a null bundle reaches the service as null.
   */
  public abstract void notify(int type, Bundle bundle)
    throws RemoteException;
  
  public abstract boolean refresh()
    throws RemoteException;
  
  /**
   * The callback crosses the process boundary as a binder, so the service gets a proxy to the
   * caller's object, not a copy of it.
   */
  public abstract boolean registerCallback(IWeatherCallback callback)
    throws RemoteException;
  
  public abstract void sendReportWrongCity(String key, String latitude, String longitude, String asIs, String toBe, String comment)
    throws RemoteException;
  
  public abstract boolean unregisterCallback(IWeatherCallback callback)
    throws RemoteException;
  
  /**
   * Extend this class in the service and implement the abstract methods; onTransact turns each
   * incoming Parcel into one call on this object.
   */
  public static abstract class Stub
    extends Binder
    implements IWeatherDataService
  {
    /**
     * Interface token: Proxy writes this text at the head of every request, and onTransact checks
     * it before reading arguments, so every literal copy of it in this class must stay identical
     * to it.
     */
    private static final String DESCRIPTOR = "com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService";
    /**
     * Each code is used in two places through its constant: the case label in onTransact and the
     * code passed to transact in the Proxy. Codes run from 1 to 19 with no gaps, and they are not
     * in declaration order.
     */
    static final int TRANSACTION_cancel = 19;
    static final int TRANSACTION_getAutoComplete = 4;
    static final int TRANSACTION_getBriefGeoWeather = 11;
    static final int TRANSACTION_getBriefWeather = 10;
    static final int TRANSACTION_getBroadcastData = 14;
    static final int TRANSACTION_getCurrentLocation = 3;
    static final int TRANSACTION_getGeoPosition = 6;
    static final int TRANSACTION_getLocalWeather = 7;
    static final int TRANSACTION_getLocalWeatherList = 8;
    static final int TRANSACTION_getMarketVersion = 13;
    static final int TRANSACTION_getRecommendCities = 18;
    static final int TRANSACTION_getSearch = 5;
    static final int TRANSACTION_getThemeList = 12;
    static final int TRANSACTION_getTopCities = 9;
    static final int TRANSACTION_notify = 16;
    static final int TRANSACTION_refresh = 15;
    static final int TRANSACTION_registerCallback = 1;
    static final int TRANSACTION_sendReportWrongCity = 17;
    static final int TRANSACTION_unregisterCallback = 2;
    
    /**
     * Attaching this object under the descriptor makes queryLocalInterface return it later, which
     * is what lets asInterface skip the Proxy inside the same process.
     */
    public Stub()
    {
      attachInterface(this, "com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
    }
    
    /**
     * Returns null for a null binder, returns the service object itself when the binder belongs to
     * this process, and wraps any other binder in a new Proxy.
     */
    public static IWeatherDataService asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      // A binder from another process has no local interface attached, so this lookup yields null
      // for it and the code falls through to the Proxy.
      IInterface localInterface = obj.queryLocalInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
      if ((localInterface != null) && ((localInterface instanceof IWeatherDataService))) {
        return (IWeatherDataService)localInterface;
      }
      // A new Proxy is created on every call here; callers that need one shared instance must keep
      // the result themselves.
      return new Proxy(obj);
    }
    
    /**
     * On the service side the Stub is its own binder, so handing it out lets clients reach this
     * object.
     */
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Returns true when the code was handled, which tells the caller that the reply is filled in.
     * For example, code 7 reads an id and a language, calls getLocalWeather, then writes an
     * exception header of zero followed by 1 or 0 for the result.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      // This code skips enforceInterface and reads no arguments; it only writes the descriptor
      // back into the reply so a caller can learn which interface the binder implements.
      case 1598968902: 
        reply.writeString("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        return true;
      case TRANSACTION_registerCallback: 
      {
        // Checks that the request begins with the same interface token Proxy writes; a mismatch
        // throws before any argument is read, so a request meant for another interface never
        // reaches these methods.
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        // The callback arrives as a raw binder and is wrapped by the callback interface's own
        // asInterface, so it may be a local object or a proxy depending on where the caller runs.
        boolean result = registerCallback(IWeatherCallback.Stub.asInterface(data.readStrongBinder()));
        // The exception header must come before the result, because Proxy calls readException and
        // only then readInt; swapping the two would make the client misread the reply.
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_unregisterCallback: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        boolean result = unregisterCallback(IWeatherCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_getCurrentLocation: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        // Proxy sends true as 1 and false as 0, and this test turns any non-zero value back into
        // true.
        getCurrentLocation(data.readInt() != 0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getAutoComplete: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        // Arguments are read in exactly the order Proxy wrote them, key and then language; reading
        // them in a different order would swap the values with no error.
        String key = data.readString();
        String language = data.readString();
        getAutoComplete(key, language);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getSearch: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        String key = data.readString();
        String language = data.readString();
        getSearch(key, language);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getGeoPosition: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        String latitude = data.readString();
        String longitude = data.readString();
        String language = data.readString();
        getGeoPosition(latitude, longitude, language);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getLocalWeather: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        String id = data.readString();
        String language = data.readString();
        boolean result = getLocalWeather(id, language);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_getLocalWeatherList: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        // Rebuilds the list that Proxy wrote with writeStringList; a null list on the client side
        // arrives here as null, not as an empty list.
        List<String> list = data.createStringArrayList();
        String language = data.readString();
        getLocalWeatherList(list, language);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getTopCities: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        // The order is list, then language, then zoom, matching the three writes in the Proxy's
        // getTopCities.
        List<String> locations = data.createStringArrayList();
        String language = data.readString();
        int zoom = data.readInt();
        boolean result = getTopCities(locations, language, zoom);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_getBriefWeather: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        List<String> list = data.createStringArrayList();
        String language = data.readString();
        getBriefWeather(list, language);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getBriefGeoWeather: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        String latitude = data.readString();
        String longitude = data.readString();
        String language = data.readString();
        getBriefGeoWeather(latitude, longitude, language);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getThemeList: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        String category = data.readString();
        String region = data.readString();
        String place = data.readString();
        getThemeList(category, region, place);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getMarketVersion: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        String pkgName = data.readString();
        getMarketVersion(pkgName);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getBroadcastData: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        boolean result = getBroadcastData();
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_refresh: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        boolean result = refresh();
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_notify: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        int type = data.readInt();
        Bundle bundle;
        // The int read here is a presence flag that Proxy writes before the bundle: 1 means a
        // bundle follows and is read from the same Parcel, 0 means nothing follows and the service
        // gets null.
        if (data.readInt() != 0) {
          bundle = Bundle.CREATOR.createFromParcel(data);
        } else {
          bundle = null;
        }
        notify(type, bundle);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_sendReportWrongCity: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        // Six strings in a fixed order; since all six share a type, a change in order on only one
        // side would shift values between parameters with no failure at all.
        String key = data.readString();
        String latitude = data.readString();
        String longitude = data.readString();
        String asIs = data.readString();
        String toBe = data.readString();
        String comment = data.readString();
        sendReportWrongCity(key, latitude, longitude, asIs, toBe, comment);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getRecommendCities: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        boolean result = getRecommendCities();
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_cancel: 
      {
        data.enforceInterface("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
        // Same single-int layout as the Proxy's cancel, which writes the type right after the
        // token.
        int type = data.readInt();
        cancel(type);
        reply.writeNoException();
        return true;
      }
      // Codes not matched above go to Binder's own handling, which covers platform-level codes and
      // reports any other code as not handled.
      default: 
        return super.onTransact(code, data, reply, flags);
      }
    }
    
    private static class Proxy
      implements IWeatherDataService
    {
      /**
       * The binder for the remote service; it is set once in the constructor and every call goes
       * through it.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        // Returns the remote binder, not this Proxy, so passing the result to asInterface again
        // gives a new Proxy for the same service.
        return this.mRemote;
      }
      
      @Override
      public void cancel(int type)
        throws RemoteException
      {
        // Both Parcels come from a shared pool and must go back through recycle, which the finally
        // block below does on every path, including when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          data.writeInt(type);
          // Flags of 0 make this a two-way call, so the thread blocks until the service has filled
          // the reply.
          this.mRemote.transact(TRANSACTION_cancel, data, reply, 0);
          // Reads the exception header the Stub wrote and rethrows here any exception the service
          // sent back; a zero header lets the method return normally.
          reply.readException();
          return;
        }
        finally
        {
          // Recycling happens after the reply has been fully read, because the Parcel must not be
          // used once it is returned to the pool.
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Returns the same token that every method writes first, so it always matches what
       * onTransact checks.
       */
      public String getInterfaceDescriptor()
      {
        return "com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService";
      }
      
      @Override
      public void getAutoComplete(String key, String language)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          data.writeString(key);
          data.writeString(language);
          this.mRemote.transact(TRANSACTION_getAutoComplete, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void getBriefGeoWeather(String latitude, String longitude, String language)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          data.writeString(latitude);
          data.writeString(longitude);
          data.writeString(language);
          this.mRemote.transact(TRANSACTION_getBriefGeoWeather, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void getBriefWeather(List<String> list, String language)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          // The list is written as one entry that the Stub reads back with createStringArrayList,
          // and language comes after it in the same order the Stub expects.
          data.writeStringList(list);
          data.writeString(language);
          this.mRemote.transact(TRANSACTION_getBriefWeather, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public boolean getBroadcastData()
        throws RemoteException
      {
        // Stays false unless the reply carries a non-zero int, matching the 1 or 0 the Stub
        // writes.
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          this.mRemote.transact(TRANSACTION_getBroadcastData, data, reply, 0);
          reply.readException();
          // This int is read only after readException has taken the header, so it is the result
          // the Stub wrote and not the header.
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void getCurrentLocation(boolean addCityAfterDetect)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          // The boolean is sent as 1 or 0 because the Stub reads an int and treats any non-zero
          // value as true.
          data.writeInt(addCityAfterDetect ? 1 : 0);
          this.mRemote.transact(TRANSACTION_getCurrentLocation, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void getGeoPosition(String latitude, String longitude, String language)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          data.writeString(latitude);
          data.writeString(longitude);
          data.writeString(language);
          this.mRemote.transact(TRANSACTION_getGeoPosition, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public boolean getLocalWeather(String id, String language)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          // Written as id then language, the same order in which the Stub's getLocalWeather case
          // reads them.
          data.writeString(id);
          data.writeString(language);
          this.mRemote.transact(TRANSACTION_getLocalWeather, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void getLocalWeatherList(List<String> list, String language)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          data.writeStringList(list);
          data.writeString(language);
          this.mRemote.transact(TRANSACTION_getLocalWeatherList, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void getMarketVersion(String pkgName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          data.writeString(pkgName);
          this.mRemote.transact(TRANSACTION_getMarketVersion, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public boolean getRecommendCities()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          this.mRemote.transact(TRANSACTION_getRecommendCities, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void getSearch(String key, String language)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          data.writeString(key);
          data.writeString(language);
          this.mRemote.transact(TRANSACTION_getSearch, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void getThemeList(String category, String region, String place)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          data.writeString(category);
          data.writeString(region);
          data.writeString(place);
          this.mRemote.transact(TRANSACTION_getThemeList, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public boolean getTopCities(List<String> locations, String language, int zoom)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          // List, language, zoom: three writes that must keep the order the Stub's getTopCities
          // case reads in.
          data.writeStringList(locations);
          data.writeString(language);
          data.writeInt(zoom);
          this.mRemote.transact(TRANSACTION_getTopCities, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void notify(int type, Bundle bundle)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          data.writeInt(type);
          // Writes a 1 or 0 presence flag before the bundle so the Stub knows whether to read a
          // bundle or pass null; the flag must always be written, even for null.
          if (bundle != null)
          {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(TRANSACTION_notify, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public boolean refresh()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          this.mRemote.transact(TRANSACTION_refresh, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public boolean registerCallback(IWeatherCallback callback)
        throws RemoteException
      {
        // Starts at true and turns false only on a 0 reply, which gives the same result as the
        // other methods: 0 means false, anything else true.
        boolean result = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          // A null callback is sent as a null binder, and the Stub then hands the callback
          // interface's asInterface a null binder.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value == 0) {
            result = false;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void sendReportWrongCity(String key, String latitude, String longitude, String asIs, String toBe, String comment)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          // The six strings are written in the order key, latitude, longitude, asIs, toBe,
          // comment, the same order in which the Stub reads them.
          data.writeString(key);
          data.writeString(latitude);
          data.writeString(longitude);
          data.writeString(asIs);
          data.writeString(toBe);
          data.writeString(comment);
          this.mRemote.transact(TRANSACTION_sendReportWrongCity, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public boolean unregisterCallback(IWeatherCallback callback)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService");
          // Sends the same binder that registerCallback sent for this callback object, so the
          // service side gets a binder it can compare against the one it registered.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
