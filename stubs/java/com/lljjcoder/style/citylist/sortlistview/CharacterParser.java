// Stand-in for the lljjcoder citypicker library (com.lljjcoder.*), which no registry here serves:
// turns Chinese text into pinyin with the character table com/lljjcoder/pinyin.txt.
package com.lljjcoder.style.citylist.sortlistview;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Chinese to pinyin, one syllable per character, without tones. The table has one line per
 * character ("杭 hang") and covers the characters of the city names in the data file.
 */
public class CharacterParser {
    private static final String TABLE = "/com/lljjcoder/pinyin.txt";
    private static CharacterParser instance;
    private final Map<Character, String> syllables = new HashMap<>();

    private CharacterParser() {
        try (InputStream in = CharacterParser.class.getResourceAsStream(TABLE)) {
            if (in == null) {
                throw new IllegalStateException("missing " + TABLE);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2 && parts[0].length() == 1) {
                    syllables.put(parts[0].charAt(0), parts[1]);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + TABLE, e);
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The pinyin of every character, run together in lower case ("杭州市" gives "hangzhoushi").
     * A character that is not in the table is kept as it is.
     */
    public String getSelling(String chs) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char ch = chs.charAt(i);
            String syllable = syllables.get(ch);
            builder.append(syllable != null ? syllable : String.valueOf(ch));
        }
        return builder.toString();
    }
}
