/*
 * Exercises the payment record store against the Robolectric application context. Each test opens
 * a fresh store in setUp and closes it in tearDown, so no database handle outlives a test. One
 * test walks a record through its payment stages, and the other checks that an id is stored once
 * and removed by id.
 */
package com.elvinex.live.finance.m219.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvinex.live.finance.m003.data.ResultAlipayData;
import com.elvinex.live.finance.m219.data.OrderInfoData;
import com.elvinex.live.finance.m219.data.PayResponseDatas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerPayTest {

    private DBManagerPay db;

    @Before
    public void setUp() {
        db = new DBManagerPay(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.closeDB();
    }

    @Test
    public void paymentRecordKeepsEachStageItReached() {
        PayResponseDatas data = new PayResponseDatas("600001", "3", "80");
        // On insert, add returns a positive value; the record's id is what the later queries and
        // updates key on.
        assertTrue(db.add(data) > 0);

        OrderInfoData order = new OrderInfoData();
        order.order_no = "O1";
        order.status = "1";
        order.payorderstring = "out_trade_no=O1&total_amount=80";
        data.setOrderInfoData(order);
        data.setResultAlipayData("用户取消", "6001", "");
        // Order info plus a cancelled result brings the record to stage 1, and update reports
        // exactly one changed row.
        assertEquals(1, db.update(data));

        PayResponseDatas stored = db.query4res(data.id);
        assertEquals(1, stored.statePay);
        assertEquals("O1", stored.order_no);
        assertEquals("1", stored.statusOrder);
        assertEquals("6001", stored.resultStatus);
        assertEquals("600001", stored.pid);

        ResultAlipayData result = new ResultAlipayData();
        result.sign_type = "RSA2";
        result.alipay_trade_app_pay_response = new ResultAlipayData.ResultAlipayTrade();
        result.alipay_trade_app_pay_response.out_trade_no = "O1";
        result.alipay_trade_app_pay_response.total_amount = "80";
        // A full result object moves the stage to 2 and stores the trade's total amount.
        data.setResultAlipayData(result);
        db.update(data);
        stored = db.query4res(data.id);
        assertEquals(2, stored.statePay);
        assertEquals("80", stored.total_amount);
        // Updates rewrite the one existing row rather than adding rows, so the count is still 1.
        assertEquals(1, db.query4AllCount());
    }

    @Test
    public void aRecordIdIsStoredOnceAndDeletedById() {
        PayResponseDatas data = new PayResponseDatas("600002", "1", "98");
        assertTrue(db.add(data) > 0);
        // A second add with the same id is refused with -1 instead of making a duplicate row.
        assertEquals(-1, db.add(data));
        assertTrue(db.query(data.id));

        db.deleteItem(data.id);
        assertFalse(db.query(data.id));
        assertEquals(0, db.query4AllCount());
    }
}
