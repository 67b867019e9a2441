// Stand-in for AE2's IStorageService (a grid's storage); not the real interface.
package appeng.api.networking.storage;

import appeng.api.storage.MEStorage;

public interface IStorageService {
    MEStorage getInventory();
}
