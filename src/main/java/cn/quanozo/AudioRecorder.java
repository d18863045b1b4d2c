package cn.quanozo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The microphone for class-mode evaluation: records 16-bit mono PCM to a file on its own thread
 * until end() or the time limit, and reports the volume of each chunk.
 */
public class AudioRecorder {
    public interface VolumeListener {
        void onVolume(int volume);
    }

    /**
     * start() refuses while a recording is running. Each call to start() gets its own AudioRecord
     * and its own thread.
     */
    private static final AudioRecorder INSTANCE = new AudioRecorder();
    private volatile boolean recording;
    /**
     * start() increments this each time. A recording thread keeps going only while session still
     * equals the id it started with.
     */
    private volatile int session;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized boolean start(String path, int sampleRate, int audioSource, long maxMillis, VolumeListener listener) {
        if (recording) {
            return false;
        }
        // getMinBufferSize returns a negative error code for unsupported settings. The max keeps
        // the size at 2048 bytes or more either way, and the state check below rejects a recorder
        // that still could not be set up.
        int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioRecord record = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return false;
        }
        recording = true;
        // If end() was called but the old thread has not exited yet, the new id stops that thread,
        // and the old thread's finally block leaves recording as it is.
        final int id = ++session;
        record.startRecording();
        new Thread(() -> {
            // If maxMillis is 0 or less, the loop never runs: the file is created empty and
            // recording is cleared.
            long end = System.currentTimeMillis() + maxMillis;
            byte[] buffer = new byte[size];
            try (FileOutputStream out = new FileOutputStream(path)) {
                while (recording && session == id && System.currentTimeMillis() < end) {
                    // A negative read result is an error code. It is skipped and the loop reads
                    // again.
                    int read = record.read(buffer, 0, size);
                    // This is checked again after the blocking read, so an outdated thread writes
                    // nothing once a newer start() has begun.
                    if (read > 0 && session == id) {
                        out.write(buffer, 0, read);
                        if (listener != null) {
                            // This runs on the recording thread, not on the thread that called
                            // start().
                            listener.onVolume(volume(buffer, read));
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This locks the same object as start(), so a new session cannot begin between
                // this check and the clear.
                synchronized (AudioRecorder.this) {
                    if (session == id) {
                        recording = false;
                    }
                }
                record.stop();
                record.release();
            }
        }, "AudioRecorder").start();
        return true;
    }

    public boolean isRecording() {
        return recording;
    }

    public void end() {
        recording = false;
    }

    /** 0..100 from the chunk's mean amplitude. */
    private static int volume(byte[] pcm, int length) {
        long sum = 0;
        // Samples are 16-bit little-endian. An odd trailing byte is ignored.
        for (int i = 0; i + 1 < length; i += 2) {
            sum += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
        }
        // sum * 2 / length is the mean amplitude. Example: 2048 bytes, all samples 16384, gives
        // sum 16,777,216, then 16384, then 16384 * 100 / 32767 = 50.
        return (int) Math.min(100, sum * 2 / Math.max(1, length) * 100 / Short.MAX_VALUE);
    }
}
