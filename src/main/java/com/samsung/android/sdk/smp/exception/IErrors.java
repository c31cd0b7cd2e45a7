/*
 * Holds the SDK's public error codes and their messages as string constants, one
 * ERROR_CODE_SMP_xxxx and, for every code except SMP_0001, an ERROR_MESSAGE_SMP_xxxx sharing the
 * same suffix. The messages name the precondition or condition behind each code: init and user id
 * order, worker-thread networking, connectivity, server replies and SPP setup.
 */
package com.samsung.android.sdk.smp.exception;

/**
 * Interface fields are implicitly public static final, so classes implementing or naming this type
 * read them as constants.
 */
public interface IErrors {
    String ERROR_CODE_SMP_0001 = "SMP_0001";

    String ERROR_CODE_SMP_0401 = "SMP_0401";
    String ERROR_MESSAGE_SMP_0401 = "Internal error"; // internal exception

    String ERROR_CODE_SMP_0501 = "SMP_0501";
    String ERROR_MESSAGE_SMP_0501 = "Internal server error";

    String ERROR_CODE_SMP_0102 = "SMP_0102";
    String ERROR_MESSAGE_SMP_0102 = "Fail to create smp id. Device Id is not available";

    String ERROR_CODE_SMP_0201 = "SMP_0201";
    String ERROR_MESSAGE_SMP_0201 = "Appid is not set. Should request after Smp.init is called";

    String ERROR_CODE_SMP_0202 = "SMP_0202";
    String ERROR_MESSAGE_SMP_0202 = "Userid is not set. Should request after Smp.setUserId is called";

    String ERROR_CODE_SMP_0203 = "SMP_0203";
    String ERROR_MESSAGE_SMP_0203 = "Network on main thread error. Should request in worker thread";

    String ERROR_CODE_SMP_0301 = "SMP_0301";
    String ERROR_MESSAGE_SMP_0301 = "Network is not available";

    String ERROR_CODE_SMP_0502 = "SMP_0502";
    String ERROR_MESSAGE_SMP_0502 = "Invalid server response";

    String ERROR_CODE_SMP_5001 = "SMP_5001";
    String ERROR_MESSAGE_SMP_5001 = "Spp AppId is not set. Should set SmpInitOptions.Option.SPP_APPID";

    String ERROR_CODE_SMP_5002 = "SMP_5002";
    String ERROR_MESSAGE_SMP_5002 = "SPP is not installed";
}
