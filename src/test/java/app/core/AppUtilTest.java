package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.obralin.gameframework.facebook.FacebookShare;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUtilTest {

	@Test
	public void toJsonWritesEachValueType() {
		TextValue text = new TextValue();
		text.value = "hi";
		KeyPair pair = new KeyPair();
		pair.value = "f";
		pair.second = new Item();
		pair.second.put("x", 1);
		Labeled labeled = new Labeled() {
			public Set<String> keySet() { return Collections.singleton("k"); }
			public Object get(Object label) { return 2; }
		};

		ValuePair map = new ValuePair("array", new Object[] {1, "a"});
		map.put("flag", true);
		map.put("text", text);
		map.put("pair", pair);
		map.put("labeled", labeled);
		map.put("wrapper", new Wrapper(3L));
		map.put("list", Arrays.asList(1, null));
		map.put("map", Collections.singletonMap(7, "v"));
		map.put("sequence", new Sequence(Arrays.asList("s")));
		map.put("tuple", new Tuple(1, 2.5));
		map.put("id", new ObjectId("5f1"));
		map.put("pattern", Pattern.compile("a+", Pattern.CASE_INSENSITIVE));
		map.put("string", "q\"\\\n\f");
		map.put("uuid", new UUID(0, 1));
		map.put("date", new Date(1000));
		map.put("blob", new Blob(new byte[] {1, 2, 3}));
		map.put("bytes", new Bytes((byte) 5, new byte[] {(byte) 0xff}));
		map.put("raw", new byte[] {0});

		assertEquals("{\"array\": [1, \"a\"], \"flag\": true, \"text\": \"hi\","
				+ " \"pair\": {\"value\": \"f\", \"second\": {\"x\": 1}}, \"labeled\": {\"k\": 2},"
				+ " \"wrapper\": 3, \"list\": [1, null], \"map\": {\"7\": \"v\"}, \"sequence\": [\"s\"],"
				+ " \"tuple\": [1, 2.5], \"id\": {\"$oid\": \"5f1\"}, \"pattern\": {\"$regex\": \"a+\", \"$flags\": 2},"
				+ " \"string\": \"q\\\"\\\\\\n\\u000c\", \"uuid\": {\"$uuid\": \"00000000-0000-0000-0000-000000000001\"},"
				+ " \"date\": {\"$date\": 1000}, \"blob\": {\"$blob\": \"AQID\"},"
				+ " \"bytes\": {\"$binary\": \"/w==\", \"$type\": 5}, \"raw\": {\"$binary\": \"AA==\", \"$type\": 0}}",
				AppUtil.toJson(map));
	}

	@Test
	public void sha1GivesTheDigestAndToHexKeepsLeadingZeros() throws Exception {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", AppUtil.toHex(AppUtil.sha1("abc".getBytes("UTF-8"))));
		assertEquals("000f", AppUtil.toHex(new byte[] {0, 15}));
		assertNull(AppUtil.sha1(null));
	}

	@Test
	public void readObjectFromFileReadsWhatWasSavedAndNullWhenMissing() throws Exception {
		FacebookShare activity = Robolectric.buildActivity(FacebookShare.class).get();
		ObjectOutputStream out = new ObjectOutputStream(activity.openFileOutput("saved", Context.MODE_PRIVATE));
		out.writeObject(new ArrayList<String>(Arrays.asList("token", "user")));
		out.close();

		assertEquals(Arrays.asList("token", "user"), AppUtil.readObjectFromFile(activity, "saved"));
		assertNull(AppUtil.readObjectFromFile(activity, "missing"));
	}
}
