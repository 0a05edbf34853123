/*
 * Robolectric tests that drive the app's points screens against the in-process BackendServer,
 * checking both what the screens show and what the server's store holds afterwards. Each test
 * first seeds or adjusts server data, such as user fields or inserted records, then logs in the
 * demo user, starts a screen, clicks and types through it, and follows the screens it opens. Calls
 * to settle or waitFor come before any assertion that depends on a server reply. Results of
 * screens opened for a result are handed back by hand through receiveResult. The balance
 * arithmetic in the assertions takes 1200 points as the demo user's starting score.
 */
package com.peltator.goldenglass.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.creditpoint.CreditPointActivity;
import com.peltator.goldenglass.activities.creditpoint.CreditPointDetailActivity;
import com.peltator.goldenglass.activities.index.ServicePayActivity;
import com.peltator.goldenglass.activities.integral.GoodsShowActivity;
import com.peltator.goldenglass.activities.integral.H5IntegralExchangeActivity;
import com.peltator.goldenglass.activities.integral.IntegralExchangeFragmentAct;
import com.peltator.goldenglass.activities.integral.IntegralOrderFailureActivity;
import com.peltator.goldenglass.activities.integral.IntegralOrderSuccessActivity;
import com.peltator.goldenglass.activities.integral.IntegralShopActivity;
import com.peltator.goldenglass.activities.integral.IntegralTranslateActivity;
import com.peltator.goldenglass.activities.integral.IntegralTranslateSelFriends;
import com.peltator.goldenglass.activities.integral.MyIntegralActivity;
import com.peltator.goldenglass.activities.integral.MyIntegralDetailActivity;
import com.peltator.goldenglass.activities.integral.ShoppingCartActivity;
import com.peltator.goldenglass.activities.my.MyCouponActivity;
import com.peltator.goldenglass.activities.my.MyLevelExplainActivity;
import com.peltator.goldenglass.activities.my.MyMedalActivity;
import com.peltator.goldenglass.activities.my.MyScoreAutoInActivity;
import com.peltator.goldenglass.activities.my.MyScorePayActivity;
import com.peltator.goldenglass.activities.my.MyScorePayQuestionActivity;
import com.peltator.goldenglass.activities.my.MyScorePayTurnInActivity;
import com.peltator.goldenglass.activities.my.MyScorePayTurnOffActivity;
import com.peltator.goldenglass.activities.my.MyScoreRecordActivity;
import com.peltator.goldenglass.activities.my.MyShoppingActivity;
import com.peltator.goldenglass.activities.my.MedalDescribeActivity;
import com.peltator.goldenglass.activities.my.UnusableIntegralDetailActivity;
import com.peltator.goldenglass.activities.my.UseCouponActivity;
import com.peltator.goldenglass.fragment.AfterSalesSupportFragment;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points, the points account, credit points, the exchange shop, coupons, paying, medals and levels. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest extends AppTestSupport {

    /**
     * Mobile number of a second seeded backend account. It receives points in the gift test, where
     * its score reaches 600 after a gift of 300, so it must start with 300 points.
     */
    private static final String FRIEND_MOBILE = "13800001401";

    // ------------------------------------------------------------------ my points

    @Test
    public void myPointsShowBalanceDistributionAndHistory() {
        BackendServer.user(DEMO_MOBILE).put("geneBlockedScore", 50);
        loginDemo();
        MyIntegralActivity points = start(MyIntegralActivity.class, new Intent(app(), MyIntegralActivity.class));
        // 1200 is the demo user's seeded balance; credit points read "0" because no credit payment
        // record exists for this user.
        assertEquals("1200", text(points, R.id.tv_integral_available));
        assertEquals("50", text(points, R.id.tv_integral_freeze));
        assertEquals("0", text(points, R.id.tv_credit_point));
        assertEquals(View.VISIBLE, points.findViewById(R.id.rl_unuse_scoreBao).getVisibility());
        PieChart chart = points.findViewById(R.id.piechart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(2, chart.getData().getEntryCount()); // this month: 任务 50, 活动 250

        // The frozen-points row opens a detail screen that must show the same blocked amount as
        // the summary.
        click(points, R.id.rl_freeze_integral);
        assertEquals("50", text(follow(points, UnusableIntegralDetailActivity.class), R.id.geneBlockedScore));

        click(points, R.id.btn_right);
        MyIntegralDetailActivity history = follow(points, MyIntegralDetailActivity.class);
        // PullToRefreshListView wraps the real ListView, so rows are counted on
        // getRefreshableView() and not on the wrapper.
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.history_listview)).getRefreshableView();
        assertEquals(6, rows(rows));
        // The server's request log is matched as text, so this only checks that some entry
        // contains the method and path of the history call.
        assertTrue(BackendServer.requests().toString().contains("GET /app/userinfo/score/history"));
    }

    // ------------------------------------------------------------------ giving points

    @Test
    public void givePointsToAFriendMovesBothBalances() {
        loginDemo();
        // openTranslate goes through the points screen, so the gift screen is reached the way a
        // user reaches it and not started directly.
        IntegralTranslateActivity give = openTranslate();
        click(give, R.id.rl_select_friend);
        IntegralTranslateSelFriends select = follow(give, IntegralTranslateSelFriends.class);
        // The friend is looked up by mobile number; the search result row then carries the name
        // asserted on the next line.
        type(select, R.id.et_search_content, FRIEND_MOBILE);
        click(select, R.id.iv_search);
        assertEquals("李华", text(select, R.id.tv_name));
        click(select, R.id.rl_info);
        // Choosing the result row finishes the picker. The picker was opened for a result, so its
        // result intent has to be delivered to the gift screen by hand.
        assertTrue(select.isFinishing());
        // Robolectric does not deliver activity results between screens on its own; receiveResult
        // feeds the picker's result intent back so the gift screen can show the chosen friend.
        shadowOf(give).receiveResult(new Intent(give, IntegralTranslateSelFriends.class), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("李华", text(give, R.id.tv_friend));

        type(give, R.id.et_integral_num, "300");
        click(give, R.id.tv_confirm);
        // Confirming a valid amount opens a dialog that asks for a verification code; the test
        // works inside that dialog rather than the activity.
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        codeDialog.findViewById(R.id.btn_send_code).performClick();
        // settle lets the send-code request finish before the server is asked which code it
        // issued.
        settle();
        // The code is read back from the server for the demo number and the "business" purpose,
        // then typed in as a user would.
        String code = BackendServer.issuedCode(DEMO_MOBILE, "business");
        assertNotNull(code);
        ((TextView) codeDialog.findViewById(R.id.et_dynamic_code)).setText(code);
        codeDialog.findViewById(R.id.btn_confirm).performClick();
        settle();

        assertEquals("转赠成功", ShadowToast.getTextOfLatestToast());
        assertTrue(give.isFinishing());
        // Worked numbers: 1200 − 300 = 900 for the giver and 300 + 300 = 600 for the friend, so a
        // successful gift must debit and credit the same amount.
        assertEquals(900, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
        assertEquals(600, BackendServer.user(FRIEND_MOBILE).getIntValue("score"));
    }

    @Test
    public void givingMoreThanTheBalanceIsRefused() {
        loginDemo();
        IntegralTranslateActivity give = openTranslate();
        // 5000 exceeds the 1200 balance; the refusal toast appears and the server score stays at
        // 1200, so no points left the account.
        type(give, R.id.et_integral_num, "5000");
        click(give, R.id.tv_confirm);
        assertEquals("您的积分余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1200, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
    }

    @Test
    public void givingWhileOwingCreditPointsIsRefused() {
        // A credit-payment record of 400 points tied to the demo user's id is inserted before
        // login, so the gift screen finds an outstanding debt when it checks.
        JSONObject debt = new JSONObject();
        debt.put("id", "cpX");
        debt.put("memberId", BackendServer.user(DEMO_MOBILE).getString("userId"));
        debt.put("points", "400");
        BackendServer.get().store().insert("creditPayments", debt);
        loginDemo();
        IntegralTranslateActivity give = openTranslate();
        type(give, R.id.et_integral_num, "300");
        click(give, R.id.tv_confirm);
        // Only the toast's prefix is matched, so the rest of the message can change without
        // breaking the test.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您有待偿还积分"));
        // The latest dialog must exist, otherwise this line throws, and it must not be the
        // code-entry dialog, so a debt stops the gift before verification.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_dynamic_code));
    }

    // ------------------------------------------------------------------ credit points

    @Test
    public void creditPointsShowPaymentsAndRepayments() {
        loginDemo();
        CreditPointActivity credit = start(CreditPointActivity.class, new Intent(app(), CreditPointActivity.class));
        // 800 credit points with nothing left to repay and one payment row are the seeded credit
        // state; the detail screen lists two rows for the same account.
        assertEquals("800", text(credit, R.id.credit_points));
        assertEquals("剩余待偿总计：0 积分", text(credit, R.id.credit_surplus_score));
        assertEquals(1, rows(((PullToRefreshListView) credit.findViewById(R.id.credit_list_view)).getRefreshableView()));

        click(credit, R.id.credit_detail);
        CreditPointDetailActivity detail = follow(credit, CreditPointDetailActivity.class);
        assertEquals(2, rows(((PullToRefreshListView) detail.findViewById(R.id.credit_detail_list_view)).getRefreshableView()));
    }

    // ------------------------------------------------------------------ the points account

    @Test
    public void turnPointsIntoAndOutOfTheAccount() {
        loginDemo();
        MyScorePayActivity account = start(MyScorePayActivity.class, new Intent(app(), MyScorePayActivity.class));
        // The account total is formatted with two decimals, so an empty account shows "0.00".
        assertEquals("0.00", text(account, R.id.score_pay_total));

        click(account, R.id.score_pay_turn_in);
        MyScorePayTurnInActivity in = follow(account, MyScorePayTurnInActivity.class);
        // The turn-in screen offers the whole 1200-point balance.
        assertEquals("可转入积分：1200", text(in, R.id.score_turn_in_total));
        type(in, R.id.score_pay_turn_in_et, "300");
        click(in, R.id.score_turn_in_commit);
        // A committed turn-in finishes its screen, and the account screen underneath shows the new
        // total without being restarted.
        assertTrue(in.isFinishing());
        assertEquals("300.00", text(account, R.id.score_pay_total));
        // Worked numbers: turning 300 in moves it from the score to the account, 1200 − 300 = 900
        // and 0.00 + 300 = 300.00.
        assertEquals(900, BackendServer.user(DEMO_MOBILE).getIntValue("score"));

        click(account, R.id.score_pay_turn_off);
        MyScorePayTurnOffActivity out = follow(account, MyScorePayTurnOffActivity.class);
        type(out, R.id.score_pay_turn_et, "100");
        click(out, R.id.score_turn_commit);
        // Turning points out asks for confirmation in a dialog; its confirm button has to be
        // pressed before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        assertTrue(out.isFinishing());
        assertEquals("200.00", text(account, R.id.score_pay_total));
        // Worked numbers: turning 100 out moves it back, account 300 − 100 = 200.00 and score 900
        // + 100 = 1000.
        assertEquals(1000, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
    }

    @Test
    public void accountRecordsListTheTransfers() {
        loginDemo();
        // The turn-in screen is started directly here, so one record exists before the account and
        // record screens are opened.
        MyScorePayTurnInActivity in = start(MyScorePayTurnInActivity.class, new Intent(app(), MyScorePayTurnInActivity.class));
        type(in, R.id.score_pay_turn_in_et, "150");
        click(in, R.id.score_turn_in_commit);
        MyScorePayActivity account = start(MyScorePayActivity.class, new Intent(app(), MyScorePayActivity.class));
        click(account, R.id.rl_my_score_pay_record);
        MyScoreRecordActivity records = follow(account, MyScoreRecordActivity.class);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.score_record_list_view)).getRefreshableView();
        assertEquals(1, rows(list));
        // The row shows the amount with a plus sign and two decimals; GeneJobsTest.row supplies
        // the row view at position 0.
        assertEquals("+150.00", ((TextView) GeneJobsTest.row(list, 0).findViewById(R.id.tv_count)).getText().toString());
        JSONObject record = BackendServer.get().store().all("scoreBaoRecords").get(0);
        // The stored record must carry type 2 and the whole amount 150, so the list row and the
        // store describe the same transfer.
        assertEquals(2, record.getIntValue("type"));
        assertEquals(150, record.getIntValue("amount"));
    }

    @Test
    public void automaticTurnInOpensOnceWithLuckyPoints() {
        loginDemo();
        MyScoreAutoInActivity auto = start(MyScoreAutoInActivity.class, new Intent(app(), MyScoreAutoInActivity.class));
        // The button's label reflects the stored auto-turn-in flag; before the switch is opened it
        // offers to open it.
        assertEquals("立即开启", text(auto, R.id.auto_in_btn));
        click(auto, R.id.auto_in_btn);
        assertTrue(auto.isFinishing());
        JSONObject user = BackendServer.user(DEMO_MOBILE);
        assertEquals(1, user.getIntValue("scoreBaoAutoIn"));
        // Worked numbers: opening the switch sets the flag to 1 and adds 20 points, 1200 + 20 =
        // 1220.
        assertEquals(1220, user.getIntValue("score"));
        // The toggle request must carry isOpen=1 in its query string.
        assertTrue(BackendServer.requests().toString().contains("/score_bao/toggle_switch?isOpen=1"));

        // A fresh screen reads the flag again, so the label has to change to the closing text once
        // the switch is open.
        MyScoreAutoInActivity again = start(MyScoreAutoInActivity.class, new Intent(app(), MyScoreAutoInActivity.class));
        assertEquals("关闭自动转入", text(again, R.id.auto_in_btn));
    }

    @Test
    public void questionPageLoadsTheFaq() {
        loginDemo();
        MyScorePayQuestionActivity faq = start(MyScorePayQuestionActivity.class, new Intent(app(), MyScorePayQuestionActivity.class));
        WebView web = faq.findViewById(R.id.pay_question_web_view);
        // The FAQ page must load exactly the configured URL, with nothing appended.
        assertEquals(ConfigUtil.NET_SCORE_BAO_FAQ, shadowOf(web).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ the exchange shop

    @Test
    public void exchangeOneItemAndSeeTheOrder() {
        // bindWeChat runs before login so that the demo user's record already holds the account
        // the exchange screens look for.
        bindWeChat();
        loginDemo();
        IntegralExchangeFragmentAct shop = start(IntegralExchangeFragmentAct.class, new Intent(app(), IntegralExchangeFragmentAct.class));
        ListView goods = shop.findViewById(R.id.exchange_shopping_listview);
        // The shop lists five goods; position 1 opens the item checked below at 800 points.
        assertEquals(5, rows(goods));
        shadowOf(goods).performItemClick(1);
        GoodsShowActivity item = follow(shop, GoodsShowActivity.class);
        assertEquals("《临床肿瘤学》", text(item, R.id.txt_goods));
        assertEquals("800积分", text(item, R.id.txt_goods_code));
        click(item, R.id.btn_exchange);
        IntegralOrderSuccessActivity done = follow(item, IntegralOrderSuccessActivity.class);
        JSONObject order = BackendServer.get().store().all("exchangeOrders").get(0);
        // The order number shown must be the one the server stored for the new order.
        assertEquals("已生成订单，订单号为：" + order.getString("orderNo"), text(done, R.id.order_success_orderNum));
        // Worked numbers: exchanging the 800-point item leaves 1200 − 800 = 400.
        assertEquals(400, BackendServer.user(DEMO_MOBILE).getIntValue("score"));

        // The shop screen is still the one started above, so its record entry point can be clicked
        // after the order flow.
        click(shop, R.id.exchange_record_layout);
        MyShoppingActivity records = follow(shop, MyShoppingActivity.class);
        assertEquals(1, rows(((PullToRefreshListView) records.findViewById(R.id.myshopping_list)).getRefreshableView()));
    }

    @Test
    public void aTabOfAnItemThatDidNotLoadShowsNothing() {
        // The model behind getIMModel() is static and outlives a single test, so its detail JSON
        // is cleared to keep an earlier test's item from being shown.
        IntegralExchangeFragmentAct.getIMModel().setDetailJson(null); // no item shown yet, as at a fresh start
        GoodsShowActivity item = openGoods("g0"); // not in the shop (any more): its detail request fails
        click(item, R.id.txt_quotation_list);
        // With no loaded detail, clicking the tab must add no fragment at all.
        assertTrue(item.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void anItemsAfterSalesTabShowsAgainWhenTheScreenIsRestored() {
        Intent intent = new Intent(app(), GoodsShowActivity.class).putExtra("id", "g1");
        // buildActivity with setup keeps the ActivityController so that the same screen can be
        // recreated later, which start does not allow.
        ActivityController<GoodsShowActivity> item = Robolectric.buildActivity(GoodsShowActivity.class, intent).setup();
        settle();
        click(item.get(), R.id.txt_after_sales_support);
        // The after-sales tab's web view content is recorded as it was loaded, for comparison
        // after the restore.
        String shown = shadowOf((WebView) afterSales(item.get()).getView().findViewById(R.id.goods_introduction_web)).getLastLoadDataWithBaseURL().data;
        // recreate destroys the activity and builds a new one from saved state, so the tab and its
        // fragment come back as new instances.
        item.recreate(); // the process was ended meanwhile
        settle();
        // The restored tab must load the same HTML data as before, which needs the fragment to get
        // its content again after recreation.
        assertEquals(shown, shadowOf((WebView) afterSales(item.get()).getView().findViewById(R.id.goods_introduction_web)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Fragments are searched by type each time, because recreation replaces the instances and a
     * saved reference would point at the destroyed one.
     */
    private static Fragment afterSales(GoodsShowActivity item) {
        for (Fragment f : item.getSupportFragmentManager().getFragments()) {
            if (f instanceof AfterSalesSupportFragment) {
                return f;
            }
        }
        // A missing tab fails the test with a clear message instead of a NullPointerException in
        // the caller.
        throw new AssertionError("no after-sales tab");
    }

    @Test
    public void cartCheckoutOrdersTheWholeCart() {
        loginDemo();
        UserJobsTest.bindWeChat();
        GoodsShowActivity item = openGoods("g1");
        type(item, R.id.edt_count, "3");
        click(item, R.id.btn_right);
        assertEquals(1, BackendServer.get().store().all("exchangeCarts").size());
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent(app(), ShoppingCartActivity.class));
        assertEquals(1, rows(((PullToRefreshListView) cart.findViewById(R.id.list_shopping_cart)).getRefreshableView()));
        click(cart, R.id.btn_right);
        follow(cart, IntegralOrderSuccessActivity.class);
        // Worked numbers: checking out the whole cart costs 1200 − 900 = 300 points for the three
        // units.
        assertEquals(900, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
        // A successful checkout leaves no cart lines on the server.
        assertEquals(0, BackendServer.get().store().all("exchangeCarts").size());
    }

    @Test
    public void removingACartItemLeavesTheRest() {
        loginDemo();
        // Each item is added from its own goods screen, so the cart holds g1 and then g2.
        click(openGoods("g1"), R.id.btn_right);
        click(openGoods("g2"), R.id.btn_right);
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent(app(), ShoppingCartActivity.class));
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.list_shopping_cart)).getRefreshableView();
        assertEquals(2, rows(list));
        // The row view for position 1, the second line (g2), is built straight from the unwrapped
        // adapter, and its delete button is clicked.
        own(list).getView(1, null, list).findViewById(R.id.item_shoppingcart_cannel).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The same list is counted again, so the screen must refresh its own adapter after the
        // delete.
        assertEquals(1, rows(list));
        List<JSONObject> lines = BackendServer.get().store().all("exchangeCarts");
        assertEquals(1, lines.size());
        // The remaining line must be g1, which shows the delete removed the clicked line and not
        // another one.
        assertEquals("g1", lines.get(0).getString("itemId"));
    }

    @Test
    public void cartCheckoutWithoutEnoughPointsFails() {
        bindWeChat();
        loginDemo();
        GoodsShowActivity item = openGoods("g3");
        click(item, R.id.btn_right);
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent(app(), ShoppingCartActivity.class));
        click(cart, R.id.btn_right);
        // The failure screen opens in place of the success screen and the prefix of the "not
        // enough points" toast is checked.
        follow(cart, IntegralOrderFailureActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("积分不足"));
        assertEquals(1200, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
        // A failed checkout must leave the score at 1200 and create no order.
        assertEquals(0, BackendServer.get().store().all("exchangeOrders").size());
    }

    @Test
    public void pullingTheCartUpEndsTheIndicator() {
        loginDemo();
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent(app(), ShoppingCartActivity.class));
        PullToRefreshListView list = cart.findViewById(R.id.list_shopping_cart);
        // A negative offset of half the list's height drags upward at the end of the list, which
        // starts a load-more.
        drag(list, -list.getHeight() / 2); // up, at the list's end
        settle();
        // The refresh indicator must stop once the request settles, even on an empty cart.
        assertFalse(list.isRefreshing());
    }

    /** The other cart screen: the one that IntegralExchangeFragment opens. */
    @Test
    public void theOtherCartShowsTheCartAndKeepsItOnLeaving() {
        loginDemo();
        click(openGoods("g1"), R.id.btn_right);
        // Fully qualified because two ShoppingCartActivity classes exist; the imported one is in
        // the integral package, this one is not.
        com.peltator.goldenglass.activities.ShoppingCartActivity cart = start(com.peltator.goldenglass.activities.ShoppingCartActivity.class,
                new Intent(app(), com.peltator.goldenglass.activities.ShoppingCartActivity.class));
        assertEquals(1, rows(((PullToRefreshListView) cart.findViewById(R.id.list_shopping_cart)).getRefreshableView()));
        // Leaving by back must not clear the cart on the server.
        cart.onBackPressed();
        settle();
        assertEquals(1, BackendServer.get().store().all("exchangeCarts").size());
    }

    /** The other cart, back from the order result: its list is emptied for the reload and told so before the answer. */
    @Test
    public void theOtherCartLaysOutWhileReloadingAfterAnOrder() {
        bindWeChat();
        loginDemo();
        click(openGoods("g1"), R.id.btn_right);
        com.peltator.goldenglass.activities.ShoppingCartActivity cart = start(com.peltator.goldenglass.activities.ShoppingCartActivity.class,
                new Intent(app(), com.peltator.goldenglass.activities.ShoppingCartActivity.class));
        click(cart, R.id.btn_right);
        // The order result screen was requested for a result, so the intent it was asked with is
        // taken from the shadow and used to start it by hand.
        ShadowActivity.IntentForResult asked = shadowOf(cart).getNextStartedActivityForResult();
        Activity done = start(com.peltator.goldenglass.activities.IntegralOrderSuccessActivity.class, asked.intent);
        click(done, R.id.btn_back);
        // The result code and intent of the closed success screen are passed back to the cart,
        // which then reloads its list.
        shadowOf(cart).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.list_shopping_cart)).getRefreshableView();
        // Taking one pixel off the bottom changes the list's bounds, so the layout pass really
        // runs instead of being skipped as unchanged.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1); // laid out anew before the reload answer
        settle();
        // The reloaded cart is empty because the order consumed its line.
        assertEquals(0, rows(list));
    }

    /** The other cart screen: the one that IntegralExchangeFragment opens. */
    @Test
    public void pullingTheOtherCartUpOrDownEndsTheIndicator() {
        loginDemo();
        com.peltator.goldenglass.activities.ShoppingCartActivity cart = start(com.peltator.goldenglass.activities.ShoppingCartActivity.class,
                new Intent(app(), com.peltator.goldenglass.activities.ShoppingCartActivity.class));
        PullToRefreshListView list = cart.findViewById(R.id.list_shopping_cart);
        drag(list, -list.getHeight() / 2); // up, at the list's end
        settle();
        assertFalse(list.isRefreshing());

        // the session ended meanwhile, so the reload fails
        BackendServer.get().accounts().closeSession(SPUtil.getSharedSettingMode(app(), "X-Glaze-Access-Token", ""));
        // A positive offset drags downward, which asks the list for a refresh.
        drag(list, list.getHeight() / 2);
        settle();
        // The request log must show the cart request answered with 401, so this test does cover
        // the failing reload.
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.contains("/app/exchange/cart") && r.contains(" -> 401")));
        // The indicator must stop on the failure path as well as on success.
        assertFalse(list.isRefreshing());
    }

    @Test
    public void webShopsGetTheirUrls() {
        bindWeChat();
        loginDemo();
        MyIntegralActivity points = start(MyIntegralActivity.class, new Intent(app(), MyIntegralActivity.class));
        click(points, R.id.iv_integral_shop);
        IntegralShopActivity mall = follow(points, IntegralShopActivity.class);
        String mallUrl = shadowOf((WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl();
        // The mall URL must start with the configured shop URL followed by the token parameter.
        assertTrue(mallUrl, mallUrl.startsWith(ConfigUtil.NET_INTEGRAL_SHOP + "&token="));
        assertTrue(mallUrl, mallUrl.startsWith("https://"));
        // The userId parameter must hold the demo user's server id.
        assertTrue(mallUrl, mallUrl.contains("&userId=" + BackendServer.user(DEMO_MOBILE).getString("userId")));

        click(points, R.id.rl_apply_exchange);
        H5IntegralExchangeActivity apply = follow(points, H5IntegralExchangeActivity.class);
        // The apply-exchange page loads the configured H5 URL unchanged.
        assertEquals(ConfigUtil.NET_INTEGRAL_H5_URL, shadowOf((WebView) apply.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void mallBridgeAnswersOnlyTheShopsOwnPages() {
        loginDemo();
        IntegralShopActivity mall = start(IntegralShopActivity.class, new Intent(app(), IntegralShopActivity.class));
        WebView web = mall.findViewById(R.id.webview);
        // The shadow WebView does not call its client by itself, so onPageStarted is invoked by
        // hand with the URL that was loaded.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // While the shop's own page is showing, the bridge hands out the logged-in user's id.
        assertEquals(BackendServer.user(DEMO_MOBILE).getString("userId"), mall.getUserIdWithLoginNotice());
        // The user follows a link out of the shop.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.example.org/", null);
        // After a page outside the shop has started, the same call must return null.
        assertNull(mall.getUserIdWithLoginNotice());
        mall.skipToLoginPage();
        // The stored token is still non-empty after skipToLoginPage, so that call does not log the
        // user out.
        assertFalse(SPUtil.getSharedSettingMode(app(), "X-Glaze-Access-Token", "").isEmpty());
    }

    // ------------------------------------------------------------------ coupons and paying

    @Test
    public void couponsListUsableAndUsedAndShowDetail() {
        loginDemo();
        MyCouponActivity coupons = start(MyCouponActivity.class, new Intent(app(), MyCouponActivity.class));
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.search_listview)).getRefreshableView();
        // Three rows show the usable coupons; clicking position 1 asks the server for coupon uc1's
        // details.
        assertEquals(3, rows(list));
        shadowOf(list).performItemClick(1);
        settle();
        assertTrue(BackendServer.requests().toString().contains("/coupon/couponInfo?itemId=uc1"));
        click(coupons, R.id.bn_used);
        // Switching to used coupons reloads the same list view with one row.
        assertEquals(1, rows(list));
    }

    @Test
    public void payingByAlipayStaysUnpaid() {
        loginDemo();
        JSONObject order = translationOrder("2000");
        installAlipay();
        // The pay screen gets the order's price, id and the service tag through payIntent's
        // extras.
        ServicePayActivity pay = start(ServicePayActivity.class, payIntent("2000", order.getString("id"), ServicePayActivity.TAG_SERVICE));
        // Two usable coupons are offered, and 800 is what remains to be paid of the 2000 price.
        assertEquals("(2)张可用", text(pay, R.id.tv_coupon));
        assertEquals("800", text(pay, R.id.tv_pay_actual));
        click(pay, R.id.btn_commit);
        // waitFor polls until the toast for a payment the user cancelled appears, since the
        // payment answer arrives asynchronously.
        waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!pay.isFinishing());
        JSONObject payment = BackendServer.get().store().all("payments").get(0);
        // The payment record stays unpaid with amount 800, while the order's status stays "1" and
        // the score stays at 1200.
        assertEquals("unpaid", payment.getString("status"));
        assertEquals(800, payment.getIntValue("amount"));
        assertEquals("1", order.getString("status"));
        assertEquals(1200, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
    }

    @Test
    public void couponAndPointsPayALiteratureOrderAtOnce() {
        loginDemo();
        // The order has no id when built; the test reads the id and orderState back from this same
        // object, so it relies on insert filling in the id and keeping the object as the live
        // record.
        JSONObject order = new JSONObject();
        order.put("userId", BackendServer.user(DEMO_MOBILE).getString("userId"));
        order.put("totalValue", 120);
        order.put("orderState", 15);
        BackendServer.get().store().insert("literatureOrders", order);
        ServicePayActivity pay = start(ServicePayActivity.class, payIntent("120", order.getString("id"), ServicePayActivity.TAG_LITERATURE));
        click(pay, R.id.rl_coupon);
        UseCouponActivity use = follow(pay, UseCouponActivity.class);
        ListView list = use.findViewById(R.id.use_coupon_list_view);
        assertEquals(2, rows(list));
        // Position 0 is the coupon worth 20, as the existing comment says; its id is uc2, checked
        // at the end.
        shadowOf(list).performItemClick(0); // 文献服务代金券, 20
        shadowOf(pay).receiveResult(new Intent(pay, UseCouponActivity.class), Activity.RESULT_OK, shadowOf(use).getResultIntent());
        // Worked numbers: 120 − 20 for the coupon = 100 to be paid in points, leaving 0 for the
        // actual payment.
        assertEquals("100", text(pay, R.id.et_integral));
        assertEquals("0", text(pay, R.id.tv_pay_actual));
        click(pay, R.id.btn_commit);
        // A payment needing no money finishes the screen without a third-party payment step.
        assertTrue(pay.isFinishing());
        assertEquals(1, order.getIntValue("orderState"));
        // The order state changes from 15 to 1 and the score drops by the 100 points used, 1200 −
        // 100 = 1100.
        assertEquals(1100, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
        assertNotNull(BackendServer.get().store().byId("userCoupons", "uc2").get("usedTime"));
    }

    // ------------------------------------------------------------------ medals and levels

    @Test
    public void medalsLightWhatTheUserEarnedAndLevelsListTheStars() {
        JSONObject user = BackendServer.user(DEMO_MOBILE);
        // Medal and period codes are stored as string arrays on the user record before login, so
        // the medal screen reads them at load.
        user.put("badge", new String[]{"e"});
        user.put("period", new String[]{"2"});
        loginDemo();
        MyMedalActivity medals = start(MyMedalActivity.class, new Intent(app(), MyMedalActivity.class));
        GridView grid = medals.findViewById(R.id.medal_gridView);
        // The grid always holds five medals; item 1 uses the lit image and item 0 the gray one, so
        // only the earned medal is lit.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(R.drawable.doctor_man_light, grid.getAdapter().getItem(1));
        assertEquals(R.drawable.share_man_gray, grid.getAdapter().getItem(0));
        click(medals, R.id.btn_right);
        MedalDescribeActivity describe = follow(medals, MedalDescribeActivity.class);
        // The description screen lists one child view for each of the five medals.
        assertEquals(5, ((ViewGroup) describe.findViewById(R.id.medal_describe_list)).getChildCount());

        MyLevelExplainActivity levels = start(MyLevelExplainActivity.class, new Intent(app(), MyLevelExplainActivity.class));
        // The levels list has 25 entries.
        assertEquals(25, ((ListView) levels.findViewById(R.id.listview_level)).getAdapter().getCount());
    }

    // ------------------------------------------------------------------ helpers

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A list's own adapter (without pull-to-refresh headers). */
    private static ListAdapter own(AbsListView list) {
        // PullToRefreshListView adds header or footer views, so the ListView wraps the real
        // adapter in a HeaderViewListAdapter whose count includes them.
        ListAdapter a = (ListAdapter) list.getAdapter();
        // Unwrapping returns the screen's own adapter; a plain adapter is returned as it is.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int rows(AbsListView list) {
        ListAdapter a = own(list);
        // A list with no adapter yet counts as 0 rows rather than throwing.
        return a == null ? 0 : a.getCount();
    }

    /** A WeChat account on the demo user (the exchange screens require one). */
    private static void bindWeChat() {
        // The WeChat fields are written straight into the server's user record under the "webchat"
        // key.
        JSONObject wc = new JSONObject();
        wc.put("openid", "o-demo");
        wc.put("unionid", "u-demo");
        wc.put("nickname", "王医生");
        BackendServer.user(DEMO_MOBILE).put("webchat", wc);
    }

    private static IntegralTranslateActivity openTranslate() {
        // The points screen is started first so that the gift screen is opened through its entry
        // row.
        MyIntegralActivity points = start(MyIntegralActivity.class, new Intent(app(), MyIntegralActivity.class));
        click(points, R.id.rl_integral_translate);
        return follow(points, IntegralTranslateActivity.class);
    }

    private static GoodsShowActivity openGoods(String id) {
        Intent intent = new Intent(app(), GoodsShowActivity.class);
        // The "id" extra picks the goods item; ids not in the shop make the detail request fail.
        intent.putExtra("id", id);
        return start(GoodsShowActivity.class, intent);
    }

    private static JSONObject translationOrder(String price) {
        JSONObject order = new JSONObject();
        // System.nanoTime() makes each order id distinct, so repeated calls do not clash in the
        // store.
        order.put("id", "ts-" + System.nanoTime());
        order.put("userId", BackendServer.user(DEMO_MOBILE).getString("userId"));
        order.put("servicePrice", price);
        // Status "1" is what the Alipay test expects to find unchanged after a cancelled payment.
        order.put("status", "1");
        return BackendServer.get().store().insert("translationOrders", order);
    }

    private static Intent payIntent(String price, String id, String tag) {
        Intent intent = new Intent(app(), ServicePayActivity.class);
        // The pay screen reads these three extras; the tag chooses which kind of order is being
        // paid.
        intent.putExtra("extraPrice", price);
        intent.putExtra("extraId", id);
        intent.putExtra("tag", tag);
        return intent;
    }

    /** The phone has the Alipay app (ServicePayActivity asks for it before paying). */
    private static void installAlipay() {
        PackageInfo info = new PackageInfo();
        // The package is registered with the shadow PackageManager, so a lookup by this name finds
        // the app as installed.
        info.packageName = "com.eg.android.AlipayGphone";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = 0;
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
