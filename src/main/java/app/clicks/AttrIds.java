/*
 * Declares two constant tables of integer identifiers as public static arrays, with no behaviour
 * of their own; other code reads them by index or iterates over them.
 */
package app.clicks;

public abstract class AttrIds
{
   /**
    * Thirty ascending values; final fixes only the array reference, so any caller can still
    * overwrite individual elements.
    */
   public static final int[] attrIds = {
           2130968640,
           2130968641,
           2130968642,
           2130968643,
           2130968644,
           2130968645,
           2130968646,
           2130968647,
           2130968648,
           2130968649,
           2130968650,
           2130968651,
           2130968652,
           2130968654,
           2130968655,
           2130968656,
           2130968657,
           2130968658,
           2130968659,
           2130968660,
           2130968661,
           2130968662,
           2130968663,
           2130968664,
           2130968665,
           2130968666,
           2130968667,
           2130968668,
           2130968669,
           2130968670,
   };

   /**
    * Ten consecutive ascending values, shared and mutable in the same way as attrIds.
    */
   public static final int[] otherAttrIds = {
           2130969406,
           2130969407,
           2130969408,
           2130969409,
           2130969410,
           2130969411,
           2130969412,
           2130969413,
           2130969414,
           2130969415,
   };
}
