package com.att.halox.common.rsa;

import android.content.Context;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.utils.LogUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * Entry point; everything it offers is disabled unless the build is the droid smart device
 * release.
 */
public class HaloXSecurityAgent {

    /**
     * One shared instance is handed to every caller.
     */
    private static HaloXRSA haloXRSA = new HaloXSecurityHolder();

    /**
     * get the HaloXRSA instance
     * @return  HaloXRSA instance, or null when the build is not for droid smart device
     */
    public static HaloXRSA getHaloXRSAInstance(Context context){

        //the  build is not for Droid Smart Device
        if(!ReleaseID.DROID_SMART_DEVICE.equals(SdkConfiguration.make_Release)){
            LogUtils.d("HaloXSecurityAgent","the build is not for droid smart device!");
            return null;
        }
        return haloXRSA;
    }

    /**2.Generate the publicKey and privateKey
     * @param context
     */
    public static void initializeRSAEngine(Context context){

        //the  build is not for Droid Smart Device
        if(!ReleaseID.DROID_SMART_DEVICE.equals(SdkConfiguration.make_Release)){
            LogUtils.d("HaloXSecurityAgent","the build is not for droid smart device in HaloXSecurityAgent!");
            return;
        }

        // Generates only when either half of the pair is missing, so existing keys are kept across
        // calls.
        if(!HaloXDefaultRSAUtils.isKeyStoreReady()){
            try {
                // Generation failures are logged and swallowed; later encryption then finds no key
                // and returns null.
                HaloXDefaultRSAUtils.generateRSAKeyPair(context); //initialize the keyStore
                LogUtils.d("HaloXSecurityAgent","generate the publicKey and privateKey successfully!");
            }catch (InvalidAlgorithmParameterException e){
                LogUtils.d("HaloXSecurityAgent","InvalidAlgorithmParameterException in HaloXSecurityHolder:"+e.getLocalizedMessage());
            }catch (NoSuchProviderException e){
                LogUtils.d("HaloXSecurityAgent","NoSuchProviderException in HaloXSecurityHolder:"+e.getLocalizedMessage());
            }catch (NoSuchAlgorithmException e){
                LogUtils.d("HaloXSecurityAgent","NoSuchAlgorithmException in HaloXSecurityHolder:"+e.getLocalizedMessage());
            }catch (Exception e){
                LogUtils.d("HaloXSecurityAgent","Exception in HaloXSecurityHolder:"+e.getLocalizedMessage());
            }
        }

    }


}
