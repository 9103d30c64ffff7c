/*
 * Shows one order's details. The id passed as the "itemId" extra is sent with the saved customer
 * id, and a status-1 reply fills the header, delivery address, payment, status and product list.
 * The request is started in onCreate before the views are bound, yet the reply handler writes into
 * fields that initView assigns, so it depends on initView having run by then. A status other than
 * 1 only shows the server message as a toast. The status text also picks the colour of the status
 * label.
 */
package com.garravia.shopping.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garravia.shopping.R;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.InvoiceDetailAdapter;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.InvoiceDetailResponse;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.ArrayList;

import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity {
    private InvoiceDetailAdapter adapter;
    /**
     * The views that initView binds are filled by createInvoiceDetails from the order reply.
     */
    private TextView txtOrderId, txtTimeDate, lblDeliveryAddress, txtName, txtAddress, txtPhoneNumber, lblPayment, lblOrderStatus, txtPayment, txtStatus;
    private TextView txtItemSubTotal, lblItemSubTotal, txtDeliveryChg, lblItemDeliveryChg, txtItemDiscount, lblItemDiscount, txtItemVat, lblItemVat, txtItemsTotal, lblItemsTotal;
    private RecyclerView orderDetailRecyclerview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_detail);
        try {
            Bundle extras = getIntent().getExtras();
            // Without extras, no request is made, so the screen shows only its layout and toolbar.
            if (extras != null) {
                String invoiceId = extras.getString("itemId");
                actionInvoiceDetail(invoiceId);
            }
            // These run after the request is enqueued; the response handler needs the views that
            // initView assigns.
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initToolbar() {
        Toolbar myOrderListToolbar = findViewById(R.id.myOrderDetailToolbar);
        setSupportActionBar(myOrderListToolbar);
        myOrderListToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds the header, address, payment and status views, and gives the product list a vertical
     * linear layout.
     */
    private void initView() throws Exception {

        txtOrderId = findViewById(R.id.txtOrderId);
        txtTimeDate = findViewById(R.id.txtTimeDate);
        lblDeliveryAddress = findViewById(R.id.lblDeliveryAddress);
        txtName = findViewById(R.id.txtName);
        txtAddress = findViewById(R.id.txtAddress);
        txtPhoneNumber = findViewById(R.id.txtPhoneNumber);
        lblPayment = findViewById(R.id.lblPayment);
        lblOrderStatus = findViewById(R.id.lblOrderStatus);
        txtPayment = findViewById(R.id.txtPayment);
        txtStatus = findViewById(R.id.txtStatus);
        orderDetailRecyclerview = findViewById(R.id.orderDetailRecyclerview);
        orderDetailRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * Requests the detail for the saved customer and the given invoice. On status 1 it passes the
     * data to createInvoiceDetails; otherwise it toasts the server message. Exceptions in the
     * handler are printed, and the screen is left as it was.
     */
    private void actionInvoiceDetail(String invoiceId) throws Exception {
        RetrofitApi.getHttpService(this, null).getMyOrderDetail(SAPreferences.getInstance().getCustomerId(), invoiceId).enqueue(new MyCallback<InvoiceDetailResponse>() {
            @Override
            public void success(Response<InvoiceDetailResponse> response) {
                try {
                    InvoiceDetailResponse invoiceDetailResponse = response.body();
                    String msg = invoiceDetailResponse.getMessage();
                    if (invoiceDetailResponse.getStatus() == 1) {
                        createInvoiceDetails(invoiceDetailResponse.getData());
                    } else {
                        Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the views from the reply in order. An exception at any step stops the remaining steps,
     * so views already set keep their new text and later ones stay unchanged.
     */
    private void createInvoiceDetails(InvoiceDetailResponse.DataBean invoiceDetailResponseData) {
        try {
            txtOrderId.setText("Order Id :" + invoiceDetailResponseData.getOrder_id());
            txtTimeDate.setText(invoiceDetailResponseData.getOrder_date());
            InvoiceDetailResponse.DataBean.AddressBean AddressData = invoiceDetailResponseData.getAddress();
            txtName.setText(AddressData.getFirst_name() + " " + AddressData.getLast_name());
            // Address example: complex "12 A", street "Main Rd", suburb "X", city "Y" and pincode
            // "100" give a first line "12 A Main Rd " and a second line "X Y 100".
            txtAddress.setText(AddressData.getComplex() + " " + AddressData.getStreet_address() + " \n" + AddressData.getSuburb() + " " + AddressData.getCity() + " " + AddressData.getPincode());
            txtPhoneNumber.setText(AddressData.getPhone());
            ArrayList<InvoiceDetailResponse.DataBean.ProductsBean> arrInvoiceList = invoiceDetailResponseData.getProducts();
            ArrayList<InvoiceDetailResponse.DataBean.ExtraParamsBean> arrInvoiceExtraList = invoiceDetailResponseData.getExtra_params();
            // The adapter receives both the product list and the extra-parameters list from the
            // reply.
            orderDetailRecyclerview.setAdapter(new InvoiceDetailAdapter(this, arrInvoiceList, arrInvoiceExtraList));

            txtPayment.setText(invoiceDetailResponseData.getPayment_method());
            txtStatus.setText(invoiceDetailResponseData.getOrder_status());

            // Exact string matches pick the colour: "Payment accepted" gives order_success,
            // "Payment failed" or "Payment fail" give order_failed, and anything else, such as
            // "Shipped", falls to order_panding.
            if (invoiceDetailResponseData.getOrder_status().equals(AppConstant.ORDER_SUCCESS))
                txtStatus.setTextColor(ContextCompat.getColor(this, R.color.order_success));
            else if (invoiceDetailResponseData.getOrder_status().equals(AppConstant.ORDER_PAYMENT_FAILED) || invoiceDetailResponseData.getOrder_status().equals(AppConstant.ORDER_PAYMENT_FAIL))
                txtStatus.setTextColor(ContextCompat.getColor(this, R.color.order_failed));
            else
                txtStatus.setTextColor(ContextCompat.getColor(this, R.color.order_panding));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
