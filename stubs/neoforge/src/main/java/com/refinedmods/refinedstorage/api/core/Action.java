// Stand-in for Refined Storage's Action; not the real class.
package com.refinedmods.refinedstorage.api.core;

public enum Action { SIMULATE, EXECUTE }
