/*
 * Saves and reads string values in private SharedPreferences. The short forms always use the file
 * named "nsdk.db", and reads fall back to an empty string.
 */
package com.tordetix.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceUtil {

  public  static  void  saveString(Context context, String key, String value){
       saveStringToDb(context,"nsdk.db",key,value);
  }
  
  public  static  void  saveStringToDb(Context context, String dbName, String key, String value){
     // A null context or an empty file name or key turns the save into a silent no-op.
     if(context == null||TextUtils.isEmpty(dbName) || TextUtils.isEmpty(key)){
         return;
     }

     SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
     SharedPreferences.Editor editor = preferences.edit();
     editor.putString(key,value);
     // apply updates the in-memory values at once and writes to disk in the background, so a read
     // straight after this one already sees the new value.
     editor.apply();
  }
  
  public  static String getString(Context context,String key){
       return  getStringFromDb(context,"nsdk.db",key,"");
  }


  public  static String getStringFromDb(Context context, String dbName, String key, String defalutValue) {
      if(context == null||TextUtils.isEmpty(dbName) || TextUtils.isEmpty(key)){
          return  defalutValue;
      }

      SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);

      return preferences.getString(key, defalutValue);
  }
  
}
