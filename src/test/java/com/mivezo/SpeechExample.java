package com.mivezo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivezo.dynvisit.HttpDNS2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/**
 * Example: creates an evaluation engine the way a caller would and prints the callbacks it gets. The engine's
 * servers are the replacement server's; the licence check refuses the key, so the engine ends with its init error.
 * Run: mvn -B -q test -Dtest=SpeechExample
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechExample {

    @Test
    public void createAnEngineAsACallerWould() throws Exception {
        BackendServer server = BackendServer.start();
        System.setProperty(HttpDNS2.SERVER_PROPERTY, server.url());
        SingEngine engine = SingEngine.newInstance(RuntimeEnvironment.getApplication());
        Callbacks callbacks = new Callbacks();
        engine.setListener(callbacks);
        engine.setSEIpCallback(callbacks);
        engine.setNewCfg(engine.buildInitJson("YOUR_APP_KEY", "YOUR_APP_SECRET"));
        engine.createEngine();
        callbacks.await("end");
        server.stop();
    }

    /** Prints and keeps every callback an engine gives, one line each ("end 60001 ..."). */
    public static class Callbacks implements BaseSingEngine.ResultListener, BaseSingEngine.SEIpCallback {
        public final List<String> events = new CopyOnWriteArrayList<>();

        private void add(String event) {
            System.out.println("[speech] " + event);
            events.add(event);
        }

        /** The first callback that starts with the given word, running the main looper while it waits. */
        public String await(String word) throws InterruptedException {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (String event : events) {
                    if (event.startsWith(word)) {
                        return event;
                    }
                }
                Thread.sleep(10);
            }
            throw new AssertionError("no " + word + " in " + events);
        }

        @Override
        public void onSEIp(String ip) {
            add("ip " + ip);
        }

        @Override
        public void onBegin() {
            add("begin");
        }

        @Override
        public void onResult(JSONObject result) {
            add("result " + result);
        }

        @Override
        public void onRecordingBuffer(byte[] buffer, int size) {
        }

        @Override
        public void onRecordStop() {
            add("recordStop");
        }

        @Override
        public void onEnd(int errid, String result) {
            add("end " + errid + " " + result);
        }

        @Override
        public void onUpdateVolume(int volume) {
            add("volume " + volume);
        }

        @Override
        public void onFrontVadTimeOut() {
            add("frontVadTimeOut");
        }

        @Override
        public void onBackVadTimeOut() {
            add("backVadTimeOut");
        }

        @Override
        public void onRecordLengthOut() {
            add("recordLengthOut");
        }

        @Override
        public void onReady() {
            add("ready");
        }

        @Override
        public void onPlayCompeleted() {
            add("playCompleted");
        }
    }
}
