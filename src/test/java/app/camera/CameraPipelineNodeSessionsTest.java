/*
 * Builds an event scheduler through one CameraPipelineNode and a transport through another, then
 * sends a session event and inspects what reaches the store. The provider node takes value
 * providers for an executor, a backend lookup and the store, and its get() returns the
 * EventScheduler. The transport node encodes an event with MultiModeFactory, stamps it with the
 * RuntimeHandle's clocks and hands it to that scheduler, whose outcome reaches the callback. The
 * test also covers events without product data and a transport without a transformer.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backends.BackendLookup;
import eventstore.StoreComponent;
import events.Config;
import events.Event;
import factory.MultiModeFactory;
import plugin.ResultHolder;
import providers.ValueProvider;
import scheduling.EventScheduler;
import transportapi.PayloadEncoding;
import transportapi.PayloadTransformer;
import transportapi.TransportEvent;
import transportruntime.EncodedPayloadData;
import transportruntime.RuntimeHandle;
import transportruntime.TransportContextSpec;

@RunWith(RobolectricTestRunner.class)
public class CameraPipelineNodeSessionsTest
{
	@Test
	public void encodesSessionStartAndSendsItThroughTheBuiltScheduler()
	{
		List<Map<String, ?>> stored = new ArrayList<>();
		List<Exception> outcomes = new ArrayList<>();
		List<TransportContextSpec> contexts = new ArrayList<>();
		ResultHolder work = new ResultHolder()
		{
			public void onSuccess(Object result) {}
			public Object get() { return this; }
		};
		// Only the backend named cct exists; any other name yields null.
		BackendLookup backends = name -> "cct".equals(name) ? new Object() : null;
		// For each persisted event, records the transport context and the stored event map.
		StoreComponent store = (context, event) -> { contexts.add(context); stored.add(event); };
		// The executor runs each task on the calling thread, so every send below finishes before
		// its assertions.
		CameraPipelineNode provider = new CameraPipelineNode((ValueProvider) () -> (Executor) Runnable::run,
				(ValueProvider) () -> backends, work, (ValueProvider) () -> store, (ValueProvider) () -> store, 16, false);
		EventScheduler scheduler = (EventScheduler) provider.get();

		MultiModeFactory encoder = new MultiModeFactory(new Config());
		PayloadTransformer transformer = encoder::then;
		CameraPipelineNode transport = new CameraPipelineNode(new TransportContextSpec("cct", null, 0), "FIREBASE_APPQUALITY_SESSION",
				new PayloadEncoding("json"), transformer, new RuntimeHandle(scheduler, () -> 1000L, () -> 7L), 11, false);
		Event event = new Event("s2", "s1", 1, 42L);
		// The event is sent with priority 2 and product id 9.
		transport.transformAndSend(new TransportEvent(event, 2, new TransportEvent.ProductData(9)), outcomes::add);

		assertEquals(1, outcomes.size());
		// A null exception in the outcome means the send succeeded.
		assertNull(outcomes.get(0));
		// The event's priority is carried into the stored transport context.
		assertEquals(2, contexts.get(0).getPriority());
		Map<String, ?> record = stored.get(0);
		assertEquals("FIREBASE_APPQUALITY_SESSION", record.get("transportName"));
		assertEquals(1000L, record.get("eventMillis"));
		assertEquals(7L, record.get("uptimeMillis"));
		assertEquals(9, record.get("productId"));
		EncodedPayloadData payload = (EncodedPayloadData) record.get("encodedPayload");
		assertEquals("json", payload.getEncoding().getName());

		// Without product data no product id is recorded; without a transformer nothing is sent.
		transport.transformAndSend(new TransportEvent(event, 0, null), outcomes::add);
		// Null product data leaves productId unset in the record.
		assertNull(stored.get(1).get("productId"));
		CameraPipelineNode untransformed = new CameraPipelineNode(new TransportContextSpec("cct", null, 0), "X",
				new PayloadEncoding("json"), null, new RuntimeHandle(scheduler, () -> 1000L, () -> 7L), 11, false);
		// A null transformer makes transformAndSend throw NullPointerException before anything is
		// stored, so stored still holds only the two earlier records.
		assertThrows(NullPointerException.class, () -> untransformed.transformAndSend(new TransportEvent(event, 0, null), outcomes::add));
		assertEquals(2, stored.size());
	}
}
