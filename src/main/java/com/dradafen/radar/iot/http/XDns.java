/*
 * OkHttp Dns that runs the system lookup on a new thread and waits at most timeout milliseconds
 * for it. A slow, failed or interrupted lookup is reported as UnknownHostException, with the
 * original exception attached as its cause.
 */
package com.dradafen.radar.iot.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

/**
 * The system lookup, given up with UnknownHostException when it takes longer than the time limit.
 */
public class XDns implements Dns {

    private final long timeout;

    public XDns(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        FutureTask<List<InetAddress>> task = new FutureTask<>(new Callable<List<InetAddress>>() {
            @Override
            public List<InetAddress> call() throws Exception {
                return Dns.SYSTEM.lookup(hostname);
            }
        });
        // A new thread is started for every lookup. cancel(true) below only interrupts it, and the
        // caller is released at the timeout either way.
        new Thread(task).start();
        try {
            // With a timeout of 3000, a lookup that takes 5 seconds ends here with a
            // TimeoutException at 3 seconds, which is wrapped below.
            return task.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            task.cancel(true);
            UnknownHostException exception = new UnknownHostException("dns lookup of " + hostname + " failed");
            exception.initCause(e);
            throw exception;
        }
    }
}
