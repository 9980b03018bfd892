/* Stand-in for the AppLovin MAX ad SDK (not served here): the called members only. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
