/*
 * Keys for AppSettings.profiles: three preset profiles and CUSTOM.
 */
package app.settings;

public enum ProfileType {
    P_35,
    P_35_55,
    P_55,
    CUSTOM
}
