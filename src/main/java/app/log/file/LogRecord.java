/*
 * Formats seven text parts into one log line, led by the time at which toString is called rather
 * than when the record was built; each part follows a decoded separator.
 */
package app.log.file;

import com.dralefen.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import util.common.StringUtils2;

/**
 * 日志记录.
 */
public final class LogRecord {

    private String  part1;

    private String  part2;

    private String  part3;

    private String  part4;
    
    private String  part5;
    
    private String  part6;
    
    private String  part7;

    /**
     * 构造函数.
     */
    public LogRecord(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
        this.part1 = p1;
        this.part2 = p2;
        this.part3 = p3;
        this.part4 = p4;
        this.part5 = p5;
        this.part6 = p6;
        this.part7 = p7;
    }

    /**
     * @see Object#toString()
     * @return String
     */
    @Override
    public final String toString() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        String timenow = format.format(Calendar.getInstance().getTime());

        String message = "";

        StringBuffer buffer = new StringBuffer(timenow);
         // Parts 1 to 4 are appended in full; a null part becomes the text null through string
         // concatenation.
         buffer.append(StringDecoder.decode("") + part1);
         buffer.append(StringDecoder.decode("") + part2);
        buffer.append(StringDecoder.decode("") + part3);
         buffer.append(StringDecoder.decode("") + part4);
        
        // 后三项最多保留20个字符
        buffer.append(StringDecoder.decode("") +  (StringUtils2.isBlank(part5) ?  part5 : part5.length() >= 20 ? part5.substring(0, 20) : part5));
        buffer.append(StringDecoder.decode("") +  (StringUtils2.isBlank(part6) ?  part6 : part6.length() >= 20 ? part6.substring(0, 20) : part6));
        buffer.append(StringDecoder.decode("") +  (StringUtils2.isBlank(part7) ?  part7 : part7.length() >= 20 ? part7.substring(0, 20) : part7));
        message = buffer.toString();

        return message;
    }
    
}
