/*
 * Shows a dialog that asks for a hex key string, turns it into plain text with KeyVerifyHelper and
 * the configured public key, and decides whether the user may pass. The constructors or setters
 * store the activity, public key and callback, and show() then builds a fresh dialog and displays
 * it. On Yes, the decrypted text is split into five comma fields and checked for the expected
 * first field and an unexpired period. The outcome goes both to a second dialog and to the
 * callback. On No, the callback receives false.
 */
package com.samsung.FPAPVerifier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

public class FPAPVerifier {
    private static final String TAG = "FPAPVerifier";
    private Activity mActivity;
    /**
     * Rebuilt by every show() call, so it refers to the most recently built dialog.
     */
    AlertDialog dialog;
    EditText cipherInputEditText;
    /**
     * Hex string handed to KeyVerifyHelper.init on each Yes click; it stays empty until a
     * constructor or setPubKey supplies one.
     */
    String mPubKeyString = "";
    /**
     * Must equal the first comma-separated field of the decrypted text for a pass.
     */
    String mQuestion = "BIDULGINALALA";
    Callback mCallback;

    /**
     * On a pass it receives true with decrypted fields 1 to 4; on a failed check or No it receives
     * false with four nulls.
     */
    public interface Callback {
        public void onResult(boolean result, String arg1, String period, String arg3, String issuedTime);
    }

    public FPAPVerifier(Activity activity) {
        mActivity = activity;
    }

    public FPAPVerifier(Activity activity, String pubKey, Callback callback) {
        mActivity = activity;
        setPubKey(pubKey);
        mCallback = callback;
    }

    public void setPubKey(String pubKey) {
        mPubKeyString = pubKey;
    }
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void setDialogContents() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);


        alert.setTitle("Verify");
        // The message is random words from getTodayString, not derived from the date or the key.
        alert.setMessage(getTodayString());

        // Set an EditText view to get user input
        cipherInputEditText = new EditText(mActivity);

        cipherInputEditText.setHint("input magic key");
        cipherInputEditText.setText("");
        alert.setView(cipherInputEditText);


        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String inputText = cipherInputEditText.getText().toString();
                String resultText = "";
                try {
                    // init reuses the parsed key when the string is unchanged. Any exception here
                    // leaves resultText empty, which splits into a single field and so fails the
                    // length check below.
                    KeyVerifyHelper.init(mPubKeyString);
                    resultText = KeyVerifyHelper.generateDecryptedTextByPubKey(inputText);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String[] result = resultText.split(",");
                boolean canPass = false;

                if (result != null && result.length == 5) {
                    long expiredTime = 0;
                    // Field 2 selects the validity span that is added, in milliseconds, to the
                    // issued time in field 4: one day, seven days or thirty days. For example, an
                    // issued time of 1000 with Week gives 604801000. Any other period leaves
                    // expiredTime at 0, which no current time is below, so the key fails.
                    switch (result[2]) {
                        case "Day":
                            expiredTime = Long.parseLong(result[4]) + 86400000L;
                            break;
                        case "Week":
                            expiredTime = Long.parseLong(result[4]) + 604800000L;
                            break;
                        case "Month":
                            expiredTime = Long.parseLong(result[4]) + 2592000000L;
                            break;

                    }

                    // Both the expiry and the expected first field must hold; fields 1 and 3 are
                    // not checked here.
                    if (System.currentTimeMillis() < expiredTime) {
                        if (TextUtils.equals(mQuestion,result[0])) {
                            canPass = true;
                        }
                    }
                }

                AlertDialog.Builder alert2 = new AlertDialog.Builder(mActivity);

                alert2.setCancelable(true);
                if (canPass) {
                    alert2.setTitle("Success");
                    alert2.setMessage("You will pass until  this " + result[2] + ".");
                    if (mCallback != null) {
                        // Fields 1 to 4 are passed on exactly as decrypted, so the caller also
                        // sees the period and the issued time.
                        mCallback.onResult(true, result[1], result[2], result[3], result[4]);
                    }
                } else {
                    alert2.setTitle("Failure");
                    alert2.setMessage("You can't pass.");
                    if (mCallback != null) {
                        mCallback.onResult(false, null, null, null, null);
                    }
                }
                alert2.create().show();

                // Here dialog is the DialogInterface passed to onClick, which shadows the field of
                // the same name.
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton) {
                if (mCallback != null) {
                    mCallback.onResult(false, null, null, null, null);
                }
                dialog.dismiss();
            }
        });
        dialog = alert.create();
    }

    /**
     * Builds a new dialog on every call, but shows it only while the activity is non-null and not
     * finishing.
     */
    public void show() {
        setDialogContents();
        if (mActivity != null && !mActivity.isFinishing()) {
            dialog.show();
        }
    }

    private static final String[] monthList = {"FLUFFY", "LOVELY", "SILKY", "DIVINE", "TINY", "NEAT", "YUMMY", "PURE", "STELLAR", "WISE", "COOING", "GLOW"};
    private static final String[] dayListOfWeek = {
            "RED", "ORANGE", "YELLOW", "GREEN", "NAVY", "INDIGO", "PURPLE"};
    private static final String[]dayList = {"BUMBLEBEE", "JUSTICE", "HEAVEN", "ILLUSION", "WONDER",
            "SPIRIT", "BELLYBUTTON", "RABBIT", "UNICORN", "ZEST", "FLIPFLOP", "LULLABY", "CHIC", "EDGE", "GLORY",
            "GOD", "MIRACLE", "ROMAN", "SOUL", "VALOR", "WISH", "FENCER", "DOG", "BEAR", "SPELL", "PIE", "SNACK",
            "RAINBOW", "PIZZA", "HERO", "UNIVERSE"};

    /**
     * Joins one entry from each of the three word lists. Each entry is picked by scaling
     * Math.random() to 0–99 and taking the remainder by the list length, so each call can return a
     * different phrase.
     */
    public static String getTodayString() {
        return  (monthList[(int) (Math.random() * 100) % monthList.length] + "..."
                + dayListOfWeek[(int)(Math.random() * 100) % dayListOfWeek.length] + "..."
                + dayList[(int)(Math.random() * 100) % dayList.length] + "...");
    }
}
