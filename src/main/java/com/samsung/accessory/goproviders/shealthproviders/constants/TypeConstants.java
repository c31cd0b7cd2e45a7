/*
 * Groups named constants in nested interfaces, whose fields are implicitly public, static and
 * final, so they are read as TypeConstants.Period.HOURS_0_ and so on.
 */
package com.samsung.accessory.goproviders.shealthproviders.constants;

public final class TypeConstants {

    public interface Text_Colour {
        int White = 1;
    }

    public interface Period {
        int HOURS_0_ = -1;

    }

    public interface Show_Date {
        boolean CHECK = true;

    }

}
