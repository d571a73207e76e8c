package org.gardavan.footstone.auth.utils;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Matches a text against a pattern in which "*" stands for any run of characters within one path
 * segment, so it never spans a "/".
 */
public class MatchUtil {

    public static boolean isLike(String text, String pattern) {
        if (text == null || pattern == null) {
            return false;
        }
        // A limit of -1 keeps empty pieces, so a leading or trailing "*" still becomes "[^/]*".
        // Quoting makes every other character literal.
        String regex = Arrays.stream(pattern.split("\\*", -1)).map(Pattern::quote)
                .collect(Collectors.joining("[^/]*"));
        return text.matches(regex);
    }
}
