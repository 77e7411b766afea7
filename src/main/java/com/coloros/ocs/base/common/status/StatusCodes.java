/*
 * Maps a status code to a message string. Each known code returns text produced by
 * StringDecoder.decode on every call, so nothing is cached. The codes fall into two ranges, -1 to
 * 14 and 1001 to 1008, which an outer and a nested switch handle. Any other code gets a decoded
 * prefix with the number appended.
 */
package com.coloros.ocs.base.common.status;

public class StatusCodes {
    // Returns the message text for a status code.
    public static String getStatusText(int i) {
        // The outer switch covers -1 to 14. Any other value drops into the default branch, which
        // switches on the same value again.
        switch (i) {
            case -1:
                return com.dralefen.StringDecoder.decode("");
            case 0:
                return com.dralefen.StringDecoder.decode("");
            case 1:
                return com.dralefen.StringDecoder.decode("");
            case 2:
                return com.dralefen.StringDecoder.decode("");
            case 3:
                return com.dralefen.StringDecoder.decode("");
            case 4:
                return com.dralefen.StringDecoder.decode("");
            case 5:
                return com.dralefen.StringDecoder.decode("");
            case 6:
                return com.dralefen.StringDecoder.decode("");
            case 7:
                return com.dralefen.StringDecoder.decode("");
            case 8:
                return com.dralefen.StringDecoder.decode("");
            case 9:
                return com.dralefen.StringDecoder.decode("");
            case 10:
                return com.dralefen.StringDecoder.decode("");
            case 11:
                return com.dralefen.StringDecoder.decode("");
            case 12:
                return com.dralefen.StringDecoder.decode("");
            case 13:
                return com.dralefen.StringDecoder.decode("");
            case 14:
                return com.dralefen.StringDecoder.decode("");
            default:
                // This is the second range, 1001 to 1008; a code such as 15 or 1009 matches
                // neither range and falls to the default below.
                switch (i) {
                    case 1001:
                        return com.dralefen.StringDecoder.decode("");
                    case 1002:
                        return com.dralefen.StringDecoder.decode("");
                    case 1003:
                        return com.dralefen.StringDecoder.decode("");
                    case 1004:
                        return com.dralefen.StringDecoder.decode("");
                    case 1005:
                        return com.dralefen.StringDecoder.decode("");
                    case 1006:
                        return com.dralefen.StringDecoder.decode("");
                    case 1007:
                        return com.dralefen.StringDecoder.decode("");
                    case 1008:
                        return com.dralefen.StringDecoder.decode("");
                    default:
                        // For an unknown code, the decoded prefix is followed by the code in
                        // decimal, so 42 ends in "42" and -5 ends in "-5". The 32 is only the
                        // starting capacity, and the builder grows if needed.
                        return new StringBuilder(32).append(com.dralefen.StringDecoder.decode("")).append(i).toString();
                }
        }
    }
}
