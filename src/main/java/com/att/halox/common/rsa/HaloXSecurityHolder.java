/*
 * Encrypts and decrypts strings with RSA, but only in builds whose release setting marks a Droid
 * smart device; other builds, empty input, a missing context or any failure give null. Encryption
 * first prepares the key store from an Android Context, then encrypts the bytes in split blocks
 * with the public key and returns Base64 text. Decryption reverses this with the private key, and
 * needs the key store to be ready already, as after an encrypt call. The listener variants run the
 * same synchronous methods inside a runner task and pass the result, possibly null, to the
 * callback.
 */
package com.att.halox.common.rsa;

import android.content.Context;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.utils.LogUtils;
import com.dalvarel.IProtocol.rsa.DecryptListener;
import com.dalvarel.IProtocol.rsa.EncryptListener;
import com.dalvarel.MyConveyor.core.Tasker;
import com.dalvarel.MyConveyor.util.HeavyTaskRunner;
import com.dalvarel.itool.SystemUtil;

class HaloXSecurityHolder implements HaloXRSA {

    @Override
    public String encrypt(String content,Object context) {

        //the  build is not for Droid Smart Device
        if(!ReleaseID.DROID_SMART_DEVICE.equals(SdkConfiguration.make_Release)){
            LogUtils.d("HaloXSecurityAgent","the build is not for droid smart device in HaloXSecurityHolder A1!");
            return null;
        }

        if(context == null || !(context instanceof Context) ){
            LogUtils.d("HaloXSecurityAgent","the second parameter of HaloXSecurityHolder.encrypt() is not android.content.Context type or the the second parameter is null !");
            return null;
        }

        if(SystemUtil.isTxtEmpty(content)){
            return null;
        }
        //initializeRSAEngine
        HaloXSecurityAgent.initializeRSAEngine((Context)context);//populate the keyStore

        try {
            // getBytes() uses the platform default charset, and decrypt rebuilds the String with
            // the same default, so the round trip matches only when both sides share that charset.
            byte[] dataArray = HaloXDefaultRSAUtils.encryptByPublicKeyForSpilt(content.getBytes());
            return Base64Encoder.encode(dataArray);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public String decrypt(String content,Object context) {

        //the  build is not for Droid Smart Device
        if(!ReleaseID.DROID_SMART_DEVICE.equals(SdkConfiguration.make_Release)){
            LogUtils.d("HaloXSecurityAgent","the build is not for droid smart device in HaloXSecurityHolder A2!");
            return null;
        }

        if(SystemUtil.isTxtEmpty(content)){
            return null;
        }

        // context is only checked for null here; decryption never uses it.
        if(context == null){
            return null;
        }
        // Unlike the other failures, this case throws instead of returning null, so calling
        // decrypt before the key store is set up surfaces as an exception.
        if(!HaloXDefaultRSAUtils.isKeyStoreReady()){
            throw new IllegalArgumentException("keyStore is not initialized,please take the decryption first !");
        }

        try {
            byte[] etArray = Base64Decoder.decodeToBytes(content);
            byte[] dataArray = HaloXDefaultRSAUtils.decryptByPrivateKeyForSpilt(etArray);
            return new String(dataArray);

        }catch (Exception e){
            return null;
        }
    }

    @Override
    public void encrypt(final String content,final Object context, final EncryptListener listener) {
        // With no listener the result has nowhere to go, so no task is started.
        if(listener == null){
            return;
        }
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                // The callback is invoked from within the task, on whatever thread the runner
                // uses, and gets null on any failure.
                final String result = HaloXSecurityHolder.this.encrypt(content, context);
                listener.onEncrypt(result);
            }
        });
    }

    @Override
    public void decrypt(final String content,final Object context, final DecryptListener listener) {
        if(listener == null){
            return;
        }
        HeavyTaskRunner.runTask(new Tasker() {

            @Override
            public void onTask() {
                // An IllegalArgumentException from an unready key store propagates out of the task
                // rather than reaching the listener.
                final String plainData =  HaloXSecurityHolder.this.decrypt(content,context);
                listener.onDecrypt(plainData);
            }
        });
    }

}
