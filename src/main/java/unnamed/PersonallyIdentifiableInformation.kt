/*
 * Holds device and advertising identifiers with their scopes, creation times and tracking flags,
 * each tagged by a pd6 annotation with a short key string.
 */
package unnamed

/**
 * Every field is nullable and defaults to null, so an instance can carry only the identifiers that
 * are available. The v1 creation time exists in milliseconds and in seconds as separate fields,
 * and the class does not derive one from the other.
 */
data class PersonallyIdentifiableInformation(
        // appsetid
        @pd6("pvid")
        var appSetId: String? = null,
        @pd6("pvid_s")
        var appSetIdScope: Int? = null,

        // per-app id v1
        @pd6("paidv1_id_android")
        var perAppIdV1: String? = null,

        @pd6("paidv1_creation_time_android")
        var paidV1CreationTimeMilliseconds: Long? = null,

        @pd6("paidv1_creation_time_android_seconds")
        var paidV1CreationTimeSeconds: Long? = null,

        // per-app id v2
        @pd6("paidv2_id_android")
        var perAppIdV2: String? = null,

        @pd6("paidv2_creation_time_android")
        var paidV2CreationTimeMilliseconds: Long? = null,

        @pd6("paidv2_user_option_android")
        var paidV2UserOption: Boolean? = null,

        @pd6("paidv2_pub_option_android")
        var paidV2PubOption: Boolean? = null,

        @pd6("rdid")
        var adId: String? = null,

        @pd6("is_lat")
        var isLimitedAdTracking: Boolean? = null,

        @pd6("idtype")
        var idTypeParameter: String? = null,

        @pd6("adsid")
        var adsId: String? = null,

        // fire os id
        @pd6("afai")
        var amazonFireAdId: String? = null,

        @pd6("is_afai_lat")
        var isAmazonFireAdIdLimitAdTracking: Boolean? = null,
)
