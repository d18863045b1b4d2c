/*
 * Stand-in for the speech engine's microphone recorder (com.mivezo.record.XSAudioRecorder of the engine's binary
 * SDK). There is no microphone here: the audio comes from the WAV file that the system property
 * "mivezo.record.wav" names, delivered in 100 ms pieces at the pace it was recorded; when the file is used up the
 * recorder hears nothing more until it is stopped. Without that file it cannot start (start gives false).
 * The recording is written to recordPath, with ".wav" (audioType 1) or ".pcm" (0) added when it has no extension.
 */
package com.mivezo.record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

public class XSAudioRecorder {

    public static final String SOURCE_PROPERTY = "mivezo.record.wav";

    private static final int RECORDING = 0, STOP = 1, CANCEL = 2, CANCEL_QUIET = 3;

    public interface OnAudioDataCallback {
        void onBeginRecorder();

        void onRecordStop();

        void onCancel();

        void onCancelQuiet();

        void onAudioData(byte[] data, int size);

        void onError(int errorCode, String error);
    }

    private static final XSAudioRecorder INSTANCE = new XSAudioRecorder();

    private volatile Thread mThread;
    private volatile int mEnding;

    public static XSAudioRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized boolean start(String recordPath, int audioSource, final int audioType, final OnAudioDataCallback callback) {
        String source = System.getProperty(SOURCE_PROPERTY);
        if (mThread != null || source == null || !new File(source).isFile()) {
            return false;
        }
        final byte[] wav;
        try {
            wav = Files.readAllBytes(new File(source).toPath());
        } catch (IOException e) {
            return false;
        }
        final File out = new File(recordPath.matches(".*\\.(wav|pcm|m)$") ? recordPath
                : recordPath + (audioType == 1 ? ".wav" : ".pcm"));
        out.getParentFile().mkdirs();
        mEnding = RECORDING;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(wav, out, audioType == 1, callback);
            }
        }, "XSAudioRecorder");
        mThread.start();
        return true;
    }

    private void record(byte[] wav, File file, boolean writeWav, OnAudioDataCallback callback) {
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12, dataStart = wav.length, dataEnd = wav.length, format = 0;
        while (pos + 8 <= wav.length) {
            int size = header.getInt(pos + 4);
            if (header.getInt(pos) == 0x20746d66) { // "fmt "
                format = pos + 8;
            } else if (header.getInt(pos) == 0x61746164) { // "data"
                dataStart = pos + 8;
                dataEnd = Math.min(wav.length, dataStart + size);
                break;
            }
            pos += 8 + size + (size & 1);
        }
        int byteRate = format == 0 ? 32000 : header.getInt(format + 8);
        int piece = Math.max(2, byteRate / 10);
        callback.onBeginRecorder();
        try (OutputStream out = new FileOutputStream(file)) {
            if (writeWav) {
                out.write(Arrays.copyOf(wav, 44));
            }
            for (int at = dataStart; mEnding == RECORDING; ) {
                if (at < dataEnd) {
                    byte[] data = Arrays.copyOfRange(wav, at, Math.min(dataEnd, at + piece));
                    at += data.length;
                    out.write(data);
                    callback.onAudioData(data, data.length);
                }
                Thread.sleep(at < dataEnd ? 100 : 10);
            }
        } catch (IOException | InterruptedException e) {
            callback.onError(-1, String.valueOf(e));
        }
        if (writeWav && format != 0) {
            writeWavHeader(file, wav, format);
        }
        int ending = mEnding;
        mThread = null;
        if (ending == STOP) {
            callback.onRecordStop();
        } else if (ending == CANCEL) {
            callback.onCancel();
        } else if (ending == CANCEL_QUIET) {
            callback.onCancelQuiet();
        }
    }

    /** A plain 44-byte PCM header with the source's format and the recorded length. */
    private static void writeWavHeader(File file, byte[] wav, int format) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            int dataSize = (int) raf.length() - 44;
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.putInt(0x46464952).putInt(36 + dataSize).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                    .put(wav, format, 16).putInt(0x61746164).putInt(dataSize);
            raf.write(h.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        end(STOP);
    }

    public boolean cancel() {
        return end(CANCEL);
    }

    public boolean isRecording() {
        return mThread != null;
    }

    public void deleteSafe() {
        end(CANCEL_QUIET);
    }

    private synchronized boolean end(int how) {
        if (mThread == null || mEnding != RECORDING) {
            return false;
        }
        mEnding = how;
        return true;
    }
}
