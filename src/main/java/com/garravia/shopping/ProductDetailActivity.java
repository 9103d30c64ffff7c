/*
 * A fragment that shows one product's image, name, prices, discount, description and dispatch
 * time, and lets the user add it to the cart. Its arguments hold a product id, or a scanned code
 * together with its barcode format. onViewCreated reads them, binds the toolbar and views, and
 * requests the details, using qr_code, barcode or product_id as the request key. Add to cart and
 * Buy now both raise the stored quantity for this product by one and send it to the server; the
 * updated cart is saved and the badge refreshed only on a non-zero status, and Buy now then opens
 * the cart. On each resume the badge is read again from the saved cart.
 */
package com.garravia.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.custom.GlideApp;
import com.garravia.shopping.fragments.BaseFragment;
import com.garravia.shopping.model.ProductDetailResponse;
import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.model.request.CartItemMap;
import com.garravia.shopping.model.request.CartItemV2;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class ProductDetailActivity extends BaseFragment implements View.OnClickListener {

    //UI components
    ImageView productPageImageView;
    TextView productPageTitle;
    TextView productPageNewPrice;
    TextView productPageOldPrice;
    TextView productPageDiscount;
    TextView proDesctxt;
    TextView proDeliverytxt;
    TextView proDesctxt2;
    TextView proDeliverytxt2;
    View product_error;
    TextView txtTitleToolbarName;
    TextView txtItemCartCount;
    private TextView txtError;

    TextView btnAddToCart;
    TextView btnBuyNow;

    //data
    private ArrayList<ProductDetailResponse.DataBean.ProductDataBean> arrProduct = new ArrayList<>();
    /**
     * Holds a product id, or the scanned code when productFromBarcode is true. It is also the key
     * for the cart item.
     */
    String productId;
    boolean productFromBarcode = false;
    /**
     * Compared with Barcode.QR_CODE to pick the request key; it is 0 when the product was not
     * scanned.
     */
    int barcodeFormat;
    int addTocartQty = 0;

    /**
     * For a product chosen by id; it passes false and 0, so the request is sent with product_id.
     */
    public static ProductDetailActivity instance(String productId) {
        return instance(productId, false, 0);
    }

    /**
     * The values travel in the fragment's arguments Bundle, which the framework keeps when it
     * re-creates the fragment.
     */
    public static ProductDetailActivity instance(String productId, boolean productFromBarcode, int barcodeFormat) {
        ProductDetailActivity fragment = new ProductDetailActivity();
        Bundle args = new Bundle();
        args.putString(AppConstant.PRODUCT_ID, productId);
        args.putBoolean(AppConstant.INTENT_PRODUCTFROMBARCODE, productFromBarcode);
        args.putInt(AppConstant.INTENT_BARCODEFORMAT, barcodeFormat);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_product_detail, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The arguments are read without a null check, so the fragment has to be made through
        // instance().
        productId = getArguments().getString(AppConstant.PRODUCT_ID);
        productFromBarcode = getArguments().getBoolean(AppConstant.INTENT_PRODUCTFROMBARCODE);
        barcodeFormat = getArguments().getInt(AppConstant.INTENT_BARCODEFORMAT);
        // Any failure during setup is only printed, which can leave the screen partly bound.
        try {
            initToolbar(rootView);
            initView(rootView);
            actionGetProductDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar(View rootView) throws Exception {
        Toolbar toolbar = rootView.findViewById(R.id.productListToolbar);
        txtTitleToolbarName = rootView.findViewById(R.id.txtTitleToolbarName);
        txtItemCartCount = rootView.findViewById(R.id.action_cart_badge);
        RelativeLayout cartItemLayout = rootView.findViewById(R.id.cartItemLayout);
        cartItemLayout.setOnClickListener(this);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView(View rootView) throws Exception {
        product_error = rootView.findViewById(R.id.product_error);
        txtError = rootView.findViewById(R.id.txtError);
        productPageImageView = rootView.findViewById(R.id.product_page_image_gallery_pager);

        productPageTitle = rootView.findViewById(R.id.productPageTitle);
        productPageNewPrice = rootView.findViewById(R.id.productPageNewPrice);
        productPageOldPrice = rootView.findViewById(R.id.productPageOldPrice);

        productPageDiscount = rootView.findViewById(R.id.productPageDiscount);

        proDesctxt2 = rootView.findViewById(R.id.proDesctxt2);
        btnAddToCart = rootView.findViewById(R.id.btnAddToCart);
        btnBuyNow = rootView.findViewById(R.id.btnBuyNow);
        proDeliverytxt2 = rootView.findViewById(R.id.proDeliverytxt2);

        btnAddToCart.setOnClickListener(this);
        btnBuyNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Add to cart and Buy now follow the same path. The clicked view is passed on and later
        // decides whether the cart opens.
        switch (v.getId()) {
            case R.id.cartItemLayout:
                openCartpage();
                break;
            case R.id.btnAddToCart:
                try {
                    // The product has to be loaded before anything is sent, because the request
                    // uses the product taken from the details.
                    if (arrProduct != null && arrProduct.size() > 0) {
                        addTocartApi(v);
                    } else
                        Toast.makeText(getActivity(), "something went wrong", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnBuyNow:
                try {
                    if (arrProduct != null && arrProduct.size() > 0) {
                        addTocartApi(v);
                    } else
                        Toast.makeText(getActivity(), "something went wrong", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Looks up productId in the stored cart map. An existing item's quantity goes up by one (for
     * example 2 becomes 3); a missing item becomes a new entry with quantity 1.
     */
    private CartItemV2 getUpdatedCartItem(CartItemMap cartItemMap) throws Exception {
        CartItemV2 cartItem = cartItemMap.getArrCartItem().get(productId);
        if (cartItem != null) {
            cartItem.setQty(cartItem.getQty() + 1);
        } else {
            cartItem = new CartItemV2();
            cartItem.setProductId(productId);
            cartItem.setQty(1);
        }
        return cartItem;
    }

    private void addTocartApi(final View view) throws Exception {
        final CartItemMap cartItemMap = AddToCartHandler.getCart();
        final CartItemV2 cartItem = getUpdatedCartItem(cartItemMap);
        // Sends the new total quantity for the product, not an increment, together with the stored
        // customer id.
        RetrofitApi.getHttpService(getActivity(), null).addTocart(cartItem.getProductId(), cartItem.getQty(), SAPreferences.getInstance().getCustomerId())
                .enqueue(new MyCallback<JsonObject>() {
                    @Override
                    public void success(Response<JsonObject> response) {
                        try {
                            // The Gson body is turned into text and parsed again with org.json. A
                            // missing message or status key throws, which is caught below, and
                            // then nothing is saved.
                            JSONObject addToCartResponse = new JSONObject(response.body().toString());
                            String msg = addToCartResponse.getString("message");
                            // Any non-zero status counts as success, and AddToCartHandler.save
                            // runs only then. A zero status shows the server's message in a dialog
                            // instead.
                            if (addToCartResponse.getInt("status") != 0) {
                                cartItemMap.getArrCartItem().put(productId, cartItem);
                                AddToCartHandler.save(cartItemMap);
                                // Updates the badge from the cart that was just saved.
                                getCartData();
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                // Only Buy now goes on to the cart page after a successful add.
                                if (view.getId() == R.id.btnBuyNow)
                                openCartpage();
                            } else {
                                showAlertMsg(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * A dialog titled with the app name and one OK button that simply dismisses it.
     */
    private void showAlertMsg(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        // Reads the badge again each time the fragment resumes, so returning from the cart page
        // shows the current count.
        getCartData();
        super.onResume();
    }

    public void getCartData() {
        // The count comes from the saved cart. For example, 3 shows a visible "3", and 0 hides the
        // badge.
        txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemCount()));
        if (AddToCartHandler.getCart().getCartItemCount() != 0) {
            txtItemCartCount.setVisibility(View.VISIBLE);
            txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemCount()));
        } else {
            txtItemCartCount.setVisibility(View.GONE);
        }
    }

    private void actionGetProductDetails() throws Exception {
        Map<String, Object> requstMap = new HashMap<>();
        // A scan with QR format sends qr_code, a scan with any other format (such as a retail
        // barcode) sends barcode, and a product that was not scanned sends product_id, each with
        // the same productId value.
        if (productFromBarcode) {
            if (this.barcodeFormat == Barcode.QR_CODE)
                requstMap.put("qr_code", this.productId);
            else
                requstMap.put("barcode", this.productId);
        } else
            requstMap.put("product_id", this.productId);

        RetrofitApi.getHttpService(getActivity(), null).getProductDetail(requstMap)
                .enqueue(new MyCallback<ProductDetailResponse>() {
                    @Override
                    public void success(Response<ProductDetailResponse> response) {
                        try {
                            ProductDetailResponse productDetailResponse = response.body();
                            String msg = productDetailResponse.getMessage();
                            // Status 1 stores the product list and fills the views. Any other
                            // status shows the error panel and a toast with msg, and arrProduct
                            // stays empty, so the cart buttons refuse.
                            if (productDetailResponse.getStatus() == 1) {
                                arrProduct = productDetailResponse.getData().getProduct_data();
                                prepareView();
                            } else {
                                product_error.setVisibility(View.VISIBLE);
                                txtError.setText(msg);
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void prepareView() throws Exception {
        // Every entry writes to the same views, so when the list has several entries the last one
        // is what remains on screen.
        for (ProductDetailResponse.DataBean.ProductDataBean product : arrProduct) {
            GlideApp.with(getActivity()).load(product.getImage_path()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(productPageImageView);
            productPageTitle.setText(product.getName());
            txtTitleToolbarName.setText(product.getName());
            // The currency prefix "R " is added here to the price text from the server.
            productPageNewPrice.setText("R " + product.getNew_price());

            // Only the exact text "0.00" hides the old price and the discount. Any other value,
            // such as "15", shows the old price and "15% OFF".
            if (!product.getPrice_after_discount().equals("0.00")) {
                productPageOldPrice.setText("R " + product.getPrice());
                productPageDiscount.setText(product.getPrice_after_discount() + "% OFF");
                productPageOldPrice.setVisibility(View.VISIBLE);
                productPageDiscount.setVisibility(View.VISIBLE);
            } else {
                productPageOldPrice.setVisibility(View.GONE);
                productPageDiscount.setVisibility(View.GONE);
            }
            // The description arrives as HTML and is rendered into styled text.
            proDesctxt2.setText(Html.fromHtml(product.getDescription()));
            proDeliverytxt2.setText(product.getDispatch_time());
        }
    }
}
