/*
 * Static helpers that replace list elements in place and step an array of digits through every
 * value combination.
 */
package de.lorronix.inf.ti.graph;

import com.google.common.base.Function;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

class Utils {

    private Utils() {
        // to avoid instantiation
    }

    public static <T> void map(List<T> list, Function<T, T> function) {
        ListIterator<T> it = list.listIterator();
        while (it.hasNext()) {
            T el = it.next();
            T el2 = function.apply(el);
            // An element is replaced only by a different non-null object, so a null result keeps
            // the element.
            if (el != el2 && el2 != null) {
                it.set(el2);
            }
        }
    }

    public static <T> void map(List<T> list, Map<T, T> map) {
        ListIterator<T> it = list.listIterator();
        while (it.hasNext()) {
            T el = it.next();
            T el2 = map.get(el);
            if (el2 != null && el != el2) {
                it.set(el2);
            }
        }
    }

    public static boolean next(int[] digits, int max) {
        return next(digits, 0, max);
    }

    /**
     * Counts like an odometer with the lowest digit at index 0 and each digit from min to max - 1.
     * With min 0 and max 2, {1, 0} becomes {0, 1}. It returns true only on wrapping to all min, or
     * at once for an empty array.
     */
    public static boolean next(int[] digits, int min, int max) {
        for (int i = 0; i < digits.length; ++i) {
            if (digits[i] < max - 1) {
                ++digits[i];
                return false;
            } else {
                digits[i] = min;
            }
        }
        return true;
    }

}
