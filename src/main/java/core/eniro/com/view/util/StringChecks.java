package core.eniro.com.view.util;

public class StringChecks {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True when the text holds at least one character that is not white space. */
    public static boolean hasText(CharSequence text) {
        return !isEmpty(text) && text.toString().trim().length() > 0;
    }
}
