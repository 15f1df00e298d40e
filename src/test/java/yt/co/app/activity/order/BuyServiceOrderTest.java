/*
 * Tests buying a service product from the offline products web page, online through WeChat Pay or
 * Alipay, or offline with a payment proof. openBuyScreen launches ProductWebViewActivity and
 * encrypts a JSON of goods id 7, order type 2, price 300 and the given name with AesUtil. It
 * passes the ytwebaction buy URL to the WebView's client and checks that
 * BuyServiceOrderTabActivity is on top. WXPayStandIn and PayTask answer unpaid unless
 * answerPaidForTest(true) is called, and tearDown resets both so a paid answer never carries into
 * the next test. order() finds a server order by its id so its pay status and type can be checked.
 */
package yt.co.app.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.WXPayStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.activity.UTServiceOrderListActivity;
import lib.ut.activity.web.ProductWebViewActivity;
import lib.ut.api.ApiConfig;
import lib.ut.ui.AesUtil;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a service product from the offline products page: online through WeChat Pay or Alipay
 * (the billing stand-ins answer unpaid unless the test says paid), or offline with a proof.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyServiceOrderTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        host.signIn(100);
    }

    @After
    public void tearDown() {
        WXPayStandIn.answerPaidForTest(false);
        PayTask.answerPaidForTest(false);
    }

    /** The products page as the Service tab's title-right opens it, and its buy link tapped. */
    private Activity openBuyScreen(String goodsName) throws Exception {
        ProductWebViewActivity web = host.launch(ProductWebViewActivity.class, ProductWebViewActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), null, ApiConfig.getMoveH5Url() + "offlineproducts", "60"));
        WebView wv = lib.ys.util.view.LayoutUtil.findFirst(web.getWindow().getDecorView(), WebView.class);
        String params = AesUtil.encryptEcb("{\"goods_id\":7,\"order_type\":2,\"price\":300,\"goods_name\":\"" + goodsName
                + "\",\"goods_picture\":\"\"}").replace("\n", "").replace("=", "");
        // The WebView client is called directly with the action URL, as tapping the page's buy
        // link would call it.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "ytwebaction://actionBuyServiceProduct?params=" + params);
        host.run(500);
        assertEquals(BuyServiceOrderTabActivity.class, host.top().getClass());
        return host.top();
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaidUntilTheBillingServiceAnswersPaid() throws Exception {
        openBuyScreen("Market study");
        host.click("buy_service_by_wx");
        host.run(1000);
        assertEquals(BuyServiceOrderTabActivity.class, host.top().getClass());
        // WXPayStandIn.lastOrderId gives the id of the order the WeChat request used; with an
        // unpaid answer, that order must keep pay_status 0 and order_type "2".
        java.util.Map<String, Object> order = order(WXPayStandIn.lastOrderId());
        assertEquals(0, ((Number) order.get("pay_status")).intValue());
        assertEquals("2", String.valueOf(order.get("order_type")));

        // The service order list must show the product's name with the not-paid state.
        host.launch(UTServiceOrderListActivity.class);
        host.run(1000);
        assertEquals("Market study", ((TextView) host.view("vip_level_name_tv")).getText().toString());
        assertEquals(host.top().getString(lib.ut.R.string.str_order_state_not_pay),
                ((TextView) host.view("service_order_state")).getText().toString());

        // With paid answers switched on, a second purchase of the same product goes on to
        // BuyProductOnlineSuccessActivity.
        WXPayStandIn.answerPaidForTest(true);
        openBuyScreen("Market study");
        host.click("buy_service_by_wx");
        host.run(1000);
        assertEquals(BuyProductOnlineSuccessActivity.class, host.top().getClass());
        assertEquals(host.top().getString(R.string.str_order_state_pay_success, "Market study"),
                ((TextView) host.view("buy_product_success_tip")).getText().toString());
        Activity success = host.top();
        host.click("buy_product_success_button");
        assertTrue(success.isFinishing());
    }

    @Test
    public void aCancelledWeChatPayStaysOnTheBuyScreen() throws Exception {
        openBuyScreen("Market study");
        // WeChat answers the pay entry with ERR_USER_CANCEL (-2)
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("yt.co.app.wxpay_turnback").putExtra("paycode", -2));
        host.run(300);
        assertEquals(BuyServiceOrderTabActivity.class, host.top().getClass());
    }

    @Test
    public void alipayHandsTheServersOrderStringOnAndPaysNothing() throws Exception {
        openBuyScreen("Tax advice");
        host.click("buy_service_by_alipay");
        // The Alipay request is sent asynchronously, so the test waits up to 3000 ms for PayTask
        // to receive order info.
        host.await(new java.util.function.BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return PayTask.lastOrderInfo() != null;
            }
        }, 3000);
        String info = PayTask.lastOrderInfo();
        assertTrue(info, info.startsWith("app_id="));
        // Extracts the value after the URL-encoded out_trade_no key (%22 is a quote, %3A a colon):
        // "…out_trade_no%22%3A%22AB12%22…" gives "AB12". If nothing matches, replaceAll returns
        // the whole string and order() throws.
        String orderId = info.replaceAll(".*out_trade_no%22%3A%22([A-Z0-9]+)%22.*", "$1");
        assertEquals(0, ((Number) order(orderId).get("pay_status")).intValue());
        assertEquals(BuyServiceOrderTabActivity.class, host.top().getClass());
    }

    @Test
    public void offlinePaymentNeedsAProofAndSendsItWithANewOrder() throws Exception {
        Activity tab = openBuyScreen("Legal check");
        host.click("tv_copy_bank_num");
        assertEquals(tab.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        // Submitting without a proof is refused with str_not_pay_info.
        host.click("ticket_submit_tv_btn");
        assertEquals(tab.getString(R.string.str_not_pay_info), ShadowToast.getTextOfLatestToast());

        host.click("enter_ticket_taxer_scan_file_tv");
        assertEquals(lib.ut.activity.PicUploadActivity.class, host.top().getClass());
        // The proof picker replies with a string array under "urls"; only its single URL is sent.
        host.reply(tab, new Intent().putExtra("urls", new String[]{"http://127.0.0.1/files/proof.png"}));
        host.click("ticket_submit_tv_btn");
        final Activity buying = tab;
        // The submit ends by finishing the buy screen, so the test waits up to 5000 ms for that.
        host.await(new java.util.function.BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return buying.isFinishing();
            }
        }, 5000);
        assertEquals(tab.getString(R.string.edit_info_success), ShadowToast.getTextOfLatestToast());
        assertTrue(tab.isFinishing());
        // The newest server order is last in the list; the offline order must have type "1", carry
        // the proof as certpic, and still be unpaid.
        java.util.Map<String, Object> order = Host.server().records("orders").get(Host.server().records("orders").size() - 1);
        assertEquals("Legal check", order.get("goods_name"));
        assertEquals("1", String.valueOf(order.get("order_type")));
        assertEquals("http://127.0.0.1/files/proof.png", order.get("certpic"));
        assertEquals(0, ((Number) order.get("pay_status")).intValue());
    }

    /**
     * Searches the server's orders in turn, comparing order_id as a string so that numeric and
     * text ids both match. If the id is absent, it throws an AssertionError naming it, so the test
     * fails instead of getting null.
     */
    private static java.util.Map<String, Object> order(String orderId) {
        for (java.util.Map<String, Object> o : Host.server().records("orders")) {
            if (String.valueOf(o.get("order_id")).equals(orderId)) {
                return o;
            }
        }
        throw new AssertionError("no order " + orderId);
    }
}
