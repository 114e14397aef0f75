/*
 * Parses strings into boxed numbers and booleans, returning a caller-given default, or null in the
 * one-argument forms, when the text is not a valid number.
 */
package com.telvozo.pos.util;

public class DataParser
{
	
	
   public static Long asLong( String value, Long defaultValue )
   {
      Long number;
      try {
         // Only NumberFormatException is caught; Long.valueOf and Integer.valueOf throw it for
         // null too, so null text yields the default. Example: "42" gives 42, "4.2" gives the
         // default.
         number = Long.valueOf( value );
      } catch ( NumberFormatException numberFormatException ) {
         number = defaultValue;
      }

      return number;
   }

   public static Long asLong( String value )
   {
      return asLong( value, null );
   }

   public static Integer asInteger( String value )
   {
      return asInteger( value, null );
   }

   public static Integer asInteger( String value, Integer defaultValue )
   {
      Integer number;
      try {
         number = Integer.valueOf( value );
      } catch ( NumberFormatException numberFormatException ) {
         number = defaultValue;
      }

      return number;
   }

   public static Double asDouble( String value )
   {
      return asDouble( value, null );
   }

   public static Double asDouble( String value, Double defaultValue )
   {
      Double number;
      try {
         // Unlike the integer parsers, Double.valueOf throws NullPointerException for null, which
         // is not caught here; surrounding whitespace is accepted, so " 3.5 " gives 3.5.
         number = Double.valueOf( value );
      } catch ( NumberFormatException numberFormatException ) {
         number = defaultValue;
      }

      return number;
   }

   public static Boolean asBoolean(String value)
   {
       // Boolean.valueOf returns true only for "true" in any letter case; anything else, null
       // included, gives false.
       Boolean mParsed = false;
       try {
           mParsed = Boolean.valueOf(value);
       }
       catch (NumberFormatException exception) {

       }
       return mParsed;

   }
}
