/*
 * PayUtil calls every method on the main thread except the first stateStep, which runs on the
 * caller's thread; endStep comes once, at the commit stage.
 */
package com.elvinex.live.finance.m003.interfaces;

import com.elvinex.live.finance.m219.data.PayData;
import com.elvinex.live.finance.m219.data.PayResponseDatas;

/**
 * The stages of PayUtil.payOrder (Const219.PAY_ALI_STEP_*): each finished stage, the end with the
 * server's answer, or the stage that failed with the record so far.
 */
public interface PayListener {

    void stateStep(int step);

    void endStep(int step, PayData datas);

    void orderError(int step, Throwable e, PayResponseDatas data);
}
