/*
 * Tests CameraPipelineNode as a subtitle built from a tree of TimedNodes, region specs and Base64
 * images. It collects the distinct start and end times in the tree into a sorted event list and
 * answers which index follows a given time. At a given time it builds cues: image cues placed by
 * their region, and text cues whose whitespace is collapsed and whose br elements become line
 * breaks.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cues.SubtitleCue;
import ttml.RegionSpec;
import ttml.TimedNode;

@RunWith(RobolectricTestRunner.class)
public class CameraPipelineNodeTtmlTest
{
	/**
	 * Builds a node with a null fifth argument and the given children.
	 */
	private static TimedNode node(String tag, String text, long start, long end, String region, String image, TimedNode... children)
	{
		return new TimedNode(tag, text, start, end, null, region, image, Arrays.asList(children));
	}

	@Test
	public void givesEventTimesAndCuesAtATime()
	{
		TimedNode paragraph = node("p", null, 0, 1000, "r1", null,
				node("span", " a  b ", -1, -1, "", null), node("br", null, -1, -1, "", null), node("span", " c ", -1, -1, "", null));
		TimedNode picture = node("div", null, 500, 1500, "r2", "img");
		TimedNode root = node("body", null, -1, -1, "", null, paragraph, picture);
		HashMap<String, RegionSpec> regions = new HashMap<>();
		regions.put("r1", new RegionSpec(0.5f, 0.8f, 0, 1, 0.9f, 0.1f, 0.05f, 1, Integer.MIN_VALUE));
		regions.put("r2", new RegionSpec(0.1f, 0.2f, 0, 0, 0.3f, 0.4f, 0.05f, 1, Integer.MIN_VALUE));
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		HashMap<String, String> images = new HashMap<>();
		// The image is a 2x2 bitmap compressed to PNG and stored as Base64 under the key img.
		images.put("img", Base64.encodeToString(png.toByteArray(), 0));

		CameraPipelineNode subtitle = new CameraPipelineNode(root, new HashMap<>(), regions, images);

		assertEquals(18, subtitle.kind);
		// The times 0, 500, 1000 and 1500 give four events.
		assertEquals(4, subtitle.size());
		assertEquals(1000L, subtitle.getValueAt(2));
		// findIndex gives the first event after the time. After 500 that is 1000, at index 2;
		// nothing follows 1500, so it returns -1.
		assertEquals(2, subtitle.findIndex(500));
		assertEquals(-1, subtitle.findIndex(1500));

		// At 600 both the paragraph (0 to 1000) and the picture (500 to 1500) are active, and the
		// image cue comes first.
		List<?> cues = subtitle.getCues(600);
		assertEquals(2, cues.size());
		SubtitleCue image = (SubtitleCue) cues.get(0);
		assertNotNull(image.getBitmap());
		assertEquals(0.1f, image.getPosition(), 0f);
		assertEquals(0.4f, image.getBitmapHeight(), 0f);
		SubtitleCue text = (SubtitleCue) cues.get(1);
		// Runs of spaces collapse to one, spaces at the edges are trimmed, and br becomes a
		// newline.
		assertEquals("a b\nc", text.getText().toString());
		assertEquals(0.8f, text.getLine(), 0f);
		assertEquals(0.9f, text.getSize(), 0f);
		// After the last end time, no cue is active.
		assertEquals(Collections.emptyList(), subtitle.getCues(1600));
	}

	@Test
	public void sharedTimesCountOnceUnknownImagesSkippedBlankTextEmpties()
	{
		// The times 0, 250 and 500 give three events, even though 0 and 500 each appear twice.
		TimedNode root = node("p", "   ", 0, 500, "r", null, node("div", null, 0, 500, "", "gone"), node("br", null, 250, 500, "", null));
		HashMap<String, RegionSpec> regions = new HashMap<>();
		regions.put("r", new RegionSpec(0, 0, 0, 0, 0, 0, 0, 0, 0));
		CameraPipelineNode subtitle = new CameraPipelineNode(root, new HashMap<>(), regions, new HashMap<>());
		// For a time before the first event, findIndex returns 0.
		assertEquals(List.of(3, 0), List.of(subtitle.size(), subtitle.findIndex(-1)));
		List<?> cues = subtitle.getCues(100);
		// The image key gone has no data, so no image cue is made. The blank text yields one cue
		// with empty text.
		assertEquals(List.of(1, ""), List.of(cues.size(), ((SubtitleCue) cues.get(0)).getText().toString()));
	}
}
