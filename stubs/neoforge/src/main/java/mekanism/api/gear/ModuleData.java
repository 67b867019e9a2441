// Stand-in for Mekanism's ModuleData: a module kind, made from the value it is installed with; not the real class.
package mekanism.api.gear;

import java.util.function.IntFunction;

public record ModuleData<M>(String name, IntFunction<M> factory) {
}
