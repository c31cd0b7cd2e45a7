package com.att;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Makes a PKCE code verifier and its S256 code challenge.
 */
public class PKCEHelper {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Returns n characters, each picked on its own from the alphabet below using SecureRandom. If
     * n is 0 the result is empty, and a negative n fails while the StringBuilder is being created.
     */
    public static String getAlphaNumericString(int n) {

        // chose a Character random from this String
        String AlphaNumericString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                + "0123456789"
                + "abcdefghijklmnopqrstuvxyz";

        // create StringBuilder of size n
        StringBuilder sb = new StringBuilder(n);

        for (int i = 0; i < n; i++) {

            // generate a random number between
            // 0 to AlphaNumericString variable length
            int index
                    = RANDOM.nextInt(AlphaNumericString.length());

            // add Character one by one in end of sb
            sb.append(AlphaNumericString
                    .charAt(index));
        }

        return sb.toString();
    }

    /**
     * Returns the unpadded-free Base64url form of SHA-256 over the ASCII bytes of the input. It
     * returns null only if SHA-256 is not available.
     */
    public String getCodeChallenge(String codeChallenge){
        String s256Code = "";
        // Generate the S256 code challenge
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(codeChallenge.getBytes(StandardCharsets.US_ASCII));
            // withoutPadding drops the '=' padding, so a 32-byte digest becomes 43
            // characters.
            s256Code = Base64.getUrlEncoder().withoutPadding().encodeToString(digest);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return s256Code;
    }

    /**
     * Prints one verifier and challenge pair, which is handy for trying things out by hand.
     */
    public static void main(String[] args) {
        String s = getAlphaNumericString(43);
        PKCEHelper helper = new PKCEHelper();
        System.out.println("****************************************************************************");
        System.out.println("code_challenge_method :- S256");
        System.out.println("code_verifier :- " + s);
        System.out.println("code_challenge :- " + helper.getCodeChallenge(s));
        System.out.println("****************************************************************************");
    }
}
