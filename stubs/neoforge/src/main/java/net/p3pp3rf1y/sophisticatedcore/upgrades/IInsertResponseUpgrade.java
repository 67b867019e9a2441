// Stand-in for Sophisticated Core's IInsertResponseUpgrade (reacts to insertions); not the real interface.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

/**
 * Empty here, unlike Sophisticated Core's interface, which declares methods.
 */
public interface IInsertResponseUpgrade {
}
