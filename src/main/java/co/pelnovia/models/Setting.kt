/*
 * Gson fills an instance through its no-argument constructor, so any field missing from the JSON
 * keeps the default written here. That default is 0, false or null for most fields and 20 for
 * connectedActivityDuration. The fields form groups: connection timing and links, ad-network keys,
 * flags and targets, and proxy-core options.
 */
package co.pelnovia.models

/** App settings served by the API (settingUrl), parsed by Gson; target lists arrive as JSON text. */
class Setting {
    var appSetting = false
    var v2RaySetting = false

    var connectionTimeLimit = 0
    var connectionTimeInit = 0
    var connectionTimeIncentivePolicy = 0
    var connectedActivityDuration = 20
    var policyUrl: String? = null
    var apiUrl: String? = null
    /**
     * This is the only field that arrives as a JSON array and is parsed into a list.
     */
    var socialMedia: ArrayList<String>? = null

    var admobKeys: String? = null
    var admobStatus = false
    var admobInterstitialTargets: String? = null
    var admobRewardTargets: String? = null
    var admobRewardInterstitialTargets: String? = null
    var admobNativeTargets: String? = null
    var fairbidKeys: String? = null
    var fairbidStatus = false
    var fairbidInterstitialTargets: String? = null
    var fairbidRewardTargets: String? = null

    var preferIPV6 = false
    var connectionFromLan = false
    var insecure = false
    var mux = false
    var fragment = false
    var subAutoUpdate = false
    var subAutoUpdateInterval = 0
    var showSpeed = false
    var domainStrategy: String? = null
    var customRuleBlocked: String? = null
    var customRuleProxy: String? = null
    var customRuleDirect: String? = null
    var testUrl: String = ""
}
