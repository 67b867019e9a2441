// Stand-in for Refined Storage's ResourceAmount; not the real class.
package com.refinedmods.refinedstorage.api.resource;

/**
 * Has no amount, unlike Refined Storage's, which pairs the resource with a count.
 */
public record ResourceAmount(ResourceKey resource) {
}
