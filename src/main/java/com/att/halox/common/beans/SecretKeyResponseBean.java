/*
 * Keeps a secret-key URL and its key, and at construction splits the URL's query into secret,
 * issuer, period and digits strings. decodeURLString prints the parsed values, while toString
 * prints only the URL and the key. The parsed fields have getters but no setters.
 */
package com.att.halox.common.beans;

public class SecretKeyResponseBean {

    private String secretKeyUrl;
    private String secretKey;

    private String secret, issuer, period, digits;

    /**
     * @param secretKeyUrl URL whose query part holds secret, issuer, period and digits
     * @param secretKey
     */
    public SecretKeyResponseBean(String secretKeyUrl, String secretKey) {

        this.secretKeyUrl = secretKeyUrl;
        this.secretKey = secretKey;

        // A null URL fails inside decode and leaves all four parsed fields null.
        try {

            decode(secretKeyUrl);

        } catch (Exception e) {
        }
    }

    public String getSecretKeyUrl() {
        return secretKeyUrl;
    }

    /**
     * Replaces only the stored URL. decode does not run again, so the secret, issuer, period and
     * digits getters keep the values parsed at construction.
     */
    public void setSecretKeyUrl(String secretKeyUrl) {
        this.secretKeyUrl = secretKeyUrl;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * Reads secret, issuer, period and digits from the URL's "&amp;"-separated
     * parameters, ignoring anything after "#". Parsing errors are swallowed.
     */
    private void decode(String result) {

        try {

            String localString = result.split("#")[0];
            String[] subStringArray = localString.split("&");

            for (int i=0; i<subStringArray.length; i++) {

                String tmp = subStringArray[i];
                // Each check uses contains, so a segment holding the word anywhere matches, and a
                // later match overwrites an earlier one. A matching segment without "=" throws,
                // which ends the loop and leaves any later parameters unread.
                if (tmp.contains("secret")) secret = subStringArray[i].split("=")[1];
                if (tmp.contains("issuer")) issuer = subStringArray[i].split("=")[1];
                if (tmp.contains("period")) period = subStringArray[i].split("=")[1];
                if (tmp.contains("digits")) digits = subStringArray[i].split("=")[1];

            }

        } catch (Exception e) {/*do nothing*/};

    }

    public String getSecret() {
        return secret;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getDigits() {
        return digits;
    }

    public String getPeriod() {
        return period;
    }

    public String decodeURLString() {

        return "SecretKeyDecodeUrl {" +
                "secretKey=" + secretKey +
                ", secret=" + secret +
                ", issuer=" + issuer +
                ", digits=" + digits +
                ", period=" + period +
                '}';
    }

    @Override
    public String toString() {
        return "SecretKeyResponseBean{" +
                "secretKeyUrl=" + secretKeyUrl +
                ", secretKey=" + secretKey +
                '}';
    }
}
