/*
 * Wraps pinyin4j's per-character lookup behind one shared instance whose output format is fixed in
 * the constructor. query walks the text one char at a time and drops characters the table does not
 * know. It also removes readings that repeat once tones are stripped.
 */
package app.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Hanyu Pinyin readings of Chinese characters, from pinyin4j's table. Readings are lower case,
 * without tones, with "v" for "ü" (so they stay within a-z).
 */
public class PinyinDatabase {
    private static final PinyinDatabase INSTANCE = new PinyinDatabase();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinDatabase() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * One entry per character of text that has a reading, in order. A character with several
     * readings lists each once in pinyinArray (tones dropped); pinyin holds the first. Characters
     * without a reading (letters, digits, symbols) give no entry.
     */
    public ArrayList<PinyinEntry> query(String text) {
        ArrayList<PinyinEntry> entries = new ArrayList<>();
        if (text == null) {
            return entries;
        }
        for (int i = 0; i < text.length(); i++) {
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(text.charAt(i), format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format built in the constructor is a combination pinyin4j accepts, so this
                // path is not expected; it is rethrown unchecked so query needs no throws clause.
                throw new IllegalStateException(e);
            }
            // pinyin4j gives null for characters it has no reading for, such as Latin letters and
            // digits.
            if (readings == null || readings.length == 0) {
                continue;
            }
            // LinkedHashSet keeps first-seen order, e.g. readings ["a", "a", "b"] become
            // pinyinArray ["a", "b"] with pinyin "a".
            LinkedHashSet<String> distinct = new LinkedHashSet<>();
            for (String reading : readings) {
                distinct.add(reading);
            }
            PinyinEntry entry = new PinyinEntry();
            entry.pinyinArray = distinct.toArray(new String[0]);
            // Never out of range, because at least one reading was found above.
            entry.pinyin = entry.pinyinArray[0];
            entries.add(entry);
        }
        return entries;
    }

    public static class PinyinEntry {
        public String[] pinyinArray;
        public String pinyin;
    }
}
