// Stand-in for Mekanism's IModule (an installed, enabled module); not the real interface.
package mekanism.api.gear;

public interface IModule<M> {
    M getCustomInstance();
}
