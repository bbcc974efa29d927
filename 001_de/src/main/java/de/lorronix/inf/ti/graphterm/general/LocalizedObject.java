package de.lorronix.inf.ti.graphterm.general;

/**
 * Represents an object that has a localized name.
 *
 */
public interface LocalizedObject {
    /**
     * Returns the localized name.
     *
     * @return the localized name
     */
    String getLocalizedName();

    /**
     * Returns the non-localized name.
     *
     * @return the non-localized name
     */
    String getName();
}
