/*
 * Six constants labelling the kind of an AutoSuggestWord.
 */
package com.garravia.shopping.model;

public enum AutoSuggestType {
    CategorySearch,
    Product,
    RecentSearch,
    BrowseHistory,
    TopSearches,
    ClearHistory

}
