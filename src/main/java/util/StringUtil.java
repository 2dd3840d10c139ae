package util;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class StringUtil {
    // 11-digit mainland China mobile number.
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    /**
     * A view id not used by aapt, as View.generateViewId makes them: counts up from 1 and wraps
     * before 0x00FFFFFF, below the ids of generated resources.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = nextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (nextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
