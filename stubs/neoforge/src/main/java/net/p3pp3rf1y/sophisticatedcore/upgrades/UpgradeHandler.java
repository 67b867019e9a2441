// Stand-in for Sophisticated Core's UpgradeHandler: the upgrades installed in a storage; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.ArrayList;
import java.util.List;

public class UpgradeHandler {
    public final List<Object> wrappers = new ArrayList<>();

    public <T> List<T> getWrappersThatImplement(Class<T> type) {
        return wrappers.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Only upgrades of this storage, never of storages nested in it; here the same list. */
    public <T> List<T> getWrappersThatImplementFromMainStorage(Class<T> type) {
        return getWrappersThatImplement(type);
    }
}
