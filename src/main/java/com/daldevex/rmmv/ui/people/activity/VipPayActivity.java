/*
 * Runs the membership purchase screen. It loads the price plans and the user's enterprises over
 * HTTP, then lets the user pick a plan, a payment method and, when there are several enterprises,
 * an enterprise. It then creates an order and pays it through the Alipay SDK. The plan grid and
 * the enterprise list each keep one chosen row, tracked in selPos and companyPos, and getOrder
 * reads both together with payType to build the order request. The payment runs on a worker thread
 * and its result returns through mHandler, which steps the layout from the ll_pay panel through
 * ll_choose_company to ll_finish by changing their visibility.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.netactivity.app.ToastUtils;
import com.dgw.retrofit.BaseBean;
import com.dgw.retrofit.HttpBuilder;
import com.dgw.retrofit.interfaces.ResultCallBack;
import com.gyf.barlibrary.ImmersionBar;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.common.PhoneUtil;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.entity.EnterpriseBe;
import com.daldevex.rmmv.entity.PayResult;
import com.daldevex.rmmv.entity.bean.EnterpriseBean;
import com.daldevex.rmmv.entity.bean.GoodsBean;
import com.daldevex.rmmv.entity.bean.StringBean;
import com.daldevex.rmmv.ui.people.adapter.ChooseCompanyAdapter;
import com.daldevex.rmmv.ui.people.adapter.VipPayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipPayActivity extends Activity {
    LinearLayout ll_choose_company;
    LinearLayout ll_finish;
    RecyclerView recyclerView;
    RecyclerView rv_company;
    RelativeLayout rl_pop_bg;
    LinearLayout ll_pay, ll_alipay, ll_wechat;
    TextView tv_buy, tv_buy2, tv_price, tv_long;
    TextView tv_agreement, tv_finish, tv_phone;
    ImageView iv_ali, iv_wechat, iv_back;
    VipPayAdapter adapter;
    ChooseCompanyAdapter companyAdapter;
    GoodsBean goodsBean;
    SpUtil spUtil;
    /**
     * Null until getEnterpriseList succeeds; tv_buy uses the null case to request the list again
     * instead of ordering.
     */
    private List<EnterpriseBean> enterpriseList;
    /**
     * Both start at 0, so the first plan and the first enterprise are used if the user never taps;
     * in getOrder selPos indexes goodsBean's price list and companyPos indexes enterpriseList.
     */
    private int selPos = 0, companyPos = 0;
    /**
     * The Alipay row sets "1" and the WeChat row sets "2"; the value is sent unchanged as the
     * payType request parameter.
     */
    private String payType = "1";
    /**
     * Holds the string returned by the add-order call, which is handed as is to PayTask.payV2.
     */
    String orderInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_vip_pay);
        ImmersionBar.with(this).init();
        // Created before the requests start because the enterprise callback reads the stored
        // enterpriseId from this store.
        spUtil = new SpUtil(this, "sp_work");
        // Views and adapters must exist before the two requests start, since their callbacks write
        // into tv_long, tv_price, tv_buy and both adapters.
        initView();
        getEnterpriseList();
        getInfo();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tv_buy = findViewById(R.id.tv_buy);
        rl_pop_bg = findViewById(R.id.rl_pop_bg);
        ll_pay = findViewById(R.id.ll_pay);
        ll_choose_company = findViewById(R.id.ll_choose_company);
        rv_company = findViewById(R.id.rv_company);
        tv_price = findViewById(R.id.tv_price);
        tv_long = findViewById(R.id.tv_long);
        ll_alipay = findViewById(R.id.ll_alipay);
        ll_wechat = findViewById(R.id.ll_wechat);
        iv_ali = findViewById(R.id.iv_ali);
        iv_wechat = findViewById(R.id.iv_wechat);
        tv_buy2 = findViewById(R.id.tv_buy2);
        iv_back = findViewById(R.id.iv_back);
        tv_finish = findViewById(R.id.tv_finish);
        ll_finish = findViewById(R.id.ll_finish);
        tv_phone = findViewById(R.id.tv_phone);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(VipPayActivity.this, WebViewActivity.class);
                // WebViewActivity reads the url and title extras to load the page and set its
                // screen title.
                intent.putExtra("url", "http://service.example/serviceAgreement.html");
                intent.putExtra("title", "招聘宝用户购买协议");
                startActivity(intent);
            }
        });
        // Tapping the background outside the panels closes the screen.
        rl_pop_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_choose_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Confirm button of the enterprise chooser; the chosen enterprise is already in
        // companyPos, set by the list's click handler.
        tv_buy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrder();
            }
        });
        // Main buy button: payType "2" only shows a toast. With Alipay it opens the enterprise
        // chooser when there is more than one enterprise and otherwise orders at once with
        // companyPos. If the enterprise list has not arrived yet, it requests the list again so
        // that a later tap can proceed.
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(payType, "2")) {
                    ToastUtils.showToast(VipPayActivity.this, "微信暂不支持");
                } else {
                    if (enterpriseList != null) {
                        if (enterpriseList.size() > 1) {
                            ll_pay.setVisibility(View.INVISIBLE);
                            ll_choose_company.setVisibility(View.VISIBLE);
                        } else {
                            getOrder();
                        }
                    } else {
                        getEnterpriseList();
                    }
                }

            }
        });
        // Leaves the chooser and returns to the pay panel without resetting companyPos, so the
        // last pick is kept.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_pay.setVisibility(View.VISIBLE);
                ll_choose_company.setVisibility(View.GONE);
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.call(VipPayActivity.this, getString(R.string.phone));
            }
        });
        // The same two drawables are swapped between the two icons to show which method is
        // selected.
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "1";
                iv_ali.setImageResource(R.mipmap.payment_selection_alipay_on);
                iv_wechat.setImageResource(R.mipmap.payment_selection_alipay_off);
            }
        });
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "2";
                iv_ali.setImageResource(R.mipmap.payment_selection_alipay_off);
                iv_wechat.setImageResource(R.mipmap.payment_selection_alipay_on);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new VipPayAdapter(this);
        recyclerView.setAdapter(adapter);
        // Single-choice selection: only the tapped plan is marked, then the grid is redrawn and
        // that plan's description and discount price are shown. For example, tapping position 2
        // sets selPos to 2 and clears the flag on positions 0 and 1.
        adapter.setOnItemClickListener(new VipPayAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                selPos = position;
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (selPos == i) {
                        adapter.getList().get(i).setChoose(true);
                    } else {
                        adapter.getList().get(i).setChoose(false);
                    }
                }
                adapter.notifyDataSetChanged();
                tv_long.setText(adapter.getList().get(position).getDescription());
                tv_price.setText("¥" + adapter.getList().get(position).getDiscountPrice());
            }
        });
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_company.setLayoutManager(manager1);
        companyAdapter = new ChooseCompanyAdapter(this);
        rv_company.setAdapter(companyAdapter);
        // Same single-choice marking for enterprises; the resulting companyPos decides which
        // enterpriseId getOrder sends.
        companyAdapter.setOnItemClickListener(new ChooseCompanyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                companyPos = position;
                for (int i = 0; i < companyAdapter.getItemCount(); i++) {
                    if (companyPos == i) {
                        companyAdapter.getList().get(i).setChoose(true);
                    } else {
                        companyAdapter.getList().get(i).setChoose(false);
                    }
                }
                companyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches the goods detail with an empty parameter map. If at least one price comes back, the
     * first price is shown and pre-marked as chosen, matching selPos's default of 0, and the whole
     * price list goes to the grid adapter. Errors are ignored, which leaves goodsBean null so that
     * getOrder does nothing.
     */
    public void getInfo() {
        final Map<String, String> params = new HashMap<String, String>();
        new HttpBuilder(this, "api/admin/oGoods/getDetailById")
                .isShowDialog(false)
                .params(params)
                .tag(this)
                .callback(new ResultCallBack() {
                    @Override
                    public <T extends BaseBean> void Success(String tag, T bean) {
                        goodsBean = (GoodsBean) bean.getData();
                        if (goodsBean != null) {
                            if (goodsBean.getPriceList().size() > 0) {
                                tv_long.setText(goodsBean.getPriceList().get(0).getDescription());
                                tv_price.setText("¥" + goodsBean.getPriceList().get(0).getDiscountPrice());
                                goodsBean.getPriceList().get(0).setChoose(true);
                                adapter.addData(goodsBean.getPriceList());
                            }
                        }

                    }

                    @Override
                    public void Error(int type, String errCode, String errMsg, Object... data) {

                    }
                }).request(0, GoodsBean.class);
    }

    /**
     * Does nothing until getInfo has delivered a goods bean with prices. The request combines the
     * selected plan's id, payType and the selected enterprise's id. On success the returned order
     * string is paid on a new thread, and the outcome is posted to mHandler with what = 22.
     */
    public void getOrder() {
        if (goodsBean != null && goodsBean.getPriceList().size() > 0) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("priceId", goodsBean.getPriceList().get(selPos).getId());
            params.put("payType", payType);
            params.put("enterpriseId", enterpriseList.get(companyPos).getEnterpriseId());
            new HttpBuilder(this, "api/admin/oOrder/addOrder")
                    .isShowDialog(false)
                    .params(params)
                    .tag(this)
                    .callback(new ResultCallBack() {
                        @Override
                        public <T extends BaseBean> void Success(String tag, T bean) {
                            orderInfo = (String) bean.getData();
                            // Alipay's payV2 blocks, so it runs off the UI thread
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(VipPayActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, false);
                                    Message msg = new Message();
                                    msg.what = 22;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }

                        @Override
                        public void Error(int type, String errCode, String errMsg, Object... data) {

                        }
                    }).request(1, StringBean.class);
        }
    }

    /**
     * Loads the user's enterprises and preselects the one whose id equals the enterpriseId saved
     * in the sp_work store, setting companyPos to its index; if none matches, companyPos keeps its
     * previous value. The buy button's label changes with whether more than one enterprise is
     * present, because only then does tv_buy lead to the chooser.
     */
    public void getEnterpriseList() {
        final Map<String, String> params = new HashMap<String, String>();
        new HttpBuilder(this, "api/admin/userEnterprise/getUserEnterpriseList")
                .isShowDialog(false)
                .params(params)
                .tag(this)
                .callback(new ResultCallBack() {
                    @Override
                    public <T extends BaseBean> void Success(String tag, T bean) {
                        enterpriseList = (List<EnterpriseBean>) bean.getData();
                        if (enterpriseList != null && enterpriseList.size() > 0) {
                            for (int i = 0; i < enterpriseList.size(); i++) {
                                // If several entries share the saved id, the loop leaves
                                // companyPos at the last one.
                                if (enterpriseList.get(i).getEnterpriseId().equals(spUtil.getStringValue("enterpriseId"))) {
                                    enterpriseList.get(i).setChoose(true);
                                    companyPos = i;
                                } else {
                                    enterpriseList.get(i).setChoose(false);
                                }
                            }
                            companyAdapter.addData(enterpriseList);
                            if (enterpriseList.size() > 1) {
                                tv_buy.setText("下一步");
                            } else {
                                tv_buy.setText("立即购买");
                            }
                        }

                    }

                    @Override
                    public void Error(int type, String errCode, String errMsg, Object... data) {

                    }
                }).request(0, EnterpriseBe.class);
    }

    /**
     * The handler is built as a field on the main thread, so handleMessage runs there and can
     * update views even though the payment result is sent from the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(map);
                    String resultStatus = payResult.getResultStatus();
                    // Only status 9000 advances to the finish panel; any other status leaves the
                    // current panel unchanged, so the user can buy again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ll_pay.setVisibility(View.INVISIBLE);
                        ll_choose_company.setVisibility(View.INVISIBLE);
                        ll_finish.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

    };

}
