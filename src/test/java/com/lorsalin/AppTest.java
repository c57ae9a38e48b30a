package com.lorsalin;

import com.eightbitlab.rxbus.Bus;
import com.lorsalin.farmgame.config.BaseConstants;

import gameserver.GameServer;
import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Runs the app under Robolectric against the game server's stand-in on loopback, and records the bus. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final List<Object> bus = new ArrayList<>();
    private final Disposable busWatch = Bus.INSTANCE.getPublisher().subscribe(bus::add);

    @BeforeClass public static void startServer() throws Exception { BaseConstants.BaseUrl = GameServer.start(); }
    @AfterClass public static void stopServer() throws Exception { GameServer.stop(); }
    @After public void stopWatching() { busWatch.dispose(); GameServer.reset(); }

    /** Lets the answers of the requests made so far reach the main looper: runs it until the server has had no new
     *  request for a second (10 s at most), so chains of requests settle on a loaded machine too. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 10_000, quietSince = 0;
        int seen = -1;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            int now = GameServer.requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1000) {
                break;
            }
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        ShadowLooper.idleMainLooper();
    }
}
