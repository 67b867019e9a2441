// Stand-in for AE2's IGrid (an ME network); not the real interface.
package appeng.api.networking;

import appeng.api.networking.storage.IStorageService;

public interface IGrid {
    IStorageService getStorageService();
}
