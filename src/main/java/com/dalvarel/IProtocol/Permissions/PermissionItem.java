package com.dalvarel.IProtocol.Permissions;

/**
 * Permission item of Permissions.
 * 
 */
public enum PermissionItem {
    Permission_Lower("lower"), 
    Permission_Normal("normal"),
    Permission_Super("super");
    
    /**
     * Permission value.
     * 
     */
    private String value;
    
    /**
     * Constructor
     * @param Permission Permission value
     */
    PermissionItem(String Permission) { 
        this.value = Permission; 
    }
    
    /**
     * Get permission value.
     * @return Permission value
     */
    public String getValue() { 
        return value; 
    }
    
    /**
     * Get permission in enum domain.
     * @param text Permission to analysis.
     * @return Permission in enum domain.
     */
    public static PermissionItem fromValue(String text) {
        // Empty and null both throw, with the message being the text itself, which may be "null".
        if ("".equals(text) || text == null)
            throw new IllegalArgumentException(text);
        // Matching is exact and case-sensitive, e.g. "Super" throws while "super" returns
        // Permission_Super.
        for (PermissionItem b : PermissionItem.values()) { 
            if (b.value.equals(text)) { 
                return b; 
            } 
        }
        throw new IllegalArgumentException(text);
    }
    
    /**
     * Get display string of the permission item.
     * @return {@code value}
     */
    @Override
    public String toString() {
        // value is never null for the constants, so this matches getValue.
        return String.valueOf(value);
    }
}
