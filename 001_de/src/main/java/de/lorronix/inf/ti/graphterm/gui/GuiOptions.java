package de.lorronix.inf.ti.graphterm.gui;

/**
 * This class provides the settings for Dragoms GUI.
 */
public class GuiOptions {

    // Configuration options
    /**
     * The available layouter styles.
     */
    public static enum Layouter {
        LEVELED, SPRING
    }


    /**
     * All available ways of displaying rules graphically.
     */
    public static enum RuleStyle {
        SEPARATED, UNIFIED
    }


    /**
     * The possible log closing behaviours.
     */
    public static enum LogCloseBehaviour {
        ALWAYS_CLOSE, CLOSE_WHEN_SUCCESSFUL, NEVER_CLOSE
    };


    /**
     * None of these fields is initialised, so each stays null until assigned.
     */
    public Layouter layouter;
    public RuleStyle ruleStyle;
    public LogCloseBehaviour logCloseBehaviour;
}
