/*
 * Holds the job id that SmartService.startJobService gives to JobScheduler.
 */
package com.samsung.android.gearoplugin.service;

public class JobIdCollection {
    public static int JOBID_COMMON = 16385;
}
