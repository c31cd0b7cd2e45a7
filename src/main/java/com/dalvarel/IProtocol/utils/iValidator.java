/*
 * Validates an object by reflecting over the fields declared directly on its class and, for each
 * field carrying at least one validator annotation, reading its value and appending a
 * FieldValueValidStatus for every rule it breaks. Numeric kinds are range-checked; string kinds
 * get a fixed length cap from their data type plus not-null, length and regex checks. An optional
 * map turns an annotation's errorMsgKey into the message text, and without a matching key a
 * built-in message is used. The result is null for a null object and an empty list when every
 * field passes.
 */
package com.dalvarel.IProtocol.utils;

import com.dalvarel.IProtocol.beans.JDataTypes;
import com.dalvarel.IProtocol.log.UniversalLogHolder;
import com.dalvarel.IProtocol.validator.EmailValidator;
import com.dalvarel.IProtocol.validator.FieldValueValidStatus;
import com.dalvarel.IProtocol.validator.NotNullValidator;
import com.dalvarel.IProtocol.validator.NumeralValueValidator;
import com.dalvarel.IProtocol.validator.PasswordValidator;
import com.dalvarel.IProtocol.validator.StrLengthValidator;
import com.dalvarel.IProtocol.validator.StrRegexValidator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class iValidator {
	
	
	/**
	 * Same as the two-argument form with no message map, so only built-in messages are produced.
	 */
	public static List<FieldValueValidStatus> doValidation(Object obj) {
		return doValidation(obj,null);
	}
	
	// currently just support Basic java data types. without annotation, none validation will be applied.
	public static List<FieldValueValidStatus> doValidation(Object obj,Map<String,String> errorMsgs) {
		if(obj == null){
			return null;
		}
		
		List<FieldValueValidStatus> validStatus = new ArrayList<FieldValueValidStatus>();
		// getDeclaredFields excludes inherited fields, so rules on a superclass's fields are not
		// checked.
		Field[] fields = obj.getClass().getDeclaredFields();
		for(Field f : fields){
			ValidField(validStatus, f, obj,errorMsgs);
		}
		
		return validStatus;
	}
	
	private static void ValidField(List<FieldValueValidStatus> validStatus,Field f,Object obj,Map<String,String> errorMsgs){
		//currently just support BasicDBDataType
		if(f == null || validStatus == null || obj == null){
			return;
		}
		
		// Needed so private fields can be read with get, getInt and the like below.
		f.setAccessible(true);
		// Fields whose type JDataTypes cannot classify are skipped entirely, even if annotated.
		JDataTypes jdt = JDataTypes.getDataType(f);
		if(jdt == null){
			return;
		}
		
		if(!need2RunValidator4Field(f)){
			return;
		}
		
		EmailValidator eV = f.isAnnotationPresent(EmailValidator.class)? f.getAnnotation(EmailValidator.class):null;
		NotNullValidator nnV = f.isAnnotationPresent(NotNullValidator.class)? f.getAnnotation(NotNullValidator.class):null;
		NumeralValueValidator nV = f.isAnnotationPresent(NumeralValueValidator.class)? f.getAnnotation(NumeralValueValidator.class):null;
		PasswordValidator pV = f.isAnnotationPresent(PasswordValidator.class)?f.getAnnotation(PasswordValidator.class):null;
		StrLengthValidator strLenV = f.isAnnotationPresent(StrLengthValidator.class)?f.getAnnotation(StrLengthValidator.class):null;
		StrRegexValidator strRexV = f.isAnnotationPresent(StrRegexValidator.class)?f.getAnnotation(StrRegexValidator.class):null;
		
		try {
		switch (jdt) {
		case JShort:
			long shortV = (long)f.getShort(obj);
			performNumberValidator(f.getName(), nV, shortV, validStatus,errorMsgs);
			break;
		case JFloat:
			// The cast truncates toward zero before the range check, so a float 10.7 against a
			// maximum of 10 becomes 10 and passes.
			long floatV = (long)f.getFloat(obj);
			performNumberValidator(f.getName(), nV, floatV, validStatus,errorMsgs);
			break;
		case JDouble:
			long doubleV = (long)f.getDouble(obj);
			performNumberValidator(f.getName(), nV, doubleV, validStatus,errorMsgs);
			break;
		case JInt:
			long intV = (long)f.getInt(obj);
			performNumberValidator(f.getName(), nV, intV, validStatus,errorMsgs);
			break;
		case JLong:
			long longV = f.getLong(obj);
			performNumberValidator(f.getName(), nV, longV, validStatus,errorMsgs);
			break;
		case JChar1:
			// JChar1 only gets the one-character cap; annotation validators are not run for it.
			// Concatenation turns a null value into the four-character text "null", which exceeds
			// this cap.
			String jChar1Length = "" + f.get(obj);
			if (jChar1Length.length() > 1) {
				// Fixed-cap violations are reported with id 0 rather than an annotation's vId.
				validStatus.add(new FieldValueValidStatus(f.getName(),
						"length of value :" + jChar1Length+ " is greater than 1.", 0));
			}
			break;
		case JChar8:
			// A null value becomes the text "null" here, which performStrValidator treats as empty
			// for the not-null check, while the cap and the other checks see four characters.
			String jChar8Length = "" + f.get(obj);
			if (jChar8Length.length() > 8) {
				validStatus.add(new FieldValueValidStatus(f.getName(),
						"length of value :" + jChar8Length+ " is greater than 8.", 0));
			}

			// Exceeding the cap does not stop the annotation checks, so one overlong value can
			// yield several entries.
			performStrValidator(f.getName(), jChar8Length, validStatus, nnV,
					strLenV, strRexV, eV, pV,errorMsgs);
			break;
		case JChar16:
			String jChar16Length = "" + f.get(obj);
			if (jChar16Length.length() > 16) {
				validStatus.add(new FieldValueValidStatus(f.getName(),
						"length of value :" + jChar16Length+ " is greater than 16.", 0));
			}

			performStrValidator(f.getName(), jChar16Length, validStatus, nnV,
					strLenV, strRexV, eV, pV,errorMsgs);
			break;
		case JChar32:
			String jChar32Length = "" + f.get(obj);
			if (jChar32Length.length() > 32) {
				validStatus.add(new FieldValueValidStatus(f.getName(),
						"length of value :" + jChar32Length+ " is greater than 32.", 0));
			}

			performStrValidator(f.getName(), jChar32Length, validStatus, nnV,
					strLenV, strRexV, eV, pV,errorMsgs);
			break;
		case JChar64:
			String jChar64Length = "" + f.get(obj);
			if (jChar64Length.length() > 64) {
				validStatus.add(new FieldValueValidStatus(f.getName(),
						"length of value :" + jChar64Length+ " is greater than 64.", 0));
			}

			performStrValidator(f.getName(), jChar64Length, validStatus, nnV,
					strLenV, strRexV, eV, pV,errorMsgs);
			break;
		case JChar128:
			String jChar128Length = "" + f.get(obj);
			if (jChar128Length.length() > 128) {
				validStatus.add(new FieldValueValidStatus(f.getName(),
						"length of value :" + jChar128Length+ " is greater than 128.", 0));
			}

			performStrValidator(f.getName(), jChar128Length, validStatus, nnV,
					strLenV, strRexV, eV, pV,errorMsgs);
			break;
		case JChar255:
			String jChar255Length = "" + f.get(obj);
			if (jChar255Length.length() > 255) {
				validStatus.add(new FieldValueValidStatus(f.getName(),
						"length of value :" + jChar255Length + " is greater than 255.", 0));
			}

			performStrValidator(f.getName(), jChar255Length, validStatus, nnV,
					strLenV, strRexV, eV, pV,errorMsgs);
			break;
		case JString:
			String strV = ""+f.get(obj);
			performStrValidator(f.getName(),strV, validStatus, nnV,
					strLenV, strRexV, eV, pV,errorMsgs);
			break;
		default:
			// no validation supported.
			break;
		}
		} catch (IllegalArgumentException e) {
			// This catch also receives the IllegalArgumentException thrown by performStrValidator
			// for an inverted length range or empty regex, so that field's remaining checks are
			// abandoned and logged, while entries already added stay in the list.
			UniversalLogHolder.e("iValidator", e.getMessage());
		} catch (IllegalAccessException e) {
			UniversalLogHolder.e("iValidator", e.getMessage());
		}
	}
	
	
	private static void performStrValidator(String fieldName, String strV,
			List<FieldValueValidStatus> validStatus,
			NotNullValidator nnV, StrLengthValidator strLenV,
			StrRegexValidator strRexV,
			EmailValidator eV, PasswordValidator pV,Map<String,String> errorMsgs) {
		if(validStatus == null){
			return;
		}
		
		// not null validation
		if (nnV != null) {
			UniversalLogHolder.d("iValidator", "i am here0000.......");
			// "null" counts as empty because ValidField builds strV by string concatenation, which
			// renders a null field as that text.
			if (strV == null || "".equals(strV) || "null".equals(strV)) {
				// The map message is used only when the key is non-empty and present in the map;
				// every other case falls back to the built-in text.
				if(!"".equals(nnV.errorMsgKey()) && errorMsgs != null && errorMsgs.containsKey(nnV.errorMsgKey())){
					validStatus.add(new FieldValueValidStatus(fieldName,errorMsgs.get(nnV.errorMsgKey()), nnV.vId()));
				}else{
					validStatus.add(new FieldValueValidStatus(fieldName,
						"empty value for field :" + fieldName, nnV.vId()));
				}
				
			}
		}
		// str length validation
		if (strLenV != null) {
			// Bounds are inclusive: with minimum 2 and maximum 5, lengths 2 to 5 pass and "abcdef"
			// (6) is reported.
			int curLength = (strV == null)?0:strV.length();
			int minLength = strLenV.MinimumLength();
			int maxLength = strLenV.MaximumLength();
			if(minLength > maxLength){
				throw new IllegalArgumentException("invalid maxLength & minLength value in StrLengthValidator!");
			}
			if (curLength < minLength || curLength > maxLength) {
				if(!"".equals(strLenV.errorMsgKey()) && errorMsgs != null && errorMsgs.containsKey(strLenV.errorMsgKey())){
					validStatus.add(new FieldValueValidStatus(fieldName,errorMsgs.get(strLenV.errorMsgKey()), strLenV.vId()));
				}else{
					validStatus.add(new FieldValueValidStatus(fieldName,
						"str length is less than :" + minLength, strLenV.vId()));
				}
			}
		}
		// str regex validation
		if (strRexV != null) {
			if(strRexV.regex() == null || "".equals(strRexV.regex())){
				throw new IllegalArgumentException("empty value in strRexV.regex() in StrRegexValidator!");
			}
			// matches() needs the whole string to fit, so regex "[0-9]+" rejects "12a". The
			// pattern is compiled again on every call.
			if( !Pattern.compile(strRexV.regex()).matcher(strV).matches() ){
				if(!"".equals(strRexV.errorMsgKey()) && errorMsgs != null && errorMsgs.containsKey(strRexV.errorMsgKey())){
					validStatus.add(new FieldValueValidStatus(fieldName, errorMsgs.get(strRexV.errorMsgKey()), strRexV.vId()));
				}else{
					validStatus.add(new FieldValueValidStatus(fieldName, strV
						+ " does not match:\"" + strRexV.regex() + "\"", strRexV.vId()));
				}
			}
		}
	}

	/**
	 * Bounds are read as int and compared inclusively against the long value; with minimum 1 and
	 * maximum 10, a value of 0 or 11 is reported and 1 or 10 passes. A numeric field without
	 * NumeralValueValidator is left unchecked even when another annotation got it this far.
	 */
	private static void performNumberValidator(String fieldName, NumeralValueValidator nV, long value,
			List<FieldValueValidStatus> validStatus,Map<String,String> errorMsgs) {
		if(nV == null || validStatus == null){
			return;
		}
		
		int minimum = nV.MinimumValue();
		int maximum = nV.MaximumValue();
		if (value < minimum || value > maximum) {
			if(!"".equals(nV.errorMsgKey()) && errorMsgs != null && errorMsgs.containsKey(nV.errorMsgKey())){
				validStatus.add(new FieldValueValidStatus(fieldName,errorMsgs.get(nV.errorMsgKey()), nV.vId()));
			}else{
				validStatus.add(new FieldValueValidStatus(fieldName,"value should between :" + minimum + ",and " + maximum, nV.vId()));
			}
		}
	}

	/**
	 * Any one of the six annotations is enough for the field to be processed.
	 */
	private static boolean need2RunValidator4Field(Field f) {
		if (f.isAnnotationPresent(EmailValidator.class)
				|| f.isAnnotationPresent(NotNullValidator.class)
				|| f.isAnnotationPresent(NumeralValueValidator.class)
				|| f.isAnnotationPresent(PasswordValidator.class)
				|| f.isAnnotationPresent(StrLengthValidator.class)
				|| f.isAnnotationPresent(StrRegexValidator.class)) {
			return true;
		} else {
			return false;
		}
	}
}
