// Stand-in for the sign-in SDK's id table of its area code list (the maker's account SDK, not served).
package app.passport;

import com.xiaomi.mitime.R;

public final class IdRes {
    public static final int area = R.id.area;
    public static final int area_code = R.id.area_code;
    public static final int section_header = R.id.section_header;
    public static final int section_header_layout = R.id.section_header_layout;

    private IdRes() {
    }
}
