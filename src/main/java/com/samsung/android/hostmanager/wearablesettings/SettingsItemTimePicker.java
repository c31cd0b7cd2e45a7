/*
 * Holds a settings item's id plus an hour and minute stored as strings, and formats them as a
 * display time. getTime pads single-digit minutes to two digits and, in 12-hour mode, uses the
 * seconds past midnight to choose AM or PM.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsItemTimePicker{
    String ID = null;
    String Hour = null;
    String Minute = null;

    /**
     * Leaves every field null, so hour and minute must be set before getTime is called.
     */
    public SettingsItemTimePicker(){}

    public SettingsItemTimePicker(String aID, String aHour, String aMinute){
        this.ID = aID;
        this.Hour = aHour;
        this.Minute = aMinute;
    }

    public void setId(String aID) {
        this.ID = aID;
    }

    public void setHour(String aHour) {
        this.Hour = aHour;
    }

    public void setMinute(String aMinute) {
        this.Minute = aMinute;
    }

    public String getId() {
        return ID;
    }

    public String getHour(){
        return Hour;
    }

    public String getMinute(){
        return Minute;
    }

    /**
     * A null Minute throws NullPointerException and a non-numeric one throws
     * NumberFormatException; Hour is only parsed in 12-hour mode.
     */
    public String getTime(boolean is24hourFormat) {
        Long AM = 43200L; //12시간;
        Long DAY = 86400L; //24시간;
        Long inputTime;
        Long myTime;
        String returntime;

        // Hour is used exactly as stored, without padding, so Hour "9" and Minute "5" give "9:05".
        if(is24hourFormat == true) {
            if(Minute.equals("0")) {
                returntime = Hour + ":00";
            }else if(Integer.valueOf(Minute) < 10) {
                returntime = Hour + ":0" + Minute;
            }else{
                returntime = Hour + ":" + Minute;
            }
        }
        else {
            // Example: Hour "14", Minute "5" gives 14*3600 + 5*60 = 50700, and myTime = 86400 - 50700 =
            // 35700. That is not above AM (43200), so the result is "2:05 PM".
            inputTime = Long.valueOf(Hour) * 3600 + Long.valueOf(Minute) * 60;
            // myTime is at most 43200 exactly when inputTime is at least 43200, that is, noon or
            // later.
            myTime = DAY - inputTime;

            // When myTime is more than 43200 the hour is printed as given with " AM". Hour "0"
            // therefore gives "0:.. AM".
            if (myTime <= AM) {
                if (Minute.equals("0")) {
                    // (h + 11) % 12 + 1 keeps 12 as 12 and maps 18 to 29 % 12 + 1 = 6.
                    returntime = (Integer.valueOf(Hour) + 11) % 12 + 1 + ":00 " + "PM";
                } else if (Integer.valueOf(Minute) < 10) {
                    returntime = (Integer.valueOf(Hour) + 11) % 12 + 1 + ":0" + Minute + " PM";
                } else {
                    returntime = (Integer.valueOf(Hour) + 11) % 12 + 1 + ":" + Minute + " PM";
                }
            } else {
                if (Minute.equals("0")) {
                    returntime = Hour + ":00 " + "AM";
                } else if (Integer.valueOf(Minute) < 10) {
                    returntime = Hour + ":0" + Minute + " AM";
                } else
                    returntime = Hour + ":" + Minute + " AM";
            }
        }
        return returntime;
    }
}
