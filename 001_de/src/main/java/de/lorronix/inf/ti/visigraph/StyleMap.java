package de.lorronix.inf.ti.visigraph;

import java.util.Map;

/**
 * A map from style names to {@link Style}s, as used by a {@link GraphDrawer} to resolve the
 * style names of the elements it draws.
 */
public interface StyleMap extends Map<String, Style> {
}
