/*
 * Produces one configuration value on each invoke call, chosen by the integer tag given at
 * construction: factory objects, a random id, codec-to-profile maps, MIME type lists, stream size
 * combinations, a device brand check, a set of bit indices read from a system property, plugin
 * arrays and a reflected method. The class holds no state besides the tag and computes its value
 * on every call. Tags without a case fall to the default branch, which looks up Engine.getEngineId
 * reflectively.
 */
package app.camera;

import android.os.Build;

import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selection.Selectors;

import surface.Bounds;
import surface.ImageFormat;
import surface.Limit;
import surface.SelectorBuilder;
import surface.Size;

import sampling.Sampler;

import kotlin.jvm.functions.Function0;

import codecs.Codec;

import tuples.CodecMapping;
import tuples.SizeSpec;

import helpers.Sizes;

import mime.MimeTypes;
import mime.Profiles;

import profiles.ProfileBuilder;

import collections.ArrayUtils;
import collections.Bytes;
import collections.EmptyLists;
import collections.EmptySet;
import collections.ListUtils;
import collections.Maps;

import text.Strings;

import bags.IntBag;
import bags.LongBag;
import bags.Storage;

import engine.Engine;
import quirks.Fallback;
import plugins.Plugin;
import mapping.Config;
import mapping.Empty;
import mapping.Mapper;
import timing.Clock;
import random.Provider;
import random.Randoms;

import common.UseCase;

public final class ConfigSupplier implements Function0<Object>
{
	/**
	 * Selects the branch in invoke; several tags share a result, for example 0 and 1 both give
	 * Factory(0) and 9 through 14 all give Factory(4).
	 */
	public final int kind;

	public ConfigSupplier(int tag)
	{
		kind = tag;
	}

	@Override
	public final Object invoke()
	{
		int num = 0;
		switch (kind) {
		case 0: return new Factory(0);
		case 1: return new Factory(0);
		case 2: return new Factory(1);
		case 3: {
			Provider rand = Randoms.DEFAULT;
			// nextInt returns 0 to 2147418111, so the result spans 65536 to Integer.MAX_VALUE and
			// never falls below 65536.
			return rand.random().nextInt(2147418112) + 65536;
		}
		case 4: {
			String mainType = MimeTypes.mainVideoType;
			// Builds a map from each Codec to its Profiles; every Profiles wraps its own outer map
			// keyed by Integer 0 and, for VPX entries, also by 1.
			LinkedHashMap map = new LinkedHashMap();
			Integer keyObj = 0;
			Object obj = map.get(keyObj);
			// The outer map is always new here, so the lookup misses and an inner map is created
			// and stored under the key.
			if (obj == null) {
				var lhm = new LinkedHashMap();
				map.put(keyObj, lhm);
				obj = lhm;
			}
			Map iMap = (Map) obj;
			// Each builder takes the key, 0 or 1, that matches the inner map it receives.
			var pb = new ProfileBuilder(0, iMap, 10);
			// Key 0 of the EXTENDED entry lists seven video types, all registered against
			// mainProfiles.
			String[] prims = { "video/avc", "video/mp4v-es", "video/3gpp", MimeTypes.mainVideoType,
				MimeTypes.extraVideoType, MimeTypes.commonVideoType, MimeTypes.secondaryVideoType };
			var pList = ArrayUtils.fromArray(prims);
			pb.register(pList, (List) MimeTypes.mainProfiles.getValue());
			Integer vpxKey = 1;
			obj = map.get(vpxKey);
			if (obj == null) {
				var elm = new LinkedHashMap();
				map.put(vpxKey, elm);
				obj = elm;
			}
			iMap = (Map) obj;
			pb = new ProfileBuilder(1, iMap, 10);
			String[] custom = { "video/x-vnd.on2.vp8", MimeTypes.vpxVideoType };
			pList = ArrayUtils.fromArray(custom);
			pb.register(pList, (List) MimeTypes.vpxProfiles.getValue());
			Profiles pro = new Profiles(map);
			var extended = new CodecMapping(Codec.EXTENDED, pro);
			// Each later codec starts from a new outer map so its profiles never mix with those of
			// the previous entry.
			map = new LinkedHashMap();
			obj = map.get(keyObj);
			if (obj == null) {
				var mapObj = new LinkedHashMap();
				map.put(keyObj, mapObj);
				obj = mapObj;
			}
			iMap = (Map) obj;
			pb = new ProfileBuilder(0, iMap, 10);
			String[] video = { MimeTypes.mainVideoType, MimeTypes.commonVideoType, MimeTypes.secondaryVideoType };
			pList = ArrayUtils.fromArray(video);
			pb.register(pList, (List) MimeTypes.mainProfiles.getValue());
			pro = new Profiles(map);
			var standard = new CodecMapping(Codec.STANDARD, pro);
			map = new LinkedHashMap();
			obj = map.get(keyObj);
			if (obj == null) {
				var hMap = new LinkedHashMap();
				map.put(keyObj, hMap);
				obj = hMap;
			}
			iMap = (Map) obj;
			pb = new ProfileBuilder(0, iMap, 10);
			String[] mpeg = { MimeTypes.mainVideoType, MimeTypes.commonVideoType, MimeTypes.secondaryVideoType };
			pList = ArrayUtils.fromArray(mpeg);
			pb.register(pList, (List) MimeTypes.mainProfiles.getValue());
			obj = map.get(vpxKey);
			if (obj == null) {
				var vHash = new LinkedHashMap();
				map.put(vpxKey, vHash);
				obj = vHash;
			}
			iMap = (Map) obj;
			pb = new ProfileBuilder(1, iMap, 10);
			String vpxType = MimeTypes.vpxVideoType;
			List vpxList;
			// A null vpxVideoType registers an empty list for key 1 instead of a list holding
			// null.
			if (vpxType != null) {
				vpxList = ListUtils.of(vpxType);
			} else {
				vpxList = EmptyLists.INSTANCE;
			}
			pb.register(vpxList, (List) MimeTypes.vpxProfiles.getValue());
			pro = new Profiles(map);
			var standardVpx = new CodecMapping(Codec.STANDARD_VPX, pro);
			map = new LinkedHashMap();
			obj = map.get(keyObj);
			if (obj == null) {
				var elmMap = new LinkedHashMap();
				map.put(keyObj, elmMap);
				obj = elmMap;
			}
			iMap = (Map) obj;
			pb = new ProfileBuilder(0, iMap, 10);
			// REDUCED keeps only the main and common types under key 0.
			pList = ArrayUtils.fromArray(new String[] { MimeTypes.mainVideoType, MimeTypes.commonVideoType });
			pb.register(pList, (List) MimeTypes.mainProfiles.getValue());
			// GENERIC and BASELINE skip the builder and use defaultProfiles directly.
			return Maps.ofPairs(new CodecMapping[] { extended, standard, standardVpx, new CodecMapping(Codec.REDUCED, new Profiles(map)),
				new CodecMapping(Codec.GENERIC, MimeTypes.defaultProfiles()),
				new CodecMapping(Codec.BASELINE, MimeTypes.defaultProfiles()) });
		}
		case 5: return ArrayUtils.fromArray(new String[] { "audio/mp4a-latm", "audio/3gpp", "audio/amr-wb" });
		case 6: return ArrayUtils.fromArray(new String[] { "audio/vorbis", MimeTypes.altAudioType });
		case 7: return new Factory(2);
		case 8: return new Factory(3);
		case 9: return new Factory(4);
		case 10: return new Factory(4);
		case 11: return new Factory(4);
		case 12: return new Factory(4);
		case 13: return new Factory(4);
		case 14: return new Factory(4);
		case 15: return new Factory(5);
		case 16: return new Factory(5);
		case 17: return new Factory(6);
		case 18: {
			SizeSpec spec = Sizes.holder;
			Size s1080p = Size.S1080P_16_9;
			var s720p = Size.S720P_16_9;
			// The list starts with two single-stream builders, 1080p and 720p PRIV at the default
			// bound, followed by paired combinations from Sizes for 16:9 and 4:3 sizes.
			ArrayList list = new ArrayList();
			SelectorBuilder builder = new SelectorBuilder();
			Bounds bound = Limit.DEFAULT;
			builder.add(Selectors.select(ImageFormat.PRIV, s1080p, bound));
			list.add(builder);
			var builderList = new SelectorBuilder();
			builderList.add(Selectors.select(ImageFormat.PRIV, s720p, bound));
			list.add(builderList);
			list.addAll(Sizes.combinations(s1080p, Size.MAXIMUM_16_9));
			list.addAll(Sizes.combinations(s1080p, Size.UHD));
			list.addAll(Sizes.combinations(s1080p, Size.S1440P_16_9));
			list.addAll(Sizes.combinations(s1080p, s1080p));
			list.addAll(Sizes.combinations(s720p, Size.MAXIMUM_16_9));
			list.addAll(Sizes.combinations(s720p, Size.UHD));
			list.addAll(Sizes.combinations(s720p, s1080p));
			list.addAll(Sizes.combinations(Size.X_VGA, Size.MAXIMUM_4_3));
			list.addAll(Sizes.combinations(Size.S1080P_4_3, Size.MAXIMUM_4_3));
			return list;
		}
		case 19: {
			var selList = new ArrayList();
			var selBuilder = new SelectorBuilder();
			Bounds lim = Limit.DEFAULT;
			Size siz = Size.S1080P_16_9;
			UseCase.addWith(selBuilder, Selectors.select(ImageFormat.PRIV, siz, lim), ImageFormat.PRIV, siz, lim);
			SelectorBuilder listBuilder = UseCase.addAndCreate(selList, selBuilder);
			listBuilder.add(Selectors.select(ImageFormat.PRIV, siz, lim));
			listBuilder.add(Selectors.select(ImageFormat.PRIV, Size.S1440P_16_9, lim));
			selList.add(listBuilder);
			// The remaining builders each start with a 1080p PRIV selector and add a second one:
			// 1440p, UHD, then a YUV entry through addWith.
			listBuilder = new SelectorBuilder();
			listBuilder.add(Selectors.select(ImageFormat.PRIV, siz, lim));
			listBuilder.add(Selectors.select(ImageFormat.PRIV, Size.UHD, lim));
			selList.add(listBuilder);
			listBuilder = new SelectorBuilder();
			listBuilder.add(Selectors.select(ImageFormat.PRIV, siz, lim));
			UseCase.addWith(listBuilder, Selectors.select(ImageFormat.YUV, siz, lim), ImageFormat.PRIV, siz, lim);
			selList.add(listBuilder);
			return selList;
		}
		case 20: {
			Fallback fbk;
			SizeSpec spec = BackportedFixQuirk.a;
			fbk = new Fallback();
			return fbk;
		}
		case 21: {
			String brand = Build.BRAND;
			// Compares the brand case-sensitively; the result is boxed as a Boolean.
			return brand.equals("google");
		}
		case 22: {
			String str = "";
			try {
				// Reflection reaches the SystemProperties class; any failure, including a missing
				// class, leaves str empty.
				Class props = Class.forName("android.os.SystemProperties");
				Object value = props.getMethod("get", String.class, String.class)
						.invoke(props, "ro.build.backported_fixes.alias_bitset.long_list", "");
				// A null result leaves the empty default in place.
				value.getClass();
				str = (String) value;
			} catch (Exception e) {}
			char[] delim = new char[1];
			char ch = ',';
			delim[0] = ch;
			// The property is read as a comma-separated list of longs, for example "5,9" yields 5
			// and 9.
			Object obj = Strings.split(str, delim);
			LongBag longSet = ListUtils.newSetBuilder();
			Iterator iter = ((Iterable) obj).iterator();
			while (true) {
				boolean hasNext = iter.hasNext();
				if (!hasNext) {
					break;
				}
				Object part = iter.next();
				String item = (String) part;
				try {
					Long aLong = Long.parseLong(item);
					longSet.add(aLong);
				} catch (NumberFormatException nfe) {
					// Parsing stops at the first non-numeric piece, keeping only the longs already
					// read.
					break;
				}
			}
			BitSet bitset = BitSet.valueOf(Bytes.toPrimitiveArray(ListUtils.build(longSet)));
			num = bitset.size();
			// A zero-size bitset yields EmptySet without building a bag.
			if (num == 0) {
				obj = EmptySet.INSTANCE;
			} else {
				IntBag intBag = new IntBag(num);
				int index = 0;
				// Walks set bits with nextSetBit, which returns -1 after the last one and ends the
				// loop; index 0 is checked directly first.
				while (index >= 0) {
					boolean isSet = bitset.get(index);
					if (isSet) {
						intBag.add(index);
					}
					// Stops before index + 1 would overflow past Integer.MAX_VALUE.
					if (index == Integer.MAX_VALUE) {
						break;
					}
					index = bitset.nextSetBit(index + 1);
				}
				IntBag items = intBag;
				Storage storage = items.storage;
				storage.seal();
				num = storage.count;
				// After sealing, an empty bag is swapped for the shared IntBag.EMPTY.
				if (num > 0) {
					obj = items;
				} else {
					obj = IntBag.EMPTY;
				}
			}
			return obj;
		}
		case 23: {
			return 33554432;
		}
		case 24: {
			Config conf = Config.INSTANCE;
			Clock clk = Clock.INSTANCE;
			return new Mapper(clk);
		}
		case 25: return new Factory(7);
		case 26: {
			// The plugin list is created empty, so found stays null and Empty.NONE is returned.
			var plugs = new ArrayList(0);
			ArrayList found = null;
			if (!plugs.isEmpty()) {
				found = plugs;
			}
			Plugin[] pArr;
			if (found != null) {
				pArr = (Plugin[]) found.toArray(new Plugin[0]);
				if (pArr != null) {
					return pArr;
				}
			}
			pArr = Empty.NONE;
			return pArr;
		}
		case 27: {
			Sampler ap;
			ap = new Sampler();
			return ap;
		}
		default: {
			Object obj;
			try {
				Class clazz = Engine.class;
				Class[] arr = new Class[0];
				// Returns the public Method object for getEngineId, or null when the lookup
				// throws.
				var method = clazz.getMethod("getEngineId", arr);
				obj = method;
			} catch (Exception e) {
				obj = null;
			}
			return obj;
		}
		}
	}

	/**
	 * The owner argument is ignored; only the tag is kept.
	 */
	public ConfigSupplier(Object owner, int tag)
	{
		kind = tag;
	}
}
