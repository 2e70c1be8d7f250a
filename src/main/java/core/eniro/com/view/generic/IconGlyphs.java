package core.eniro.com.view.generic;

import java.util.HashMap;

/**
 * Maps icon names to the strings drawn with the icon font in SelvimexIconTextView.
 */
public class IconGlyphs {
    /**
     * Static, so every caller shares the same table. HashMap is not synchronized; writes occur
     * only in the static initializer, which the JVM completes before another thread can call
     * getGlyph.
     */
    private static HashMap<String, String> glyphMap = new HashMap<String, String>();

    static {
        // Keys are the exact strings a caller supplies, and the lookup is case-sensitive, so
        // "icon_airplane" finds nothing. Each put replaces any earlier value for the same key, so
        // if a key were repeated only its last glyph would be kept.
        glyphMap.put("ICON_AIRPLANE", "\u2708");
        glyphMap.put("ICON_ALERT", "\u26A0");
        glyphMap.put("ICON_ALERTOUTLINE", "\uE009");
        glyphMap.put("ICON_AREA", "\uE010");
        // The two escapes here form one surrogate pair, so length() of this value is 2 although it
        // is a single character. Code that measures or slices these values must count code points,
        // not chars.
        glyphMap.put("ICON_ATM", "\uD83C\uDFE7");
        glyphMap.put("ICON_BIKE", "\uD83D\uDEB2");
        glyphMap.put("ICON_BIKING", "\uD83D\uDEB4");
        glyphMap.put("ICON_BINOCULARS", "\uE058");
        glyphMap.put("ICON_BLACKCIRCLE", "\u25CF");
        glyphMap.put("ICON_BLACKLARGECIRCLE", "\u2B24");
        glyphMap.put("ICON_BRANCHLEFT", "\uE032");
        glyphMap.put("ICON_BRANCHRIGHT", "\uE033");
        glyphMap.put("ICON_BREAD", "\uD83C\uDF5E");
        glyphMap.put("ICON_BRIEFCASE", "\uD83D\uDCBC");
        glyphMap.put("ICON_BUS", "\uD83D\uDE8D");
        glyphMap.put("ICON_CALENDAR", "\uD83D\uDCC5");
        glyphMap.put("ICON_CAMERA", "\uD83D\uDCF7");
        glyphMap.put("ICON_CAN", "\uE039");
        glyphMap.put("ICON_CAPTAINSHAT", "\uE060");
        glyphMap.put("ICON_CAR", "\uD83D\uDE98");
        glyphMap.put("ICON_CART", "\uE500");
        glyphMap.put("ICON_CHAT", "\uD83D\uDCAC");
        glyphMap.put("ICON_CHECKCIRCLE", "\uE002");
        glyphMap.put("ICON_CLEAR", "\u2421");
        glyphMap.put("ICON_CLOCK", "\u23F2");
        glyphMap.put("ICON_CLOSETHIN", "\uE003");
        glyphMap.put("ICON_COCKTAILGLASS", "\uD83C\uDF78");
        glyphMap.put("ICON_COFFEECUP", "\u2615");
        glyphMap.put("ICON_COG", "\u2699");
        glyphMap.put("ICON_COLUMNS", "\uE9A2");
        glyphMap.put("ICON_COMPOSE", "\uE048");
        glyphMap.put("ICON_CONTRACT", "\uEE01");
        glyphMap.put("ICON_COTTAGE", "\uE00D");
        glyphMap.put("ICON_CROSSCOUNTRYSKIING", "\uE00B");
        glyphMap.put("ICON_CROSSHAIR", "\u2316");
        glyphMap.put("ICON_DOCUMENT", "\uD83D\uDDCE");
        glyphMap.put("ICON_DOTDOTDOT", "\uE004");
        glyphMap.put("ICON_DOUBLE_ARROW_LEFT", "\uE047");
        glyphMap.put("ICON_DOUBLE_ARROW_RIGHT", "\uE046");
        // Lowercase hex digits in a Java unicode escape mean the same as uppercase ones, so this
        // entry follows the same rule as the others.
        glyphMap.put("ICON_DOWNHILLSKIING", "\u26f7");
        glyphMap.put("ICON_DOWNLOAD", "\uEB01");
        glyphMap.put("ICON_DROPDOWN", "\u25BE");
        glyphMap.put("ICON_EARTH", "\uD83C\uDF0D");
        glyphMap.put("ICON_EMPTY_DOCUMENT", "\uD83D\uDDCB");
        glyphMap.put("ICON_ENVELOPE", "\u2709");
        glyphMap.put("ICON_EXPAND", "\u2922");
        glyphMap.put("ICON_FACEBOOK", "\uE024");
        glyphMap.put("ICON_FACEBOOKF", "\uE025");
        glyphMap.put("ICON_FERRY", "\u26f4");
        glyphMap.put("ICON_FILMFRAMES", "\uD83C\uDF9E");
        glyphMap.put("ICON_FLICKR", "\uE02E");
        glyphMap.put("ICON_FORK_AND_KNIFE", "\uD83C\uDF74");
        glyphMap.put("ICON_FORK_AND_KNIFE_2", "\uE014");
        glyphMap.put("ICON_FRIEDEGG", "\uE016");
        glyphMap.put("ICON_FRIEDEGG_AND_BACON", "\uE017");
        glyphMap.put("ICON_FUELPUMP", "\u26FD");
        glyphMap.put("ICON_GOOGLEPLUS", "\uE02F");
        glyphMap.put("ICON_GUESTHARBOUR", "\uE040");
        glyphMap.put("ICON_HAIRDRESSER", "\uE012");
        glyphMap.put("ICON_HAMBURGER", "\uD83C\uDF54");
        glyphMap.put("ICON_HEART", "\u2665");
        glyphMap.put("ICON_HELP", "\u2753");
        glyphMap.put("ICON_HOSPITALSIGN", "\uE01A");
        glyphMap.put("ICON_HOSPITALSIGN_ROUND", "\uE01B");
        glyphMap.put("ICON_HOSPITALSIGN_ROUND2", "\uE01C");
        // This surrogate pair mixes hex case in its second half; the compiler reads it the same as
        // the uppercase form.
        glyphMap.put("ICON_HOTDOG", "\uD83C\uDF2d");
        glyphMap.put("ICON_HOUSE", "\u2302");
        glyphMap.put("ICON_HOUSE_WITH_DASHED_BORDER", "\uE01D");
        glyphMap.put("ICON_HOUSE_WITH_FENCE", "\uE01E");
        glyphMap.put("ICON_INFO", "\u2139");
        glyphMap.put("ICON_INFO2", "\uE051");
        glyphMap.put("ICON_INSTAGRAM", "\uE027");
        glyphMap.put("ICON_KEY", "\uD83D\uDD11");
        glyphMap.put("ICON_LAYERS", "\uE007");
        glyphMap.put("ICON_LINE", "\uE011");
        glyphMap.put("ICON_LINKEDIN", "\uE02D");
        glyphMap.put("ICON_LIST", "\uED50");
        glyphMap.put("ICON_LOCATION", "\uD83D\uDCCC");
        glyphMap.put("ICON_LOCATION2", "\uD83D\uDCCD");
        glyphMap.put("ICON_LOCATIONA", "\uE000");
        glyphMap.put("ICON_LOCATIONB", "\uE001");
        glyphMap.put("ICON_MAILBOX", "\uD83D\uDCEE");
        glyphMap.put("ICON_MAKI_ROLL", "\uE015");
        glyphMap.put("ICON_MANSTANDING", "\uD83D\uDEB9");
        glyphMap.put("ICON_MEASURE", "\uD83D\uDCCF");
        // This entry and ICON_PLUS are plain ASCII characters rather than escapes, so they need no
        // special glyph in the font.
        glyphMap.put("ICON_MINUS", "-");
        glyphMap.put("ICON_MORE_VERTICAL", "\uE056");
        glyphMap.put("ICON_NATUREHARBOUR", "\uE041");
        glyphMap.put("ICON_NAVIGATE", "\uE670");
        glyphMap.put("ICON_NAVIGATEDOWN", "\uF501");
        glyphMap.put("ICON_NAVIGATELEFT", "\u25C5");
        glyphMap.put("ICON_NAVIGATERIGHT", "\u25BB");
        glyphMap.put("ICON_NAVIGATEUP", "\uF500");
        glyphMap.put("ICON_NOTES", "\uD83C\uDF9D");
        glyphMap.put("ICON_NO_ENTRY", "\u26d4");
        glyphMap.put("ICON_OFFICE_BUILDING", "\uD83C\uDFE2");
        glyphMap.put("ICON_OWL", "\uE052");
        glyphMap.put("ICON_PDF_DOCUMENT", "\uE01F");
        glyphMap.put("ICON_PENCIL", "\uD83D\uDD89");
        glyphMap.put("ICON_PHONE", "\uD83D\uDCDE");
        glyphMap.put("ICON_PHONECIRCLE", "\uE055");
        glyphMap.put("ICON_PILL", "\uD83D\uDC8A");
        glyphMap.put("ICON_PINTEREST", "\uE028");
        glyphMap.put("ICON_PIZZA", "\uD83C\uDF55");
        glyphMap.put("ICON_PLAY", "\u25B6");
        glyphMap.put("ICON_PLAYGROUND", "\uE050");
        glyphMap.put("ICON_PLUS", "+");
        glyphMap.put("ICON_PRICETAG", "\uE008");
        glyphMap.put("ICON_PRINT", "\u2399");
        glyphMap.put("ICON_PROFF", "\uE023");
        glyphMap.put("ICON_REJTA", "\uE020");
        glyphMap.put("ICON_REJTAEMPTY", "\uE021");
        glyphMap.put("ICON_REJTAHALF", "\uE022");
        glyphMap.put("ICON_RESTSTOP", "\uE045");
        glyphMap.put("ICON_ROADWORK", "\uE049");
        glyphMap.put("ICON_ROUNDABOUTLEFT", "\uE036");
        glyphMap.put("ICON_ROUNDABOUTRIGHT", "\uE038");
        glyphMap.put("ICON_ROUNDABOUTSTRAIGHT", "\uE037");
        glyphMap.put("ICON_ROUTING", "\uE672");
        glyphMap.put("ICON_ROWS", "\uE9A1");
        glyphMap.put("ICON_RSS", "\uE029");
        glyphMap.put("ICON_SANDWICH", "\uE03A");
        glyphMap.put("ICON_SCISSORS", "\u2704");
        glyphMap.put("ICON_SEARCH", "\uD83D\uDD0D");
        glyphMap.put("ICON_SHARE", "\uF601");
        glyphMap.put("ICON_SKIHIKING", "\uE00C");
        glyphMap.put("ICON_SKYPE", "\uE02C");
        glyphMap.put("ICON_SLEEPING_ACCOMODATION", "\uD83D\uDECC");
        glyphMap.put("ICON_SLIPROADLEFT", "\uE034");
        glyphMap.put("ICON_SLIPROADRIGHT", "\uE035");
        glyphMap.put("ICON_SNOWMOBILE", "\uE00A");
        glyphMap.put("ICON_SOCCER_BALL", "\u26BD");
        glyphMap.put("ICON_SOFTICECREAM", "\uD83C\uDF66");
        glyphMap.put("ICON_SPEEDCAMERA", "\uE042");
        glyphMap.put("ICON_SUBWAY", "\uD83D\uDE87");
        glyphMap.put("ICON_SUBWAYSTATION", "\uE053");
        glyphMap.put("ICON_SWITCHLEFTRIGHT", "\uE005");
        glyphMap.put("ICON_SWITCHUPDOWN", "\uE006");
        glyphMap.put("ICON_TAXI", "\uD83D\uDE96");
        glyphMap.put("ICON_THAI_BOWL", "\uE019");
        glyphMap.put("ICON_TOILETPAPERROLL", "\uE018");
        glyphMap.put("ICON_TOLLROAD", "\uE043");
        glyphMap.put("ICON_TOOTH", "\uE013");
        glyphMap.put("ICON_TRAFFICWARNING", "\uE044");
        glyphMap.put("ICON_TRAIN", "\uD83D\uDE86");
        glyphMap.put("ICON_TRAM", "\uD83D\uDE8A");
        glyphMap.put("ICON_TRASHCAN", "\uD83D\uDDD1");
        glyphMap.put("ICON_TULIP", "\uD83C\uDF37");
        glyphMap.put("ICON_TURNLEFT", "\uE030");
        glyphMap.put("ICON_TURNRIGHT", "\uE031");
        glyphMap.put("ICON_TWITTER", "\uE026");
        glyphMap.put("ICON_TWO_CARS", "\uE061");
        glyphMap.put("ICON_UPLOAD", "\uEB41");
        glyphMap.put("ICON_USER", "\uD83D\uDC64");
        glyphMap.put("ICON_USERS", "\uD83D\uDC65");
        glyphMap.put("ICON_WALKING", "\uD83D\uDEB6");
        glyphMap.put("ICON_WEBSHOP", "\uEA31");
        glyphMap.put("ICON_WINDTURBINE", "\uE054");
        glyphMap.put("ICON_WINEGLASS", "\uD83C\uDF77");
        glyphMap.put("ICON_YOUTUBE", "\uE02A");
        glyphMap.put("ICON_YOUTUBEPLAY", "\uE02B");
    }

    /**
     * Plain map lookup with no fallback: an unknown key, including null, returns null.
     * SelvimexIconTextView passes that result straight to setText. Each call for the same key
     * returns the same String instance from the table.
     */
    public static String getGlyph(String key) {
        return glyphMap.get(key);
    }
}
