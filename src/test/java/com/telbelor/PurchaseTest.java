/*
 * Drives the buy, restore and test-buy paths of ExternalTools against a billing client whose
 * approval is switched per test. Results are read from the latest alert dialog, the Callback tag's
 * log lines and isFullBought. The shadow billing pays only after approvePurchasesForTest(true),
 * and the After hook switches approval off again. Billing readiness is forced by writing
 * PurchaseController's public flag, and going offline clears the active network.
 */
package com.telbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PurchaseTest extends ActivityTest
{
    @After
    public void unpaid()
    {
        BillingClient.approvePurchasesForTest(false);
    }

    private void goOffline()
    {
        // A null active network is how these tests simulate having no internet.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String dialogMessage()
    {
        // Only the newest dialog is read, so each check must come right after the call that showed
        // it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private List<String> callbackLogs(String prefix)
    {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Callback"))
        {
            if(item.msg.startsWith(prefix)) messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void buyPressWithoutBillingOrNetwork()
    {
        // With billing not ready, buyPress fails at once and still hides the wait screen exactly
        // once.
        PurchaseController.getInstance()._billing_initialize_succeeded = false;
        tools.buyPress();
        assertEquals("The purchase failed.", dialogMessage());
        assertEquals(1, callbackLogs("fullHideWait").size());

        // offline: the no-internet dialog, and no purchase even where billing would pay
        PurchaseController.getInstance()._billing_initialize_succeeded = true;
        // Approval is on, so only the missing network can stop the purchase.
        BillingClient.approvePurchasesForTest(true);
        goOffline();
        tools.buyPress();
        assertEquals("No internet connection.", dialogMessage());
        assertFalse(tools.isFullBought());
    }

    @Test
    public void buyPressEndsUnpaidUnlessBillingPays()
    {
        // Billing connected during the activity's setup, so the controller is ready without being
        // forced.
        assertTrue(PurchaseController.getInstance()._billing_initialize_succeeded);
        tools.buyPress();
        assertEquals("The purchase failed.", dialogMessage());
        assertFalse(tools.isFullBought());
        assertEquals(1, callbackLogs("fullHideWait").size());

        BillingClient.approvePurchasesForTest(true);
        // Reset so that a null latest dialog proves the paid purchase showed no dialog.
        ShadowAlertDialog.reset();
        tools.buyPress();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(tools.isFullBought());
        assertEquals(2, callbackLogs("fullHideWait").size());

        // the purchase is owned after a restart too
        BillingClient.approvePurchasesForTest(false);
        // A fresh activity restarts billing, and its owned-purchase query finds the earlier
        // purchase even with approval off.
        assertTrue(Robolectric.buildActivity(NeActivity.class).setup().get().getExternalTools().isFullBought());
    }

    @Test
    public void restorePurchaseReportsOnceOnEachBranch()
    {
        tools.restorePurchase();
        // With nothing owned there is one report: restored false, complete true.
        assertEquals("[RestorePurchaseCallback restored:false complete:true]", callbackLogs("Restore").toString());

        BillingClient.approvePurchasesForTest(true);
        tools.buyPress();
        // Clears the purchase's log lines so that only the restore's own report is counted.
        ShadowLog.reset();
        tools.restorePurchase();
        assertEquals("[RestorePurchaseCallback restored:true complete:true]", callbackLogs("Restore").toString());

        ShadowLog.reset();
        // Each failure branch shows its own dialog and still sends exactly one completed report.
        PurchaseController.getInstance()._billing_initialize_succeeded = false;
        tools.restorePurchase();
        assertEquals("In-app purchases are not available.", dialogMessage());
        assertEquals("[RestorePurchaseCallback restored:false complete:true]", callbackLogs("Restore").toString());

        ShadowLog.reset();
        goOffline();
        tools.restorePurchase();
        assertEquals("No internet connection.", dialogMessage());
        assertEquals("[RestorePurchaseCallback restored:false complete:true]", callbackLogs("Restore").toString());
    }

    @Test
    public void testPurchaseOnlyInDebugBuilds()
    {
        tools.testBuyPress();
        assertFalse(tools.isTestBought());
        assertFalse(tools.isFullBought());

        // Marking the app debuggable lets the test purchase through, and it then counts as a full
        // purchase as well.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        tools.testBuyPress();
        assertTrue(tools.isTestBought());
        assertTrue(tools.isFullBought());
    }
}
