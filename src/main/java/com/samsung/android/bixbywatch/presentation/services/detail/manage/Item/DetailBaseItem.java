/*
 * Base type for the rows of a service's manage screen. Each subclass reports one DetailItemType,
 * and the enum can be rebuilt from a stored ordinal.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.Item;

public abstract class DetailBaseItem {
    public enum DetailItemType {
        PreferenceProposal,
        Preference,
        PreferenceDetail,
        AccessUserData,
        DeleteUserData,
        Transaction;

        /**
         * Maps an ordinal back to its constant, e.g. 3 gives AccessUserData; any index outside 0
         * to 5 returns null instead of throwing.
         */
        public static DetailItemType getItemType(int ordinal){
            try {
                return DetailItemType.values()[ordinal];
            }catch (ArrayIndexOutOfBoundsException e){
                return null;
            }
        }
    }

    public abstract DetailItemType getItemType();
}
