/*
 * Reduces a separated string of fragments to at most four values, each recognised by a marker in
 * its fragment, and rebuilds them into a string with a fixed order. ApiRequest uses it to format
 * the payload parameter.
 */
package app.net.request;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

public class ResponseParser {

  /**
   * Works like the other extractors, but it also rejects a fragment that starts with a given
   * prefix, even when the marker is present.
   */
  private static String extractFieldThree(String fragment) {
    if (fragment.contains(StringDecoder.decode("")) && !fragment.startsWith(
        StringDecoder.decode(""))) {
      return extractValue(fragment);
    }
    return null;
  }

  private static String extractFieldTwo(String fragment) {
    if (!fragment.contains(StringDecoder.decode(""))) {
      return null;
    }
    return extractValue(fragment);
  }

  // Takes the part after the separator, stripping unwanted characters from it.
  private static String extractValue(String fragment) {
    // split takes a regular expression. Only parts[1] is kept, so text after a second separator is
    // dropped, and a fragment with no separator yields null.
    String[] parts = fragment.split(StringDecoder.decode(""));
    if (parts.length > 1) {
      String result = parts[1];
      return result.contains(StringDecoder.decode("")) ? result.replaceAll(
          StringDecoder.decode(""), "")
          : result;
    }
    return null;
  }

  private static String extractFieldFour(String fragment) {
    if (!fragment.contains(StringDecoder.decode(""))) {
      return null;
    }
    return extractValue(fragment);
  }

  private static String extractFieldOne(String fragment) {
    if (!fragment.contains(StringDecoder.decode(""))) {
      return null;
    }
    return extractValue(fragment);
  }

  public static String formatFields(String input) {
    if (TextUtils.isEmpty(input)) {
      return "";
    }
    // Each field keeps the first non-empty value found while scanning left to right. A segment
    // whose extractor returns null or empty leaves that field open for later segments. For
    // example, with segments A then B where only B contains field one's marker, field one comes
    // from B.
    String[] segments = input.split(StringDecoder.decode(""));
    if (segments.length == 0) {
      return "";
    }
    String fieldOne = null, fieldTwo = null, fieldThree = null, fieldFour = null;
    for (String segment : segments) {
      if (TextUtils.isEmpty(fieldOne)) {
        fieldOne = extractFieldOne(segment);
      }
      if (TextUtils.isEmpty(fieldTwo)) {
        fieldTwo = extractFieldTwo(segment);
      }
      if (TextUtils.isEmpty(fieldThree)) {
        fieldThree = extractFieldThree(segment);
      }
      if (TextUtils.isEmpty(fieldFour)) {
        fieldFour = extractFieldFour(segment);
      }
    }
    // Fields are appended in the order one, two, three, four whatever the segment order, and empty
    // fields are skipped.
    StringBuilder builder = new StringBuilder();
    if (!TextUtils.isEmpty(fieldOne)) {
      builder.append(StringDecoder.decode("") + fieldOne + StringDecoder.decode(""));
    }
    if (!TextUtils.isEmpty(fieldTwo)) {
      builder.append(StringDecoder.decode("") + fieldTwo + StringDecoder.decode(""));
    }
    if (!TextUtils.isEmpty(fieldThree)) {
      builder.append(StringDecoder.decode("") + fieldThree + StringDecoder.decode(""));
    }
    if (!TextUtils.isEmpty(fieldFour)) {
      builder.append(StringDecoder.decode("") + fieldFour + StringDecoder.decode(""));
    }
    String result = builder.toString();
    // When the result ends with the given suffix, substring drops only the single last character.
    return result.endsWith(StringDecoder.decode("")) ? result.substring(0, result.length() - 1)
        : result;
  }
}
