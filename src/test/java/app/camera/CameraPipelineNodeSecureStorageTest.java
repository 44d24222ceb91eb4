/*
 * Tests the migration callbacks of CameraPipelineNode, which move values from EncryptedPreferences
 * to plain preferences holding cipher-encrypted values. On success the node copies the values
 * through the SecureStore's cipher into the plain file as Base64, makes the plain preferences
 * active and completes the PendingResult; the test decrypts the copy to confirm it. When the
 * migration fails or the copy throws, the encrypted preferences stay active and the PendingResult
 * is not completed. In every case the ResultHolder still receives a null result.
 */
package app.camera;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import encryptedprefs.EncryptedPreferences;
import handlers.PendingResult;
import plugin.ResultHolder;
import securestorage.SecureStore;

@RunWith(RobolectricTestRunner.class)
public class CameraPipelineNodeSecureStorageTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Collects every result passed to the holder across all three cases.
	 */
	private final List<Object> results = new ArrayList<>();
	private final ResultHolder holder = new ResultHolder()
	{
		public void onSuccess(Object result) { results.add(result); }
		public Object get() { return null; }
	};

	@Test
	public void migratesEncryptedValuesToCipherStorageOrKeepsEncryptedPreferences() throws Exception
	{
		SharedPreferences backing = context.getSharedPreferences("encrypted", 0);
		backing.edit().putString("token", "secret").commit();
		EncryptedPreferences encrypted = new EncryptedPreferences(backing);
		SharedPreferences plain = context.getSharedPreferences("plain", 0);
		SecretKeySpec key = new SecretKeySpec(new byte[16], "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		SecureStore store = new SecureStore(encrypted, cipher);
		PendingResult pending = new PendingResult();

		// onSuccess(null) takes the success path of the migration.
		new CameraPipelineNode(encrypted, plain, pending, holder, store, 0, true).onSuccess(null);

		assertSame(plain, store.getActivePreferences());
		assertTrue(pending.getComplete());
		Cipher decrypt = Cipher.getInstance("AES/ECB/PKCS5Padding");
		decrypt.init(Cipher.DECRYPT_MODE, key);
		// The stored value is Base64 text of the AES/ECB ciphertext. Decoding it and decrypting
		// with the same key gives back secret.
		assertEquals("secret", new String(decrypt.doFinal(Base64.decode(plain.getString("token", null), 0)), "UTF-8"));

		// The cipher could not be set up: the encrypted preferences stay in use and the caller is still answered.
		SecureStore fallback = new SecureStore(plain, cipher);
		PendingResult notMigrated = new PendingResult();
		// onMigrationFailed goes to the fallback without copying anything.
		new CameraPipelineNode(encrypted, plain, notMigrated, holder, fallback, 0, true).onMigrationFailed(new Exception("no key"));
		assertSame(encrypted, fallback.getActivePreferences());
		assertFalse(notMigrated.getComplete());
		// Both the successful and the failed migration answered the holder with null.
		assertEquals(Arrays.asList(null, null), results);

		// The copy itself fails (cipher never set up): the encrypted preferences stay, the caller is answered.
		SecureStore broken = new SecureStore(plain, Cipher.getInstance("AES/ECB/PKCS5Padding"));
		PendingResult failed = new PendingResult();
		new CameraPipelineNode(encrypted, plain, failed, holder, broken, 0, true).onSuccess(null);
		assertSame(encrypted, broken.getActivePreferences());
		assertFalse(failed.getComplete());
		// The third run also answered the holder, which makes three results.
		assertEquals(3, results.size());
	}
}
