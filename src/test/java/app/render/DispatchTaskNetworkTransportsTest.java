/*
 * Tests that DispatchTask case 16 on a NetworkCheck reads the active network's transports and
 * passes their names to the sink. The check helper builds capabilities with internet plus the
 * given transports, attaches them to the active network when there is one, and runs the case once,
 * so each call adds one list to reported. A direct call with capabilities that lack internet shows
 * that they also map to none.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import app.network.NetworkCheck;
import camerax.pigeon.CameraCompatHolder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskNetworkTransportsTest
{
	/**
	 * This is the Robolectric-shadowed connectivity service, whose active network the test can set
	 * and clear.
	 */
	private final ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
	private final List<List<String>> reported = new ArrayList<>();

	private void check(int... transports)
	{
		NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
		shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		for (int transport : transports)
		{
			shadowOf(capabilities).addTransportType(transport);
		}
		// Once the active network info is cleared there is nothing to attach the capabilities to,
		// and the check reports none.
		if (manager.getActiveNetwork() != null)
		{
			shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
		}
		NetworkCheck check = new NetworkCheck();
		check.monitor = new NetworkCheck.Monitor();
		check.monitor.manager = manager;
		check.sink = reported::add;
		new DispatchTask(check, 16).run();
	}

	@Test
	public void reportsTheActiveNetworksTransportsToTheSink()
	{
		check(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_VPN);
		check(NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_SATELLITE);
		check();
		check(NetworkCapabilities.TRANSPORT_WIFI_AWARE, NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.TRANSPORT_BLUETOOTH);
		shadowOf(manager).setActiveNetworkInfo(null);
		check();
		// Cellular is reported as mobile, and no transport at all as other. Wi-Fi Aware is
		// reported as wifi, and no active network gives none.
		assertEquals(List.of(List.of("wifi", "vpn"), List.of("mobile", "satellite"), List.of("other"), List.of("wifi", "ethernet", "bluetooth"),
			List.of("none")), reported);
		NetworkCapabilities offline = ShadowNetworkCapabilities.newInstance();
		shadowOf(offline).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		// Without the internet capability, a Wi-Fi transport still maps to none.
		assertEquals(List.of("none"), CameraCompatHolder.getNetworkTransports(offline));
	}
}
