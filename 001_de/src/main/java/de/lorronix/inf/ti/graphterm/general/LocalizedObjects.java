package de.lorronix.inf.ti.graphterm.general;

import java.util.Collection;

/**
 * This class contains helper functions to match {@link LocalizedObject}s with their string representations.
 *
 */
public class LocalizedObjects {
    /**
     * Hidden constructor.
     */
    private LocalizedObjects() {
    }


    /**
     * Checks whether a string is a valid textual representation of a {@link LocalizedObject}.
     *
     * @param s the string
     * @param object the {@link LocalizedObject}
     * @return {@code true} if the string represents the object; {@code false} otherwise
     */
    public static boolean isStringRepresentationOf(String s, LocalizedObject object) {
        if (s == null || object == null) {
            return false;
        } else if (!s.equalsIgnoreCase(object.getLocalizedName()) && !s.equalsIgnoreCase(object.getName())) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns the {@link LocalizedObject} from a collection that corresponds to a string representation.
     *
     * @param all the collection of {@link LocalizedObject}s
     * @param s the string
     * @return the {@link LocalizedObject} the string represents, or {@code null} if there is no such object
     */
    public static <T extends LocalizedObject> T getObject(Collection<T> all, String s) {
        // The first match in the collection's iteration order wins, so for an EnumSet a name
        // shared by two constants yields the one declared first.
        for (T el : all)
            if (isStringRepresentationOf(s, el))
                return el;

        return null;
    }
}
