/*
 * Lists the logical connectors and and or with their lowercase SQL text. fromValue maps text back
 * to a constant by exact, case-sensitive match, logging each constant it checks.
 */
package com.dalvarel.IProtocol.sql;

import com.dalvarel.IProtocol.log.UniversalLogHolder;

/**
 * the SqlRelationship will support relationship in SQL
 */

public enum SqlRelationship
{

	And("and"),
	Or("or")
	;
	private final String value;
	private SqlRelationship(String value)
	{  
         this.value = value;  
	}  
    public String getValue()
	{  
        return value;  
    }  
    public static SqlRelationship fromValue(String value)  
    {  
        // Null or empty input returns null, while non-empty text that matches no constant throws
        // NullPointerException.
        if(null == value || "".equals(value))
        	return null;
    	for (SqlRelationship sqlRelationship : SqlRelationship.values())
    	{
                
    		UniversalLogHolder.d("", "SqlRelationship values:"+sqlRelationship); 
            if (sqlRelationship.getValue().equals(value))  
            {  
            return sqlRelationship;  
            }  
    	}  
       
    throw new NullPointerException();  
} 
}
