/*
 * Tests how an RTSP describe response becomes loader tracks and a media timeline, and how setup
 * completion and playback readiness then move the session and player on. The first test wires a
 * player, session listener and session by hand, feeds in a description with three media entries
 * and a range attribute, and follows the result through the loaders, timeline, session state and
 * start position. A helper runs describe for given attributes and encodings, so the second test
 * can check the failure messages, the live timeline used when no range is given, and the state
 * that setup completion requires.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import collect.ArrayBackedList;
import java.util.Collections;
import java.util.Map;
import rtsp.MediaDescription;
import rtsp.RtspHeaders;
import rtsp.RtspMediaSource;
import rtsp.RtspPlayer;
import rtsp.RtspSession;
import rtsp.RtspTrack;
import rtsp.SessionDescription;
import rtsp.SessionListener;

@RunWith(RobolectricTestRunner.class)
public class MultiPurposeHandlerRtspTest
{
	@Test
	public void describeBuildsTracksAndTimelineThenSetupAndReady()
	{
		RtspMediaSource source = new RtspMediaSource();
		RtspPlayer player = new RtspPlayer(new Handler(Looper.getMainLooper()), source, null);
		RtspSession session = new RtspSession(new SessionListener(player), Uri.parse("rtsp://localhost/live"));
		MultiPurposeHandler client = new MultiPurposeHandler(session);
		// Only the unknown encoding is dropped, so two loader wrappers remain. The second wrapper
		// holds media[2], but its index is 1, which is its position among the kept tracks and not
		// its slot in the description.
		Object[] media = {new MediaDescription(new MediaDescription.RtpMap("h264")), new MediaDescription(new MediaDescription.RtpMap("x-unknown")),
				new MediaDescription(new MediaDescription.RtpMap("L8"))};
		RtspHeaders headers = new RtspHeaders();
		// The range npt=0-20.5 gives a duration of 20.5 seconds, asserted below as 20,500,000
		// microseconds. Because the range has an end, the timeline is seekable, not live and not a
		// placeholder.
		SessionDescription sdp = new SessionDescription(Collections.singletonMap("range", "npt=0-20.5"), new ArrayBackedList(media, 3));

		client.handleDescribeResponse(new MultiPurposeHandler(0, sdp, headers));

		assertNull(session.listener.failureMessage);
		assertEquals(2, player.loaderWrappers.size());
		assertEquals(1, player.loaderWrappers.get(1).index);
		RtspTrack track = player.loaderWrappers.get(1).loader.loading.getTrack();
		assertSame(media[2], track.getDescription());
		assertSame(headers, track.getHeaders());
		assertSame(player.listener, player.loaderWrappers.get(0).loader.callback);
		RtspMediaSource.Timeline timeline = source.timeline;
		assertEquals(20_500_000L, timeline.getDurationUs());
		assertTrue(timeline.getSeekable());
		assertFalse(timeline.getLive());
		assertFalse(timeline.getPlaceholder());
		assertTrue(session.timelineUpdated);

		// Setup completion needs state 2; the second test shows that other states throw. It moves
		// the session to state 1 and turns the pending seek of 3,000,000 microseconds into a start
		// time of 3000 milliseconds.
		session.state = 2;
		session.pendingSeekPositionUs = 3_000_000L;
		client.onSetupCompleted();
		assertEquals(1, session.state);
		assertEquals(3000L, session.playbackStartMs);

		// The player's prepared flag is checked only after the main looper is idled, since
		// readiness is reported through the player's main-looper handler.
		new MultiPurposeHandler(17, player, null).onPlaybackReady();
		ShadowLooper.idleMainLooper();
		assertTrue(player.prepared);
	}

	/**
	 * Builds a fresh session with an empty URI and one media description per encoding, runs
	 * describe with no headers, and returns the session so callers can read its failure message or
	 * timeline.
	 */
	private static RtspSession describe(Map<String, String> attributes, String... encodings)
	{
		RtspSession session = new RtspSession(new SessionListener(new RtspPlayer(new Handler(Looper.getMainLooper()), new RtspMediaSource(), null)), Uri.EMPTY);
		Object[] media = new Object[encodings.length];
		for (int i = 0; i < media.length; i++)
			media[i] = new MediaDescription(new MediaDescription.RtpMap(encodings[i]));
		new MultiPurposeHandler(session).handleDescribeResponse(new MultiPurposeHandler(0, new SessionDescription(attributes, new ArrayBackedList(media, media.length)), null));
		return session;
	}

	@Test
	public void badRangeOrNoPlayableTrackFailsNoRangeIsLiveAndSetupNeedsState2()
	{
		// A range whose start is not a number is reported as an SDP format error. A description
		// whose only encoding is unknown leaves no playable track.
		assertEquals("SDP format error.", describe(Map.of("range", "npt=x-"), "H264").listener.failureMessage);
		assertEquals("No playable track.", describe(Map.of(), "x-unknown").listener.failureMessage);
		RtspSession live = describe(Map.of(), "VP8");
		// The timeline is reached through the listener's period, cast to the player, and then
		// through the player's source listener.
		RtspMediaSource.Timeline timeline = ((RtspPlayer) live.listener.period).sourceListener.source.timeline;
		assertTrue(timeline.getLive() && !timeline.getSeekable());
		// This session was never put into state 2, so setup completion throws
		// IllegalStateException.
		assertThrows(IllegalStateException.class, new MultiPurposeHandler(live)::onSetupCompleted);
	}
}
