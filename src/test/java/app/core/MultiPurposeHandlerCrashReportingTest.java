/*
 * Exercises crash-reporting pieces reached through MultiPurposeHandler, CameraCompatHolder and
 * DispatchRunnable variants. Settings are fetched from a file URI on a background executor,
 * written to a cache file, and held in the cache's references and task source. An analytics event
 * travels through a breadcrumb forwarder into the core log. A log line is kept only while no
 * exception is being handled. Stack traces are trimmed to a bounded size, and once settings
 * arrive, reports for open sessions are sent.
 */
package app.core;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.render.DispatchRunnable;
import camerax.pigeon.CameraCompatHolder;
import crash.CrashCore;
import crashreports.*;
import fetch.SettingsFetcher;
import logstore.LogStore;
import settings.*;
import settingsio.SettingsFileIo;
import kotlin.Triple;

@RunWith(RobolectricTestRunner.class)
public class MultiPurposeHandlerCrashReportingTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void fetchesSettingsKeepsBreadcrumbsLogsTrimsAndSendsCachedReports() throws Exception
	{
		File dir = Files.createTempDirectory("crash").toFile();
		File served = new File(dir, "served.json");
		// The served JSON sets expires_at to 5000, which the cache file and settingsRef report
		// afterwards.
		Files.writeString(served.toPath(), "{\"expires_at\":5000,\"features\":{\"collect_reports\":true}}");
		File cacheFile = new File(dir, "settings.json");
		ExecutorService background = Executors.newSingleThreadExecutor();
		SettingsFetcher fetcher = new SettingsFetcher(new SettingsFetcher.Executors(background), served.toURI().toString());
		SettingsCache cache = new SettingsCache(context, new SettingsIdentity("inst-1"), new SettingsFileIo(dir), new SettingsFileIo(cacheFile));
		new MultiPurposeHandler(0, cache, fetcher).then((Object) null);
		// The cache file is read right after then returns, so the fetch and write have finished by
		// then.
		assertEquals(5000, new JSONObject(Files.readString(cacheFile.toPath())).getLong("expires_at"));
		// The installation id is also saved in the crash-reporting preferences under
		// existing_instance_identifier.
		assertEquals("inst-1", context.getSharedPreferences("com.google.firebase.crashlytics", 0).getString("existing_instance_identifier", null));
		assertEquals(5000, cache.settingsRef.get().expiresAtMillis);
		// The task source completes with the very settings object that settingsRef holds.
		assertSame(cache.settingsRef.get(), cache.taskSourceRef.get().getTask().getResult());
		// Unread settings change nothing; settings whose cache file cannot be written (a directory) still apply.
		SettingsCache unread = new SettingsCache(context, new SettingsIdentity("i"), new SettingsFileIo(dir), new SettingsFileIo(dir));
		// A URI with no file behind it yields no settings, so settingsRef stays null.
		new MultiPurposeHandler(0, unread, new SettingsFetcher(new SettingsFetcher.Executors(background), dir.toURI() + "none")).then((Object) null);
		assertNull(unread.settingsRef.get());
		new MultiPurposeHandler(0, unread, fetcher).then((Object) null);
		// The cache file here is a directory and cannot be written, yet the fetched settings still
		// land in settingsRef.
		assertEquals(5000, unread.settingsRef.get().expiresAtMillis);
		background.shutdown();

		ExecutorService common = Executors.newSingleThreadExecutor();
		// The forwarder's work runs on the common executor, which is shut down and awaited before
		// the log is read.
		BreadcrumbForwarder.Core core = new BreadcrumbForwarder.Core(System.currentTimeMillis(), new BreadcrumbForwarder.Workers(common));
		CameraCompatHolder receiver = new CameraCompatHolder();
		receiver.registerHandler(new BreadcrumbForwarder(core));
		Bundle params = new Bundle();
		params.putString("item", "x");
		receiver.onEvent("purchase", params);
		common.shutdown();
		assertTrue(common.awaitTermination(5, TimeUnit.SECONDS));
		// The log entry ends with the $A$ marker followed by the event name and its parameters as
		// JSON.
		assertTrue(core.getLog().get(0).endsWith(" $A$:{\"name\":\"purchase\",\"parameters\":{\"item\":\"x\"}}"));

		CrashCore crash = new CrashCore();
		LogStore store = new LogStore();
		crash.getController().getLogFileManager().setStore(store);
		// DispatchRunnable kind 2 writes the time and the message as one line, so 7 and line give
		// 7 line.
		new DispatchRunnable(crash, 7L, "line", 2).run();
		assertEquals(List.of("7 line"), store.getLines());
		crash.getController().setExceptionHandler(new CrashCore.ExceptionHandler());
		// While the exception handler is marked as handling, the next line, dropped, is not
		// written.
		crash.getController().getExceptionHandler().isHandling().set(true);
		new DispatchRunnable(crash, 8L, "dropped", 2).run();
		assertEquals(List.of("7 line"), store.getLines());

		StackTraceElement[] trace = new StackTraceElement[3000];
		for (int i = 0; i < trace.length; i++)
			trace[i] = new StackTraceElement("C", "m" + i, "C.java", i);
		// The step cuts 3000 frames to 2000; the result has at most 1024 frames and still starts
		// with m0.
		StackTraceElement[] trimmed = new MultiPurposeHandler(new stacktrace.StackTraceTrimmerStep[] { t -> Arrays.copyOf(t, 2000) }).trimStackTrace(trace);
		assertTrue(trimmed.length <= 1024);
		assertEquals("m0", trimmed[0].getMethodName());
		StackTraceElement[] limit = Arrays.copyOf(trace, 1024);
		// A trace already at 1024 frames comes back as the same array, untouched.
		assertSame(limit, new MultiPurposeHandler(new stacktrace.StackTraceTrimmerStep[0]).trimStackTrace(limit));

		List<String> sent = new ArrayList<>();
		CrashReportController controller = new CrashReportController(new CrashReportController.ReportingCoordinator(r -> { sent.add(r); return kotlin.Unit.INSTANCE; }), new CrashReportController.BackgroundWorker(Runnable::run));
		controller.getOpenSessions().add("session-1");
		// Settings arriving make the controller send the report for session-1 and complete its
		// send task.
		new CameraCompatHolder(new Triple(null, null, controller)).then(new AppSettings());
		assertEquals(List.of("session-1"), sent);
		assertTrue(controller.getSendCompletion().getTask().isSuccessful());
		// With no controller, then still answers a successful task.
		assertTrue(new CameraCompatHolder((Object) null).then(null).isSuccessful());
	}
}
