/*
 * Tests key construction and the MultiModeFactory modes that turn keys into MAC or keyset
 * primitives. CameraPipelineNode.createWithTypeUrl builds a key record from a type URL, a value, a
 * prefix setting and an optional id requirement, and rejects a bad type URL or a mismatched id
 * requirement. MultiModeFactory's behaviour is chosen by an integer mode: modes 22 and 23 take
 * AES-CMAC keys, 24 and 25 take HMAC keys, and mode 0 takes a keyset carrier whose type URL has a
 * registered factory.
 */
package factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.camera.CameraPipelineNode;
import com.google.android.gms.internal.firebase_auth_api.f5_2;
import com.google.android.gms.internal.firebase_auth_api.q2;
import com.google.android.gms.internal.firebase_auth_api.v4_2;
import keys.KeyInfo;
import keys.KeysetCarrier;
import keys.Registries;
import macimpl.MacPrimitive;
import mackeys.AesCmacKey;
import mackeys.HmacKey;
import macs.Primitive;
import primitives.PrimitiveFactory;

@RunWith(RobolectricTestRunner.class)
public class MultiModeFactoryKeysTest
{
	@Test
	public void buildsKeysMacPrimitivesAndPrefixedPrimitives() throws Exception
	{
		q2 value = new q2(new byte[32]);
		CameraPipelineNode key = CameraPipelineNode.createWithTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey",
				value, new v4_2(), f5_2.b, 5);
		assertEquals(7, key.kind);
		assertSame(value, key.secondary);
		assertEquals(5, key.quinary);
		try {
			// The same setting accepts a null id requirement, as the later assertion shows, so
			// this failure comes from the type URL. The message names position 4, where the space
			// in "type url" sits.
			CameraPipelineNode.createWithTypeUrl("type url", value, new v4_2(), f5_2.e, null);
			fail();
		} catch (GeneralSecurityException expected) {
			assertTrue(expected.getMessage().contains("position 4"));
		}

		AesCmacKey cmac = new AesCmacKey(new AesCmacKey.Parameters(32), new byte[32]);
		assertTrue(new MultiModeFactory(23).apply(cmac) instanceof MacPrimitive);
		// The 16-byte CMAC key yields null rather than an exception, both here and in mode 22
		// below.
		assertNull(new MultiModeFactory(23).apply(new AesCmacKey(new AesCmacKey.Parameters(16), new byte[16])));
		assertNotNull(new MultiModeFactory(22).apply(cmac));
		assertNotNull(new MultiModeFactory(24).apply(new HmacKey(new byte[32])));
		assertTrue(new MultiModeFactory(25).apply(new HmacKey(new byte[32])) instanceof MacPrimitive);

		String url = "type.googleapis.com/test.Mac";
		// Registering a factory for the test URL lets mode 0 resolve keysets of that type.
		Registries.DEFAULT.register(PrimitiveFactory.class, url, k -> new PrimitiveFactory() {});
		KeysetCarrier tink = new KeysetCarrier(new KeyInfo(url, value, KeyInfo.OutputPrefixType.TINK, 5));
		// getKeyInfo returns the carrier's own info object, not a copy.
		assertSame(tink.info, new MultiModeFactory(0).getKeyInfo(tink));
		assertTrue(new MultiModeFactory(0).apply(tink) instanceof Primitive);
		// The TINK, RAW and LEGACY prefix types each yield a Primitive, while UNKNOWN yields null
		// instead of throwing.
		assertTrue(new MultiModeFactory(0).apply(new KeysetCarrier(new KeyInfo(url, value, KeyInfo.OutputPrefixType.RAW, null))) instanceof Primitive);
		assertNull(new MultiModeFactory(0).apply(new KeysetCarrier(new KeyInfo(url, value, KeyInfo.OutputPrefixType.UNKNOWN, null))));
		assertTrue(new MultiModeFactory(0).apply(new KeysetCarrier(new KeyInfo(url, value, KeyInfo.OutputPrefixType.LEGACY, 5))) instanceof Primitive);
		assertNull(new MultiModeFactory(22).apply(new AesCmacKey(new AesCmacKey.Parameters(16), new byte[16])));
		// An id requirement is refused for RAW and required for every other prefix type.
		assertThrows(GeneralSecurityException.class, () -> CameraPipelineNode.createWithTypeUrl(url, value, new v4_2(), f5_2.e, 5));
		assertThrows(GeneralSecurityException.class, () -> CameraPipelineNode.createWithTypeUrl(url, value, new v4_2(), f5_2.b, null));
	}
}
