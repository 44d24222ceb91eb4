/*
 * Checks that MultiPurposeHandler kind 21 caches Play services availability for each requested
 * minimum version. It also checks that the context variant reads string resources by name. In this
 * test, availability answers 1 with no package installed, 0 when the installed version meets the
 * request, and 2 when it is older. A cached answer can outlive a change to the installed package.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import common.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiPurposeHandlerAvailabilityTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void cachesPlayServicesAvailabilityAndReadsStringsByName()
	{
		MultiPurposeHandler availability = new MultiPurposeHandler(21);
		// With no services package installed, version 100 gets 1.
		assertEquals(1, availability.getClientAvailability(context, new ApiClient(100)));

		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		gms.setLongVersionCode(200);
		shadowOf(context.getPackageManager()).installPackage(gms);
		// Version 100 still gets its cached 1 even though version 200 is now installed; 150 is
		// checked fresh and gets 0, and 300 exceeds 200 and gets 2.
		assertEquals(1, availability.getClientAvailability(context, new ApiClient(100)));
		assertEquals(0, availability.getClientAvailability(context, new ApiClient(150)));
		assertEquals(2, availability.getClientAvailability(context, new ApiClient(300)));

		// A higher version known to be available answers a lower one without a new check.
		shadowOf(context.getPackageManager()).deletePackage("com.google.android.gms");
		assertEquals(0, availability.getClientAvailability(context, new ApiClient(120)));
		// Nothing cached covers 400 and the package is gone, so it gets 1.
		assertEquals(1, availability.getClientAvailability(context, new ApiClient(400)));
		// A higher version known only as not available does not answer; a new check is made.
		assertEquals(1, availability.getClientAvailability(context, new ApiClient(250)));

		// The lookup returns the raw text with its %1$s placeholder, and null for an unknown name.
		MultiPurposeHandler strings = new MultiPurposeHandler(context);
		assertEquals("%1$s is having trouble with Google Play services. Please try again.",
				strings.getStringResource("common_google_play_services_unknown_issue"));
		assertNull(strings.getStringResource("no_such_string"));
	}
}
