/*
 * The kinds of consent; MeasurementPrefs stores each one under its enum name.
 */
package measurement;

public enum ConsentType { ANALYTICS_STORAGE }
