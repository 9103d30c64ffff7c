/*
 * Runs a search screen where typing asks the server for suggestions, and a custom adapter filters
 * and shows them in a list below the search box. Each keystroke does two things: it re-filters
 * whatever adapter is already attached, and it sends a new suggestion request whose reply replaces
 * that adapter if the text has not changed meanwhile. The adapter keeps two lists guarded by one
 * lock. The visible list feeds getCount and getItem. A master list is copied from the visible list
 * on the first filter pass, and later filtering reads from it. Pressing search opens a results
 * screen, tapping a suggestion opens a category list or a product detail fragment, and the barcode
 * icon starts a capture activity whose result is shown as a toast.
 */
package com.garravia.shopping.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.garravia.shopping.ProductDetailActivity;
import com.garravia.shopping.ProductListActivity;
import com.garravia.shopping.R;
import com.garravia.shopping.SearchProductListActivity;
import com.garravia.shopping.barcode_scanner.BarcodeCaptureActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.constant.AppGlobal;
import com.garravia.shopping.model.AutoSuggestResponse;
import com.garravia.shopping.model.AutoSuggestType;
import com.garravia.shopping.model.AutoSuggestWord;
import com.garravia.shopping.model.SearchResponse;
import com.garravia.shopping.util.StringUtils;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import com.garravia.shopping.webservices.MyCall;
import retrofit2.Response;

/**
 * Holds the views, the current adapter and the Clear History row position that the adapter's
 * binding and filtering share.
 */
public class SearchProductFragment extends BaseFragment {
    private Handler mHandler;
    ImageView backBtn, clearTxtImageView;
    AutoCompleteTextView autoCompleteTextView;
    private ImageView barCodeImageView;
    /**
     * Row index of the synthetic Clear History entry in the visible list. The filter resets it to
     * -1 on each pass, and createView sets it when that row is bound; updateDividers uses it to
     * decide where the row divider is hidden.
     */
    private int clearHistoryPos;
    /**
     * Stays null until the first suggestion reply arrives, which is why applyFilter checks for
     * null before using it.
     */
    ItemAdapter itemAdapter;
    ListView auto_suggest_list_view;
    private ArrayList<SearchResponse.DataBean> arrSeachResponse = new ArrayList<>();
    private ArrayList<AutoSuggestWord> autoSuggestWords = new ArrayList<>();
    public static final String DEAFAULT_QUERY = "SEARCH_QUERY";
    public static final String KEYWORD_FOR_CURSOR_POSITION = "KEYWORD_CURSOR";
    private static final String TAG = "BarcodeMain";
    /**
     * Request code passed to startActivityForResult for the barcode scanner; onActivityResult
     * matches it to pick out that result.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;
    private String SEARCH_QUERY,KEYWORD_CURSOR;
/**
 * Text of the Clear History row that the filter inserts after the browse-history entries.
 */
public static final String CLEAR_HISTORY_TAG="Clear History";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflates with attachToRoot set to false because the fragment framework attaches the
       // returned view to the container itself.
       return getActivity().getLayoutInflater().inflate(R.layout.search_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    /**
     * Binds the views and wires every listener. It must run before any text change, since the
     * listeners read the fields it assigns.
     */
    private void initView(View view) {
        backBtn = view.findViewById(R.id.back_icon);
        autoCompleteTextView = view.findViewById(R.id.search_autoCompleteTextView);
        clearTxtImageView = view.findViewById(R.id.clear_text);
        barCodeImageView = view.findViewById(R.id.qrcode_search);
        auto_suggest_list_view = view.findViewById(R.id.auto_suggest_list_view);
        clearTxtImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which re-filters with an empty prefix
                // and brings the barcode icon back.
                autoCompleteTextView.setText("");
            }
        });

        // Gives the search box focus as soon as the screen opens.
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The search IME action opens the results screen with the trimmed text. Returning
                // true consumes the action; any other action hides the barcode icon and the
                // keyboard, and returning false lets default handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent sendSearchText = new Intent(getActivity(), SearchProductListActivity.class);
                    sendSearchText.putExtra(AppConstant.INTENT_AUTOCOMPLETETEXT, autoCompleteTextView.getText().toString().trim());
                    startActivity(sendSearchText);
                    return true;

                } else {
                    hideBarcode();
                    AppGlobal.hidekeyboard(getActivity());
                    return false;
                }

            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit. A non-empty string re-filters, starts a server lookup and
                // shows the clear icon; an empty string re-filters and shows the barcode icon.
                final String searchKeyword = charSequence.toString();
                // Input must start with a letter, digit or space
                if (charSequence != null && charSequence.length() > 0) {
                    char ch = charSequence.charAt(0);
                    // For example "#shoes" is wiped at once. The setText call re-enters this
                    // listener with empty text, which does the re-filter and icon swap, so the
                    // return stops this outer call from doing them a second time.
                    if (!Character.isLetterOrDigit(ch) && !Character.isSpaceChar(ch)) {
                        autoCompleteTextView.setText("");
                        return;
                    }
                }
                // Re-filters the adapter already attached, so the list follows the text straight
                // away while the new request is still pending.
                applyFilter();
                if (searchKeyword.length() > 0) {
                   // One request is sent per change. Replies that come back after the text has
                   // moved on are dropped inside success.
                   autoSuggestSearch(searchKeyword);
                    hideBarcode();
                } else {
                    showBarcode();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        barCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(v.getContext(), BarcodeCaptureActivity.class);
                    // The result comes back through onActivityResult under RC_BARCODE_CAPTURE.
                    startActivityForResult(intent, RC_BARCODE_CAPTURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppGlobal.hidekeyboard(getActivity());
                onBackPressed();

            }
        });
    }



    /**
     * Fetches suggestions for the given keyword and, when the reply still matches the box text,
     * puts a new adapter in place holding category entries followed by product entries.
     */
    private void autoSuggestSearch(final String searchKeyword) {
        MyCall<AutoSuggestResponse> autoSuggestResponseCall = RetrofitApi.getMAPIHttpService().getAutoSuggested(searchKeyword);
        autoSuggestResponseCall.enqueue(new MyCallback<AutoSuggestResponse>() {
            @Override
            public void success(Response<AutoSuggestResponse> response) {
                try {
                    // Compares against the untrimmed current text. If "sh" was sent and the box
                    // now reads "sho", the "sh" reply is discarded, so a late reply cannot
                    // overwrite newer suggestions.
                    if (!searchKeyword.equals(autoCompleteTextView.getText().toString())) {
                        return;
                    }
                    AutoSuggestResponse searchResponse = response.body();
                    AutoSuggestResponse.DataBean suggestData = searchResponse.getData();

                    ArrayList<AutoSuggestWord> searchList = new ArrayList<>();
                    // Category entries keep the typed keyword as their word and also carry the
                    // category name and id. The click handler in createView later sends
                    // getStoreId() as the subcategory id.
                    ArrayList<AutoSuggestResponse.DataBean.ProdcutsInCategoryBean> arrProductInCategory = searchResponse.getData().getProdcuts_in_category();
                    for (int i = 0; i < arrProductInCategory.size(); i++) {
                        String category_name = arrProductInCategory.get(i).getCategory_name();
                        String category_id = arrProductInCategory.get(i).getCategory_id();
                        searchList.add(new AutoSuggestWord(AutoSuggestType.CategorySearch, searchKeyword, category_name, category_id, null, getActivity()));
                    }

                    // Product entries use the product name as their word and carry the product id.
                    // A product click passes getStoreId() to the detail fragment.
                    ArrayList<AutoSuggestResponse.DataBean.ProductBean> arrProduct = searchResponse.getData().getProduct();
                    for (int i = 0; i < arrProduct.size(); i++) {
                        String wordSuggestion = arrProduct.get(i).getName();
                        String product_id = arrProduct.get(i).getProduct_id();
                        searchList.add(new AutoSuggestWord(AutoSuggestType.Product, wordSuggestion, null, product_id, null, getActivity()));
                    }
                    // Each accepted reply builds a fresh adapter with a null master list. The list
                    // is shown unfiltered in reply order until the next keystroke filters it.
                    itemAdapter = new ItemAdapter(getActivity(), R.layout.custom_list_view_layout, searchList);
                    auto_suggest_list_view.setAdapter(itemAdapter);
                    Log.d("SearchProductFragment", "searchResponse :" + suggestData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



        });
    }


    /**
     * Merges server data into the current adapter, products first and then categories, all tagged
     * with the given type. Categories whose id or title is empty are skipped. The merged entries
     * are prepended through addAll, and then the list is re-filtered. itemAdapter must already be
     * set.
     */
    private void updateList(String searchKeyword, AutoSuggestResponse.DataBean suggestData, AutoSuggestType autoSuggestType) {
        if (suggestData != null) {
            ArrayList<AutoSuggestResponse.DataBean.ProdcutsInCategoryBean> arrProductInCategory = suggestData.getProdcuts_in_category();
            ArrayList<AutoSuggestResponse.DataBean.ProductBean> arrProduct = suggestData.getProduct();
            AutoSuggestWord autoSuggestWord;
            ArrayList<AutoSuggestWord> autoSuggestWords = new ArrayList<>();
            if (arrProduct != null && arrProduct.size() > 0) {
                for (int index = 0; index < arrProduct.size(); index++) {
                    String wordSuggestion = arrProduct.get(index).getName();
                    autoSuggestWord = new AutoSuggestWord(autoSuggestType, wordSuggestion, null, null, null, getActivity());
                    insertWordInList(autoSuggestWords, autoSuggestWord);
                }
            }

            if (arrProductInCategory != null && arrProductInCategory.size() > 0) {
                for (int index = 0; index < arrProductInCategory.size(); index++) {
                    String title = arrProductInCategory.get(index).getCategory_name();
                    String store_id = arrProductInCategory.get(index).getCategory_id();
                    if ((!StringUtils.isNullOrEmpty(store_id)) && (!StringUtils.isNullOrEmpty(title))) {
                        autoSuggestWord = new AutoSuggestWord(autoSuggestType, searchKeyword, title, store_id, null, getActivity());
                        insertWordInList(autoSuggestWords, autoSuggestWord);
                    }
                }
            }
            // addAll inserts at index 0, so the entries merged here end up ahead of everything
            // already held.
            itemAdapter.addAll(autoSuggestWords);
            applyFilter();
        }
    }

    /**
     * Queues the word for insertion only when the adapter's visible list has no equal entry.
     * Otherwise it updates the existing entry in place so that it is not added twice.
     */
    private void insertWordInList(ArrayList<AutoSuggestWord> autoSuggestWords, AutoSuggestWord autoSuggestWord) {
        try {
            // getPosition searches the visible list, which after filtering holds only the entries
            // currently shown. An entry that has been filtered out is therefore not found and gets
            // queued again.
            int position = itemAdapter.getPosition(autoSuggestWord);
            if (position < 0) {
                autoSuggestWords.add(autoSuggestWord);
            } else {
                AutoSuggestType autoSuggestType = autoSuggestWord.getAutoSuggestType();
                AutoSuggestWord item = itemAdapter.getItem(position);
                if (item != null) {
                    // Keeps the stronger type, with BrowseHistory above TopSearches above
                    // RecentSearch. For example, an existing RecentSearch entry met again as
                    // TopSearches becomes TopSearches, while an existing BrowseHistory entry met
                    // as TopSearches stays BrowseHistory.
                    if (autoSuggestType == AutoSuggestType.TopSearches || autoSuggestType == AutoSuggestType.BrowseHistory) {
                        if (item.getAutoSuggestType() == AutoSuggestType.RecentSearch)
                            item.setAutoSuggestType(autoSuggestType);
                        else if (item.getAutoSuggestType() == AutoSuggestType.TopSearches && autoSuggestType == AutoSuggestType.BrowseHistory)
                            item.setAutoSuggestType(autoSuggestType);
                    }
                    // The stored search query always takes the incoming value, even when the type
                    // is kept.
                    item.setSearchQuery(autoSuggestWord.getSearchQuery());
                } else {
                    // getItem returns null only for a position at or past the end of the visible
                    // list.
                    autoSuggestWords.add(autoSuggestWord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The barcode icon and the clear icon share one spot; each of these two methods makes exactly
     * one of them visible.
     */
    private void showBarcode() {
        barCodeImageView.setVisibility(View.VISIBLE);
        clearTxtImageView.setVisibility(View.GONE);
    }

    private void hideBarcode() {
        barCodeImageView.setVisibility(View.GONE);
        clearTxtImageView.setVisibility(View.VISIBLE);
    }
    /**
     * Filtering runs asynchronously. publishResults later swaps in the new visible list, using the
     * trimmed box text as the prefix, so text made only of spaces falls into the empty-prefix
     * branch.
     */
    private void applyFilter() {
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
            itemAdapter.getFilter().filter(autoCompleteTextView.getText().toString().trim());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's request code is handled here; every other request goes to the
        // superclass.
        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    // Reads the parcelable stored under the key "Barcode". Its display value is
                    // only logged and toasted and does not start a search.
                    Barcode barcode = data.getParcelableExtra( "Barcode");
                    Log.d(TAG, "Barcode read: " + barcode.displayValue);
                    Toast.makeText(getActivity(), barcode.displayValue, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "No barcode captured, intent data is null");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    /**
     * Stores its rows in its own lists and overrides getCount, getItem and getPosition to read
     * them, so the list passed to the superclass is not what gets displayed. Writes go to the
     * master list once the filter has created it, and to the visible list before that.
     */
    private class ItemAdapter extends ArrayAdapter<AutoSuggestWord> implements Filterable {
        /**
         * View holder of the row being bound right now. It is overwritten on each createView call,
         * so it is only valid during that call.
         */
        SearchField searchField;
        /**
         * Guards both lists, because performFiltering copies them on the filter's worker thread
         * while add, remove and the other mutators run on the UI thread.
         */
        private final Object lock = new Object();
        private Context context;
        private int itemLayoutRes;
        private int dropDownLayoutRes;
        private LayoutInflater layoutInflater;
        private SuggestionFilter suggestionFilter;
        /**
         * When false, mutators skip notifyDataSetChanged. The flag switches back to true on the
         * next explicit notify.
         */
        private boolean notifyOnChange = true;
        /**
         * Rows currently displayed. publishResults replaces this list wholesale after each filter
         * pass.
         */
        private ArrayList<AutoSuggestWord> suggestionList;
        /**
         * Full set of rows the filter works from. It is null until the first filter pass copies
         * the visible list into it.
         */
        private ArrayList<AutoSuggestWord> arrAutoSuggestWord;

        ItemAdapter(Context context, int layoutRes, ArrayList<AutoSuggestWord> list) {
            super(context, layoutRes, list);
            // Works on a copy, so later changes to the visible list leave the list handed to the
            // superclass untouched.
            init(context, layoutRes, new ArrayList<>(list));
        }

        @Override
        public void add( @Nullable AutoSuggestWord object) {
            synchronized (lock) {
                if (arrAutoSuggestWord != null) {
                    // Caps growth by dropping index 40 once the size passes 300, which keeps the
                    // first 40 rows. At 301 rows one row is removed and one is added, so add never
                    // takes the list beyond 301.
                    if (arrAutoSuggestWord.size() > 300)
                        arrAutoSuggestWord.remove(40);
                    arrAutoSuggestWord.add(object);
                } else {
                    if (suggestionList.size() > 300)
                        suggestionList.remove(40);
                    suggestionList.add(object);
                }

            }
            // notifyDataSetChanged also resets notifyOnChange to true.
            if (notifyOnChange) notifyDataSetChanged();

        }

        @Override
        public void remove( @Nullable AutoSuggestWord object) {
            synchronized (lock) {
                if (arrAutoSuggestWord != null)
                    arrAutoSuggestWord.remove(object);
                else
                    suggestionList.remove(object);
            }
            if (notifyOnChange) notifyDataSetChanged();

        }
        /**
         * Checks the master list when it exists, and the visible list otherwise.
         */
        public boolean contains( AutoSuggestWord object) {
            if (arrAutoSuggestWord != null)
                return arrAutoSuggestWord.contains(object);
            else
                return suggestionList.contains(object);

        }
        @Override
        public void addAll(@NonNull Collection<? extends AutoSuggestWord> collection) {
            // Removes at most one row however big the collection is, then prepends the whole
            // collection. A large batch can therefore push the list well past 300.
            synchronized (lock) {
                if (arrAutoSuggestWord != null) {
                    if (arrAutoSuggestWord.size() > 300)
                        arrAutoSuggestWord.remove(40);
                    arrAutoSuggestWord.addAll(0, collection);
                } else {
                    if (suggestionList.size() > 300)
                        suggestionList.remove(40);
                    suggestionList.addAll(0, collection);

                }

            }
            if (notifyOnChange) notifyDataSetChanged();

        }

        @Override
        public void addAll( AutoSuggestWord... items) {
            // Unlike the collection overload, this one appends at the end and applies no size cap.
            synchronized (lock) {    if (arrAutoSuggestWord != null) {
                Collections.addAll(arrAutoSuggestWord, items);
            } else {

                Collections.addAll(suggestionList, items);
            }

            }
            if (notifyOnChange) notifyDataSetChanged();

        }

        @Override
        public void clear() {
            synchronized (lock) {
                if (arrAutoSuggestWord != null)
                    arrAutoSuggestWord.clear();
                else
                    suggestionList.clear();
            }
            if (notifyOnChange) notifyDataSetChanged();

        }

        @Override
        public void notifyDataSetChanged() {
            // Resetting the flag after the superclass notify means setNotifyOnChange(false)
            // silences only the mutator calls made before the next explicit notify.
            super.notifyDataSetChanged();
            notifyOnChange = true;
        }

        @Override
        public void setNotifyOnChange(boolean notifyOnChange) {
            this.notifyOnChange = notifyOnChange;
        }

        /**
         * Called from the constructor. The row and drop-down layouts start out as the same
         * resource.
         */
        private void init(Context context, int layoutRes, ArrayList<AutoSuggestWord> arrList) {
            this.context = context;
            layoutInflater =
                    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.dropDownLayoutRes = this.itemLayoutRes = layoutRes;
            suggestionList = arrList;
        }

        /**
         * Changes only the layout that getDropDownView uses and does not call the superclass.
         */
        public void setDropDownViewResource( int resource) {
            this.dropDownLayoutRes = resource;
        }

        @Override
        public View getDropDownView(int position,  View convertView, @NonNull ViewGroup parent) {
            return createView(position, convertView, parent, dropDownLayoutRes);
        }



        @NonNull
        @Override
        public Context getContext() {
            // Returns the context given to the constructor, which is the fragment's activity.
            return context;
        }

        @Override
        public int getPosition(AutoSuggestWord item) {
            // Returns -1 for any row that is not in the visible list, including rows that are only
            // in the master list.
            return suggestionList.indexOf(item);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so an id changes whenever the visible list is rebuilt.
            return position;
        }

        @Override
        public int getCount() {
            return suggestionList.size();
        }

        @Nullable
        @Override
        public AutoSuggestWord getItem(int position) {
              // Returns null instead of throwing for a position at or past the end; createView and
              // the clear-history listener depend on this.
              return suggestionList.size()>position? suggestionList.get(position):null;
        }


        @NonNull
        @Override
        public Filter getFilter() {
            // A single filter instance is created on first use and reused, so every pass shares
            // the same master list.
            if (suggestionFilter == null)
                suggestionFilter = new SuggestionFilter();
            return suggestionFilter;
        }



        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView,
                            @NonNull ViewGroup parent) {
            return createView(position, convertView, parent, itemLayoutRes);
        }

        /**
         * Reuses the recycled row and its holder when one is given, otherwise inflates the layout
         * and tags it with a new holder. It then sets text, icon, dividers and click handling for
         * the row's type. The root of the layout must be a LinearLayout.
         */
        private View createView(final int position,
                                @Nullable View convertView, @NonNull ViewGroup parent, int rootLayout) {
            LinearLayout view = null;

            if (convertView == null) {
                view = (LinearLayout)
                        layoutInflater.inflate(rootLayout, parent, false);
                searchField = new SearchField();
                searchField.suggestionText = view.findViewById(R.id.incorrect_login_text);
                searchField.start_icon = view.findViewById(R.id.start_icon);
                view.setTag(searchField);
            } else {
                view = (LinearLayout) convertView;
                searchField = (SearchField) view.getTag();
            }

            final AutoSuggestWord item = getItem(position);

            // If the visible list shrank after the list view asked for this row, a blank view is
            // returned.
            if (item == null)
                return new View(view.getContext());
            AutoSuggestType autoSuggestType = item.getAutoSuggestType();
            searchField.suggestionText.setClickable(true);
            searchField.suggestionText.setText(item.getSpannableString());
            // Browse history, top searches and Clear History rows show their own icons. Recent
            // search, category and product rows hide the icon with INVISIBLE so that the text
            // stays aligned.
            if(autoSuggestType==AutoSuggestType.BrowseHistory)
            {
                searchField.start_icon.setImageResource(R.drawable.ic_history);
                searchField.start_icon.setVisibility(View.VISIBLE);
            }
            else if(autoSuggestType==AutoSuggestType.RecentSearch)
            {
                searchField.start_icon.setVisibility(View.INVISIBLE);
            }
            else if(autoSuggestType==AutoSuggestType.TopSearches)
            {
                searchField.start_icon.setImageResource(R.drawable.ic_trending);
                searchField.start_icon.setVisibility(View.VISIBLE);
            }
            else if(autoSuggestType==AutoSuggestType.ClearHistory)
            {
                searchField.start_icon.setImageResource(R.drawable.clear_history);
                searchField.start_icon.setVisibility(View.VISIBLE);
                // updateDividers reads this value when later rows are bound, so hiding the divider
                // after Clear History depends on that row being bound before the row that follows
                // it.
                clearHistoryPos=position;
            }
            else if(autoSuggestType==AutoSuggestType.CategorySearch)
            {
                searchField.start_icon.setVisibility(View.INVISIBLE);
            }
            else if(autoSuggestType==AutoSuggestType.Product)
            {
                searchField.start_icon.setVisibility(View.INVISIBLE);
            }

            updateDividers(view, searchField, autoSuggestType,  position);
            // A category row opens the product list with its id and word, and a product row opens
            // the detail fragment. Taps on rows of other types only hide the keyboard.
            searchField.suggestionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppGlobal.hidekeyboard(getActivity());
                    if (item.getAutoSuggestType() == AutoSuggestType.CategorySearch) {
                        Intent productCategory = new Intent(context, ProductListActivity.class);
                        productCategory.putExtra(AppConstant.INTENT_SUBCATEGORYID, item.getStoreId());
                        productCategory.putExtra(AppConstant.INTENT_SEARCHSUGGESTEDKEY, item.getWord());
                        context.startActivity(productCategory);
                    } else if (item.getAutoSuggestType() == AutoSuggestType.Product) {
                        // Replaces the activity's root content view, so the detail fragment covers
                        // this screen, and adds it to the back stack so that Back returns to the
                        // search.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ProductDetailActivity.instance(item.getStoreId()), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();

                    }
                }
            });
            // On a Clear History row, both the icon and the text run the clear listener, replacing
            // the listener set just above. Other rows clear the icon listener because a recycled
            // view may still hold one.
            if(autoSuggestType==AutoSuggestType.ClearHistory) {
                searchField.start_icon.setOnClickListener(clearHistoryListener(position));
                searchField.suggestionText.setOnClickListener(clearHistoryListener(position));
            }
            else
                searchField.start_icon.setOnClickListener(null);


            return view;
        }



        /**
         * Builds a listener that looks up the row at the captured position when tapped, passes it
         * to remove (which works on the master list once one exists) and then re-filters so the
         * visible list is rebuilt.
         */
        private View.OnClickListener clearHistoryListener( final int position)
        {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoSuggestWord item= getItem(position);
                    if(item!=null)
                    {
                        itemAdapter.remove(item);
                    }

                    applyFilter();
                }
            };
        }

        /**
         * Resets the text color on every bind because rows are recycled. The Clear History row
         * gets gray text and its extra divider. The item divider is hidden on row 0 and on the row
         * right after Clear History: with Clear History at 2, rows 0 and 3 have no divider, and
         * when there is no Clear History row (-1) the rule only hits row 0.
         */
        private void updateDividers(LinearLayout view,  SearchField searchField,  AutoSuggestType autoSuggestType, int position) {

            searchField.suggestionText.setTextColor(ContextCompat.getColor(getContext(), R.color.search_autosuggest_listview_item_text));
            View divider = view.findViewById(R.id.clear_history_divider);
            View dividerLine = view.findViewById(R.id.item_divider);
            divider.setVisibility(View.GONE);
            if ((autoSuggestType == AutoSuggestType.ClearHistory)) {
                searchField.suggestionText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));
                divider.setVisibility(View.VISIBLE);
            }
            if (position == 0 || position == clearHistoryPos + 1) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Holds the suggestion text and start icon of a row so that recycled rows skip
         * findViewById.
         */
        private class SearchField {
            TextView suggestionText;
            ImageView start_icon;

        }

        /**
         * performFiltering runs on a worker thread and publishResults runs on the UI thread, per
         * Filter's contract. The filter only replaces the visible list and never changes the
         * master list.
         */
        private class SuggestionFilter extends Filter {
            @Override
            protected FilterResults performFiltering( CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The master list is copied once, from whatever is visible at the first pass.
                // Every later pass filters that master copy rather than the previous result.
                if (arrAutoSuggestWord == null) {
                    synchronized (lock) {
                        arrAutoSuggestWord = new ArrayList<>(suggestionList);
                    }
                }
                // Starts at -1 so that, if the Clear History row does not appear, updateDividers
                // hides the divider only on row 0.
                clearHistoryPos = -1;
                // An empty prefix shows browse history, then a Clear History row only when there
                // is some browse history, then top searches, with all highlighting reset. For
                // example 2 browse, 1 top and 5 product rows give browse, browse, Clear History,
                // top, so the count is 4 and the product rows are hidden.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<AutoSuggestWord> list;
                    synchronized (lock) {
                        list = new ArrayList<>(arrAutoSuggestWord);
                    }
                    AutoSuggestWord autoSuggestWord;
                    ArrayList<AutoSuggestWord> items = new ArrayList<>();
                    Collection<AutoSuggestWord> browseItems = new ArrayList<>();
                    Collection<AutoSuggestWord> topSearchesItems = new ArrayList<>();
                    for (int index = 0; index < list.size(); index++) {
                        autoSuggestWord = list.get(index);
                        autoSuggestWord.setSpannableString(autoSuggestWord.getDefaultSpannableString(getContext()));
                        if (autoSuggestWord.getAutoSuggestType() == AutoSuggestType.BrowseHistory) {
                            browseItems.add(autoSuggestWord);
                        } else if (autoSuggestWord.getAutoSuggestType() == AutoSuggestType.TopSearches) {
                            topSearchesItems.add(autoSuggestWord);
                        }

                    }
                    items.addAll(browseItems);
                    if (!items.isEmpty()) {
                        autoSuggestWord = new AutoSuggestWord(AutoSuggestType.ClearHistory, CLEAR_HISTORY_TAG, null, null, null, getContext());
                        items.add(autoSuggestWord);
                    }
                    items.addAll(topSearchesItems);

                    results.values = items;
                    results.count = items.size();
                } else {
                    // Collapses whitespace runs and lowercases, so "Red   Shoe" becomes "red
                    // shoe". Trimming was already done in applyFilter.
                    String prefixString = prefix.toString().replaceAll("\\s+", " ").toLowerCase();
                    ArrayList<AutoSuggestWord> list;
                    synchronized (lock) {
                        list = new ArrayList<>(arrAutoSuggestWord);
                    }
                    ArrayList<AutoSuggestWord> items = new ArrayList<>();
                    AutoSuggestWord autoSuggestWord;
                    Collection<AutoSuggestWord> queryMatchedBrowseItems = new ArrayList<>();
                    Collection<AutoSuggestWord> queryMatchedTopSearchItems = new ArrayList<>();
                    Collection<AutoSuggestWord> queryMatchedRecentItemsWithoutStore = new ArrayList<>();
                    ArrayList<AutoSuggestWord> queryMatchedRecentItemWithStore = new ArrayList<>();
                    for (int index = 0; index < list.size(); index++) {
                        autoSuggestWord = list.get(index);
                        String lowerWord = autoSuggestWord.getWord().toLowerCase();
                        // Only the first occurrence is tested. For the word "Running Shoes", "sho"
                        // is found at 8 after a space and matches; "hoe" is found at 9 after 's'
                        // and is rejected.
                        int position = lowerWord.indexOf(prefixString);
                        String searchQuery = autoSuggestWord.getSearchQuery();
                        // Match at the start of the word or after a space
                        if (position == 0 || (position > 0 && lowerWord.charAt(position - 1) == ' ')) {
                            try {
                                // The shown text is the word, then " in " and the store title when
                                // a store is present. For "milk" in "Dairy" this gives "milk in
                                // Dairy" with storeIndex 8, and the title span runs from 8 to 13.
                                int storeIndex = -1;
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(autoSuggestWord.getWord());
                                if (autoSuggestWord.isStorePresent()) {
                                    stringBuilder.append(" in ");
                                    storeIndex = stringBuilder.length();
                                    stringBuilder.append(autoSuggestWord.getStoreTitle());
                                }

                                SpannableString spannableString = new SpannableString(stringBuilder.toString());
                                // Colors and bolds the matched part, using the offset found in the
                                // lowercased word over the original-case text.
                                spannableString.setSpan(new ForegroundColorSpan(
                                        ContextCompat.getColor(getContext(), R.color.Black))
                                        , position
                                        , position + prefixString.length()
                                        , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spannableString.setSpan(
                                        new StyleSpan(Typeface.BOLD),
                                        position,
                                        position + prefixString.length(),
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                if (autoSuggestWord.isStorePresent()) {
                                    spannableString.setSpan(new ForegroundColorSpan(
                                            ContextCompat.getColor(context, R.color.search_store_color))
                                            , storeIndex
                                            , stringBuilder.length()
                                            , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spannableString.setSpan(
                                            new StyleSpan(Typeface.BOLD),
                                            storeIndex,
                                            stringBuilder.length(),
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                                autoSuggestWord.setSpannableString(spannableString);
                            } catch (Exception e) {

                            }

                            // Matches are grouped by type. Rows of any other type, such as
                            // categories and products, go straight into items, so they come before
                            // every history group.
                            if (autoSuggestWord.getAutoSuggestType() == AutoSuggestType.BrowseHistory) {
                                queryMatchedBrowseItems.add(autoSuggestWord);
                            } else if (autoSuggestWord.getAutoSuggestType() == AutoSuggestType.TopSearches) {
                                queryMatchedTopSearchItems.add(autoSuggestWord);
                            } else if (autoSuggestWord.getAutoSuggestType() == AutoSuggestType.RecentSearch) {

                                if (StringUtils.isNullOrEmpty(autoSuggestWord.getStoreId()))
                                    queryMatchedRecentItemsWithoutStore.add(autoSuggestWord);
                                else
                                    queryMatchedRecentItemWithStore.add(autoSuggestWord);
                            } else {
                                items.add(autoSuggestWord);
                            }

                        } else if (!StringUtils.isNullOrEmpty(searchQuery) && searchQuery.equals(prefixString)) {
                            autoSuggestWord.setSpannableString(autoSuggestWord.getDefaultSpannableString(getContext()));
                            if (autoSuggestWord.getAutoSuggestType() == AutoSuggestType.BrowseHistory) {
                                queryMatchedBrowseItems.add(autoSuggestWord);
                            } else if (autoSuggestWord.getAutoSuggestType() == AutoSuggestType.TopSearches) {
                                queryMatchedTopSearchItems.add(autoSuggestWord);
                            } else if (autoSuggestWord.getAutoSuggestType() == AutoSuggestType.RecentSearch) {

                                if (StringUtils.isNullOrEmpty(autoSuggestWord.getStoreId()))
                                    queryMatchedRecentItemsWithoutStore.add(autoSuggestWord);
                                else
                                    queryMatchedRecentItemWithStore.add(autoSuggestWord);
                            }
                        }
                    }
                    // The final order is direct category and product matches, then browse history,
                    // top searches, recent searches with a store, and recent searches without one.
                    items.addAll(queryMatchedBrowseItems);
                    items.addAll(queryMatchedTopSearchItems);
                    items.addAll(queryMatchedRecentItemWithStore);
                    items.addAll(queryMatchedRecentItemsWithoutStore);
                    final int DISPLAY_SIZE = 3;
                    // At most 3 rows are shown. With 2 category matches and 2 browse matches, the
                    // rows kept are both categories and the first browse match; the subList is
                    // copied into a new list.
                    if (items.size() > DISPLAY_SIZE) {
                        results.values = new ArrayList<>(items.subList(0, DISPLAY_SIZE));
                        results.count = DISPLAY_SIZE;
                    } else {
                        results.values = items;
                        results.count = items.size();
                    }

                }

                return results;
            }


            @Override
            protected void publishResults( CharSequence constraint, FilterResults results) {

                // Replaces the visible list with the filter result. An empty result invalidates
                // the list view instead of just refreshing it.
                suggestionList = (ArrayList<AutoSuggestWord>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

    }
}
