package com.evmefen.esports.tools;

import java.text.Collator;
import java.util.Locale;

/**
 * Turns Chinese characters into the initial letter of their pinyin (other characters stay as
 * they are), enough for A-Z grouping. The letter is found by pinyin collation: each character is
 * placed among the first characters (by pinyin) of each initial.
 */
public class CharacterParser {

    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String BOUNDS = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    /**
     * Never empty: "#" for null or empty text.
     */
    public static String getSelling(String text) {
        if (text == null || text.isEmpty()) {
            return "#";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(c >= '\u4e00' && c <= '\u9fa5' ? initial(c) : c);
        }
        return sb.toString();
    }

    private static char initial(char c) {
        String s = String.valueOf(c);
        for (int i = BOUNDS.length() - 1; i > 0; i--) {
            if (COLLATOR.compare(s, String.valueOf(BOUNDS.charAt(i))) >= 0) {
                return LETTERS.charAt(i);
            }
        }
        return 'A';
    }
}
