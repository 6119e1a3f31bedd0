package com.ralrobex.spaceplus.ad.adver.request;

import com.ralsadex.framework.log.NLog;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs ad requests one at a time on its own thread: IMMEDIATE before HIGH before LOW, in order of
 * submission within a priority. The next request starts when the running one finishes or fails,
 * or after LOAD_TIMEOUT_SECONDS.
 */
public class RequestDispatcher implements Runnable {
    private static final String TAG = "RequestDispatcher";
    private static final int LOAD_TIMEOUT_SECONDS = 30;
    private static RequestDispatcher instance;

    private final PriorityBlockingQueue<Request> queue = new PriorityBlockingQueue<Request>(16, new Comparator<Request>() {
        @Override
        public int compare(Request a, Request b) {
            int order = a.priority.compareTo(b.priority);
            return order != 0 ? order : a.sequence - b.sequence;
        }
    });
    private int sequence;

    public static synchronized RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
            Thread worker = new Thread(instance, "ad-requests");
            worker.setDaemon(true);
            worker.start();
        }
        return instance;
    }

    /**
     * A request for an ad unit that already has one waiting only duplicates it: the one of lower
     * priority (the newer one if equal) is canceled, and fails when its turn comes.
     */
    public synchronized void submit(Request request) {
        request.sequence = ++sequence;
        for (Request waiting : queue) {
            if (!waiting.canceled && waiting.getAdUnitId().equals(request.getAdUnitId())) {
                if (request.priority.compareTo(waiting.priority) < 0) {
                    waiting.canceled = true;
                } else {
                    request.canceled = true;
                }
                break;
            }
        }
        queue.add(request);
    }

    @Override
    public void run() {
        while (true) {
            try {
                Request request = queue.take();
                request.callback.execute();
                request.done.await(LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                NLog.e(TAG, e);
            }
        }
    }
}
