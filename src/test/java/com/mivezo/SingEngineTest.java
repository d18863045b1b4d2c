package com.mivezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.mivezo.dynvisit.HttpDNS2;
import com.mivezo.record.XSAudioRecorder;
import com.quanozo.SSound;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.stream.Collectors;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SingEngineTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SpeechExample.Callbacks callbacks = new SpeechExample.Callbacks();
    private BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
        System.setProperty(HttpDNS2.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        SSound.acceptKeysForTest(false);
    }

    private SingEngine engine(String appKey, String testServer) throws Exception {
        SingEngine engine = SingEngine.newInstance(app);
        engine.setListener(callbacks);
        engine.setSEIpCallback(callbacks);
        engine.setTestServerAPI(testServer);
        engine.setNewCfg(engine.buildInitJson(appKey, "secret"));
        engine.createEngine();
        return engine;
    }

    /** Behind the licence check: a test's own call lets the core accept the key. */
    private SingEngine readyEngine() throws Exception {
        SSound.acceptKeysForTest(true);
        SingEngine engine = engine("t-app-key", "wss://" + HttpDNS2.NATIVE_URLS_DEBUG[6]);
        callbacks.await("ready");
        engine.setStartCfg(engine.buildStartJson("child", new JSONObject().put("coreType", "en.word.score").put("refText", "apple")));
        return engine;
    }

    @Test
    public void theCallersKeyIsRefusedByTheLicenceCheck() throws Exception {
        engine("app-key", "wss://" + HttpDNS2.NATIVE_URLS_DEBUG[6]);
        assertEquals("end 60001  init fail, please check param", callbacks.await("end"));
    }

    @Test
    public void theLookupPicksAUsableHostFromTheServersAnswer() throws Exception {
        engine("app-key", "wss://" + HttpDNS2.NATIVE_URLS_DEBUG[6]);
        assertEquals("ip wss://127.0.0.1", callbacks.await("ip"));
    }

    @Test
    public void aMissingKeyOrATestKeyOnAProductionServerReportsItsCode() throws Exception {
        SingEngine engine = SingEngine.newInstance(app);
        engine.setListener(callbacks);
        engine.buildInitJson(null, "secret");
        assertEquals("end 60000 please check your appKey,secretKey", callbacks.await("end"));
        callbacks.events.clear();
        engine("t-app-key", "wss://" + HttpDNS2.NATIVE_URLS_DEBUG[0]);
        assertEquals("end 70016  The account does not match the environment", callbacks.await("end"));
    }

    @Test
    public void aDeniedRecordPermissionReports70006() throws Exception {
        SingEngine engine = readyEngine();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        engine.start();
        assertEquals("end 70006 no record authority", callbacks.await("end"));
    }

    @Test
    public void behindTheCheckAnEvaluationRunsOverRecordedAudio() throws Exception {
        SingEngine engine = readyEngine();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File wav = writeWav();
        System.setProperty(XSAudioRecorder.SOURCE_PROPERTY, wav.getPath());
        engine.setWavPath(new File(wav, "record").getPath()); // a recording that can't be written fails in the recorder
        engine.start();
        callbacks.await("begin");
        while (XSAudioRecorder.getInstance().isRecording()) {
            Thread.sleep(10);
        }
        engine.setWavPath(app.getCacheDir().getPath());
        engine.start();
        callbacks.await("volume 0");
        engine.stop();
        assertEquals("end 0 success", callbacks.await("end"));
        assertTrue(callbacks.await("result").contains("\"overall\":50"));
        assertEquals("[ip, ready, begin, begin, volume, volume, result, end, recordStop]",
                callbacks.events.stream().map(event -> event.split(" ")[0]).collect(Collectors.toList()).toString());
        engine.playback();
        callbacks.await("playCompleted");
    }

    /** 0.1 s of a tone, then 0.1 s of silence: 16 kHz, 16-bit mono. */
    private File writeWav() throws Exception {
        ByteBuffer wav = ByteBuffer.allocate(44 + 6400).order(ByteOrder.LITTLE_ENDIAN);
        wav.putInt(0x46464952).putInt(36 + 6400).putInt(0x45564157).putInt(0x20746d66).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .putInt(0x61746164).putInt(6400);
        for (int i = 0; i < 1600; i++) {
            wav.putShort((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 16000)));
        }
        File file = new File(app.getCacheDir(), "apple.wav");
        Files.write(file.toPath(), wav.array());
        return file;
    }
}
