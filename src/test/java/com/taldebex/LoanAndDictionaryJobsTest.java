package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taldebex.activity.jinrong.JinrongCustomListDetialActivity;
import com.taldebex.activity.jinrong.JinrongListActivity;
import com.taldebex.fragment.jinrong.JinrongCustomDetialFragment;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoanAndDictionaryJobsTest extends StandInTestSupport {

    // ---- generic helpers ----

    /**
     * waitUntil with the clock running on, as on a device, so that delayed posts come due (the lists
     * start their first load from autoRefresh posted 200 ms after onCreate).
     */
    private static void await(BooleanSupplier condition) {
        waitUntil(() -> {
            SystemClock.sleep(20);
            return condition.getAsBoolean();
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows exactly this text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Number of data rows (the paging footer aside). */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /** The row at this position, scrolled into view. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        await(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void waitForToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the row of the latest bottom sheet's list that shows this text. */
    private static void pickInSheet(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = (ListView) sheet.findViewById(R.id.list_rent_out_type);
        await(() -> withText(list, text) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
    }

    // ---- ways in ----

    /** Signs in as the agent and taps a tile of the 功能 tab. */
    private static Activity fromFunctionTab(int tile) throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(1).performClick();
        await(() -> home.findViewById(tile) != null);
        home.findViewById(tile).performClick();
        return nextStarted(home);
    }

    private static ListView loanList(Activity list) {
        ListView rows = (ListView) list.findViewById(R.id.jinrong_listView);
        await(() -> rows(rows) > 0);
        return rows;
    }

    private JinrongCustomListDetialActivity openLoanCustomer(Activity list, int position) throws Exception {
        row(loanList(list), position).performClick();
        return (JinrongCustomListDetialActivity) nextStarted(list);
    }

    private static View detailTab(JinrongCustomListDetialActivity detail) {
        await(() -> fragment(detail, JinrongCustomDetialFragment.class) != null
                && !text(fragment(detail, JinrongCustomDetialFragment.class).getView(), R.id.bianhao).isEmpty());
        return fragment(detail, JinrongCustomDetialFragment.class).getView();
    }

    // ---- job 1: the loan customer list ----

    @Test
    public void loanCustomersListPagesAndOpensTheDetail() throws Exception {
        Activity list = fromFunctionTab(R.id.jinrong);
        assertTrue(list instanceof JinrongListActivity);
        ListView rows = loanList(list);
        // the ten rows of page 1 fit on the screen, so the list asks for page 2 at once
        await(() -> rows(rows) == 14);
        View first = row(rows, 0);
        assertEquals("杨帆", text(first, R.id.ershoufang_custom_item_name));
        assertEquals("C级", text(first, R.id.ershoufang_custom_item_yixiang));
        assertEquals("车辆抵押贷  90万  个体经营", text(first, R.id.ershoufang_custom_item_price));

        assertEquals("王强", text(row(rows, 13), R.id.ershoufang_custom_item_name));

        row(rows, 0).performClick();
        Intent opened = shadowOf(list).peekNextStartedActivity();
        assertEquals(14, opened.getIntExtra("id", 0));
        View detail = detailTab((JinrongCustomListDetialActivity) nextStarted(list));
        assertEquals("杨帆", text(detail, R.id.name));
    }

    // ---- job 2: the detail, call and SMS ----

    @Test
    public void loanCustomerDetailShowsTheRecordAndCallsAndTexts() throws Exception {
        JinrongCustomListDetialActivity detail = openLoanCustomer(fromFunctionTab(R.id.jinrong), 1);
        View tab = detailTab(detail);
        assertEquals("韩冰", text(tab, R.id.name));
        assertEquals("13900000023", text(tab, R.id.phone));
        assertEquals("JR0013", text(tab, R.id.bianhao));
        assertEquals("B级", text(tab, R.id.dengji));
        assertEquals("网络", text(tab, R.id.laiyuan));
        assertEquals("女", text(tab, R.id.sex));
        assertEquals("38", text(tab, R.id.age));
        assertEquals("经营贷", text(tab, R.id.leixing));
        assertEquals("85万", text(tab, R.id.money));
        assertEquals("需要85万周转", text(tab, R.id.beizhu));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.SEND_SMS);
        tab.findViewById(R.id.image1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "13900000023"));
        withText(confirm.getWindow().getDecorView(), "拨打").performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000023", call.getDataString());

        tab.findViewById(R.id.image2).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000023", sms.getDataString());
    }
}
