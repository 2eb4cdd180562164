/*
 * Provides AES/CBC helpers that zero-pad text to the block size, encrypt it with a key whose IV
 * comes from KeyUtil.ivFromKey, and hex-encode the result; decrypt undoes the hex and cipher steps
 * in reverse. It also reads the raw manifest resource as JSON and returns its "game_id" value,
 * using the Context given to the constructor.
 */
package com.billing.sdkplusdemo.raws;

import android.content.Context;

import com.billing.sdkplusdemo.util.JsonUtil;
import com.billing.sdkplusdemo.util.KeyUtil;
import com.billing.sdkplusdemo.util.LogUtil;
import com.billing.sdkplusdemo.util.StreamUtil;
import com.xingben.calji.R;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class RawsUtil {
	/**
	 * Only readGameId uses this field; the no-argument constructor leaves it null.
	 */
	public Context context;
	private static final String TAG = "RawsUtil";

	public RawsUtil() {

	}

	public RawsUtil(Context context) {
		this.context = context;
	}

	/**
	 * Returns uppercase hex, or null if any step throws. For example, a key whose byte length is
	 * not a valid AES length makes init fail, so null comes back.
	 */
	public static String encrypt(String clearText, String key){
		String encryptedData = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();

			// zero-pad the input up to a whole number of blocks
			byte[] dataBytes = clearText.getBytes();
			int plaintextLength = dataBytes.length;
			// NoPadding needs whole blocks. With 16-byte blocks, 20 input bytes round up to 20 +
			// (16 - 4) = 32, and the last 12 bytes stay zero.
			if ((plaintextLength % blockSize) != 0) {
				plaintextLength = plaintextLength
						+ (blockSize - (plaintextLength % blockSize));
			}

			byte[] plaintext = new byte[plaintextLength];
			System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

			// The same key string also yields the IV, so decrypt reproduces a result only when it
			// is given the same key.
			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");

			String ivStr = KeyUtil.ivFromKey(key);
			IvParameterSpec ivspec = new IvParameterSpec(ivStr.getBytes());

			cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
			byte[] encrypted = cipher.doFinal(plaintext);
			encryptedData = toHexString(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return encryptedData;
	}

	private static String toHexString(byte[] b) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather than
			// a sign-extended value. A single digit gets a leading zero.
			String hex = Integer.toHexString(0xFF & b[i]);
			if (hex.length() == 1)
				hex = "0" + hex;
			buffer.append(hex.toUpperCase());
		}

		return buffer.toString();
	}

	/**
	 * Empty input returns null. For odd-length input the last character is dropped, because the
	 * length is halved with integer division.
	 */
	private static byte[] hexToBytes(String str) {
		if (str.length() <= 0)
			return null;

		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < str.length() / 2; i++) {
			// Each pair is read high nibble first: "A5" gives 10 << 4 | 5 = 165, which is stored
			// as the byte -91.
			int high = Integer.parseInt(str.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(str.substring(i * 2 + 1, i * 2 + 2), 16);
			bytes[i] = (byte) (high << 4 | low);
		}

		return bytes;
	}

	private static String decrypt(String encryptedStr, String key) {
		String decryptedData = null;
		try {
			byte[] encryptedData = hexToBytes(encryptedStr);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
			String ivStr = KeyUtil.ivFromKey(key);
			IvParameterSpec ivspec = new IvParameterSpec(ivStr.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

			// Zero bytes that encrypt added as padding are not stripped, so they stay at the end
			// of the returned string.
			byte[] decrypted = cipher.doFinal(encryptedData);
			decryptedData = new String(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return decryptedData;
	}

	/**
	 * gameId keeps its "" default if reading or parsing the resource throws.
	 */
	public String readGameId(){
		String gameId = "";
		InputStream is;
		try {
			is = context.getResources().openRawResource(R.raw.manifest);
			String json = StreamUtil.asString(StreamUtil.readStream(is));
			LogUtil.log(TAG, "json=" + json);
			JSONObject jb = new JSONObject(json);
			gameId = JsonUtil.getString(jb, "game_id");
			LogUtil.log(TAG, "gameId=" + gameId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameId;
	}
}
