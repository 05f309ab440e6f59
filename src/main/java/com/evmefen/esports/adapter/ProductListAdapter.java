/*
 * Binds auction products into a recycler list: each row gets title, description, image, a
 * countdown and an auction panel styled by status 0 (not started), 1 (running) or 2 (ended). The
 * row's bid button checks login and status, then opens the shared bid dialog from DialogUtils; its
 * success callback updates the row's bean and the app-wide bean balance and redraws the list. The
 * adapter also builds its own bottom bid dialog in showAuctionDialog, which fills the fields
 * et_num, minNum, dialogItem, tvDialogTimer and dialog. DialogClickListener, setDialogTimer and
 * auctionProduct read those fields later, so showAuctionDialog must run first. A WeakHandler
 * redraws the dialog countdown once a second until the dismiss listener clears its queue.
 */
package com.evmefen.esports.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.store.ProductDetailActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.ProductData;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.DialogUtils;
import com.evmefen.esports.utils.ToastShow;

import java.util.List;

import org.json.JSONObject;

public class ProductListAdapter extends BaseRecycleAdapter<ProductData.DataBean.ProductsBean> {
    /**
     * Dialog built by showAuctionDialog; null before the first call, which is why setDialogTimer
     * checks it before dismissing.
     */
    Dialog dialog;
    EditText et_num;
    /**
     * Lowest amount the minus button allows and the value the plus button restores on an empty
     * field: the product price plus one.
     */
    int minNum;
    TextView tvDialogTimer;
    /**
     * Product whose end countdown the handler redraws; it is set in showAuctionDialog and not
     * cleared here, so the tick loop stops only when its messages are removed.
     */
    ProductData.DataBean.ProductsBean dialogItem;
    /**
     * Each message redraws the dialog timer and queues another one 1000 ms later, forming a
     * one-second loop. It re-reads getSecond_end on each tick and does not change that value
     * itself.
     */
    WeakHandler dialogHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (dialogItem != null) {
                setDialogTimer(dialogItem);
                dialogHandler.sendEmptyMessageDelayed(0, 1000);
            }
            return true;
        }
    });

    public ProductListAdapter(Context context, List<ProductData.DataBean.ProductsBean> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_product_list;
    }

    @Override
    public void bindData(BaseViewHolder holder, int position, final ProductData.DataBean.ProductsBean item) {
        // Listeners below capture the final item, so each click acts on the bean bound to this row
        // at bind time.
        holder.setText(R.id.tv_name, item.getTitle());
        holder.setText(R.id.tv_sum, item.getDescription());
        ImageManager.display(holder.getImageView(R.id.iv_product), item.getImg(), R.drawable.default_news_item);
        setTime(holder, item);
        setAuctionView(holder, item);
        holder.setClickListener(R.id.btn_auction, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login before any status check.
                if (!ESportApp.login) {
                    AppUtils.toLogin(mContext);
                    return;
                }
                if (item.getStatus() == 0) {//未开始
                    ToastShow.show("竞拍未开始");
                    return;
                } else if (item.getStatus() == 2) {//已结束
                    ToastShow.show("竞拍已结束");
                    return;
                }

                // The callback changes the bean in place, then notifyDataSetChanged rebinds every
                // row, so setAuctionView shows the new price, highest flag and button text.
                DialogUtils.getInstance().showAuctionDialog(mContext,item.getId(),item.getImg(),item.getTitle(),item.getPrice(), item.getSecond_end(), new DialogUtils.AuctionHandler() {
                    @Override
                    public void onAuctionSuccess(int max_price, int my_price) {
                        // The row holds the highest bid only when the server's top price is this
                        // bid; a top price above it, bid meanwhile by another user, clears it.
                        if (max_price == my_price)
                            item.setIs_highest(1);
                        else
                            item.setIs_highest(0);
                        item.setPrice(max_price);
                        item.setMy_price(my_price);
                        // The full bid is taken from the global balance; for example, a balance of
                        // 500 and a bid of 120 leave 380.
                        ESportApp.JifenAll -= my_price;
                        notifyDataSetChanged();
                        ToastShow.show("竞拍成功");
                    }
                });

            }
        });
        holder.setClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品详情页面
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // The detail screen gets id, image, title and description as extras rather than
                // the bean.
                intent.putExtra("id", item.getId());
                intent.putExtra("img", item.getImg());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("desc", item.getDescription());
                mContext.startActivity(intent);

            }
        });


    }

    /**
     * Shows either the ended label or a countdown; any status other than 0, 1 or 2 leaves both
     * views as they were.
     */
    private void setTime(BaseViewHolder holder, ProductData.DataBean.ProductsBean item) {
        TextView tvTimer = holder.getTextView(R.id.tv_timer);
        TextView tvEnd = holder.getTextView(R.id.tv_end);
        if (item.getStatus() == 2) {//已结束
            tvEnd.setVisibility(View.VISIBLE);
            tvTimer.setVisibility(View.INVISIBLE);
        } else if (item.getStatus() == 0 || item.getStatus() == 1) {
            int dTime = 0;
            tvEnd.setVisibility(View.GONE);
            tvTimer.setVisibility(View.VISIBLE);
            String timeStr = "距离竞拍: ";
            // Status 0 counts down to the start using second_start; status 1 counts down to the
            // end using second_end.
            if (item.getStatus() == 0) {
                dTime = item.getSecond_start();
                tvTimer.setTextColor(Color.parseColor("#009acf"));
                timeStr = "距离竞拍开始: ";
            }
            if (item.getStatus() == 1) {
                dTime = item.getSecond_end();//倒计时时间，单位s
                tvTimer.setTextColor(Color.parseColor("#ff7376"));
                timeStr = "距离竞拍结束: ";
            }
            // Splits seconds into days, hours, minutes and seconds by subtracting the larger
            // units; for example, 90061 gives day 1, hour 25-24=1, minute 1501-1440-60=1, second
            // 90061-86400-3600-60=1.
            int day = dTime / (60 * 60 * 24);
            int hour = (dTime / (60 * 60)) - (day * 24);
            int min = (dTime / 60) - (day * 24 * 60) - (hour * 60);
            int sec = dTime - (day * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60);
            // Java division truncates toward zero, so a negative count yields zero or negative
            // parts; for example, -5 gives sec -5, and the clamps show every part as 0.
            if (day <= 0) day = 0;
            if (hour <= 0) hour = 0;
            if (min <= 0) min = 0;
            if (sec <= 0) sec = 0;
            tvTimer.setText(timeStr + day + "天" + hour + "时" + min + "分" + sec + "秒");
        }
    }

    /**
     * Sets the prices, labels, colours and visibility of the auction panel from the bean's price,
     * init price, is_highest, my_price, status and winner name.
     */
    private void setAuctionView(BaseViewHolder holder, ProductData.DataBean.ProductsBean item) {
        Button btnAuction = holder.getButton(R.id.btn_auction);
        RelativeLayout rlAuction = holder.getView(R.id.rl_auction);//竞拍item
        LinearLayout llMax = holder.getView(R.id.ll_max);//最高价item
        TextView tvPrice = holder.getTextView(R.id.tv_price);//起竞价
        TextView tvMax = holder.getTextView(R.id.tv_max);//竞拍价
        TextView tvHighest = holder.getTextView(R.id.tv_highest);//最高价
        LinearLayout llWin = holder.getView(R.id.rl_win);//是否胜利
        TextView tvWin = holder.getTextView(R.id.tv_win);//竞拍成功用户名

        // The bean's price is the current top price; it starts at the init price.
        tvHighest.setText(item.getPrice() + "竞豆");
        tvPrice.setText(item.getInit_price() + "竞豆起");
        // The top-price row appears only after someone has bid above the start price; is_highest
        // picks the wording for whether this user holds it.
        if (item.getPrice() > item.getInit_price()) {//开始竞拍了 最高价>起始价
            llMax.setVisibility(View.VISIBLE);
            if (item.getIs_highest() == 1) {//是最高价
                tvMax.setText("您当前是最高价");
            } else {
                tvMax.setText("当前最高价");
            }
        } else {
            llMax.setVisibility(View.GONE);
        }

        //竞拍结束后，商品最高价就是成交价
        if (item.getStatus() == 2)//已结束
        {
            tvPrice.setVisibility(View.VISIBLE);
            rlAuction.setBackgroundResource(R.drawable.bg_product_auction_gray);
            tvPrice.setTextColor(Color.parseColor("#ffffff"));
            btnAuction.setBackgroundResource(R.drawable.product_auction_gray);
            tvMax.setText("成交价");
            if (!TextUtils.isEmpty(item.getMax_name())) {
                rlAuction.setVisibility(View.GONE);
                llWin.setVisibility(View.VISIBLE);
                tvWin.setText(item.getMax_name());//显示竞拍成功用户
                ImageManager.displayCircleImg(holder.getImageView(R.id.iv_win), item.getMax_avatar(), R.drawable.default_avatar);
            } else {
                rlAuction.setVisibility(View.VISIBLE);
                llWin.setVisibility(View.GONE);
            }
        } else if (item.getStatus() == 0 || item.getStatus() == 1) {//未开始或者正在进行中
            rlAuction.setVisibility(View.VISIBLE);
            llWin.setVisibility(View.GONE);
            if (item.getStatus() == 0) //未开始
            {
                tvPrice.setVisibility(View.VISIBLE);
                rlAuction.setBackgroundResource(R.drawable.bg_product_auction_pink);
                tvPrice.setTextColor(Color.parseColor("#ffffff"));
                btnAuction.setBackgroundResource(R.drawable.product_auction_pink);
            }
            if (item.getStatus() == 1) {//正在进行中
                // A user who already bid sees the raise wording and no start price; otherwise the
                // button offers a first bid and the start price stays visible.
                if (item.getMy_price() > 0) {//我出过价格
                    btnAuction.setText("加价");
                    tvPrice.setVisibility(View.GONE);
                    tvPrice.setText(item.getInit_price() + "竞豆");
                } else {
                    btnAuction.setText("竞拍");//我没出过价格
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(item.getInit_price() + "竞豆起");
                }
                rlAuction.setBackgroundColor(Color.TRANSPARENT);
                tvPrice.setTextColor(Color.parseColor("#ff7376"));
                btnAuction.setBackgroundResource(R.drawable.product_auction_red);
            }
        }
    }

    /**
     * Builds the adapter's own bid dialog for one product and stores its views and item in the
     * shared fields used by the listeners, timer and request.
     */
    private void showAuctionDialog(ProductData.DataBean.ProductsBean item) {
        View view = View.inflate(mContext, R.layout.dialog_product_auction, null);
        ImageView ivProduct = view.findViewById(R.id.iv_product);
        //最低出价为当前价格 +1
        minNum = item.getPrice() + 1;
        dialogItem = item;
        et_num = view.findViewById(R.id.et_num);
        tvDialogTimer = view.findViewById(R.id.tv_timer);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvCost = view.findViewById(R.id.tv_cost);
        TextView tvCanUse = view.findViewById(R.id.tv_can_use);
        Button btnPlus = view.findViewById(R.id.btn_plus);
        Button btnMinus = view.findViewById(R.id.btn_minus);
        Button btnAuction = view.findViewById(R.id.btn_auction);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        ImageManager.display(ivProduct, item.getImg(), R.drawable.default_news_item);

        tvName.setText(item.getTitle());
        tvCanUse.setText("余额: " + ESportApp.JifenAll + "竞豆");
        tvCost.setText(item.getPrice() + "");
        et_num.setText(minNum + "");
        et_num.setInputType(InputType.TYPE_CLASS_NUMBER);//强制输入数字
        moveCursorToEnd(et_num);
        // Draws the timer once at once, so the text is filled before the first delayed tick one
        // second later.
        setDialogTimer(item);
        dialogHandler.sendEmptyMessageDelayed(0, 1000);

        dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.product_auction_animstyle);
        // The window is made full width, wrapped in height and pinned to the bottom of the screen.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wl);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        // Only the bid button gets the item; the others use the no-arg listener, whose clickItem
        // stays null.
        btnPlus.setOnClickListener(new DialogClickListener());
        btnMinus.setOnClickListener(new DialogClickListener());
        btnAuction.setOnClickListener(new DialogClickListener(item));
        btnCancel.setOnClickListener(new DialogClickListener());
        // Any dismissal (cancel, outside touch, back or a successful bid) removes queued handler
        // messages and ends the tick loop.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogHandler.removeCallbacksAndMessages(null);
            }
        });

    }

    /**
     * Needs tvDialogTimer from showAuctionDialog. A negative end time closes a showing dialog; if
     * the dialog is not showing, the else branch runs and clamps every part to 0.
     */
    private void setDialogTimer(ProductData.DataBean.ProductsBean item) {
        if (item.getSecond_end() < 0 && dialog != null && dialog.isShowing()) {
            ToastShow.show("竞拍已结束");
            dialog.dismiss();
        } else {
            long dTime = item.getSecond_end();//倒计时时间，单位s
            // Same breakdown as setTime, in long arithmetic.
            long day = dTime / (60 * 60 * 24);
            long hour = (dTime / (60 * 60)) - (day * 24);
            long min = (dTime / 60) - (day * 24 * 60) - (hour * 60);
            long sec = dTime - (day * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60);
            if (day <= 0) day = 0;
            if (hour <= 0) hour = 0;
            if (min <= 0) min = 0;
            if (sec <= 0) sec = 0;
            tvDialogTimer.setText("距离竞拍结束: " + day + "天" + hour + "时" + min + "分" + sec + "秒");
        }
    }


    /**
     * One listener type serves all four dialog buttons, dispatching on the clicked view's id and
     * reading the field's trimmed text at each click.
     */
    class DialogClickListener implements View.OnClickListener {
        ProductData.DataBean.ProductsBean clickItem;

        public DialogClickListener() {
        }

        public DialogClickListener(ProductData.DataBean.ProductsBean clickItem) {
            this.clickItem = clickItem;
        }

        @Override
        public void onClick(View v) {
            String numStr = et_num.getText().toString().trim();
            switch (v.getId()) {
                case R.id.btn_cancel://取消
                    dialog.dismiss();
                    break;
                case R.id.btn_minus://减
                    if (!TextUtils.isEmpty(numStr)) {
                        int num = Integer.parseInt(numStr);
                        // Minus stops at minNum; for example, with minNum 201, a field showing 201
                        // stays at 201, and an empty field is left alone.
                        if (num > minNum) {
                            num -= 1;
                            et_num.setText("" + num);
                            moveCursorToEnd(et_num);
                        }

                    }
                    break;
                case R.id.btn_plus://加
                    // Plus adds one to the typed value; an empty field is reset to minNum instead.
                    if (!TextUtils.isEmpty(numStr)) {
                        int num = Integer.parseInt(numStr);
                        num += 1;
                        et_num.setText("" + num);
                        moveCursorToEnd(et_num);

                    } else {
                        et_num.setText(minNum + "");
                        moveCursorToEnd(et_num);
                    }
                    break;
                case R.id.btn_auction://拍卖
                    // clickItem is null when a no-arg listener reaches this branch; the dialog
                    // then closes with an error toast.
                    if (clickItem != null) {
                        if (TextUtils.isEmpty(numStr)) {
                            ToastShow.show("请输入竞豆数");
                            return;
                        }

                        // The bid must beat the current price; for example, with price 200, 200 is
                        // rejected and 201 passes.
                        if (Integer.parseInt(numStr) <= clickItem.getPrice()) {
                            ToastShow.show("竞豆数需大于" + clickItem.getPrice());
                            return;
                        }

                        // The balance must cover both the current price and the bid; after the
                        // check above the bid is the larger of the two. For example, balance 150
                        // and bid 201 fail.
                        if (ESportApp.JifenAll < clickItem.getPrice() || ESportApp.JifenAll < Integer.parseInt(numStr)) {
                            ToastShow.show("竞豆不足");
                            return;
                        }
                        auctionProduct(clickItem);
                    } else {
                        dialog.dismiss();
                        ToastShow.show("数据有误，请稍后重试");
                    }
                    break;
            }
        }
    }

    /**
     * Posts the session id, product id and the field's raw text as the price. etPrice is parsed
     * before the request, so the callback compares the server's top price with the amount sent.
     */
    private void auctionProduct(final ProductData.DataBean.ProductsBean clickItem) {
        final int etPrice = Integer.parseInt(et_num.getText().toString());
        RequestParams params = new RequestParams();
        params.put("sid", ESportApp.sid);
        params.put("product_id", clickItem.getId());
        params.put("price", et_num.getText().toString());
        AsyncHttpUtils.getIntance().post("https://mobile.api.example/v2/index.php?m=Store&a=auction", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MyLog.e("auction: ", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Status 1 means the bid was accepted. The returned max_price decides the
                    // flag: for example, a bid of 201 against max 201 marks the user highest, and
                    // against 250 does not.
                    if (object.optInt("status") == 1) {
                        int maxPrice = object.optInt("max_price");
                        if (maxPrice == etPrice)
                            clickItem.setIs_highest(1);
                        else
                            clickItem.setIs_highest(0);
                        clickItem.setPrice(maxPrice);
                        clickItem.setMy_price(etPrice);
                        // The whole bid is deducted from the global balance.
                        ESportApp.JifenAll -= etPrice;
                        notifyDataSetChanged();
                        ToastShow.show("竞拍成功");
                        // Dismissing here also stops the countdown through the dismiss listener.
                        dialog.dismiss();
                    } else {
                        // Any other status shows the server's message and leaves the dialog open.
                        ToastShow.show(object.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastShow.show("竞拍失败");
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A network failure shows the network error string and keeps the dialog open so
                // the user can retry.
                ToastShow.show(R.string.net_error_forlogin);
            }
        });

    }

    //设置光标在最后
    private void moveCursorToEnd(EditText editText) {
        // Places the caret after the last character so further typing continues at the end of the
        // number.
        Editable text = editText.getText();
        Selection.setSelection(text, text.length());
    }
}
