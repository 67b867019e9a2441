// Stand-in for Sophisticated Core's IIOFilterUpgrade (an upgrade filtering what goes in and out);
// not the real interface.
package net.p3pp3rf1y.sophisticatedcore.api;

import java.util.Optional;

import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;

public interface IIOFilterUpgrade {
    Optional<FilterLogic> getInputFilter();

    Optional<FilterLogic> getOutputFilter();
}
