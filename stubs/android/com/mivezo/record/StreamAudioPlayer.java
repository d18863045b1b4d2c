/*
 * Stand-in for the speech engine's player (com.mivezo.record.StreamAudioPlayer of the engine's binary SDK). There is
 * no speaker here: it plays a recording to nowhere, taking as long as the audio lasts (16 kHz 16-bit mono when the
 * file has no WAV header), and then reports completion; stopPlay ends it without completion.
 */
package com.mivezo.record;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class StreamAudioPlayer {

    public interface AudioPlayCompeletedCallback {
        void onAudioPlayCompeleted();
    }

    private static final StreamAudioPlayer INSTANCE = new StreamAudioPlayer();

    private volatile Thread mThread;

    public static StreamAudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Plays unless something is playing already. */
    public synchronized void play(String path, final AudioPlayCompeletedCallback callback) {
        if (mThread != null) {
            return;
        }
        final long millis = duration(new File(path));
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    return;
                }
                mThread = null;
                callback.onAudioPlayCompeleted();
            }
        }, "StreamAudioPlayer");
        mThread.start();
    }

    public synchronized void playWithInterrupt(String path, AudioPlayCompeletedCallback callback) {
        stopPlay();
        play(path, callback);
    }

    public synchronized void stopPlay() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private static long duration(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long length = raf.length();
            int byteRate = 32000;
            if (length > 44 && raf.readInt() == 0x52494646) { // "RIFF"
                raf.seek(28);
                byteRate = Integer.reverseBytes(raf.readInt());
                length -= 44;
            }
            return length * 1000 / Math.max(1, byteRate);
        } catch (IOException e) {
            return 0;
        }
    }
}
