/*
 * Stand-in for the speech-evaluation engine's native core (com.quanozo.SSound, a JNI library that no registry
 * serves). It keeps the engines made from the init config, takes the audio (16-bit PCM) fed to an evaluation and
 * answers through the callback in the JSON shapes BaseSingEngine parses: {"vad_status","sound_intensity"} for each
 * piece of audio, and on stop a score object with "eof":1, scored by how much of the audio is voiced.
 * The app key and secret of the init config are the maker's licence server's to check; that server is not here,
 * so every key is refused (ssound_new gives 0) unless a test's own call, acceptKeysForTest, lets engines be made.
 */
package com.quanozo;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SSound {

    public static final int SSOUND_MESSAGE_TYPE_JSON = 1;

    /** Below this RMS level a piece of audio counts as silence. */
    private static final double VOICE_LEVEL = 500;

    public interface ssound_callback {
        int run(byte[] id, int type, byte[] data, int size);
    }

    private static class Engine {
        JSONObject cfg;
        Session session;
    }

    private static class Session {
        String id;
        JSONObject start;
        ssound_callback callback;
        long bytesPerSecond;
        long bytes;
        long voicedBytes;
        long silentMs;
        boolean heard;
        boolean vadSent;
    }

    private static volatile boolean keysAccepted;
    private static final AtomicLong nextHandle = new AtomicLong();
    private static final Map<Long, Engine> engines = new ConcurrentHashMap<>();

    /** A test's own call: lets the core create engines, as the licence server's yes would. */
    public static void acceptKeysForTest(boolean accept) {
        keysAccepted = accept;
    }

    public static long ssound_new(String cfg, Context context) {
        try {
            JSONObject json = new JSONObject(cfg);
            if (!keysAccepted || json.optString("appKey").isEmpty() || json.optString("secretKey").isEmpty()) {
                Log.w("SSound", "licence refused for appKey " + json.optString("appKey"));
                return 0;
            }
            Engine engine = new Engine();
            engine.cfg = json;
            long handle = nextHandle.incrementAndGet();
            engines.put(handle, engine);
            return handle;
        } catch (JSONException e) {
            return 0;
        }
    }

    public static int ssound_start(long handle, String startCfg, byte[] rid, ssound_callback callback, Context context) {
        Engine engine = engines.get(handle);
        if (engine == null) {
            return -1;
        }
        try {
            Session session = new Session();
            session.start = new JSONObject(startCfg);
            JSONObject audio = session.start.optJSONObject("audio");
            session.bytesPerSecond = audio == null ? 32000
                    : audio.optLong("sampleRate", 16000) * audio.optLong("sampleBytes", 2) * audio.optLong("channel", 1);
            session.id = UUID.randomUUID().toString().replace("-", "");
            session.callback = callback;
            byte[] id = session.id.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(id, 0, rid, 0, Math.min(id.length, rid.length));
            engine.session = session;
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    public static int ssound_feed(long handle, byte[] data, int size) {
        Engine engine = engines.get(handle);
        Session session = engine == null ? null : engine.session;
        if (session == null) {
            return -1;
        }
        double sum = 0;
        int samples = size / 2;
        for (int i = 0; i + 1 < size; i += 2) {
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
        boolean voiced = rms >= VOICE_LEVEL;
        session.bytes += size;
        session.voicedBytes += voiced ? size : 0;
        int vadStatus = vad(engine, session, voiced, size * 1000L / session.bytesPerSecond);
        if (vadStatus != 0 || session.start.optInt("soundIntensityEnable") == 1) {
            send(session, "{\"vad_status\":" + vadStatus + ",\"sound_intensity\":"
                    + (int) Math.min(100, 20 * Math.log10(rms + 1)) + "}");
        }
        return 0;
    }

    /** 3: no voice within the init config's maxBeginSil (30 ms frames); 2: silence for rightMargin (50 ms) after voice; once. */
    private static int vad(Engine engine, Session session, boolean voiced, long ms) {
        JSONObject vad = engine.cfg.optJSONObject("vad");
        JSONObject startVad = session.start.optJSONObject("vad");
        if (vad == null || startVad == null || startVad.optInt("vadEnable") != 1 || session.vadSent) {
            return 0;
        }
        session.silentMs = voiced ? 0 : session.silentMs + ms;
        session.heard |= voiced;
        int status = !session.heard && session.silentMs >= vad.optLong("maxBeginSil") * 30 ? 3
                : session.heard && session.silentMs >= vad.optLong("rightMargin") * 50 ? 2 : 0;
        session.vadSent = status != 0;
        return status;
    }

    public static int ssound_stop(long handle) {
        Engine engine = engines.get(handle);
        Session session = engine == null ? null : engine.session;
        if (session == null) {
            return -1;
        }
        engine.session = null;
        try {
            JSONObject request = session.start.optJSONObject("request");
            JSONObject result = new JSONObject()
                    .put("overall", session.bytes == 0 ? 0 : Math.round(100.0 * session.voicedBytes / session.bytes))
                    .put("duration", String.valueOf((double) session.bytes / session.bytesPerSecond));
            JSONObject json = new JSONObject()
                    .put("tokenId", session.id)
                    .put("recordId", session.id)
                    .put("applicationId", engine.cfg.optString("appKey"))
                    .put("refText", request == null ? "" : request.optString("refText"))
                    .put("eof", 1)
                    .put("params", new JSONObject().put("request", new JSONObject(request == null ? "{}" : request.toString())
                            .put("request_id", session.id)))
                    .put("result", result);
            send(session, json.toString());
        } catch (JSONException e) {
            return -1;
        }
        return 0;
    }

    public static int ssound_cancel(long handle) {
        Engine engine = engines.get(handle);
        if (engine == null) {
            return -1;
        }
        engine.session = null;
        return 0;
    }

    public static int ssound_delete(long handle) {
        engines.remove(handle);
        return 0;
    }

    public static int ssound_log(long handle, String log) {
        Log.i("SSound", log);
        return 0;
    }

    private static void send(Session session, String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        session.callback.run(session.id.getBytes(StandardCharsets.US_ASCII), SSOUND_MESSAGE_TYPE_JSON, data, data.length);
    }
}
