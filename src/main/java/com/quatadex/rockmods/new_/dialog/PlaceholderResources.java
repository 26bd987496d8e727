package com.quatadex.rockmods.new_.dialog;

/**
 * Empty holder class with no members.
 */
public final class PlaceholderResources {
}
