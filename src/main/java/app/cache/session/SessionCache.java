/*
 * Keeps one rotating session token: the first refresh creates it, and later refreshes either
 * regenerate it or only slide its timestamp. The token is regenerated when pending is set, after
 * 30 idle minutes, or on a new local calendar day; valid is true only right after creation or
 * regeneration.
 */
package app.cache.session;

import app.log.Log2;
import com.dralefen.StringDecoder;

import java.util.Calendar;
import java.util.UUID;

public class SessionCache {


    private long timeoutMillis;
    private volatile boolean pending;
    private Token token;

    /**
     * Non-static, so it reads timeoutMillis and clears pending on its owner.
     */
    private class Token {


        String value;
        private long timestamp;
        boolean valid;


        Token(long touchTime){
            value = UUID.randomUUID()
                    .toString()
                    .replace(
                            StringDecoder.decode(""), "");

            // The value is the UUID text minus the decoded substring, followed by the decoded
            // separator and the time in milliseconds.
            value = value + StringDecoder.decode("") + touchTime;
            this.timestamp = touchTime;
            this.valid = true;
            pending = false;
        }


        private void regenerate(long timestamp) {
            Log2.i(StringDecoder.decode(""), StringDecoder.decode(""));
            value = UUID.randomUUID().toString();
            value = value.replace(StringDecoder.decode(""), "");
            value = value + StringDecoder.decode("") + timestamp;
            this.timestamp = timestamp;
            this.valid = true;
        }

        private boolean isExpired(long lastTime, long nowTime) {
            // Measured from the last touch: with 1,800,000 ms, touches at 10:00 and 10:29 keep the
            // token, and a touch at 10:59 then regenerates it.
            return nowTime - lastTime >= timeoutMillis;
        }


        private boolean isDifferentDay(long lastTime, long nowTime) {
            // Uses the default time zone, so touches at 23:50 and 00:10 the next day regenerate
            // the token after only 20 minutes.
            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(lastTime);
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTimeInMillis(nowTime);
            return lastCal.get(Calendar.YEAR) != nowCal.get(Calendar.YEAR)
                    || lastCal.get(Calendar.DAY_OF_YEAR) != nowCal.get(Calendar.DAY_OF_YEAR);
        }


        /**
         * 更新token：有待处理标记、超过超时时间或跨天时重新生成token，否则只更新时间。
         */
        void touch(long nowTime) {
            if (pending) {
                // 有待处理标记时直接重新生成token
                pending = false;
                regenerate(nowTime);
                return;
            }
            // 拿到上一次touch生效的时间和此次调用处的时间，间隔超过30分钟，或凌晨过期更新token
            if (isExpired(timestamp, nowTime) || isDifferentDay(timestamp, nowTime)) {
                regenerate(nowTime);
            } else {
                // 未过期且同一天：只更新时间，valid置为false
                timestamp = nowTime;
                // isValid now reports false, so valid marks a fresh token rather than a live one.
                valid = false;
            }
        }
    }

    /**
     * 清除当前的token。
     */
    public void clear() {
        token = null;
        pending = false;
    }

    /**
     * @return 当前的token值是否有效
     */
    public boolean isValid() {
        // Reading token once into a local keeps a concurrent clear from nulling it between the
        // check and the use.
        Token current = token;
        if (current == null) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return false;
        }

        return current.valid;
    }

    public String getToken() {
        Token current = token;
        if (current == null) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return "";
        }
        return current.value;
    }

    /**
     * Called by the registry; the first call only creates the token, and expiry checks begin with
     * the second call.
     */
    void refresh(long nowTime) {
        Token current = token;
        if (current == null) {
            Log2.i(StringDecoder.decode(""), StringDecoder.decode(""));
            token = new Token(nowTime);
        } else {
            current.touch(nowTime);
        }
    }


    public SessionCache() {
        timeoutMillis = 30 * 60 * 1000L;

        pending = false;
        token = null;
    }
}
