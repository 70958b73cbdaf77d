/*
 * Builds a digest over a fixed alphabet from a name, a session key and a password mixed with an
 * instance key. A null or empty key falls back to the static default, so setDefaultKey affects
 * only instances keyed afterwards. oneWayHash XORs the inputs' characters with the previous output
 * character.
 */
package org.galdenix.ec.protsys;

public class TextHash
{

  /**
   * This string's length is the modulus that maps each XOR result to an output character.
   */
  private static String vPrintStr = "abcdefghijklmnopqrstuvwxyzZYXWVUTSRQPONMLKJIHGFEDCBA0123456789";
	private static String mDefKeyStr = "CHANGE_ME_DEFAULT_KEY";
  private String mKeyStr="";

	public void setDefaultKey(String pDefKeyStr)
	{
	 	
    if(pDefKeyStr!=null && !"".equals(pDefKeyStr))
    {
    	mDefKeyStr=pDefKeyStr;
    }
	}	
	public void setKey(String pKeyStr)
	{
    if(pKeyStr!=null && !"".equals(pKeyStr))
    {
      mKeyStr=pKeyStr;
    }
		else
		{
			
	      mKeyStr=mDefKeyStr;
		}
	}
	public TextHash()
	{  
		setKey(null);
	}
	public TextHash(String pKeyStr)
	{  
		setKey(pKeyStr);
	}
	
  //each output char is chained with the previous one and picked from vPrintStr
  public String oneWayHash(String pName,String pSessionKey,String pPassword)
  {
    int mPrtStrLength=vPrintStr.length();
    int mKeyLength=mKeyStr.length();
    int mNameLength=0;
    int mSessionKeyLength=0;
    int mPasswordLength=0;
    
    StringBuffer mHashb=new StringBuffer();
    char mCharPrt='\0';
    char mCharKey='\0';
    char mCharName='\0';
    char mCharSessionKey='\0';
    char mCharPassword='\0';
    
    if(pName==null)
    {
      pName="";
    }
    mNameLength=pName.length();
    if(pSessionKey==null)
    {
      pSessionKey="";
    }
    mSessionKeyLength=pSessionKey.length();
    if(pPassword==null)
    {
      pPassword="";
    }
    mPasswordLength=pPassword.length();
    int mMaxLength=mKeyLength>mNameLength?mKeyLength:mNameLength;
    mMaxLength=mMaxLength>mSessionKeyLength?mMaxLength:mSessionKeyLength;
    mMaxLength=mMaxLength>mPasswordLength?mMaxLength:mPasswordLength;
    // Output length is the longest of the four inputs; shorter inputs wrap by modulo, and empty
    // ones add zero to the XOR, so all-empty inputs give "".
    for(int mIter=0;mIter<mMaxLength;mIter++)
    {
      mCharKey='\0';    
      if(mKeyLength>0)
      {
        mCharKey=mKeyStr.charAt(mIter%mKeyLength);
      }
      mCharName='\0';    
      if(mNameLength>0)
      {
        mCharName=pName.charAt(mIter%mNameLength);
      }
      mCharSessionKey='\0';    
      if(mSessionKeyLength>0)
      {
        mCharSessionKey=pSessionKey.charAt(mIter%mSessionKeyLength);
      }
      mCharPassword='\0';    
      if(mPasswordLength>0)
      {
        mCharPassword=pPassword.charAt(mIter%mPasswordLength);
      }
      // Example: on the first step mCharPrt is zero, so if the inputs XOR to 97, then 97 % 62 = 35
      // selects 'Q', which then feeds the next step.
      mCharPrt=vPrintStr.charAt((mCharPrt^mCharName^mCharSessionKey^mCharPassword^mCharKey)%mPrtStrLength);
      mHashb.append(mCharPrt);
    }        
    return mHashb.toString();
  }  
}
