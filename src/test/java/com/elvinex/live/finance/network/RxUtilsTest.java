/*
 * Checks RxUtils.subscribeOnIoObserveMain, which runs a request off the main thread and hands its
 * results to the main thread. recorder writes every value or error into received and notes the
 * thread of the last onNext, which both tests read. Because main-thread delivery waits in the main
 * looper's queue, each test idles that looper by hand: one to let a result through, the other
 * after unsubscribing to show that nothing arrives.
 */
package com.elvinex.live.finance.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class RxUtilsTest {

    private final List<String> received = new ArrayList<>();
    private final AtomicReference<Thread> deliveredOn = new AtomicReference<>();

    private Subscriber<String> recorder() {
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are recorded as entries too, so a failed request shows up in received and
                // breaks the size and content checks.
                received.add("error " + e);
            }

            @Override
            public void onNext(String s) {
                deliveredOn.set(Thread.currentThread());
                received.add(s);
            }
        };
    }

    @Test
    public void requestRunsInBackgroundAndResultArrivesOnMainThread() throws Exception {
        final AtomicReference<Thread> worker = new AtomicReference<>();
        Observable<String> request = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                worker.set(Thread.currentThread());
                return "quote";
            }
        });

        RxUtils.subscribeOnIoObserveMain(request, recorder());
        long deadline = System.currentTimeMillis() + 5000;
        // Idles the main looper repeatedly for up to 5 seconds, because the result is posted there
        // from the background thread and runs only when the looper is idled.
        while (received.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        assertEquals(1, received.size());
        assertEquals("quote", received.get(0));
        // The callable must have run on a thread other than main, while the result is delivered on
        // main.
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertSame(Looper.getMainLooper().getThread(), deliveredOn.get());
    }

    @Test
    public void unsubscribedCallerGetsNoResult() throws Exception {
        final CountDownLatch emitted = new CountDownLatch(1);
        Observable<String> request = Observable.just("late").doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                emitted.countDown();
            }
        });

        Subscription subscription = RxUtils.subscribeOnIoObserveMain(request, recorder());
        // Waits until the value has been emitted on the background thread, so its delivery is
        // already heading for the main thread.
        assertTrue(emitted.await(5, TimeUnit.SECONDS));
        // Unsubscribing before the main looper runs its queue means the queued delivery must be
        // dropped rather than passed to onNext.
        subscription.unsubscribe();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(received.isEmpty());
    }
}
