/*
 * Checks user credentials against a table whose table and column names the caller supplies.
 * validatePlainPassword counts rows that match the user and the database password() of the given
 * password. generateEncryptedPassword runs that check, then hashes the stored column value with a
 * session key through TextHash, and validateEncryptedPassword recomputes that hash to compare it.
 * Failures return 0 or an empty string rather than throwing.
 */
package org.galdenix.ec.protsys;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.galdenix.ec.dbcon.DBManager;
import org.galdenix.ec.dbcon.DBQuery;

public class Auth
{

  /**
   * Returns 1 only when exactly one row matches; a null connection, any null or empty argument, or
   * a failed query gives 0.
   */
  public int validatePlainPassword(String pUser, String pPassword,String pSrcUserColumn, String pSrcPasswordColumn, String pTable)
  {
    int mFlag=0;
    int mCount=0;
    Connection mCon=null;
    PreparedStatement mStmt=null;
    ResultSet mRs=null;
    String mCmdStr=null;
    
    DBManager mDBM=new DBManager();
    mCon = mDBM.getConnection();
    if(mCon==null)
    {
      return mFlag;
    }
    if(pUser!=null && !"".equals(pUser))
    {  
      if(pPassword!=null && !"".equals(pPassword))
      {  
        if(pSrcUserColumn!=null && !"".equals(pSrcUserColumn))
        {  
          if(pSrcPasswordColumn!=null && !"".equals(pSrcPasswordColumn))
          {  
            if(pTable!=null && !"".equals(pTable))
            {  
              // Table and column names are appended into the SQL text because JDBC can bind only
              // values; the user and password are bound.
              mCmdStr= new StringBuffer("select count(*) from ").append(pTable).append(" where ").append(pSrcUserColumn).append("=? and ").append(pSrcPasswordColumn).append("= password(?)").toString();
              try
              {
                mStmt=mCon.prepareStatement(mCmdStr);
                mStmt.setString(1, pUser);
                mStmt.setString(2, pPassword);
                mRs=mStmt.executeQuery();
                while(mRs.next())
                {
                  try
                  {
                    // count(*) yields a single row whose value is read as a float and truncated; a
                    // read failure counts as no match.
                    mCount=(int)mRs.getFloat(1);
                  }
                  catch(Exception eE)
                  {
                    eE.printStackTrace();
                    mCount=0;
                  }
                }
              }
              catch(SQLException eSQLE)
              {
                eSQLE.printStackTrace();
                mCount=0;
              }
              if(mRs!=null)
              {
                try
                {
                  mRs.close();
                }
                catch(SQLException eSQLE)
                {
                  eSQLE.printStackTrace();
                }
              }
              mRs=null;
              if(mStmt!=null)
              {
                try
                {
                  mStmt.close();
                }
                catch(SQLException eSQLE)
                {
                  eSQLE.printStackTrace();
                }
              }
              mStmt=null;
              mDBM.closeConnection(mCon);
              // Clearing mCon keeps the final check from closing the connection again, so that
              // check runs only when an argument was missing.
              mCon=null;
              // Two or more matching rows also fail, so a duplicated user never validates.
              if(mCount==1)
              {
                mFlag=1;
              }
            }   
          }
        }
      }    
    }
    if(mCon!=null)
    {
      mDBM.closeConnection(mCon);
    }
    return mFlag;
  }  
  /**
   * A null or empty session key or hash returns 0 without reading the database.
   */
  public int validateEncryptedPassword(String pUser,String pSessionKey, String pEncryptedPassword,String pSrcUserColumn, String pSrcPasswordColumn, String pTable)
  {
    int mFlag=0;
    Object mObj=null;
    if(pSessionKey!=null && !"".equals(pSessionKey))
    {  
      if(pEncryptedPassword!=null && !"".equals(pEncryptedPassword))
      {  
        //get plain password from DB
        mObj=new DBQuery().fetchKeyEntity(pUser, pSrcUserColumn, pSrcPasswordColumn, pTable); 
        if(mObj!=null && (mObj instanceof String))
        {
          // new TextHash() takes the default key, so this matches generateEncryptedPassword only
          // while both see the same default key.
          if(pEncryptedPassword.equals(new TextHash().oneWayHash(pUser,pSessionKey,(String)mObj)))
          {
            mFlag=1;
          }
        }
      }
    }
    return mFlag;
  }
  public String generateEncryptedPassword(String pUser,String pSessionKey, String pPassword,String pSrcUserColumn, String pSrcPasswordColumn, String pTable)
  {
    String mEncryptedPassword="";
    Object mObj=new DBQuery().fetchKeyEntity(pUser, pSrcUserColumn, pSrcPasswordColumn, pTable);
    // Because of the && order, validatePlainPassword, which opens its own connection, runs only
    // once the stored value is known to be a String.
    if(mObj!=null && (mObj instanceof String) && validatePlainPassword(pUser, pPassword, pSrcUserColumn, pSrcPasswordColumn, pTable)==1)
    {  
      mEncryptedPassword=new TextHash().oneWayHash(pUser, pSessionKey, (String)mObj);
    }  
    return mEncryptedPassword;
  }  

}
