package com.att.halox.common.beans;

/**
 * Holds OTP inputs; time is never set by the constructor and stays 0 until setTime is called.
 */
public class TotpBean {

    /*
     * Time of current window
     *
     * */
    private long time;

    /*
     * Secret key used to generate OTP code
     *
     *  */
    private String secretKey;

    /*
     * Length of OTP code.
     *
     *  */
    private int digits;

    /*
     * Moving factor (counter) value
     *
     * */
    private long movingFactor;

    /*
     Construct TotpBean
     @param secretKey secret key used to generate OTP code
     @param pin not used
     @param digits number of digits in OTP code
     @param movingFactor moving factor value
     */

    public TotpBean(String secretKey, String pin, int digits, long movingFactor) {

        this.secretKey = secretKey;
        this.digits = digits;
        this.movingFactor = movingFactor;
    }


    public String getKey() {
        return secretKey;
    }

    public void setKey(String key) {
        this.secretKey = key;
    }

    public int getDigits() {
        return digits;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getMovingFactor() {
        return movingFactor;
    }

    public void setMovingFactor(long movingFactor) {
        this.movingFactor = movingFactor;
    }

    /**
     * Prints the secret key in full and omits time.
     */
    @Override
    public String toString() {
        return "TotpBean{" +
                "secretKey=" + secretKey +
                ", digits=" + digits +
                ", movingFactor=" + movingFactor +
                '}';
    }



}
