/*
 * Tests loading an emoji font through a font provider, and the DispatchTask cases that then act on
 * the loaded holder. A test content provider, registered under an installed package with a
 * one-byte signature, answers each query with the current static result code and serves a
 * temporary font file built byte by byte. Case 18 on the job fetches the font, hands the holder to
 * the callback and clears the callback. Case 5 passes the holder to its waiting callbacks through
 * the dispatcher, and case 25 invalidates the holder's outputs. The last stage sets a result code
 * other than OK to check the failure path, and checks that a job with no callback makes no query.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.FontRequest;

import app.collections.CompactMap;
import app.dispatch.Dispatcher;
import app.emoji.EmojiMetadataHolder;
import app.emojicompat.FontRequestConfig;
import app.emojicompat.FontRequestJob;
import app.surface.OutputSurface;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskEmojiFontTest
{
	/**
	 * These are static because Robolectric creates the provider instance, so shared fields are how
	 * the test controls and observes it. code starts at 0, which the first run treats as a
	 * success, and queries counts provider calls.
	 */
	static File font;
	static int code, queries;

	/** A font provider serving one font whose meta table holds "Emji" metadata {7, 8, 9}. */
	public static class FontProvider extends ContentProvider
	{
		public boolean onCreate() { return true; }
		/**
		 * Every query returns one row that carries the current result code.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { queries++; MatrixCursor c = new MatrixCursor(new String[] {"_id", "result_code"}); c.addRow(new Object[] {1, code}); return c; }
		/**
		 * Opens the temporary font read-only, whatever URI is asked for.
		 */
		public ParcelFileDescriptor openFile(Uri u, String m) throws java.io.FileNotFoundException { return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY); }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void loadsEmojiFontAndServesWaitingCallbacksAndOutputs() throws Exception
	{
		// The buffer is exactly as large as the bytes written, so the file ends right after the
		// three metadata bytes.
		ByteBuffer b = ByteBuffer.allocate(59).putInt(0x00010000).putShort((short) 1).position(12);
		b.putInt(0x6D657461).putInt(0).putInt(28).putInt(31).putInt(1).putInt(0).putInt(0).putInt(1);
		b.putInt(0x456D6A69).putInt(28).putInt(3).put(new byte[] {7, 8, 9});
		font = File.createTempFile("emoji", ".ttf");
		Files.write(font.toPath(), b.array());
		ProviderInfo provider = new ProviderInfo();
		provider.authority = provider.packageName = "fonts.test";
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "fonts.test";
		pkg.providers = new ProviderInfo[] {provider};
		// This signature must match the certificate given in the font request below.
		pkg.signatures = new Signature[] {new Signature(new byte[] {5})};
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
		Robolectric.buildContentProvider(FontProvider.class).create(provider);

		List<Object> results = new ArrayList<>();
		FontRequestJob job = new FontRequestJob();
		job.context = RuntimeEnvironment.getApplication();
		job.config = new FontRequestConfig();
		job.config.request = new FontRequest("fonts.test", "fonts.test", "emoji", List.of(List.of(new byte[] {5})));
		androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback callback = new androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback() {
			public void onLoaded(EmojiMetadataHolder holder) { results.add(holder); }
			public void onFailed(Throwable failure) { results.add(failure); }
		};
		job.callback = callback;
		// Case 18 runs synchronously here. The holder reaches the callback with a typeface and the
		// three metadata bytes, and the job's callback is cleared afterwards.
		new DispatchTask(job, 18).run();
		EmojiMetadataHolder holder = (EmojiMetadataHolder) results.get(0);
		assertNotNull(holder.typeface);
		assertEquals(3, holder.metadata.remaining());
		assertEquals(8, holder.metadata.get(1));
		assertNull(job.callback);

		holder.callbacks.add(results::add);
		holder.dispatcher = new Dispatcher();
		// Case 5 passes the holder to each waiting callback through the dispatcher. It shows up
		// only after the main looper is idled, which makes two copies in the results.
		new DispatchTask(holder, 5).run();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(holder, holder), results);

		holder.outputs = new CompactMap();
		OutputSurface surface = new OutputSurface();
		holder.outputs.put("a", surface);
		// Case 25 invalidates the output surface stored in the holder's outputs.
		new DispatchTask(holder, 25).run();
		assertFalse(surface.valid);

		// A font result other than OK fails the job; once the callback is gone nothing is fetched.
		code = 1;
		job.callback = callback;
		new DispatchTask(job, 18).run();
		// The first run fails with the code in its message and clears the callback. The second run
		// therefore does nothing: the results stay at three and the provider sees only two queries
		// in total.
		new DispatchTask(job, 18).run();
		assertEquals("fetchFonts result is not OK. (1)", ((Throwable) results.get(2)).getMessage());
		assertEquals(3, results.size());
		assertEquals(2, queries);
	}
}
