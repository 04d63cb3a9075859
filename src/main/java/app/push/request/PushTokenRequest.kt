/*
 * Builds the POST to client/push-tokens that registers a device's push token for a profile. The
 * secondary constructor stores the body {data: {type: push-token, attributes}} in payload. Just
 * before the body is serialized, getJsonPayload adds notification permission, background status
 * and device metadata to those attributes, so those values reflect the device at send time.
 * Equality and hashing go by the payload's JSON text.
 */
package app.push.request

import android.content.pm.ApplicationInfo
import androidx.core.app.NotificationManagerCompat
import core.AppSession
import device.DeviceInfo
import org.json.JSONObject
import profiles.UserProfile

class PushTokenRequest(time: Long? = null, id: String? = null) :
	BaseRequest(
		"client/push-tokens",
		HttpMethod.POST,
		time,
		id
	) {

	override val displayName: String = "Push Token"

	/**
	 * company_id is read from AppSession once, when the request object is created.
	 */
	override var headers: Map<String, String> = mapOf(
		"company_id" to AppSession.instance().apiKey
	)

	/**
	 * Only status 202 counts as the expected answer.
	 */
	override fun getExpectedStatusRange(): IntRange = IntRange(202, 202)

	/**
	 * Calls the primary constructor with null time and id, then fills payload with the profile,
	 * token, platform and vendor attributes.
	 */
	constructor(token: String, profile: UserProfile) : this() {
		val attribute = BaseRequest.filteredMapOf(
			"profile" to mapOf(*ProfileRequest.attributesOf(profile)),
			"token" to token,
			"platform" to DeviceInfo.osName(),
			"vendor" to "FCM",
			toSnakeCase = false
		)

		payload = BaseRequest.jsonMapOf(
			"data" to mapOf(
				"type" to "push-token",
				"attributes" to attribute
			)
		)
	}

	/**
	 * Two PushTokenRequest objects are equal when their payload text matches; null or any other
	 * type is left to BaseRequest.equals.
	 */
	override fun equals(other: Any?): Boolean {
		if (other == null || other !is PushTokenRequest) return super.equals(other)
		return payload.toString() == other.payload.toString()
	}

	/**
	 * Hashes the same text that equals compares, so equal requests hash alike.
	 */
	override fun hashCode(): Int = payload.toString().hashCode()

	// !important - add device metadata to the payload
	override fun getJsonPayload(): String? {
		val json = payload

		// Optional lookups: a null payload, or one without data.attributes, is returned unchanged.
		val attributes = json?.optJSONObject("data")?.optJSONObject("attributes")
		if (attributes != null) {
			// The values are written into the stored payload object itself, so after this call its
			// text, and with it equals and hashCode, include them.
			attributes.put(
				"enablement_status",
				if (NotificationManagerCompat.from(
						AppSession.instance()
							.context()
					).areNotificationsEnabled()
				) "AUTHORIZED" else "UNAUTHORIZED"
			)
			attributes.put(
				"background", if (DeviceInfo.backgroundEnabled.value as Boolean) "AVAILABLE" else "DENIED"
			)

			// add more device metadata to the attributes
			val metadata = JSONObject(
				mapOf(
					"device_id" to DeviceInfo.deviceId.value,
					"manufacturer" to DeviceInfo.manufacturer.value,
					"device_model" to DeviceInfo.deviceModel.value,
					"os_name" to DeviceInfo.osName(),
					"os_version" to DeviceInfo.osVersion(),
					"klaviyo_sdk" to DeviceInfo.klaviyoSdk.value,
					"sdk_version" to DeviceInfo.sdkVersion(),
					"app_name" to DeviceInfo.appName(),
					"app_id" to DeviceInfo.appId(),
					"app_version" to DeviceInfo.appVersion(),
					"app_build" to DeviceInfo.appBuild(),
					"environment" to if (AppSession.instance()
							.context().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
					) "debug" else "release"
				)
			)
			// The environment entry is debug when the app's FLAG_DEBUGGABLE bit is set, otherwise
			// release.
			attributes.put("device_metadata", metadata)
		}

		return json?.toString()
	}
}
