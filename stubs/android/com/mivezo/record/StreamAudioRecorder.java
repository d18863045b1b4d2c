/*
 * Stand-in for the engine SDK's stream recorder (com.mivezo.record.StreamAudioRecorder). BaseSingEngine only keeps
 * a field of this type, always null (recording goes through XSAudioRecorder), so the class just has to exist.
 */
package com.mivezo.record;

public class StreamAudioRecorder {
}
