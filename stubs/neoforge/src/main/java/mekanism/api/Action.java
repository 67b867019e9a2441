// Stand-in for Mekanism's Action; not the real enum.
package mekanism.api;

public enum Action {
    EXECUTE, SIMULATE;

    public boolean execute() { return this == EXECUTE; }
}
