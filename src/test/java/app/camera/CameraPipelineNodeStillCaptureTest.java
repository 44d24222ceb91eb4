/*
 * Tests CameraPipelineNode in three roles. As a still-capture node, it applies the config's option
 * unpacker, builds a CaptureInputSpec whose output formats depend on the raw-JPEG mode, gives
 * virtual cameras a reader without metadata, and can detach its surfaces. As a dual-output linker,
 * it turns two camera handles, two surface edges and an output config into one DualSurfaceOutput
 * delivered to a consumer, and refuses a second link. As a settings builder, it names the required
 * properties that are missing or non-positive.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import cameraconfig.CameraHandle;
import cameraconfig.InputOptions;
import cameraconfig.StillCaptureConfig;
import cameraconfig.UseCaseOptions;
import captureopts.OptionUnpacker;
import capture.CaptureInputSpec;
import com.google.common.util.concurrent.Futures;
import common.CaptureCoordinator;
import dualsurface.DualOutConfig;
import dualsurface.OutputConfig;
import surfaceedge.DualSurfaceOutput;
import surfaceedge.SettableSurface;
import surfaceedge.StreamSpec;
import surfaceedge.SurfaceEdgeNode;

@RunWith(RobolectricTestRunner.class)
public class CameraPipelineNodeStillCaptureTest
{
	/**
	 * Builds a still-capture node at 640x480 with format 256. The config's unpacker writes
	 * jpegQuality 90.
	 */
	private static CameraPipelineNode node(int rawJpegMode, boolean virtual)
	{
		// The unpacker fills the builder's options, which the node then exposes as secondary.
		OptionUnpacker unpacker = (config, builder) -> builder.getOptions().put("jpegQuality", 90);
		return new CameraPipelineNode(new StillCaptureConfig(Map.of(UseCaseOptions.INSTANCE.getOPTION_UNPACKER(), unpacker,
			InputOptions.INSTANCE.getRAW_JPEG_MODE(), rawJpegMode), 256), new Size(640, 480), ShadowCameraCharacteristics.newCameraCharacteristics(), virtual);
	}

	@Test
	public void buildsSingleDualAndVirtualCaptureNodesAndDetachesSurfaces()
	{
		// Raw-JPEG mode 1 adds a second output, giving formats 32 and 256 and a secondary surface.
		CameraPipelineNode dual = node(1, false);
		assertEquals(Map.of("jpegQuality", 90), dual.secondary);
		CaptureInputSpec input = (CaptureInputSpec) dual.quinary;
		// The coordinator in tertiary holds this same input spec.
		assertSame(input, ((CaptureCoordinator) dual.tertiary).getInput());
		assertEquals(List.of(32, 256), input.getOutputFormats());
		// Detaching ends both surfaces, which completes their termination futures.
		dual.detachSurfaces();
		assertTrue(input.getSurface().getTerminationFuture().isDone() && input.getSecondarySurface().getTerminationFuture().isDone());

		// Mode 0 keeps only format 256 and has no secondary surface.
		CaptureInputSpec single = (CaptureInputSpec) node(0, false).quinary;
		assertEquals(List.of(256), single.getOutputFormats());
		assertNull(single.getSecondarySurface());
		// A node built for a virtual camera gets a reader without metadata.
		assertNotNull(((CaptureCoordinator) node(0, true).tertiary).getNoMetadataReader());
		// A config without an unpacker fails in the constructor, with a message naming what is
		// missing.
		assertTrue(assertThrows(NullPointerException.class, () -> new CameraPipelineNode(new StillCaptureConfig(Map.of(), 256), new Size(1, 1),
			ShadowCameraCharacteristics.newCameraCharacteristics(), false)).getMessage().startsWith("Implementation is missing option unpacker for "));
		// Runs whatever is left on the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void linksDualSurfaceOutputAndBuildersNameWhatIsMissing()
	{
		List<Object> outputs = new java.util.ArrayList<>();
		CameraHandle front = new CameraHandle() {};
		CameraHandle back = new CameraHandle() {};
		Surface surface = new Surface(new SurfaceTexture(false));
		SettableSurface settable = new SettableSurface(Futures.immediateFuture(surface));
		// The linked output takes its format, 34, from the first of the two output configs.
		DualOutConfig config = new DualOutConfig(new OutputConfig(new Rect(0, 0, 4, 3), 90, true, 34), new OutputConfig(new Rect(0, 0, 2, 2), 0, false, 35));
		// The linker delivers each linked output to this consumer.
		CameraPipelineNode linker = new CameraPipelineNode(front, back, outputs::add);
		Map.Entry<DualOutConfig, SurfaceEdgeNode> entry = new AbstractMap.SimpleEntry<>(config, new SurfaceEdgeNode(new StreamSpec(new Size(1, 1)), false, settable));
		// The primary edge is 4x3 and the secondary edge is 2x2; both share the one settable
		// surface.
		linker.linkOutput(front, back, new SurfaceEdgeNode(new StreamSpec(new Size(4, 3)), true, settable),
			new SurfaceEdgeNode(new StreamSpec(new Size(2, 2)), false, settable), entry);
		// The consumer is read only after the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		DualSurfaceOutput linked = (DualSurfaceOutput) outputs.get(0);
		assertSame(surface, linked.getSurface());
		assertEquals(34, linked.getFormat());
		assertSame(front, linked.getPrimaryTransform().getCamera());
		// The secondary transform has no camera, but it carries the secondary edge's 2x2
		// resolution.
		assertNull(linked.getSecondaryTransform().getCamera());
		assertEquals(new Size(2, 2), linked.getSecondaryTransform().getResolution());
		// A second link on the same linker throws, whatever edges are passed.
		assertEquals("Consumer can only be linked once.", assertThrows(IllegalStateException.class,
			() -> linker.linkOutput(front, back, entry.getValue(), entry.getValue(), entry)).getMessage());

		// The fields primary through quinary hold the values that buildSettings checks.
		CameraPipelineNode settings = new CameraPipelineNode(0);
		settings.primary = 1; settings.secondary = 44100; settings.tertiary = 48000; settings.quaternary = 2; settings.quinary = 2;
		// With every value positive the build succeeds, and the encode rate comes from tertiary:
		// 48000 rather than 44100.
		assertEquals(48000, settings.buildSettings().getEncodeSampleRate());
		settings.quaternary = 0; settings.quinary = -1;
		// Zero and -1 both count as non-positive, and the message names each offending setting in
		// order.
		assertEquals("Required settings missing or non-positive: channelCount audioFormat",
			assertThrows(IllegalArgumentException.class, settings::buildSettings).getMessage());
		// Null values are reported as missing by the surface-output builder, again listed by name.
		settings.tertiary = null; settings.quinary = null;
		assertEquals("Missing required properties: mirrorMode dynamicRange",
			assertThrows(IllegalStateException.class, settings::buildSurfaceOutput).getMessage());
	}
}
