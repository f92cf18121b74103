/*
 * Three marker colour constants: NIC has ordinal 0, RDECA 1 and SIVA 2.
 */
package app.tasks;

public enum MarkerColor {
    NIC, RDECA, SIVA;
}
