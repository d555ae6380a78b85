package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.device.ObdAdapterStandIn;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The account jobs from the app's start with the adapter stand-in connected and the back end
 * stand-in running: the balance, the shop (an order is placed and stays unpaid; a buy without the
 * agreement or with nothing chosen is refused), the recharge and consumption records page by page
 * (none: the empty state), and the replies of customer service with the home page's red dot.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * Package prefix of the screens the app starts, compared with each started intent's class
     * name.
     */
    private static final String P = "com.telbenex.diagnostictool.activitys.";

    @Rule
    public final AppRun run = new AppRun();
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    private BackendServer server;
    private String deviceId;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(dir.getRoot());
        System.setProperty("diagnostictool.baseUrl", server.baseUrl());
        deviceId = ObdAdapterStandIn.DEFAULT.deviceId;
    }

    @After
    public void stopBackend() {
        server.stop();
        // Cleared so that a later test cannot reach this stopped server through the app's base
        // URL.
        System.clearProperty("diagnostictool.baseUrl");
    }

    @Test
    public void balanceAndItems() throws Exception {
        server.setBalance(deviceId, "250");
        Activity account = account();
        // The balance is fetched after the screen opens, so the text is polled rather than read at
        // once.
        until(() -> "250".equals(text(account, R.id.tv_account1)));

        account.findViewById(R.id.relative_1).performClick();
        // nextStarted takes started intents in order, so each tap is checked against the one
        // screen it started.
        assertEquals(P + "MallActivity", run.nextStarted().getComponent().getClassName());
        account.findViewById(R.id.relative_2).performClick();
        assertEquals(P + "RechargeActivity", run.nextStarted().getComponent().getClassName());
        account.findViewById(R.id.relative_3).performClick();
        assertEquals(P + "ConsumptionActivity", run.nextStarted().getComponent().getClassName());
    }

    @Test
    public void orderIsPlacedAndStaysUnpaid() throws Exception {
        Activity mall = mall();
        RecyclerView list = mall.findViewById(R.id.recycle);
        // Row 1 is the package whose price, 39.99, becomes the total; the total line is the label,
        // a colon, then the amount.
        AppRun.clickRow(list, 1);
        assertEquals(run.app.getString(R.string.mall_total) + ":39.99", text(mall, R.id.tv_num));

        mall.findViewById(R.id.item_cb_tongyi).performClick();
        mall.findViewById(R.id.tv_downloadall).performClick();
        // The order reaches the server through a background request, so the test waits for exactly
        // one.
        until(() -> server.orders().size() == 1);
        Map<String, String> order = server.orders().get(0);
        assertEquals(deviceId, order.get("deviceid"));
        assertEquals("39.99", order.get("amt"));
        assertEquals("unpaid", order.get("status"));
        // the pay page of the order opens, and says it is unpaid
        Intent pay = run.nextStarted();
        assertEquals("com.telbenex.diagnostictool.activitys.OfficalWebsiteActivity", pay.getComponent().getClassName());
        // The pay page's address is passed as the filepath extra and ends with the new order's id,
        // tying the page to this order.
        assertTrue(pay.getStringExtra("filepath"), pay.getStringExtra("filepath").endsWith("payorder.php?id=" + order.get("id")));
    }

    @Test
    public void buyIsRefusedWithoutAgreementOrChoice() throws Exception {
        Activity mall = mall();
        mall.findViewById(R.id.tv_downloadall).performClick();
        // With neither box nor package chosen the toast is mall_text_str_2; once the agreement is
        // ticked but nothing is chosen, it is mall_text_str_1.
        assertEquals(run.app.getString(R.string.mall_text_str_2), ShadowToast.getTextOfLatestToast());

        mall.findViewById(R.id.item_cb_tongyi).performClick();
        mall.findViewById(R.id.tv_downloadall).performClick();
        assertEquals(run.app.getString(R.string.mall_text_str_1), ShadowToast.getTextOfLatestToast());
        // Half a second gives any request the refused buys might have sent time to arrive, so an
        // empty order list means none was sent.
        AppRun.idleFor(500);
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void rechargeRecordsPageByPage() throws Exception {
        // Twelve older records plus the newest make 13, the count pagedList waits for.
        for (int i = 0; i < 12; i++) {
            server.addRecharge(deviceId, "9.99", "100");
        }
        Map<String, String> newest = server.addRecharge(deviceId, "39.99", "500");
        account().findViewById(R.id.relative_2).performClick();
        Activity charge = run.launchNext(P + "RechargeActivity");

        RecyclerView list = pagedList(charge, 13);
        // The record added last is row 0, its time field showing NO: and its transaction id.
        assertEquals("NO:" + newest.get("transactionid"), rowText(list, 0, R.id.tv_time));
        assertEquals(View.GONE, charge.findViewById(R.id.frame_nodata).getVisibility());
    }

    @Test
    public void consumptionRecordsPageByPage() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Amounts run from 100 down to 90, so seeing 90 in row 0 shows the newest is listed
            // first.
            server.addConsumption(deviceId, "1", String.valueOf(100 - i));
        }
        account().findViewById(R.id.relative_3).performClick();
        Activity consum = run.launchNext(P + "ConsumptionActivity");

        RecyclerView list = pagedList(consum, 11);
        assertEquals("90", rowText(list, 0, R.id.tv_text4));
        assertEquals(View.GONE, consum.findViewById(R.id.frame_nodata).getVisibility());
    }

    @Test
    public void noRecordsShowTheEmptyState() throws Exception {
        account().findViewById(R.id.relative_2).performClick();
        Activity charge = run.launchNext(P + "RechargeActivity");
        // With no records the empty-state frame is shown and the list hidden.
        until(() -> charge.findViewById(R.id.frame_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, charge.findViewById(R.id.stand_recycleview).getVisibility());
    }

    @Test
    public void repliesNewestFirstAndUnreadFlagCleared() throws Exception {
        // Replies are keyed by the machine code this function returns for the test device.
        String machineCode = ZhenDuanUtils.getUniquePsuedoID(Robolectric.buildActivity(Activity.class).get());
        server.addReply(machineCode, "The engine light is on", "Read the fault codes first");
        server.addReply(machineCode, "The fault code is P0420", "Check the catalytic converter");
        View home = run.connect(run.startApp());
        ImageView feedbackIcon = home.findViewById(R.id.ivFeedback);
        // A new reply swaps the feedback icon for homepage_feedback_2, the red-dot image; the
        // check reads which resource the drawable was created from.
        until(() -> shadowOf(feedbackIcon.getDrawable()).getCreatedFromResId() == R.mipmap.homepage_feedback_2);

        home.findViewById(R.id.linear_feedback).performClick();
        Activity feedback = run.launchNext(P + "CustomerServiceFeedBackActivity");
        RecyclerView list = feedback.findViewById(R.id.recycle);
        // The adapter is set only once the replies load, so it is checked for null before
        // counting.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 holds the later reply and row 1 the earlier question: newest first.
        assertEquals("Check the catalytic converter", rowText(list, 0, R.id.tv_reply));
        assertEquals("The engine light is on", rowText(list, 1, R.id.tv_submit));
        // Opening the screen clears the server's unread flag in the background, so this is polled
        // too.
        until(() -> !server.hasNewReply(machineCode));
    }

    // ---- the way there --------------------------------------------------------------------

    /** Home → settings → account, with the adapter connected. */
    private Activity account() throws Exception {
        View home = run.connect(run.startApp());
        home.findViewById(R.id.linear_about).performClick();
        Activity setting = run.launchNext(P + "SettingActivity");
        setting.findViewById(R.id.relative_2).performClick();
        return run.launchNext(P + "AccountActivity");
    }

    /** Home → buy service, with the adapter connected; the packages on sale are listed. */
    private Activity mall() throws Exception {
        View home = run.connect(run.startApp());
        home.findViewById(R.id.linear_buy_service).performClick();
        Activity mall = run.launchNext(P + "MallActivity");
        RecyclerView list = mall.findViewById(R.id.recycle);
        List<Map<String, String>> packages = server.packages();
        // The list is ready when its row count matches the back end's package count.
        until(() -> list.getAdapter().getItemCount() == packages.size());
        return mall;
    }

    /** Waits for the first page, pulls the list up and waits for all rows. */
    private static RecyclerView pagedList(Activity screen, int all) {
        RecyclerView list = screen.findViewById(R.id.stand_recycleview);
        // The first wait looks for exactly one full page, so a screen with fewer records than
        // PAGE_SIZE fails here.
        until(() -> list.getAdapter().getItemCount() == BackendServer.PAGE_SIZE);
        layOut(list);
        // Scrolling far past the end takes the list to its last row, letting the screen load the
        // next page.
        list.scrollBy(0, 100000);
        until(() -> list.getAdapter().getItemCount() == all);
        return list;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Laid out before and after the scroll: the first gives the list a size to scroll in, the
        // second gives the row at position a view holder.
        layOut(list);
        list.scrollToPosition(position);
        layOut(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    private static void layOut(RecyclerView list) {
        // RecyclerView creates rows only when laid out; 480 by 400 is a phone-sized window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the back end's answers have been shown (at most 5 s). */
    private static void until(BooleanSupplier done) {
        // 100 tries with 50 ms sleeps give about 5 s; each try first runs the main looper so
        // posted results reach the screen.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // One last check after all tries fails with a message if the condition still does not
        // hold.
        assertTrue("not shown in time", done.getAsBoolean());
    }
}
