// Stand-in for Sophisticated Core's IOverflowResponseUpgrade (handles overflow); not the real interface.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

/**
 * Empty here, unlike Sophisticated Core's interface, which declares methods.
 */
public interface IOverflowResponseUpgrade {
}
