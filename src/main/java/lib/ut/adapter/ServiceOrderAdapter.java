/*
 * Binds one service order into a row: the goods name, image and price, the invoice delivery
 * details chosen by billing_type, and a right-hand action button whose text, style and click
 * target depend on order_status. The left button always opens the VIP purchase web page. Click
 * handlers are anonymous classes that capture the bound item and start activities through the
 * adapter's startActivity.
 */
package lib.ut.adapter;

import lib.ut.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import lib.ut.activity.WebViewActivity;
import lib.ut.activity.order.AddServiceOrderTicketActivity;
import lib.ut.activity.order.OrderPayInfoActivity;
import lib.ut.adapter.holder.VipOrderHolder;
import lib.ut.api.ApiConfig;
import lib.ut.model.Profile;
import lib.ut.model.ServiceOrderInvoices;
import lib.ut.model.ServiceOrderModel;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.StringUtils;

public class ServiceOrderAdapter extends BaseItemAdapter<ServiceOrderModel, VipOrderHolder> {

    OrderActionListener listener;

    /**
     * Stores the callback given by the caller; bindItem does not use it.
     */
    public ServiceOrderAdapter(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_service_order;
    }

    @Override
    protected void bindItem(int position, VipOrderHolder holder) {
        final ServiceOrderModel item = getItem(position);

        //商品名称
        holder.getVipNameText().setText(item.getString(ServiceOrderModel.ServiceOrderModelField.goods_name));
        //商品图片
        if (!TextUtils.isEmpty(item.getString(ServiceOrderModel.ServiceOrderModelField.goods_picture))) {
            holder.getVipImage().setVisibility(View.VISIBLE);
            ProfileBinder.loadAvatarCircle(holder.getVipImage(), item.getString(ServiceOrderModel.ServiceOrderModelField.goods_picture));
        } else {
            holder.getVipImage().setVisibility(View.GONE);
        }
        //金额
        holder.getVipAmountText().setText(item.getString(ServiceOrderModel.ServiceOrderModelField.price) + getContext().getString(R.string.str_order_unit));//由订单数据里面取
        //到期时间
        holder.getDeadlineText().setText(R.string.str_not_content_now);

        //EXPRESS NAME
        holder.getExpressNameText().setText(R.string.str_not_content_now);

        //EXPRESS NO
        holder.getExpressNoText().setText(R.string.str_not_content_now);

        // Placeholder text has already been written into the deadline and express views.
        // billing_type 1 shows the express name and number and hides the deadline. Types 0 and 2
        // hide the express views and show only the deadline label with a message. Any other value
        // leaves visibilities as they were on the previous bind.
        int billing_type = item.getInt(ServiceOrderModel.ServiceOrderModelField.billing_type);
        if (billing_type == 1) {
            showView(holder.getExpressNameText());
            showView(holder.getExpressNoText());
            showView(holder.getExpressText());
            showView(holder.getExpressNoLabel());
            goneView(holder.getDeadlineText());
            goneView(holder.getDeadlineLabel());
        } else if (billing_type == 2 || billing_type == 0) {
            goneView(holder.getExpressNameText());
            goneView(holder.getExpressNoText());
            goneView(holder.getExpressText());
            goneView(holder.getExpressNoLabel());
            goneView(holder.getDeadlineText());
            showView(holder.getDeadlineLabel());
            // Type 0 shows the fixed no-invoice text. Type 2 puts the tax email address into the
            // text saying the invoice was sent by email.
            if (billing_type == 0) {
                holder.getDeadlineLabel().setText(R.string.str_ticket_already_none);
            } else {
                holder.getDeadlineLabel().setText(getContext().getString(R.string.str_ticket_already_send_email, item.getString(ServiceOrderModel.ServiceOrderModelField.tax_email)));
            }

        }
        int order_status = item.getInt(ServiceOrderModel.ServiceOrderModelField.order_status);
        // The status text from the server is shown by default; order status 1 replaces it with the
        // local unpaid string.
        holder.getOrderStateText().setText(item.getString(ServiceOrderModel.ServiceOrderModelField.order_status_text));
        // The click action is cleared so a recycled row whose previous order was payable or
        // awaiting an invoice does not keep that action. Status 2, and status 3 with an invoice
        // status, leave the button with no action.
        holder.getOptRightText().setOnClickListener(null);
        if (order_status == 1) {
            //待支付
            holder.getOrderStateText().setText(R.string.str_order_state_not_pay);
            holder.getOptRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // order_type is read when the user clicks. Type 1 opens the in-app payment
                    // info screen with only the order id. Type 2 starts an implicit intent by
                    // action string, carrying the order id, price, goods name, goods id and type.
                    // Any other type does nothing.
                    int order_type = item.getInt(ServiceOrderModel.ServiceOrderModelField.order_type);
                    if (order_type == 1) {
                        Intent intent = new Intent(getContext(), OrderPayInfoActivity.class);
                        intent.putExtra("orderId", item.getString(ServiceOrderModel.ServiceOrderModelField.order_id));
                        startActivity(intent);
                    } else if (order_type == 2) {
                        Intent intent = new Intent("yt.co.app.app.buy_service_order_online");
                        intent.putExtra("orderId", item.getString(ServiceOrderModel.ServiceOrderModelField.order_id));
                        // Price and goods_id are read as ints here, while the price label above
                        // uses the price string.
                        intent.putExtra("price", item.getInt(ServiceOrderModel.ServiceOrderModelField.price));
                        intent.putExtra("goods_name", item.getString(ServiceOrderModel.ServiceOrderModelField.goods_name));
                        intent.putExtra("goods_id", item.getInt(ServiceOrderModel.ServiceOrderModelField.goods_id));
                        intent.putExtra("order_type", order_type);
                        startActivity(intent);
                    }
                }
            });
            //支付(WHITE)
            holder.getOptRightText().setText(R.string.str_order_state_pay);
            holder.getOptRightText().setTextColor(getContext().getResources().getColor(R.color.white));
            holder.getOptRightText().setBackgroundResource(R.drawable.bg_yellow_bg_yellow_border);

        } else if (order_status == 2) {
            //已支付，信息核实中

            //信息核实(YELLOW)
            holder.getOptRightText().setText(R.string.str_ticket_info_verify);
            holder.getOptRightText().setTextColor(getContext().getResources().getColor(R.color.yellow));
            holder.getOptRightText().setBackgroundResource(R.drawable.bg_yellow_border);
        } else if (order_status == 3) {
            // For status 3 the nested invoice object is read. An empty invoice status turns the
            // button into the add-invoice action.
            ServiceOrderInvoices invoices = (ServiceOrderInvoices) item.getObject(ServiceOrderModel.ServiceOrderModelField.invoices);
            String invoices_status = invoices.getString(ServiceOrderInvoices.ServiceOrderInvoicesField.invoices_status);
            if (StringUtils.isEmpty(invoices_status)) {
                //保存发票(YELLOW)
                holder.getOptRightText().setText(R.string.str_ticket_info_add);

                holder.getOptRightText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //发票信息维护
                        Intent intent = new Intent(getContext(), AddServiceOrderTicketActivity.class);
                        intent.putExtra("orderId", item.getString(ServiceOrderModel.ServiceOrderModelField.order_id));
                        startActivity(intent);
                    }
                });
                holder.getOptRightText().setTextColor(getContext().getResources().getColor(R.color.yellow));
                holder.getOptRightText().setBackgroundResource(R.drawable.bg_yellow_border);
            } else {
                // 发票状态
                holder.getOptRightText().setText(invoices_status);
                //EXPRESS NAME
                holder.getExpressNameText().setText(invoices.getString(ServiceOrderInvoices.ServiceOrderInvoicesField.express_name));
                //EXPRESS NO
                holder.getExpressNoText().setText(invoices.getString(ServiceOrderInvoices.ServiceOrderInvoicesField.express_code));
                holder.getOptRightText().setTextColor(getContext().getResources().getColor(R.color.yellow));
                holder.getOptRightText().setBackgroundResource(R.drawable.bg_yellow_border);
            }

        }
        //打开会员购买页面
        holder.getOptLeftText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page URL is the site root plus buyvip.html with the profile level as
                // user_level, e.g. level 2 gives "buyvip.html?user_level=2". The extras enable
                // sharing with a share=true URL.
                Intent intent = WebViewActivity.buildIntent(getContext(), null, ApiConfig.getSiteUrl() + "buyvip.html?user_level=" + Profile.getInstance().getInt(Profile.ProfileField.level), "60");
                intent.putExtra("isCanShare", true);
                intent.putExtra("share_url", ApiConfig.getSiteUrl() + "buyvip.html?share=true");
                startActivity(intent);
            }
        });
    }


    /**
     * The callback type that the constructor accepts.
     */
    public interface OrderActionListener {
        void onAction();
    }
}
