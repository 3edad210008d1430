/*
 * Keeps regular expressions as string constants, along with static predicates that test whether a
 * whole input string matches one of them. isPassword uses the PASSWORD_PATTERN constant. The eight
 * matches...Pattern methods instead build their expression at call time with
 * decrypt_string.decrypt over a fixed int array. Every predicate goes through Pattern.matches,
 * which compiles the expression on each call and needs the entire input, not just part of it, to
 * match. The class holds no state, so the methods can be called in any order.
 */
package com.valtevio.rhsdk.config;

import com.common.decrypt_string;

import java.util.regex.Pattern;

/**
 * 正则工具类
 */
public class RegexValidator {

    // 正则表达式字符串
    public static final String IP_PATTERN = "^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";

    /**
     * Accepts exactly 18 characters: a nonzero digit and five more digits, a year starting 19 or
     * 2, month 01-12, day 01-31, three digits, then a final digit or uppercase X. The day is not
     * checked against the month, so a date part of 0231 passes.
     */
    public static final String ID_CARD_PATTERN = "^[1-9]\\d{5}(19|2\\d)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[1-2]\\d|3[0-1])\\d{3}[\\dX]$";

    public static final String EMAIL_PATTERN = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";

    /**
     * Eleven digits: a 1, a second digit from 3 to 9, then nine more; '12345678901' fails on its
     * second digit.
     */
    public static final String PHONE_PATTERN = "^1[3-9]\\d{9}$";

    /**
     * Allows 8 to 12 characters from '!' to '~', which is printable ASCII without space, and needs
     * at least one letter and one digit; 'abcdefgh' fails for lack of a digit, and 'abc 1234'
     * fails on the space.
     */
    public static final String PASSWORD_PATTERN = "^(?=.*[a-zA-Z])(?=.*[0-9])[!-~]{8,12}$";

    /**
     * Takes http, https or ftp, then '://', then a character that is not whitespace, '/', '$',
     * '.', '?' or '#', then any one character, then any run of non-whitespace.
     */
    public static final String URL_PATTERN = "^(https?|ftp)://[^\\s/$.?#].[^\\s]*$";

    /**
     * Allows 4 to 16 letters or digits with at least one letter, so '1234' fails and 'ab12'
     * passes.
     */
    public static final String USERNAME_PATTERN = "^(?=.*[a-zA-Z])[a-zA-Z0-9]{4,16}$";

    public static final String SIX_DIGIT_PATTERN = "^\\d{6}$";

    /**
     * Returns true only when the whole input satisfies PASSWORD_PATTERN; a null input makes
     * Pattern.matches throw NullPointerException instead of returning false.
     */
    public static boolean isPassword(String input) {
        return Pattern.matches(PASSWORD_PATTERN, input);
    }

    /**
     * The expression is rebuilt by decrypt_string.decrypt from the int array on every call, then
     * compiled and matched against the whole input. The seven methods below work the same way,
     * each with its own array.
     */
    public static boolean matchesFirstPattern(String input) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{58436, 26, 24, 32, 63, 114, 57, 96}), input);
    }

    public static boolean matchesSecondPattern(String input) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{679, 249, 143, 207, 211, 211, 215, 212, 152, 219, 193,
                211, 215, 142, 157, 136, 136, 252, 249, 251, 212, 136, 131, 137, 152, 132, 250, 137, 252, 249, 251, 212,
                250, 141, 131}), input);
    }

    public static boolean matchesThirdPattern(String input) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{31110, 216, 183, 221, 181, 171, 191, 219, 218, 226, 253,
                191, 251, 162}), input);
    }

    public static boolean matchesFourthPattern(String input) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{35590, 88, 46, 52, 51, 93, 54, 43, 51, 91, 122, 52, 93,
                54, 43, 50, 91, 93, 54, 43, 63, 91, 122, 93, 54, 55, 91, 57, 93, 54, 43, 63, 91, 93, 54, 43, 63, 91, 57,
                47, 90, 40, 46, 52, 51, 93, 54, 43, 51, 91, 122, 52, 93, 54, 43, 50, 91, 93, 54, 43, 63, 91, 122, 93,
                54, 55, 91, 57, 93, 54, 43, 63, 91, 93, 54, 43, 63, 91, 57, 47, 90, 40, 46, 52, 51, 93, 54, 43, 51, 91,
                122, 52, 93, 54, 43, 50, 91, 93, 54, 43, 63, 91, 122, 93, 54, 55, 91, 57, 93, 54, 43, 63, 91, 93, 54,
                43, 63, 91, 57, 47, 90, 40, 46, 52, 51, 93, 54, 43, 51, 91, 122, 52, 93, 54, 43, 50, 91, 93, 54, 43, 63,
                91, 122, 93, 54, 55, 91, 57, 93, 54, 43, 63, 91, 93, 54, 43, 63, 91, 57, 47, 34}), input);
    }

    public static boolean matchesFifthPattern(String input) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{57069, 179, 182, 220, 192, 212, 176, 177, 137, 150, 216,
                144, 197, 220, 212, 145, 223, 177, 137, 196, 177, 137, 150, 223, 144, 197, 221, 182, 220, 192, 212, 176,
                145, 220, 182, 221, 192, 223, 176, 196, 197, 221, 182, 220, 192, 212, 176, 145, 182, 220, 192, 223, 176,
                177, 137, 145, 222, 182, 221, 192, 220, 176, 196, 177, 137, 150, 222, 144, 182, 177, 137, 181, 176, 201}),
                input);
    }

    public static boolean matchesSixthPattern(String input) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{60391, 185, 207, 216, 218, 201, 205, 188, 134, 202, 157,
                166, 202, 189, 186, 206, 188, 134, 202, 157, 166, 202, 189, 215, 202, 222, 186, 156, 211, 203, 214, 209,
                154, 195}), input);
    }

    public static boolean matchesSeventhPattern(String input) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{54199, 233, 236, 214, 154, 205, 246, 154, 237, 135, 154,
                142, 153, 232, 146, 156, 154, 234, 156, 247, 236, 214, 154, 205, 246, 154, 237, 135, 154, 142, 153, 154,
                234, 156, 235, 153, 236, 214, 154, 205, 246, 154, 237, 234, 204, 133, 155, 202, 147}), input);
    }

    public static boolean matchesEighthPattern(String input) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{11429, 251, 141, 154, 152, 139, 143, 254, 196, 136, 223,
                228, 136, 255, 248, 140, 141, 154, 152, 139, 143, 254, 149, 136, 156, 248, 140, 254, 132, 136, 219, 248,
                222, 157, 137, 148, 151, 216, 129}), input);
    }
}
