/*
 * Holds a place category and an address, with no setters, value equality on both fields and a
 * readable toString. The constructor passes the address through SimpleUtil.emptyIfNull, and equals
 * then calls address.equals on the field directly.
 */
package com.samsung.android.bixbywatch.entity.sainfo;

import com.samsung.android.bixbywatch.util.SimpleUtil;

/**
 * SaPlace class for containing Place's data
 */
public class SaPlace {
    /**
     * The constructor accepts any int, so category values other than these two are stored
     * unchanged.
     */
    public static final int CATEGORY_HOME = 1;
    public static final int CATEGORY_WORK = 2;

    private int category;
    private String address;

    public SaPlace(int category, String address) {
        this.category = category;
        this.address = SimpleUtil.emptyIfNull(address);
    }

    public int getCategory() {
        return category;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SaPlace saPlace = (SaPlace) o;

        return category == saPlace.category && address.equals(saPlace.address);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder()
                .append("SaPlace ")
                .append("{category: ")
                .append(category)
                .append(", ")
                .append("address: ")
                .append(address)
                .append("}");

        return stringBuilder.toString();
    }
}
