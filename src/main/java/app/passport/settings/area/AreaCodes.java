/*
 * list builds a fresh list on every call by turning each region code of CODES into its display
 * name and sorting by name without regard to case. Callers may change the returned list freely.
 */
package app.passport.settings.area;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The regions a phone number may belong to, with their calling codes, sorted by the region's name in the
 * device's language.
 */
public final class AreaCodes {
    public static class AreaItem {
        public final String name;
        public final String code;

        public AreaItem(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    /** ISO region and calling code. */
    private static final String[][] CODES = {
            {"AR", "+54"}, {"AU", "+61"}, {"BD", "+880"}, {"BR", "+55"}, {"CA", "+1"}, {"CN", "+86"},
            {"DE", "+49"}, {"EG", "+20"}, {"ES", "+34"}, {"FR", "+33"}, {"GB", "+44"}, {"HK", "+852"},
            {"ID", "+62"}, {"IN", "+91"}, {"IT", "+39"}, {"JP", "+81"}, {"KR", "+82"}, {"MO", "+853"},
            {"MX", "+52"}, {"MY", "+60"}, {"NG", "+234"}, {"NL", "+31"}, {"PH", "+63"}, {"PK", "+92"},
            {"PL", "+48"}, {"RU", "+7"}, {"SA", "+966"}, {"SG", "+65"}, {"TH", "+66"}, {"TR", "+90"},
            {"TW", "+886"}, {"UA", "+380"}, {"US", "+1"}, {"VN", "+84"}, {"ZA", "+27"},
    };

    private AreaCodes() {
    }

    public static List<AreaItem> list() {
        List<AreaItem> items = new ArrayList<>();
        for (String[] entry : CODES) {
            // A Locale with only a region gives that region's name in the default locale. For
            // example, {"US", "+1"} becomes an item with the local name for US and the code "+1";
            // CA and US both carry "+1".
            String name = new Locale("", entry[0]).getDisplayCountry();
            items.add(new AreaItem(name, entry[1]));
        }
        // compareToIgnoreCase sorts in plain UTF-16 order, not in language-aware collation order.
        Collections.sort(items, (a, b) -> a.name.compareToIgnoreCase(b.name));
        return items;
    }
}
