/*
 * Empty class marked @JSONClass; it declares no fields or methods.
 */
package com.att.halox.common.beans;

import com.dalvarel.IProtocol.json.JSONClass;

@JSONClass
public class DefaultFailObject {
}
