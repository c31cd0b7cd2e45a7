/*
 * One heart-rate measurement with device, timing, signal-to-noise and tag fields, plus an array of
 * raw samples that is null until assigned. extraHeartRateMonitor refers to a memberless bundle.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JHeartRateMonitor extends JHealth {
    public long time;
    public String devicePkId;
    public int heartRate;
    public long interval;
    public long eventTime;
    public JHeartRateRawData[] heartRateRawData;
    public int crud;
    public JHeartRateMonitorBundle extraHeartRateMonitor;
    public float SNR;
    public int SNRUnit;
    public String tagging;
    public int tagIndex;
    public int tagIcon;
}
