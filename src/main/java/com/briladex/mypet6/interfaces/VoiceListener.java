/*
 * Callbacks for the stages of voice recording and playback, including a failed recording.
 */
package com.briladex.mypet6.interfaces;

public interface VoiceListener{
	public void failedToRecord();
	public void finished();
	public void startPlayback();
	public void startRecording();
}
