// Stand-in for Mekanism's AutomationType; not the real enum.
package mekanism.api;

/**
 * Lacks Mekanism's INTERNAL value.
 */
public enum AutomationType { EXTERNAL, MANUAL }
