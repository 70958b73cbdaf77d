package json.serialize;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Basic serialization of Java objects into JavaScript/JSON text.
 * Primitives, arrays, Maps and Iterables are written directly; any other object
 * is treated as a Map built from its JavaBeans read methods and its public fields.
 */
public class JSONSerializer {
  
  private static final String ASSIGN_ELEMENT = ":";
  private static final String NEXT_ELEMENT = ",";
  private static final String START_OBJECT = "{";
  private static final String END_OBJECT = "}";
  private static final String START_ARRAY = "[";
  private static final String END_ARRAY = "]";
  private static final String START_STRING = "\"";
  private static final String END_STRING = "\"";
  private static final String JS_NULL = "null";
  
  private static final String JS_VAR = "var";
  private static final String JS_VARSPCSTART = "u";
  private static final String JS_HEXPAD = "0000";
  
  /**
   * Counts generated names. It is never reset, so one instance keeps producing var0, var1, ...
   * across all serialize calls.
   */
  private int vCounter = 0;
  
  
  /**
   * Returns exactly four lowercase hex digits. Padding and then keeping the last four turns 0xE9
   * into "00e9" and 0x2028 into "2028"; a char never exceeds 0xFFFF, so no digit of a char value
   * is lost.
   */
  private String jsHex(Number pNumber) {
    StringBuffer mStrb = new StringBuffer();
    mStrb.append(JS_HEXPAD);
    mStrb.append(Long.toHexString(pNumber.longValue()));
    return mStrb.substring(mStrb.length()-JS_HEXPAD.length());
  }
  
  
  /**
   * Escapes a string for use inside a JS string literal.
   *
   * @param pOrig
   * @return
   */
  private String jsQuoteString(String pOrig) {
    final int l = pOrig != null ? pOrig.length() : 0;
    char mChar;
    StringBuffer mStrb = new StringBuffer();
    
    // Null and empty both give an empty literal body.
    if (pOrig == null || "".equals(pOrig) )return "";
    
    for(int mIter=0; mIter < l; mIter++){
      mChar = pOrig.charAt(mIter);
      if(mChar == '\"'){
        //if this is the end quote or beginning quote, add a \\ to escape, store \\"
        mStrb.append("\\\"");
      }else if(mChar == '\\'){
        //if this is a literal slash, replace so that \\\\ gets rendered \\
        mStrb.append("\\\\");
      }else if(mChar == '/'){
        //if this is a slash used in items like Date format, escape
        mStrb.append("\\/");
      }else if(mChar == '\b'){
        mStrb.append("\\b");
      }else if(mChar == '\f'){
        mStrb.append("\\f");
      }else if(mChar == '\n'){
        mStrb.append("\\n");
      }else if(mChar == '\r'){
        mStrb.append("\\r");
      }else if(mChar == '\t'){
        mStrb.append("\\t");
      }else if(Character.isLetterOrDigit(mChar) && mChar < 256){
        mStrb.append(mChar);
      }else{
        mStrb.append("\\u");
        mStrb.append(jsHex(new Integer(mChar)));
      }
    }
    
    return mStrb.toString();
  }
  
  /**
   * Builds the member name that serializeWrapper then quotes as a string. For example, "1st-name"
   * becomes "var1stu002dname": a leading digit gets the var prefix and '-' (0x2D) becomes u002d.
   */
  private String jsVarQuoteString(String pOrig) {
    final int l = pOrig != null ? pOrig.length() : 0;
    char mChar;
    StringBuffer mStrb = new StringBuffer();
    
    if (pOrig == null || "".equals(pOrig) )return "";
    
    for(int mIter=0; mIter < l; mIter++){
      mChar = pOrig.charAt(mIter);
      //this is for variable named entities in JS
      if((mIter == 0) && Character.isDigit(mChar)){
        //starts with a digit - use var to get around this
        mStrb.append(JS_VAR);
        mStrb.append(mChar);
      }else if(Character.isLetterOrDigit(mChar) && mChar < 256){
        mStrb.append(mChar);
      }else{
        //not a legal JS variable or member character - replace with u prefix
        mStrb.append(JS_VARSPCSTART);
        mStrb.append(jsHex(new Integer(mChar)));
      }
    }
    
    return mStrb.toString();
  }
  
  

  
  /**
   * Short and other Number subclasses pass through the Number check. Keep this list in step with
   * serializePrimitive, or an accepted type falls to its null default there.
   */
  private boolean isPrimitive(Object pObj){
    if(pObj == null){
      return false;
    }else if(pObj instanceof Boolean){
      return true;
    }else if(pObj instanceof Byte){
      return true;
    }else if(pObj instanceof Character){
      return true;
    }else if(pObj instanceof Double){
      return true;
    }else if(pObj instanceof Enum){
      return true;
    }else if(pObj instanceof Float){
      return true;
    }else if(pObj instanceof Integer){
      return true;
    }else if(pObj instanceof Long){
      return true;
    }else if(pObj instanceof Number){
      return true;
    }else if(pObj instanceof String){
      return true;
    }else if(pObj instanceof Void){
      return true;
    }else{
      //default case
      return false;
    }
  }
  
  
  /**
   * Also filters reflective types. Introspector reports a "class" property for every bean, and its
   * Class value is a Type, so this keeps it out of the output.
   */
  private boolean isSerializable(Object pObj){
    if(pObj == null){
      return false;
    }else if(pObj instanceof Type){
      return false;
    }else{
      return true;
    }
  }
  
  
  /**
   * Reference arrays and primitive arrays such as int[] both match.
   */
  private boolean isArray(Object pObj){
    if(pObj == null){
      return false;
    }else if(pObj.getClass().isArray()){
      return true;
    }else{
      return false;
    }
  }
  
  
  private String serializeNull(Object pObj){
    return JS_NULL;
  }
  
  
  private String serializeBoolean(Boolean pBool){
    return pBool.toString();
  }
  
  
  private String serializeByte(Byte pByte){
    return pByte.toString();
  }
  
  
  private String serializeCharacter(Character pChar){
    return serializeString(pChar.toString());
  }
  
  
  
  private String serializeDouble(Double pDouble){
    return serializeNumber(pDouble);
  }
  
  
  /**
   * Uses toString, which an enum may override, rather than name().
   */
  private String serializeEnum(Enum pEnum){
    return serializeString(pEnum.toString());
  }
  
  
  private String serializeFloat(Float pFloat){
    return serializeNumber(pFloat);
  }
  
  
  private String serializeInteger(Integer pInt){
    return serializeNumber(pInt);
  }
  
  
  private String serializeLong(Long pLong){
    return serializeNumber(pLong);
  }
  
  
  private String serializeNumber(Number pNumber){
    return pNumber.toString();
  }
  
  
  private String serializeString(String pStr){
    StringBuffer mStrb= new StringBuffer();
    mStrb.append(START_STRING);
    mStrb.append(jsQuoteString(pStr));
    mStrb.append(END_STRING);
    return mStrb.toString();
  }
  
  
  private String serializeShort(Short pShort){
    return serializeNumber(pShort);
  }
  
  
  private String serializeVoid(Void pVoid){
    return serializeNull(pVoid);
  }
  
  
  private String serializePrimitive(Object pObj){
    if(pObj == null){
      return serializeNull(pObj);
    }else if(pObj instanceof Boolean){
      return serializeBoolean((Boolean)pObj);
    }else if(pObj instanceof Byte){
      return serializeByte((Byte)pObj);
    }else if(pObj instanceof Character){
      return serializeCharacter((Character)pObj);
    }else if(pObj instanceof Double){
      return serializeDouble((Double)pObj);
    }else if(pObj instanceof Enum){
      return serializeEnum((Enum)pObj);
    }else if(pObj instanceof Float){
      return serializeFloat((Float)pObj);
    }else if(pObj instanceof Integer){
      return serializeInteger((Integer)pObj);
    }else if(pObj instanceof Long){
      return serializeLong((Long)pObj);
    }else if(pObj instanceof String){
      return serializeString((String)pObj);
    }else if(pObj instanceof Short){
      return serializeShort((Short)pObj);
    }else if(pObj instanceof Void){
      return serializeVoid((Void)pObj);
    }else if(pObj instanceof Number){
      return serializeNumber((Number)pObj);
    }else{
      //this is the default if there is a type cast problem with the instanceof
      return serializeNull(pObj);
    }
  }
  
  
  private String serializeArray(Object pArr){
    StringBuffer mStrb = new StringBuffer();
    if(pArr == null){
      return serializeNull(pArr);
    }
    
    mStrb.append(START_ARRAY);
    int mIter = 0;
    for( mIter = 0; mIter < Array.getLength(pArr); mIter++ ){
      //comma delimiter as required by JS
      mStrb.append(serializeObject(Array.get(pArr, mIter)));
      if(mIter < (Array.getLength(pArr)-1)){
        mStrb.append(NEXT_ELEMENT);
      }
    }
    mStrb.append(END_ARRAY);
    
    return mStrb.toString();
  }
  
  
  private String serializeMap(java.util.Map pMap){
    java.util.Iterator mIterator = null;
    Object mKey = null;
    Object mObj = null;
    StringBuffer mStrb = new StringBuffer();
    
    if(pMap == null){
      return serializeNull(pMap);
    }
    
    mIterator = pMap.keySet().iterator();
    
    if(mIterator == null){
      return serializeNull(pMap);
    }

    mStrb.append(START_OBJECT);
    // The first entry is written before the loop so commas fall only between entries; an empty map
    // gives "{}".
    if( mIterator.hasNext() ) {
      mKey = mIterator.next();
      mObj = pMap.get(mKey);
      // Keys that are not Strings, including null, are not used as names; such entries get a
      // generated var name from vCounter instead.
      if(mKey != null && mKey instanceof String){
        mStrb.append(serializeWrapper((String)mKey, mObj, false));
      }else{
        mStrb.append(serializeWrapper(null, mObj, false));
      }
      
      while( mIterator.hasNext() ){
        //this is where comma separators are used per the JS spec
        mStrb.append(NEXT_ELEMENT);
        mKey = mIterator.next();
        mObj = pMap.get(mKey);
        if(mKey != null && mKey instanceof String){
          mStrb.append(serializeWrapper((String)mKey, mObj, false));
        }else{
          mStrb.append(serializeWrapper(null, mObj, false));
        }
      }
    }
    mStrb.append(END_OBJECT);
    return mStrb.toString();
  }
  
  
  private String serializeIterable(Iterable pIter){
    java.util.Iterator mIterator = null;
    Object mObj = null;
    StringBuffer mStrb = new StringBuffer();
    
    if(pIter == null){
      return serializeNull(pIter);
    }
    
    mIterator = pIter.iterator();
    
    if(mIterator == null){
      return serializeNull(pIter);
    }
    
    mStrb.append(START_ARRAY);
    // The first element is written outside the loop so no comma trails the last one; an empty
    // Iterable gives "[]".
    if( mIterator.hasNext() ) {
      mObj = mIterator.next();
      mStrb.append(serializeObject(mObj));
      
      while( mIterator.hasNext() ){
        //this is where comma separators are used per the JS spec
        mStrb.append(NEXT_ELEMENT);
        mObj = mIterator.next();
        mStrb.append(serializeObject(mObj));
      }
    }
    mStrb.append(END_ARRAY);
    return mStrb.toString();
  }
  
  
  private String serializeCompositeObject(Object pObj){
    StringBuffer mStrb = new StringBuffer();
    Object mMemberObj = null;
    Class mClass = null;
    Method mMethod = null;
    Field[] mFields = null;
    BeanInfo mBI = null;
    PropertyDescriptor[] mProps = null;
    
    // HashMap, so member order in the output is not fixed. Public fields are added after bean
    // properties, so a field with the same name as a property replaces its value.
    java.util.Map mMap = new java.util.HashMap();
    
    if(pObj == null){
      return serializeNull(pObj);
    }
    
    if(!isSerializable(pObj)){
      return serializeNull(pObj);
    }
    
    mClass = pObj.getClass();
    
    if(mClass == null){
      return serializeNull(pObj);
    }
      
    try {
      mBI = java.beans.Introspector.getBeanInfo(mClass);
    } catch( java.beans.IntrospectionException eIE ) {
      eIE.printStackTrace();
      mBI = null;
    }
    
    if(mBI != null){
      mProps = mBI.getPropertyDescriptors();
      if(mProps != null){
        for(int mIter = 0; mIter < mProps.length; mIter++){
          mMemberObj = null;
          
          mMethod = mProps[mIter].getReadMethod();
          
          //write-only properties have no read method
          if(mMethod != null){
            try {
              // The null argument array means the getter is called with no arguments. A getter
              // that throws is logged and that member is dropped.
              mMemberObj = mMethod.invoke(pObj, null);
            } catch( IllegalArgumentException eIArE ) {
              eIArE.printStackTrace();
              mMemberObj = null;
            } catch( IllegalAccessException eIAcE ) {
              eIAcE.printStackTrace();
              mMemberObj = null;
            } catch( InvocationTargetException eITE ) {
              eITE.printStackTrace();
              mMemberObj = null;
            }
          }
          
          // Null values are left out entirely, whereas null array or list elements are written as
          // null.
          if(isSerializable(mMemberObj)){
            mMap.put(mProps[mIter].getName(), mMemberObj);
          }
          
        }
      }
    }
    
    mFields = mClass.getFields();
    
    if(mFields != null){
      for(int mIter = 0; mIter < mFields.length; mIter++){
        mMemberObj = null;
        
        try {
          mMemberObj = mFields[mIter].get(pObj);
        } catch( IllegalArgumentException eIArE ) {
          eIArE.printStackTrace();
          mMemberObj = null;
        } catch( IllegalAccessException eIAcE ) {
          eIAcE.printStackTrace();
          mMemberObj = null;
        }
        
        if(isSerializable(mMemberObj)){
          mMap.put(mFields[mIter].getName(), mMemberObj);
        }
        
      }
    }
    
    mStrb.append(serializeMap(mMap));
    mMap.clear();
    mMap = null;
    
    return mStrb.toString();
  }
  
  
  /**
   * Serialize as a JSON member component.
   * This method does not find 'names' for member type objects.  That is responsibility
   * of the caller.
   *
   *
   * @param pObj
   * @return
   */
  private String serializeObject(Object pObj){
    if(pObj == null){
      return serializeNull(pObj);
    }else if(isPrimitive(pObj)){
      return serializePrimitive(pObj);
    }else if(isArray(pObj)){
      return serializeArray(pObj);
    }else if(pObj instanceof java.util.Map){
      return serializeMap((java.util.Map)pObj);
    }else if(pObj instanceof Iterable){
      return serializeIterable((Iterable)pObj);
    }else{
      return serializeCompositeObject(pObj);
    }
  }
  
  /**
   * Serialize a name and value pair( key-value ).
   * Without a name, a generated "var" name with a running counter is used.
   * When enclosed, the pair is wrapped in an object literal {}.
   *
   * @param pName
   * @param pObj
   * @return
   */
  private String serializeWrapper(String pName, Object pObj, boolean pEnclosed){
    StringBuffer mStrb = new StringBuffer();
    // Only the public serialize passes true. Map entries are written bare inside their enclosing
    // braces.
    if(pEnclosed){
      mStrb.append(START_OBJECT);
    }
    
    if(pName == null || "".equals(pName)){
      //use a counter to provide var names - not ideal
      //better implementation is to do this with an annotation on the member variable
      //like @JSField(var="varName") and let the serializer use this name
      mStrb.append(JS_VAR);
      // The generated name is written without quotes, unlike a given name, which goes through
      // serializeString.
      mStrb.append(vCounter++);
    }else{
      mStrb.append(serializeObject(jsVarQuoteString(pName)));
    }
    
    mStrb.append(ASSIGN_ELEMENT);
    mStrb.append(serializeObject(pObj));
    if(pEnclosed){
      mStrb.append(END_OBJECT);
    }
    
    return mStrb.toString();
  }
  
  

  /**
   * This is the only public method.
   *
   *
   * @param pName
   * @param pObj
   * @return
   */
  public String serialize(String pName, Object pObj){
    // Example: on a fresh instance, serialize("total", 5) returns {"total":5} and serialize(null,
    // 5) returns {var0:5}.
    return serializeWrapper(pName, pObj, true);
  }
  
  

}
