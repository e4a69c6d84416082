/*
 * Builds ad request entries from settings objects and appends them to a caller-supplied list; the
 * methods are static and share no state. Each shorter overload fills its missing arguments with
 * null and delegates to the longest variant of its name. That variant returns without adding
 * anything when the source is null or its primary text is empty. Otherwise it creates AdParams
 * from the primary text, stores the secondary and tertiary texts as the "adh_id" and "ads_id"
 * extras plus any optional values given, and adds one AdItem tagged with a SourceCodes constant
 * chosen by the variant.
 */
package ads.request;

import android.text.TextUtils;

import java.util.ArrayList;

import app.mediation.ads.AdItem;
import app.mediation.ads.AdParams;
import app.sources.settings.AccountSettings;
import app.sources.settings.DeviceSettings;
import app.sources.settings.FlagValue;
import app.sources.settings.FloatValue;
import app.sources.settings.NetworkSettings;
import app.sources.settings.TextValue;
import app.sources.settings.UnavailableCheck;
import app.sources.settings.UserSettings;

public class AdRequestHelper {

	/**
	 * Passes null for both the skip-init flag and the check, so the request carries only the two
	 * id extras.
	 */
	public static void addRequest(ArrayList<AdItem> ads, AccountSettings source, String adId) {
		addRequest(ads, source, adId, null);
	}

	public static void addRequest(ArrayList<AdItem> ads, AccountSettings source, String adId, FlagValue disableInit) {
		addRequest(ads, source, adId, disableInit, null);
	}

	/**
	 * TextUtils.isEmpty treats a null primary text the same as an empty one, so both cases leave
	 * the list unchanged without any error; a successful call appends exactly one item tagged
	 * smallSource.
	 */
	public static void addRequest(ArrayList<AdItem> ads, AccountSettings source, String adId, FlagValue disableInit, UnavailableCheck unavailable) {
		if (source == null || TextUtils.isEmpty(source.getPrimary())) {
			return;
		}
		AdParams params = new AdParams(source.getPrimary());
		params.getExtras().putString("adh_id", source.getSecondary());
		params.getExtras().putString("ads_id", source.getTertiary());
		if (disableInit != null) {
			// The key is written only when a flag object is given, so an omitted flag leaves
			// "skip_init" absent rather than set to false.
			params.getExtras().putBoolean("skip_init", disableInit.getFlag());
		}
		if (unavailable != null) {
			// Passing a check is not supported: this path always throws.
			params.getExtras();
			unavailable.isAvailable();
			throw null;
		}
		ads.add(new AdItem(SourceCodes.smallSource, adId, params));
	}

	/**
	 * The cast is required because a bare null would match both the UnavailableCheck and the
	 * FloatValue five-argument overloads.
	 */
	public static void addRequestWithLayout(ArrayList<AdItem> ads, DeviceSettings source, String adId, int layout) {
		addRequestWithLayout(ads, source, adId, layout, (UnavailableCheck) null);
	}

	public static void addRequestWithLayout(ArrayList<AdItem> ads, DeviceSettings source, String adId, int layout, UnavailableCheck unavailable) {
		if (source == null || TextUtils.isEmpty(source.getPrimary())) {
			return;
		}
		AdParams params = new AdParams(source.getPrimary());
		// A layout of 0 means no layout: for example, layout 0 adds no "layout_id" key, while any
		// other value, including a negative one, is stored.
		if (layout != 0) {
			params.getExtras().putInt("layout_id", layout);
		}
		params.getExtras().putString("adh_id", source.getSecondary());
		params.getExtras().putString("ads_id", source.getTertiary());
		if (unavailable != null) {
			// Passing a check is not supported: this path always throws.
			params.getExtras();
			unavailable.isAvailable();
			throw null;
		}
		// This chain tags the item nativeSource, while the FloatValue chain of the same name tags
		// normalSource, so the overload picked decides the source code.
		ads.add(new AdItem(SourceCodes.nativeSource, adId, params));
	}

	public static void addRequestWithLayout(ArrayList<AdItem> ads, DeviceSettings source, String adId, int layout, FloatValue coverWidth) {
		addRequestWithLayout(ads, source, adId, layout, coverWidth, null);
	}

	public static void addRequestWithLayout(ArrayList<AdItem> ads, DeviceSettings source, String adId, int layout, FloatValue coverWidth, FlagValue disableInit) {
		addRequestWithLayout(ads, source, adId, layout, coverWidth, disableInit, null);
	}

	public static void addRequestWithLayout(ArrayList<AdItem> ads, DeviceSettings source, String adId, int layout, FloatValue coverWidth, FlagValue disableInit,
	                                        UnavailableCheck unavailable) {
		if (source == null || TextUtils.isEmpty(source.getPrimary())) {
			return;
		}
		AdParams params = new AdParams(source.getPrimary());
		params.getExtras().putString("adh_id", source.getSecondary());
		params.getExtras().putString("ads_id", source.getTertiary());
		if (layout != 0) {
			params.getExtras().putInt("layout_id", layout);
		}
		// Only a positive width is stored: 0.5 is written as "cover_width", while a null object, 0
		// or -1 leaves the key absent.
		if (coverWidth != null && coverWidth.getValue() > 0) {
			params.getExtras().putFloat("cover_width", coverWidth.getValue());
		}
		if (disableInit != null) {
			params.getExtras().putBoolean("skip_init", disableInit.getFlag());
		}
		if (unavailable != null) {
			// Passing a check is not supported: this path always throws.
			params.getExtras();
			unavailable.isAvailable();
			throw null;
		}
		ads.add(new AdItem(SourceCodes.normalSource, adId, params));
	}

	/**
	 * Same id extras as the other variants, but tagged bannerSource and with no optional extras.
	 */
	public static void addRequestFromAd(ArrayList<AdItem> ads, NetworkSettings source, String adId) {
		addRequestFromAd(ads, source, adId, null);
	}

	public static void addRequestFromAd(ArrayList<AdItem> ads, NetworkSettings source, String adId, UnavailableCheck unavailable) {
		if (source == null || TextUtils.isEmpty(source.getPrimary())) {
			return;
		}
		AdParams params = new AdParams(source.getPrimary());
		params.getExtras().putString("adh_id", source.getSecondary());
		params.getExtras().putString("ads_id", source.getTertiary());
		if (unavailable != null) {
			// Passing a check is not supported: this path always throws.
			params.getExtras();
			unavailable.isAvailable();
			throw null;
		}
		ads.add(new AdItem(SourceCodes.bannerSource, adId, params));
	}

	/**
	 * Unlike the other groups, there is no overload without keyRef, so callers must always provide
	 * the position key.
	 */
	public static void addPositionRequest(ArrayList<AdItem> ads, UserSettings user, String adId, TextValue keyRef, FlagValue disableInit) {
		addPositionRequest(ads, user, adId, keyRef, disableInit, null);
	}

	public static void addPositionRequest(ArrayList<AdItem> ads, UserSettings user, String adId, TextValue keyRef, FlagValue disableInit, UnavailableCheck unavailable) {
		if (user == null || TextUtils.isEmpty(user.getPrimary())) {
			return;
		}
		AdParams params = new AdParams(user.getPrimary());
		params.getExtras().putString("adh_id", user.getSecondary());
		params.getExtras().putString("ads_id", user.getTertiary());
		// keyRef is dereferenced without a null check, so it must be non-null whenever the user
		// has a non-empty primary text; otherwise a NullPointerException is thrown here.
		params.getExtras().putString("ad_position_key", keyRef.getText());
		if (disableInit != null) {
			params.getExtras().putBoolean("skip_init", disableInit.getFlag());
		}
		if (unavailable != null) {
			// Passing a check is not supported: this path always throws.
			params.getExtras();
			unavailable.isAvailable();
			throw null;
		}
		ads.add(new AdItem(SourceCodes.interstitialSource, adId, params));
	}
}
