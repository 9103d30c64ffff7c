/*
 * Holds one search suggestion: the word, an optional store title and id, its AutoSuggestType, the
 * query, and a styled display string. When both the title and the store id are non-empty, the
 * suggestion reads "word in title". That text drives toString, equals and hashCode, so two
 * suggestions with the same text are equal whatever their type, query or store id. The constructor
 * sets the store flag before it builds the spannable, because the spannable depends on that flag.
 */
package com.garravia.shopping.model;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.garravia.shopping.R;
import com.garravia.shopping.util.StringUtils;

public class AutoSuggestWord {
    private boolean isTitleAndStoreID;
    private String wordSuggestion;
    private String title;
    private String store_id;
    private AutoSuggestType autoSuggestType;
    private String searchQuery;
    private SpannableString spannableString;

    public AutoSuggestWord(AutoSuggestType autoSuggestType, String wordSuggestion, String title, String storeId, String searchQuery, Context context) {
        this.autoSuggestType = autoSuggestType;
        this.wordSuggestion = wordSuggestion;
        this.title = title;
        this.store_id = storeId;
        // Must be set before the next line, because getDefaultSpannableString reads it through
        // isStorePresent.
        this.isTitleAndStoreID = (!StringUtils.isNullOrEmpty(title) && !StringUtils.isNullOrEmpty(storeId));
        spannableString = getDefaultSpannableString(context);
        this.searchQuery = searchQuery;

    }

    public AutoSuggestType getAutoSuggestType() {
        return autoSuggestType;
    }

    public void setAutoSuggestType(AutoSuggestType autoSuggestType) {
        this.autoSuggestType = autoSuggestType;
    }

    public String getWord() {
        return wordSuggestion;
    }

    @Override
    public String toString() {
        // Example: word "shoes" with both a title "Main" and a store id gives "shoes in Main". A
        // null or empty word gives "" even when a store is present.
        if(wordSuggestion == null || wordSuggestion.length() == 0)
            return "";
        if(isTitleAndStoreID)
            return wordSuggestion + " in " + title;
        return wordSuggestion;
    }

    public String getStoreTitle() {
        return title;
    }

    public String getStoreId() {
        return store_id;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only the displayed text.
        if(obj != null && obj instanceof AutoSuggestWord && obj.toString().equals(toString()))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Derived from the same text as equals, so suggestions that compare equal also hash alike.
        int hash = (null == toString() ? 0 : toString().hashCode());
        return hash * 31;
    }

    public boolean isStorePresent() {
        return isTitleAndStoreID;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String query) {
        searchQuery = query;
    }

    public SpannableString getSpannableString() {
        return spannableString;
    }

    public void setSpannableString(SpannableString string) {
        spannableString = string;
    }

    /**
     * Builds the word, then " in " and the title when a store is present, and colours and bolds
     * only the title. Example: "shoes" becomes "shoes in " (length 9), so storeIndex is 9 and the
     * span covers "Main" from offset 9 to the end.
     */
    public SpannableString getDefaultSpannableString(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(wordSuggestion == null ? "" : wordSuggestion);

        int storeIndex = -1;
        if (isStorePresent()) {
            stringBuilder.append(" in ");
            storeIndex = stringBuilder.length();
            stringBuilder.append(title);

        }

        SpannableString ss = new SpannableString(stringBuilder.toString());
        // Without a store, storeIndex stays -1 and the text is unstyled. With a store it is at
        // least 4, the length of " in ".
        if (storeIndex > 0) {
            // A null context returns the full text without any styling.
            if (context != null) {
                // INCLUSIVE_INCLUSIVE makes the span grow over text inserted at either edge of the
                // title.
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_store_color)),
                        storeIndex,
                        stringBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), storeIndex,
                        stringBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ss;
    }

}
