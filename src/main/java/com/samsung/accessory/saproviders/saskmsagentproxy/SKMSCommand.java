/*
 * Integer command codes used both for binder dispatch and for the hex Cmd request field.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

class SKMSCommand {

    static final int SET_JOB_EXECUTOR = 101;
    static final int GET_CPLC = 103;
    static final int GET_MEMORY = 104;
    static final int CHECK_ELIGIBILITY = 105;
}
