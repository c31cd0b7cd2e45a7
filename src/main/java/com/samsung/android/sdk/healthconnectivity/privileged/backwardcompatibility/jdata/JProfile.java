/*
 * User profile record holding height and weight with their int unit codes, gender, birthday, age,
 * name, activity values and a memberless extraProfile bundle. toString turns these into a single
 * line of text.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JProfile extends JHealth {
    public int weightUnit;
    public float height;
    public int gender;
    public long birthday;
    public long time;
    public float weight;
    public int heightUnit;
    public String name;
    public int age;
    public int distanceUnit;
    public int activity;
    public int activityClass;
    public JProfileBundle extraProfile;



    /**
     * Prints the runtime class name, so a subclass would show its own name, followed by every
     * field except extraProfile. Labels follow values with no separator, so time 5 and height
     * 170.0 give "time : 5height : 170.0", and a null name prints as null.
     */
    @Override
    public String toString() {
        return "WearableSync. " + this.getClass().getName() + " >>  time : " + time 
                + "height : " + height + "weight : " + weight
                + "gender : " + gender + "age : " + age
                + "distanceUnit : " + distanceUnit + "weightUnit : " + weightUnit
                + "heightUnit : " + heightUnit + "activityClass : " + activityClass
                + "birthday : " + birthday + "name : " + name + "activity : " + activity;
    }

}
