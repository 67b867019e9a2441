// Stand-in for Sophisticated Backpacks' inception upgrade (reaches into nested backpacks);
// not the real class.
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.inception;

public class InceptionUpgradeWrapper {
}
