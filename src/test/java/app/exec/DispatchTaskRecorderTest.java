/*
 * Tests DispatchTask and TaskRunnable, which run an action on the target object they were built
 * with, chosen by the integer they were given. The first test walks a video recorder through
 * source-state changes and then checks encoder callbacks, audio capture states, encoder session
 * release, completion, and a setup retry that waits on a future. The second test checks that the
 * muxer task numbers its tracks and writes metadata only for a video format that carries a capture
 * rate. The third covers a stop on an already finished recording, a reset encoder callback, an
 * empty format, and a released muxer.
 */
package app.exec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.audio.AudioCapture;
import app.camera.LazyInvoker;
import app.camera.TaskRunnable;
import app.events.EventForwarder;
import app.mp4.Mp4Writer;
import app.mux.MuxerState;
import app.tasks.MuxerTask;
import app.video.VideoCompletion;
import app.video.VideoEncoderSession;
import app.video.VideoSetupRetry;
import audio.AudioBufferStream;
import com.google.android.gms.internal.firebase_auth_api.k0_2;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import encoder.EncoderCallback;
import encoder.MediaEncoder;
import recorder.Recording;
import recorder.SourceTimeout;
import recorder.VideoRecorder;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskRecorderTest
{
	@Test
	public void recorderFollowsSourceStatesAndFeedsEncoders()
	{
		VideoRecorder recorder = new VideoRecorder();
		recorder.streaming = true;
		SettableFuture<Void> timeoutFuture = SettableFuture.create();
		recorder.sourceTimeout = new SourceTimeout(timeoutFuture);
		// Case 3 with selector 1 on a recorder that is streaming and holds a timeout cancels the
		// timeout future, clears the field, and ends streaming.
		new DispatchTask(recorder, 3, 1).run();
		assertTrue(timeoutFuture.isCancelled() && recorder.sourceTimeout == null && !recorder.streaming);

		recorder.activeRecording = recorder.inProgressRecording = new Recording();
		// With a recording in progress and video source state 1, the same case marks a stop as
		// pending and gives the recording stop code 4.
		recorder.videoSourceState = 1;
		new DispatchTask(recorder, 3, 1).run();
		assertTrue(recorder.stopPending && recorder.inProgressRecording.stopCode == 4);

		// Case 2 starts the video encoder while the stop future is still unfinished; the third
		// test shows that a finished stop future leaves the encoder configured.
		recorder.stopFuture = SettableFuture.create();
		recorder.videoEncoder = new MediaEncoder("video");
		new DispatchTask(recorder, 2, 1).run();
		assertEquals(MediaEncoder.State.STARTED, recorder.videoEncoder.state);

		AudioBufferStream stream = new AudioBufferStream(4, 0);
		// This case leaves the stream's buffer size at 1000, as the assertion below checks.
		new DispatchTask(stream, 1001, 2).run();
		EncoderCallback callback = new EncoderCallback(new MediaEncoder("audio"));
		// Case 5 on the fresh audio encoder adds no input. Only case 6, run while the encoder is
		// stopping, adds one, so the fed inputs end up as just 6.
		new DispatchTask(callback, 5, 5).run();
		callback.encoder.state = MediaEncoder.State.STOPPING;
		new DispatchTask(callback, 6, 5).run();
		assertEquals(List.of(1000, List.of(6)), List.of(stream.bufferSize, callback.encoder.fedInputs));

		AudioCapture audio = new AudioCapture();
		// Case 19 on a capture in state 2 that is reading moves it to state 1 and stops the
		// reading.
		audio.setState(2);
		audio.setReading(true);
		new TaskRunnable(audio, 19).run();
		assertTrue(audio.state == 1 && !audio.getReading());
		audio.setState(2);
		// Case 21, run through the forwarder from state 2, marks the capture as paused by an error
		// and leaves it reading.
		new TaskRunnable(new EventForwarder(audio), 21).run();
		assertTrue(audio.getErrorPaused() && audio.getReading());

		VideoEncoderSession session = new VideoEncoderSession(null);
		VideoCompletion completion = new VideoCompletion();
		// Case 13 releases the encoder session and case 14 completes the completion's completer.
		new TaskRunnable(session, 13).run();
		new TaskRunnable(completion, 14).run();
		assertTrue(session.getReleased() && completion.getCompleter().isDone());

		List<Object> setups = new ArrayList<>();
		SettableFuture<Void> pending = SettableFuture.create();
		// The retry gets a direct executor and a pending future. Case 12 calls setupVideo only
		// after that future completes, and then exactly once, with the request and timebase joined
		// as shown.
		VideoSetupRetry retry = new VideoSetupRetry(new VideoSetupRetry.Recorder() {
			public Executor getExecutor() { return Runnable::run; }
			public ListenableFuture<?> pendingSetup() { return pending; }
			public void setupVideo(Object request, Object timebase) { setups.add(request + "@" + timebase); }
		}, "request", "uptime", 2);
		new TaskRunnable(new k0_2(null, retry), 12).run();
		assertTrue(setups.isEmpty());
		pending.set(null);
		assertEquals(List.of("request@uptime"), setups);
	}

	@Test
	public void muxerAddsTracksWithCaptureFps()
	{
		Mp4Writer writer = new Mp4Writer(false);
		MuxerTask task = new MuxerTask(new MuxerState(writer));
		MediaFormat video = MediaFormat.createVideoFormat("video/avc", 640, 480);
		video.setFloat("capture-rate", 30f);
		// Case 6 adds a track and returns its number. The audio format gets 1 and writes no
		// metadata.
		assertEquals(1, new LazyInvoker(6, task, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2)).invoke());
		assertTrue(writer.getMetadata().isEmpty());
		// The video format with a capture rate gets track 2 and one metadata entry, whose bytes
		// are asserted next. The collector's first track also carries id 2.
		assertEquals(2, new LazyInvoker(6, task, video).invoke());
		assertArrayEquals(new byte[] {0x41, (byte) 0xF0, 0, 0}, writer.getMetadata().get(0).getValue());
		assertEquals(2, writer.getCollector().getTracks().get(0).getTrackId());
	}

	@Test
	public void repeatsFinishedStopsResetCodecsAndBadFormatsChangeNothing()
	{
		VideoRecorder recorder = new VideoRecorder();
		// With video source state 3, case 3 leaves streaming on, as the combined assertion below
		// confirms.
		recorder.videoSourceState = 3;
		recorder.streaming = true;
		new DispatchTask(recorder, 3, 1).run();
		// The stop future is already done, so case 2 leaves the encoder CONFIGURED instead of
		// starting it.
		recorder.stopFuture = Futures.immediateFuture(null);
		recorder.videoEncoder = new MediaEncoder("video");
		new DispatchTask(recorder, 2, 1).run();
		recorder.activeRecording = recorder.inProgressRecording = new Recording();
		// A recording already marked finished is not stopped again, so its stop code stays 0.
		recorder.inProgressRecording.finished = true;
		new DispatchTask(recorder, 3, 1).run();
		assertTrue(recorder.streaming && recorder.videoEncoder.state == MediaEncoder.State.CONFIGURED && recorder.inProgressRecording.stopCode == 0);
		EncoderCallback callback = new EncoderCallback(recorder.videoEncoder);
		// A reset callback feeds nothing to the encoder under case 5, even while the encoder is
		// started.
		callback.reset = true;
		recorder.videoEncoder.state = MediaEncoder.State.STARTED;
		new DispatchTask(callback, 5, 5).run();
		assertTrue(recorder.videoEncoder.fedInputs.isEmpty());

		MuxerTask task = new MuxerTask(new MuxerState(new Mp4Writer(false)));
		// An empty format returns null and uses up no track number, so the audio format after it
		// still gets 1.
		assertNull(new LazyInvoker(6, task, new MediaFormat()).invoke());
		assertEquals(1, new LazyInvoker(6, task, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2)).invoke());
		((MuxerState) task.getMuxerState()).setReleased(true);
		assertThrows(IllegalStateException.class, new LazyInvoker(6, task, new MediaFormat())::invoke);
	}
}
