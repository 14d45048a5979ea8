/*
 * Checks strings against length limits, emptiness, a hex colour pattern and a 36-character length,
 * while passing two shared static counters through each call. Most paths add a fixed constant to
 * one counter, reduce it modulo 128 and store it in the other, and the parity of that value picks
 * the branch, so results and exceptions depend on the order of earlier calls to any method. The
 * bitwise expressions are sums: (a | b) * 2 - (a ^ b) and (a ^ b) + 2 * (a & b) both equal a + b.
 */
package app.http;

import androidx.appcompat.widget.l1_2;
import java.io.Serializable;
import java.util.regex.Pattern;

public final class StringValidator implements Serializable {
    public static int lastValue;
    public static int nextValue;

    // <clinit> — static class initializer
    static {
        lastValue = 0;
        nextValue = lastValue + 1;
    }

    /**
     * Returns true only when str is non-empty and exactly n characters long; the other paths
     * return false or throw. From the initial state, lastValue 0 gives nextValue (0 + 13) % 128 =
     * 13, which is odd, so the first branch is skipped.
     */
    public static boolean isEmptyOrLengthMismatch(int n, String str) {
        int i = lastValue;
        // Equals (lastValue + 13) % 128.
        nextValue = ((((i & 13) | (i ^ 13)) << 1) - (i ^ 13)) % 128;
        if (nextValue % 2 == 0) {
            str.equals("");
            // always throws ArithmeticException
            int quotient = 95 / 0;
        }
        if (!str.equals("")) {
            int last = lastValue;
            nextValue = (((last | 83) << 1) - (last ^ 83)) % 128;
            if (str.length() == n) {
                int current = lastValue;
                nextValue = (((current | 31) << 1) - (current ^ 31)) % 128;
                int next = nextValue;
                // (a & b) - ~(a | b) - 1 reduces to (a & b) + (a | b), so this is (next + 65) %
                // 128.
                lastValue = ((next & 65) - ~(next | 65) - 1) % 128;
                return true;
            }
        }
        int next = nextValue;
        // Equals (next + 71) % 128.
        lastValue = ((((next ^ 71) | (next & 71)) << 1) - ((next | 71) & ~(next & 71))) % 128;
        if (lastValue % 2 != 0) {
            // always throws ArithmeticException
            int quotient = 27 / 0;
            return false;
        }
        return false;
    }

    /**
     * With an odd counter it returns true for an empty string and false when the length differs
     * from n; on an exact length the parity of lastValue decides; an even counter reaches throw
     * null.
     */
    public static boolean isLengthNotEqual(int n, String str) {
        int i = lastValue;
        nextValue = (((i & 13) | (i ^ 13)) + (i & 13)) % 128;
        if (!(nextValue % 2 == 0)) {
            if (str.equals("")) {
                int last = lastValue;
                nextValue = ((last ^ 89) + ((last & 89) << 1)) % 128;
                return true;
            }
            if (!(str.length() == n)) {
                int last = lastValue;
                nextValue = ((last & 17) + (last | 17)) % 128;
                return false;
            }
            int next = nextValue;
            lastValue = ((next ^ 19) + ((next & 19) << 1)) % 128;
            // Overwrites the line above with (next + 119) % 128, computed from the same next.
            lastValue = (((next | 119) & ~(next & 119)) + ((next & 119) << 1)) % 128;
            if (lastValue % 2 == 0) {
                return true;
            }
            // always throws ArithmeticException
            int quotient = 23 / 0;
            return true;
        } else {
            str.equals("");
            throw null;
        }
    }

    /**
     * A non-empty string longer than n gives false or a throw; one of at most n characters returns
     * by the parity of nextValue + 113.
     */
    public static boolean isLongerThan(int n, String str) {
        boolean result = true;
        int i = lastValue;
        nextValue = ((i ^ 71) + ((i & 71) << 1)) % 128;
        if (str.equals("")) {
            int last = lastValue;
            nextValue = ((last & 21) + (last | 21)) % 128;
            int prev = lastValue;
            nextValue = ((((prev ^ 93) | (prev & 93)) << 1) - ((prev | 93) & ~(prev & 93))) % 128;
            if (nextValue % 2 != 0) {
                return true;
            }
            throw null;
        }
        if (!(!str.equals(""))) {
            int mixed = l1_2.c(lastValue, 24, 0, 1);
            nextValue = mixed % 128;
            return false;
        }
        int last = lastValue;
        nextValue = ((last & 43) + (last | 43)) % 128;
        if (str.length() <= n) {
            // For example nextValue 20 gives sum 133, which is odd, so false is returned and
            // lastValue becomes 5.
            int sum = nextValue + 114 - 1;
            lastValue = sum % 128;
            return sum % 2 != 0 ? false : result;
        }
        int next = nextValue;
        lastValue = (((next | 95) << 1) - (next ^ 95)) % 128;
        if (lastValue % 2 == 0) {
            return false;
        }
        throw null;
    }

    /**
     * Accepts '#' followed by exactly six or exactly three hex digits in either case, such as
     * "#1a2B3c" or "#FFF"; "#ffff" and "fff" fail. The pattern is compiled again on every call.
     */
    public static boolean isHexColor(String str) {
        int i = nextValue;
        lastValue = ((((i & 47) | (i ^ 47)) << 1) - (i ^ 47)) % 128;
        Pattern compile = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
        boolean matches = compile.matcher(str).matches();
        int last = lastValue;
        nextValue = (((last | 19) << 1) - (last ^ 19)) % 128;
        // The match result is returned only when (lastValue + 19) % 128 is odd.
        if (nextValue % 2 != 0) {
            return matches;
        }
        throw null;
    }

    /**
     * Returns true exactly when the string has 36 characters, the length of a hyphenated UUID
     * string; its content is not checked.
     */
    public static boolean isNotUuidLength(String obj) {
        int i = nextValue;
        lastValue = (((i & 57) | (i ^ 57)) + (i & 57)) % 128;
        if (obj.length() == 36) {
            int last = lastValue;
            nextValue = (((last & 49) << 1) + (last ^ 49)) % 128;
            // Replaces the value stored just above with (last + 7) % 128.
            nextValue = (((last & 7) | (last ^ 7)) + (last & 7)) % 128;
            return true;
        }
        int last = lastValue;
        nextValue = (((last & 19) ^ (last | 19)) + ((last & 19) << 1)) % 128;
        return false;
    }

    /**
     * Non-empty strings pass when their length is at most n; an empty string returns true only
     * when (lastValue + 83) % 128 is odd.
     */
    public static boolean isWithinLength(int n, String str) {
        int i = nextValue;
        lastValue = (((i & 73) ^ (i | 73)) + ((i & 73) << 1)) % 128;
        if (lastValue % 2 != 0) {
            str.equals("");
            // always throws ArithmeticException
            int quotient = 13 / 0;
        }
        if (!str.equals("")) {
            if (str.length() > n) {
                // (a & 18) + (a | 18) - 1 equals nextValue + 17.
                int sum = (nextValue & 18) + (nextValue | 18) - 1;
                lastValue = sum % 128;
                return false;
            }
            int next = nextValue;
            lastValue = ((next & 31) + (next | 31)) % 128;
            return true;
        }
        int last = lastValue;
        nextValue = ((last & 83) + (last | 83)) % 128;
        if (nextValue % 2 == 0) {
            throw null;
        }
        return true;
    }
}
