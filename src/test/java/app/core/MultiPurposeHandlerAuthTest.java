/*
 * Walks an auth flow through MultiPurposeHandler and CameraPipelineNode variants against a stub
 * backend. The backend's pending list holds each request paired with the callback that answers it.
 * Calls records the token and user passed to p and the message of each status passed to a, in
 * arrival order, so later assertions index into seen. The test builds a user from an account with
 * one google.com provider, links credentials, and unlinks a provider. It then refreshes tokens,
 * applies a profile change, creates the auth component from a resolver, and checks the headers
 * added to an HTTP connection.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.net.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.CameraPipelineNode;
import appcore.AppHandle;
import authclient.AuthDependencies;
import authcore.*;
import authops.AuthOperations;
import authrequest.ProfileUpdate;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.*;
import com.google.android.gms.tasks.Tasks;
import components.*;
import credentials.TokenCredential;
import firebasecore.CoreApp;
import heartbeat.*;
import inject.InstanceProvider;

@RunWith(RobolectricTestRunner.class)
public class MultiPurposeHandlerAuthTest
{
	/**
	 * Only p and a record anything; the other callbacks are empty, so they leave seen unchanged.
	 */
	static class Calls implements z_2, FirebaseUserResult, FirebaseUserResultHolder
	{
		final List<Object> seen = new ArrayList<>();
		public void p(m1_2 token, j1_2 user) { seen.add(token); seen.add(user); }
		public void a(Status status) { seen.add(status.getStatusMessage()); }
		public void zzb(Object enrollment) {}
		public void m(x1 response) {}
		public void zza() {}
	}

	@Test
	public void signsInUpdatesProfileRefreshesTokenAndSendsHeaders() throws Exception
	{
		j1_2 account = new j1_2();
		account.a = "uid";
		p1_2 google = new p1_2();
		google.d = "google.com";
		account.f.a.add(google);
		// The built user lists the single provider id attached to the account.
		AuthUser user = MultiPurposeHandler.userFromAccount(new AppHandle(), account);
		assertEquals(List.of("google.com"), user.providers);

		Calls calls = new Calls();
		MultiPurposeHandler service = new MultiPurposeHandler(0, (java.util.concurrent.Executor) Runnable::run, null);
		// Linking a credential for google.com, which the user already has, fails with the message
		// [17015]; a github.com credential resolves to the same user object.
		assertEquals("[17015]", service.linkWithCredential(new AppHandle(), user, new TokenCredential("google.com"), null, calls).getException().getMessage());
		assertSame(user, Tasks.await(service.linkWithCredential(new AppHandle(), user, new TokenCredential("github.com"), null, calls)));

		// Unlink google.com: the lookup's user gets a profile update with the id token and the provider to remove.
		a9 backend = new a9();
		m1_2 token = new m1_2("refresh", "id", 60L, "Bearer");
		i_2 listener = new i_2(backend) { public void j(g0_2 r) {} public void zza_2(String m) {} };
		h1_2 lookup = new h1_2(new i1_2());
		lookup.a.a.add(account);
		new CameraPipelineNode(listener, token, "google.com", calls, listener, 5, true).j(lookup);
		// The lookup holds the account, so the node queues a profile update rather than reporting
		// an error.
		ProfileUpdate update = (ProfileUpdate) backend.pending.get(0).getFirst();
		assertEquals("id", update.getIdToken());
		assertEquals(List.of("google.com"), update.getDeleteProviders().a);
		o0_2 answer = backend.pending.get(0).getSecond();
		// Answering the queued request records the new pair (refresh2, id2) first in seen and
		// empties the list that the google.com entry was added to.
		answer.j(new v1_2(null, "id2", "refresh2", 30L));
		m1_2 refreshed = (m1_2) calls.seen.get(0);
		assertEquals("refresh2", refreshed.a);
		assertEquals("id2", refreshed.b);
		assertEquals(0, account.f.a.size());

		// Token refresh: a new token pair is looked up and the user handed to the callback; an error becomes a status.
		MultiPurposeHandler refresh = new MultiPurposeHandler(25, new AuthOperations(backend), calls);
		// Handler kind 25 queues a lookup for the new pair; answering it records refresh3 and then
		// the account object itself.
		refresh.j(new m2_2("id3", "refresh3"));
		backend.pending.get(1).getSecond().j(lookup);
		assertEquals("refresh3", ((m1_2) calls.seen.get(2)).a);
		assertSame(account, calls.seen.get(3));
		// The error string is passed through unchanged as the status message.
		refresh.zza_2("INVALID_ID_TOKEN");
		assertEquals("INVALID_ID_TOKEN", calls.seen.get(4));

		// No users to unlink from; empty tokens sign out; a lookup without both tokens keeps the old token.
		List<String> errors = new ArrayList<>();
		i_2 failing = new i_2(backend) { public void j(g0_2 r) {} public void zza_2(String m) { errors.add(m); } };
		// A lookup with no users is reported to the listener as No users. and queues nothing.
		new CameraPipelineNode(failing, token, "google.com", calls, failing, 5, true).j(new h1_2(new i1_2()));
		assertEquals(List.of("No users."), errors);
		// An empty id token gives the sign-out status instead of queueing a lookup.
		refresh.j(new m2_2("", "refresh"));
		assertEquals("INTERNAL_SUCCESS_SIGN_OUT", calls.seen.get(5));
		ProfileUpdate change = new ProfileUpdate(0);
		change.setDisplayName("Ann");
		change.getDeleteAttributes().a.add("EMAIL");
		account.b = "a@b.c";
		// The change removes the email and sets the display name to Ann; the answer has no id
		// token, so the callback gets the original token object.
		new CameraPipelineNode(change, calls, listener, account, token, backend).j(new v1_2(null, null, "r2", 5L));
		assertEquals(Arrays.asList(null, "Ann"), Arrays.asList(account.b, account.d));
		assertSame(token, calls.seen.get(6));

		// Runnable::run does the heartbeat work inline, and one entry is stored before the headers
		// are read.
		HeartbeatSourceImpl heartbeats = new HeartbeatSourceImpl(RuntimeEnvironment.getApplication(), Runnable::run, "agent");
		heartbeats.dates.add("2024-01-01");
		// get returns the key it was given, and a provider yields the heartbeat source only for
		// HeartbeatSource.
		ComponentResolver resolver = new ComponentResolver()
		{
			public Object get(QualifiedKey key) { return key; }
			public InstanceProvider getProvider(Class<?> type) { return () -> type == HeartbeatSource.class ? heartbeats : null; }
		};
		QualifiedKey key = new QualifiedKey(Object.class, Object.class);
		// The object created from the resolver is registered in the app under AuthDependencies,
		// which the header node reads.
		Object auth = new CameraPipelineNode(key, key, key, key, key, 7, true).create(resolver);
		CoreApp app = new CoreApp(RuntimeEnvironment.getApplication(), new CoreApp.Options("1:1:android:a", null), Map.of(AuthDependencies.class, auth));
		CameraPipelineNode headers = new CameraPipelineNode(RuntimeEnvironment.getApplication(), app, "X");
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost/").openConnection();
		headers.addHeaders(connection);
		// The version header carries the name X that was given to the node.
		assertEquals("Android/Fallback/X/FirebaseCore-Android", connection.getRequestProperty("X-Client-Version"));
		assertEquals("1:1:android:a", connection.getRequestProperty("X-Firebase-GMPID"));
		assertEquals(false, connection.getRequestProperty("X-Firebase-Client").isEmpty());
	}
}
