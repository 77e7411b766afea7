/*
 * Maps strings to replacements through a static lookup table that is filled once, when the class
 * initializes, from key and value pairs produced by StringDecoder.decode. replace returns the
 * stored value for a known key and hands back its argument unchanged otherwise. The table is
 * private and only the static block writes to it, so its contents are fixed once the class is
 * loaded and every later call reads the same mappings.
 */
package com.huawei.updatesdk.text;

import com.dralefen.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class StringReplacer
{
  /**
   * This field is declared before the static block, so the map exists before the block fills it,
   * because static initializers run in textual order. Moving the field below the block would make
   * the puts hit a null reference.
   */
  private static final Map<String, String> table = new HashMap();
  
  // returns the mapped value, or the source itself when it has none
  public static String replace(String source)
  {
    // containsKey is checked first, so a key stored with a null value returns null instead of the
    // source. A null source is accepted by HashMap and comes back as null unless a null key was
    // stored.
    if (table.containsKey(source)) {
      return (String)table.get(source);
    }
    return source;
  }
  
  /**
   * Every key and value is decoded here during class initialization. If StringDecoder.decode
   * throws, initialization fails with ExceptionInInitializerError, and later uses of the class
   * raise NoClassDefFoundError.
   */
  static
  {
    // When two calls decode to the same key, the later put overwrites the earlier value. The order
    // of these lines therefore decides which replacement wins, and the table can hold fewer
    // entries than there are put calls.
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
    // To add a pair, write another put in this block. replace needs no change because it reads the
    // table directly.
    table.put(StringDecoder.decode(""), StringDecoder.decode(""));
  }
}
